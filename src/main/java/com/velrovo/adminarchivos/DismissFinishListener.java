package com.velrovo.adminarchivos;

import android.content.DialogInterface;
import android.view.ActionMode;

/**
 * Cancels the delete dialog: the dialog closes and the selection mode ends.
 */
class DismissFinishListener implements DialogInterface.OnClickListener {
    final ActionMode actionMode;

    DismissFinishListener(MultiChoiceActionCallback callback, ActionMode mode) {
        actionMode = mode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        actionMode.finish();
    }
}
