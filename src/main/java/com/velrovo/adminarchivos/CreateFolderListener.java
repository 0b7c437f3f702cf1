package com.velrovo.adminarchivos;

import android.content.DialogInterface;
import android.widget.Toast;

/**
 * Crea una carpeta nueva en la carpeta actual con el nombre introducido.
 */
class CreateFolderListener implements DialogInterface.OnClickListener {

	/** The activity. */
	final MainActivity activity;

	/**
	 * Instantiates a new creates the folder listener.
	 *
	 * @param mainActivity
	 */
	CreateFolderListener(MainActivity mainActivity) {
		activity = mainActivity;

	}

	/*
	 * (non-Javadoc)
	 * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		String newFolderName;
		newFolderName = activity.inputField.getText().toString();
		// An empty name does nothing and shows no message.
		if (newFolderName.length() > 0) {
			// Created new folder
			try {
				java.io.File mkdir =
						new java.io.File(MainActivity.currentFolder.getAbsolutePath()
								+ java.io.File.separatorChar + newFolderName);
				// Also true for a plain file with that name, which gets the same message.
				if (mkdir.exists()) {
					Toast.makeText(activity.context,
							activity.getResources().getText(R.string.carpeta_existe),
							Toast.LENGTH_SHORT).show();
				} else if (mkdir.mkdir()) {
					// If mkdir returns false, nothing is refreshed or shown; only a thrown
					// exception reaches the catch.
					activity.refreshList();
				}
			} catch (Exception ioe) {
				Toast.makeText(activity.context,
						activity.getResources().getText(R.string.error_crea_carpeta),
						Toast.LENGTH_SHORT).show();
			}
		}
	}

}
