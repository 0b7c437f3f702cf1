/*
 * Closes the details dialog when its button is clicked.
 */
package com.velrovo.adminarchivos;

import android.content.DialogInterface;

/**
 * Dismisses the details dialog.
 *
 */
class DetailsCloseListener implements DialogInterface.OnClickListener {

    /**
     * The callback argument is ignored; nothing is stored.
     */
    DetailsCloseListener(MultiChoiceActionCallback multiChoiceActionCallback) {
        //empty
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
