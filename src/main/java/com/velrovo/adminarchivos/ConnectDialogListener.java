/*
 * Handles a pick in the device list dialog: the chosen ConnectionInfo becomes the activity's
 * connection, the connect label is updated, and a new FileTransferTask is started for it.
 */
package com.velrovo.adminarchivos;

import android.content.DialogInterface;
import android.widget.TextView;

class ConnectDialogListener implements DialogInterface.OnClickListener {
    final TCPIP_Activity activity;

    ConnectDialogListener(TCPIP_Activity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is the picked row, used as an index into items; the label then shows the
        // conectando_a text with the address, or no_conectado when the address is null.
        this.activity.connection = this.activity.items.get(which);
        ((TextView)this.activity.findViewById(R.id.label_connect)).setText(this.activity.connection.ipAddress != null ? this.activity.getResources().getString(R.string.conectando_a) + " " + this.activity.connection.ipAddress : this.activity.getResources().getString(R.string.no_conectado));
        // Starts a new transfer for the chosen device, then cancels the scan task with
        // interruption allowed.
        this.activity.transferTask = new FileTransferTask(this.activity);
        this.activity.transferTask.execute(new Void[0]);
        this.activity.scanTask.cancel(true);
    }
}
