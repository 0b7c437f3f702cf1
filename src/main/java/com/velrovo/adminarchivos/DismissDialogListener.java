/*
 * Dialog button listener whose click only dismisses the dialog it belongs to.
 */
package com.velrovo.adminarchivos;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    DismissDialogListener(ImagesSwipe imagesSwipe) {
        
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
