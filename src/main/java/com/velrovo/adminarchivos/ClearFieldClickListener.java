/*
 * Dialog button handler that drops the pending file of the activity the given transfer task
 * belongs to, by setting that field to null.
 */
package com.velrovo.adminarchivos;

import android.content.DialogInterface;

class ClearFieldClickListener implements DialogInterface.OnClickListener {
    final FileTransferTask task;

    ClearFieldClickListener(FileTransferTask task) {
        super();
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        task.activity.pendingFile = null;
    }
}
