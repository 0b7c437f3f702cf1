/*
 * Deletes a list of paths on a background thread and reports a 1-based count after each one. Each
 * progress update rewrites the activity's progress text and bar and drops that file's media entry.
 * On success the activity shows a toast, closes its dialog and action mode, and reloads the list.
 * The activity's fileCount is shared between the threads as the total.
 */
package com.velrovo.adminarchivos;

import android.os.AsyncTask;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class DeleteTask extends AsyncTask {
	private File currentFile;
	private List deletedFiles;
	final MainActivity activity;

	DeleteTask(MainActivity mainActivity) {
		super();
		activity = mainActivity;
	}

	/**
	 * The params must arrive as a String[], or the cast throws.
	 */
	protected Object doInBackground(Object[] objectArray) {
		int n;
		String[] paths = (String[])objectArray;
		activity.fileCount = paths.length;
		this.deletedFiles = new ArrayList();

		for (n = 0; n < paths.length; ++n) {
			this.currentFile = new File(paths[n]);
			// Each file is recorded before it is deleted, so the published count n+1 maps to entry
			// n.
			this.deletedFiles.add(this.currentFile);

			activity.deleteRecursive(this.currentFile);

			// Cancellation is checked only after a deletion, so the file in progress is always
			// removed first.
			if (this.isCancelled()) {
				return Boolean.FALSE;
			}
			publishProgress(new Integer[]{n + 1});
		}
		return Boolean.TRUE;
	}

	protected void onPostExecute(Object object) {
		Boolean result = (Boolean) object;
		if (result.booleanValue()) {
			Toast.makeText(activity.context, activity.getResources().getText(R.string.archivos_eliminados), Toast.LENGTH_SHORT).show();

			activity.dialog.dismiss();
			activity.actionMode.finish();
			activity.refreshList();
		}
		super.onPostExecute(object);
	}

	protected void onProgressUpdate(Object[] objectArray) {
		Integer[] arrinteger = (Integer[]) objectArray;
		activity.progressText.setText(activity.getResources().getText(R.string.Borrando) + " " + arrinteger[0] + "/" + activity.fileCount);

		// With 4 files, updates 1 to 3 set the bar to 25, 50 and 75, and the last update leaves it
		// unchanged.
		if (arrinteger[0] < activity.fileCount) {
			activity.progressBar.setProgress(arrinteger[0] * 100 / activity.fileCount);
		}

		// The loop may already be on a later file, so the entry is taken from the deleted list.
		activity.deleteMediaEntry((File) this.deletedFiles.get(arrinteger[0] - 1));
		super.onProgressUpdate(objectArray);
	}

}
