/*
 * Builds the progress readout for a paste. doInBackground runs copyFile on each clipboard item in
 * order and publishes the item index after each one. onProgressUpdate turns that index into the
 * label text. Inside copyFile, copiedCount and bytesCopied carry state across calls to compute the
 * bar value. When the run finishes, onPostExecute closes the dialog, empties the clipboard, reruns
 * the search so the pasted items are listed, and hides the paste menu entry.
 */
package com.velrovo.adminarchivos;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * Pastes the clipData paths into currentDir in the background. When isCut is true, each
 * item whose copy was made is then deleted recursively.
 */
class CopyFilesTask extends AsyncTask<Void, Integer, Object>
{
    final SearchActivity activity;
    /**
     * Number of regular files written in this run; copyFile raises it before each file's bytes are
     * written.
     */
    private int copiedCount = 0;
    private int index;
    /**
     * Bytes written of the file now being copied; reset to 0 at the start of each file.
     */
    private long bytesCopied;

    protected Object doInBackground(Void... nothing)
    {
        // Reset so the bar value restarts for each execute.
        copiedCount = 0;
        if (activity.isCut)
        {
            for (index = 0; index < activity.totalItems; index++)
            {
                // Each clip item's text is taken as a full path.
                activity.selectedFile = new File(activity.clipData.getItemAt(index).getText().toString());
                // A source is kept when copyFile returns false, for example when a file of that
                // name already exists in currentDir or a folder there was merged into.
                if (copyFile(activity.selectedFile, SearchActivity.currentDir))
                    SearchActivity.deleteRecursive(activity.selectedFile);
                // The index is published after its item is done, so the label shows 0/N once the
                // first item finishes.
                publishProgress(index);
            }

        } else
        {
            for (index = 0; index < activity.totalItems; index++)
            {
                activity.selectedFile = new File(activity.clipData.getItemAt(index).getText().toString());
                copyFile(activity.selectedFile, SearchActivity.currentDir);
                publishProgress(index);
            }
        }
        // Final update so the label ends at N/N.
        publishProgress(activity.totalItems);
        // Whenever both loops finish, the result is true, so onPostExecute takes its branch.
        return true;
    }

    protected void onPostExecute(Object empty)
    {
        if (((Boolean) empty))
        {
            activity.dialog.dismiss();
            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            // The primary clip is replaced by one with null text, so the pasted paths cannot be
            // pasted again.
            ClipData clip = ClipData.newPlainText("copyFileGestFile", null);
            clipboard.setPrimaryClip(clip);

            activity.startSearch();
            activity.optionsMenu.findItem(R.id.paste_file).setVisible(false);
        }
        super.onPostExecute(empty);
    }

    protected void onPreExecute()
    {
        super.onPreExecute();
    }

    protected void onProgressUpdate(Integer... values)
    {
        // Label text has the form " <paste> i/total", built from values[0] and totalItems.
        activity.progressLabel.setText((new StringBuilder()).append(" ").append(activity.getResources().getString(R.string.paste)).append(" ").append(values[0]).append("/").append(activity.totalItems).toString());
        super.onProgressUpdate(values);
    }

    // dest is the folder that receives source
    public boolean copyFile(File source, File dest)
    {
        // Returns true only when a new regular file was written, or a new folder with all its
        // contents; any exception gives false.
        try
        {
            if (source.isDirectory())
            {
                File target = new File(dest, source.getName());
                // An existing target folder is merged into, and gives false.
                boolean made = !target.exists();
                if (made)
                    target.mkdir();
                // list returns null for a folder that cannot be listed; files.length then throws
                // and the catch returns false.
                String files[] = source.list();
                for (int file_incr = 0; file_incr < files.length; file_incr++)
                    made = copyFile(new File(source, files[file_incr]), target) && made;
                return made;
            } else
            {
                File newFile = new File((new StringBuilder()).append(dest.getAbsolutePath()).append("/").append(source.getName()).toString());
                // An existing file of the same name is left untouched and the copy counts as not
                // made.
                if (!newFile.exists())
                {
                    newFile.createNewFile();
                    // Both streams are closed when the copy ends, also when a read or write throws.
                    try (FileInputStream src = new FileInputStream(source);
                         FileOutputStream dst = new FileOutputStream(newFile))
                    {
                        bytesCopied = 0L;
                        copiedCount++;
                        long total = source.length();
                        byte buf[] = new byte[200000];
                        int read = 1;
                        // read starts at 1 so the loop runs at least once; it stops when read
                        // returns -1 at end of file.
                        while (read > 0)
                        {
                            read = src.read(buf);
                            if (read != -1)
                            {
                                dst.write(buf, 0, read);
                                bytesCopied += read;
                                // Bar value is (fraction of this file + files started) * 100 /
                                // fileCount; with fileCount 4, copiedCount 2 and half the file
                                // written: (0.5 + 2) * 100 / 4 = 62.
                                activity.progressBar.setProgress((int) ((bytesCopied * 1.0F / total + copiedCount) * 100.0F / activity.fileCount));
                            }
                        }
                    }
                    return true;
                } else
                {
                    return false;
                }
            }
        } catch (Exception er)
        {
            return false;
        }
    }

    CopyFilesTask(SearchActivity searchactivity)
    {
        activity = searchactivity;
    }
}
