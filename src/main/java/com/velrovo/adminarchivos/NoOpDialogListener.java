/*
 * Dialog button listener whose click handler does nothing at all.
 */
package com.velrovo.adminarchivos;

import android.content.DialogInterface;

class NoOpDialogListener implements DialogInterface.OnClickListener
{

    public void onClick(DialogInterface dialog, int whichButton)
    {
        //no hacer nada
    }

    NoOpDialogListener(SearchActivity searchactivity)
    {
    }
}
