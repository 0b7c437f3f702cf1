package com.velrovo.adminarchivos;

import android.content.DialogInterface;

/**
 * Cierra el dialogo al pulsar el boton.
 */
class DismissListener implements DialogInterface.OnClickListener {

	/**
	 * Instantiates a new dismiss listener.
	 *
	 * @param mainActivity
	 */
	DismissListener(MainActivity mainActivity) {
	}

	/**
	 * Only closes the dialog; the button index and the activity are ignored.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
