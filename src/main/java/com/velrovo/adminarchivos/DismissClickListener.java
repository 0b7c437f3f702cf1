/*
 * Dialog button handler that only dismisses the dialog; the ImagesSwipe passed in is not kept.
 */
package com.velrovo.adminarchivos;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
    DismissClickListener(ImagesSwipe ignored) {}
}
