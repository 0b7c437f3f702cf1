package com.velrovo.adminarchivos;

import android.os.AsyncTask;
import android.view.View;

import com.velrovo.adminarchivos.files.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Lists the current folder, optionally drops dot-files, sorts by sortOrder and hands the list to
 * the adapter.
 */
class LoadFilesTask extends AsyncTask {

	final MainActivity activity;

	LoadFilesTask(MainActivity mainActivity) {
		super();
		activity = mainActivity;
	}

	protected Object doInBackground(Object[] objectArray) {
		List listFiles = new ArrayList();
		// Lists once, and again while a refresh was requested during the previous pass; a task
		// whose request an earlier task already took still lists, so it never shows an empty list.
		do {
			final File[] filesArray = MainActivity.currentFolder.listFiles();

			// The flag is cleared after listing starts, so a refresh requested during this pass
			// causes another one, which starts from an empty list.
			activity.refreshPending=false;
			listFiles.clear();

			int i = 0;
			// listFiles returns null for an unreadable folder. The pass then adds nothing.
			while (filesArray != null && i < filesArray.length && !this.isCancelled()) {
				// With hideHiddenFiles set, names starting with "." are skipped. Otherwise every entry
				// is kept.
				if (!(activity.hideHiddenFiles && !filesArray[i].getName().startsWith(".") || !activity.hideHiddenFiles)) {
					i++;
					continue;
				}
				final File currentFile = filesArray[i];
				listFiles.add(currentFile);
				i++;
			}
			String str = "";
			MainActivity.setStatusText(activity, str);

			if (!this.isCancelled()) {
				// 0 sorts by name, 1 by date, 2 by extension, 3 by size. Any other value keeps
				// listing order.
				if (activity.sortOrder == 0) {
					Collections.sort(listFiles, FileUtils.nameComparator);
				}
				else if (activity.sortOrder == 1) {
					Collections.sort(listFiles, FileUtils.dateComparator);
				}
				else if (activity.sortOrder == 2) {
					Collections.sort(listFiles, FileUtils.extensionNameComparator);
				}
				else if (activity.sortOrder == 3) {
					Collections.sort(listFiles, FileUtils.sizeComparator);
				}
			}
		} while (activity.refreshPending);
		return listFiles;
	}

	protected void onPostExecute(Object object) {
		List lastShownFiles = (List)object;
		super.onPostExecute(object);
		if (lastShownFiles != null) {
			activity.toggleSearch(false);
			activity.findViewById(R.id.cargando).setVisibility(View.INVISIBLE);
			// The first load creates the adapter. Later loads reuse it through setItems.
			if(activity.adapter==null) {
				activity.adapter = new FileAdapter(activity.context, R.layout.menu_item_list, lastShownFiles);
				activity.adapter.textSize = 20;
				activity.fileList.setAdapter(activity.adapter);
			}
			else
			{
				activity.setListVisible(false);
				activity.adapter.setItems(lastShownFiles);
			}
		}
	}

	protected void onProgressUpdate(Object[] objectArray) {
		super.onProgressUpdate(objectArray);
		if (activity.adapter != null) {
			activity.adapter.notifyDataSetChanged();
		}
	}

	protected void onCancelled() {
		super.onCancelled();
	}

	protected void onPreExecute() {
		super.onPreExecute();
		activity.refreshPending = true;
		if (activity.adapter != null) {
			activity.adapter.clearItems();
			activity.findViewById(R.id.cargando).setVisibility(View.VISIBLE);
		}
	}
}
