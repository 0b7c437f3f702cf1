package com.velrovo.adminarchivos;

import android.os.AsyncTask;
import android.widget.Toast;

import java.io.File;

/**
 * Copies each clipboard path into dialog.destination. When dialog.cut is set, the source is
 * deleted once its copy was made.
 */
class PasteDialogTask extends AsyncTask {

	final Paste_dialog dialog;

	PasteDialogTask(Paste_dialog paste_dialog) {
		super();
		dialog = paste_dialog;
	}

	protected Object doInBackground(Object[] objectArray) {
		totalCount = dialog.clipData.getItemCount();

		if (dialog.cut) {
			for (int i = 0; i < totalCount; ++i) {
				dialog.currentFile = new File(dialog.clipData.getItemAt(i).getText().toString());
				if (dialog.copyFiles(dialog.currentFile, dialog.destination)) {
					Paste_dialog.deleteRecursive(dialog.currentFile);
				}
				// Published values are zero-based. With 4 items the bar shows 0, 25, 50 and 75
				// before the dialog finishes.
				publishProgress(new Integer[]{i});
			}
		}
		else
		{
			for (int i = 0; i < totalCount; ++i) {
				dialog.currentFile = new File(dialog.clipData.getItemAt(i).getText().toString());
				dialog.copyFiles(dialog.currentFile, dialog.destination);
				publishProgress(new Integer[]{i});
			}
		}
		return Boolean.TRUE;
	}

	
	private int totalCount = 0;
	protected void onPostExecute(Object object) {
		Boolean result = (Boolean) object;
		if (result.booleanValue()) {
			Toast.makeText(dialog, "Tarea finalizada!", Toast.LENGTH_SHORT).show();
			// doInBackground always returns true, so this branch runs whenever the task is not
			// cancelled.
			dialog.setResult(10);
			dialog.finish();
		}
		super.onPostExecute(object);
	}

	protected void onProgressUpdate(Object[] objectArray) {
		Integer[] arrinteger = (Integer[]) objectArray;
		String msg1 = "Pegando ";
		dialog.titleView.setText(msg1 + arrinteger[0] + " de " + totalCount);
		// totalCount cannot be zero here, because no progress is published for an empty clipboard.
		dialog.progressBar.setProgress(arrinteger[0] * 100 / totalCount);
		// The loop may already be on a later item, so the files are taken from the published index.
		File source = new File(dialog.clipData.getItemAt(arrinteger[0]).getText().toString());
		if (dialog.cut) {
			dialog.deleteMediaRecord(source);
		}
		// The target of that item is registered with the media store on each update.
		dialog.insertMediaRecord(new File(dialog.destination, source.getName()));
		super.onProgressUpdate(objectArray);
	}

	protected void onCancelled() {
		Toast.makeText(dialog, "Tarea cancelada!", Toast.LENGTH_SHORT).show();
		super.onCancelled();
	}

	protected void onPreExecute() {
		// Counting runs on the UI thread before the background work starts, and starts again from
		// zero each time.
		dialog.fileCount = 0;

		File file ;
		int i;
		for (i = 0; i < dialog.clipData.getItemCount(); ++i) {
			file = new File(dialog.clipData.getItemAt(i).getText().toString());
			dialog.countFiles(file);
		}
		super.onPreExecute();
	}
}
