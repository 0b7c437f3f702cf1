package com.velrovo.adminarchivos;

import android.content.DialogInterface;
import android.widget.Toast;

/**
 * Borra los archivos seleccionados en la lista al confirmar el dialogo.
 */
class DeleteSelectedListener implements DialogInterface.OnClickListener {

	/** The activity. */
	final MainActivity activity;

	/**
	 * Instantiates a new delete selected listener.
	 *
	 * @param mainActivity
	 *            the main activity
	 */
	DeleteSelectedListener(MainActivity mainActivity) {
		activity = mainActivity;
	}

	/*
	 * (non-Javadoc)
	 * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		int count = 0;
		// Se remueven los elementos seleccionados.
		// Last position first, so removing an entry does not shift the positions still to come.
		for (int j = activity.fileList.getCheckedItemCount() - 1; j >= 0; j--) {
			// The item name is stored on the activity before the filtered listing below, whose
			// filter is built from this listener rather than from the item.
			activity.selectedName =
					activity.adapter.getFileName(activity.adapter.getCheckedItems().keyAt(j));
			java.io.File[] listFiles =
					MainActivity.currentFolder.listFiles(new NameFileFilter(this));
			// An entry is deleted only when exactly one file matches. A null listing, no match or
			// several matches skip it without counting.
			if (listFiles != null && listFiles.length == 1) {
				// Se inicia el borrado recursivo.
				activity.deleteRecursive(listFiles[0]);
				count++;
				activity.adapter.removeFile(listFiles[0]);
				activity.adapter.notifyDataSetChanged();
			}
			// Unchecking the last checked row ends the selection mode.
			activity.fileList.setItemChecked(activity.adapter.getCheckedItems().keyAt(j), false);
		}
		// Shows how many entries were removed, which may be 0.
		Toast.makeText(activity.getApplication(), count + " "
						+ activity.getResources().getString(R.string.archivos_eliminados),
				Toast.LENGTH_SHORT).show();
		activity.refreshList();
	}

}
