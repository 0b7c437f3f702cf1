package com.velrovo.adminarchivos;

import android.content.DialogInterface;

/**
 * Dismisses the rename dialog when its cancel button is clicked.
 *
 */
class RenameCancelListener implements DialogInterface.OnClickListener {

    /**
     * The callback argument is not stored. Cancelling only dismisses the dialog.
     */
    RenameCancelListener(MultiChoiceActionCallback multiChoiceCallback) {
        //empty
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
