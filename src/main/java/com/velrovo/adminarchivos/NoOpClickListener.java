/*
 * Dialog button handler whose click does nothing of its own; the MainActivity argument is ignored.
 */
package com.velrovo.adminarchivos;

import android.content.DialogInterface;

class NoOpClickListener implements DialogInterface.OnClickListener {
    NoOpClickListener(MainActivity ignored) {}

    public void onClick(DialogInterface dialog, int which) {}
}
