/*
 * Deletes a set of paths in the background for a Paste_dialog and reports progress after each one.
 * doInBackground gets the paths as its argument array, deletes each one with
 * Paste_dialog.deleteRecursive and publishes the 1-based count of paths handled. onProgressUpdate
 * runs on the UI thread: it updates the title and progress bar and removes the media record for
 * that path. onPostExecute shows a toast, sets result code 10 and finishes the owner.
 */
package com.velrovo.adminarchivos;

import android.os.AsyncTask;
import android.widget.Toast;

import java.io.File;

class DeleteDialogTask extends AsyncTask {

    private File currentFile;
    private String[] names;
    private int totalCount;

    {
        totalCount = 0;
    }

    DeleteDialogTask(Paste_dialog paste_dialog) {
        super();
        owner = paste_dialog;
    }

    @Override
    protected Object doInBackground(Object[] url) {
        boolean flag = true;
        // The execute arguments must arrive as a String[]; names and totalCount are kept because
        // onProgressUpdate reads them later.
        names = (String[]) url;
        totalCount = names.length;
        for(int i = 0; i < names.length; i++) {
            currentFile = new File(names[i]);
            Paste_dialog.deleteRecursive(currentFile);
            Integer positions[] = new Integer[1];
            // Publishes i + 1, so the first finished path reports 1.
            positions[0] = Integer.valueOf(i + 1);
            publishProgress(positions);
        }
        return Boolean.valueOf(flag);
    }


    @Override
    protected void onPostExecute(Object obj) {
        Boolean result = (Boolean) obj;
        if (result.booleanValue())
        {
            Toast.makeText(owner, "Archivos eliminados!", Toast.LENGTH_SHORT).show();
            // Result code 10 goes back to the activity that started the dialog.
            owner.setResult(10);
            owner.finish();
        }
        super.onPostExecute(result);
    }


    @Override
    protected void onProgressUpdate(Object[] result) {
        Integer[] positions = (Integer[]) result;
        owner.titleView.setText((new StringBuilder()).append("Eliminando ").append(positions[0]).append(" de ").append(totalCount).toString());
        // The bar moves only while paths remain; with 3 paths it shows 33, then 66, and the update
        // for 3 of 3 leaves it at 66 as the dialog closes.
        if (positions[0].intValue() < totalCount)
            owner.progressBar.setProgress((positions[0].intValue() * 100) / totalCount);
        // The loop may already be on a later path, so the record is taken from the update's count.
        owner.deleteMediaRecord(new File(names[positions[0].intValue() - 1]));
        super.onProgressUpdate(result);
    }


    final Paste_dialog owner;

}
