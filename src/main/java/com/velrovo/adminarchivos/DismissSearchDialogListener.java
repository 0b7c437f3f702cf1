/*
 * Button listener that closes the dialog it is attached to and does nothing else.
 */
package com.velrovo.adminarchivos;

import android.content.DialogInterface;

class DismissSearchDialogListener  implements DialogInterface.OnClickListener
{

    public void onClick(DialogInterface dialog, int whichButton)
    {
        dialog.dismiss();
    }

    DismissSearchDialogListener(SearchActivity searchactivity)
    {
    }
}
