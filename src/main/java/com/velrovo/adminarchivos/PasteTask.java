package com.velrovo.adminarchivos;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.velrovo.adminarchivos.files.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * Copies every clipboard entry into the current folder in the background and publishes one
 * progress step per entry. The Boolean result is true only if every top-level copy returned true.
 */
class PasteTask extends AsyncTask {
    private int filesCopied = 0;
    private ProgressDialog progressDialog;
    private long bytesCopied;
    private File destFile;
    final MainActivity activity;


    PasteTask(MainActivity mainActivity) {
        super();
        activity = mainActivity;
    }

    protected Object doInBackground(Object[] objectArray) {
        filesCopied = 0;

        boolean allCopied = true;
        try {
            int n = 0;
            while (n < activity.totalFiles) {

                activity.previousFile = (File)MainActivity.clipboardFiles.get(n);
                destFile = new File(MainActivity.currentFolder.getAbsolutePath() + "/" + activity.previousFile.getName());
                boolean copied = copyRecursively(activity.previousFile, MainActivity.currentFolder);
                allCopied &= copied;
                // The source is deleted only when activity.isCut is set, the destination exists
                // and this entry's copy returned true. Otherwise only progress is published.
                if (!activity.isCut || !this.destFile.exists() || !copied) {
                    Integer[] arrinteger = new Integer[1];
                    arrinteger[0] = n;
                    publishProgress(arrinteger);
                    ++n;
                    continue;
                }
                // Moving: the source is removed once its copy is in place
                activity.deleteRecursive(activity.previousFile);
                Integer[] arrinteger = new Integer[1];
                arrinteger[0] = n;
                publishProgress(arrinteger);
                ++n;
            }
        }
        catch (Exception exception) {
            // Any exception ends the whole paste with false. Later entries are skipped and the
            // clipboard is kept.
            return false;
        }

        return Boolean.valueOf(allCopied);
    }

    protected void onPostExecute(Object object) {
        Boolean result = (Boolean)object;
        // The clipboard is cleared and the paste item hidden only on full success, so a failed
        // paste can be repeated. The list is reloaded and the dialog dismissed either way.
        if (result.booleanValue()) {
            MainActivity.clipboardFiles = new ArrayList();
            activity.optionsMenu.findItem(R.id.paste_file).setVisible(false);
        }
        activity.refreshList();
        this.progressDialog.dismiss();
        super.onPostExecute(object);
    }

    protected void onProgressUpdate(Object[] objectArray) {
        Integer[] arrinteger = (Integer[])objectArray;
        // Published values are zero-based indices, so entry 0 shows as "1/total".
        progressDialog.setProgress(arrinteger[0].intValue());
        progressDialog.setMessage(new StringBuilder(" ").append(activity.getResources().getString(R.string.paste)).append(" ").append(arrinteger[0] + 1).append("/").append(activity.totalFiles).toString());
        super.onProgressUpdate(objectArray);
    }


    /**
     * A directory is recreated under destino and filled recursively. It returns true only when
     * every child was copied, so a move keeps a folder whose contents were not all copied.
     */
    public boolean copyRecursively(File origen, File destino) {
        File file;
        try {
            if (origen.isDirectory()) {
                file = new File(destino, origen.getName());
                if (!file.exists()) {
                    file.mkdir();
                }
                String[] archivos = origen.list();
                boolean copied = true;
                int idx = 0;
                while (idx < archivos.length) {
                    copied &= copyRecursively(new File(origen, archivos[idx]), file);
                    ++idx;
                }
                return copied;
            }
            file = new File(destino.getAbsolutePath() + "/" + origen.getName());
            // An existing target is never overwritten. Returning false here also keeps a move from
            // deleting the source.
            if (file.exists()) {
                return false;
            }
            File parent = file.getParentFile();
            if (parent.exists()) {
                file.createNewFile();
            }
            // Both streams are closed when the copy ends, also when a read or write throws.
            try (FileInputStream fis = new FileInputStream(origen);
                 FileOutputStream fos = new FileOutputStream(file)) {
                bytesCopied = 0L;
                ++filesCopied;
                long sourceLength = origen.length();
                byte[] buffer = new byte[200000];
                int n = 1;
                // n starts at 1 to enter the loop. A read of -1 skips the write and ends it.
                while (n > 0) {
                    if ((n = fis.read(buffer)) == -1) continue;
                    fos.write(buffer, 0, n);
                    bytesCopied+=n;
                    // This is overall progress in percent. With fileCount 3, filesCopied 2 and half
                    // the file written: (0.5 + 2) * 100 / 3 ≈ 83.
                    activity.progressBar.setProgress((int)((bytesCopied*1.0f/sourceLength+filesCopied)*100.0f/ activity.fileCount));
                }
            }
        }
        catch (Exception e) {
            return false;
        }
        try {
            Thread.sleep(100L);
        }
        catch (Exception n) {
        }
        try {
            // The copy keeps the source's modification time. If setting it throws, the copy counts
            // as failed.
            file.setLastModified(origen.lastModified());
        }
        catch (Exception e) {
            return false;
        }
        try {
            // Media store errors are swallowed and do not change the result.
            FileUtils.addToMediaStore(activity.context, file);
        }
        catch (Exception exception) {
        }


        return true;
    }

    protected void onPreExecute() {
        progressDialog = new ProgressDialog(activity.context);
        progressDialog.setTitle(activity.getResources().getString(R.string.paste));
        progressDialog.setMessage(new StringBuilder(" ").append(activity.getResources().getString(R.string.paste)).append(" 1/").append(activity.totalFiles).toString());
        progressDialog.setMax(activity.totalFiles);
        progressDialog.setProgress(0);
        progressDialog.setCancelable(false);
        progressDialog.setSecondaryProgress(0);
        progressDialog.show();
        super.onPreExecute();
    }

}
