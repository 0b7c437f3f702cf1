package com.velrovo.adminarchivos;

import android.content.DialogInterface;

class EnableFlagClickListener implements DialogInterface.OnClickListener {
    final FileTransferTask task;

    EnableFlagClickListener(FileTransferTask task) {
        super();
        this.task = task;
    }

    public void onClick(DialogInterface dialog, int which) {
        // Sets the activity's sendingFile flag, which starts the transfer, when the button is pressed.
        task.activity.sendingFile = true;
    }
}
