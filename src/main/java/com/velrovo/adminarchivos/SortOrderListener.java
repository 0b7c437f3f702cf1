package com.velrovo.adminarchivos;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

/**
 * Guarda el orden de clasificación elegido y refresca la lista.
 */
class SortOrderListener implements DialogInterface.OnMultiChoiceClickListener {

	/** The activity. */
	final MainActivity activity;

	/**
	 * Instantiates a new sort order listener.
	 *
	 * @param mainActivity
	 *            the main activity
	 */
	SortOrderListener(MainActivity mainActivity) {
		activity = mainActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which, boolean isChecked) {
		activity.waitingForValue = false;
		// The clicked item's index becomes the sort order; its checked state is ignored.
		activity.sortOrder = which;
		// Guarda el orden de clasificación en las preferencias
		SharedPreferences settings = activity.getSharedPreferences("adminArch.CurrentFolder", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		// commit writes synchronously, so the order is stored before the list is refreshed.
		editor.putInt("Orden", activity.sortOrder);
		// Commit the edits!
		editor.commit();
		// Refresca la lista de archivos
		activity.refreshList();
		// Closing here means a single click picks the order.
		dialog.dismiss();
	}
}
