/*
 * Runs after the user confirms deletion. It dismisses the confirmation dialog, builds the absolute
 * paths of the checked items under the current folder, and hands them to a DeleteTask built with
 * the activity. Before execute is called, it places on the activity the action mode, a new
 * progress bar, a status text and a non-cancelable progress dialog holding both.
 */
package com.velrovo.adminarchivos;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.ActionMode;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;

/**
 * Handles the click of the confirmation button on the file deletion dialog.
 *
 */
class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final MultiChoiceActionCallback callback;
    final ActionMode actionMode;

    DeleteConfirmListener(MultiChoiceActionCallback callback, ActionMode mode) {
        this.callback = callback;
        actionMode = mode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        // Paths follow the order of the adapter's checked-item keys, and the array length is the
        // list's checked count, so the two must agree.
        String[] paths = new String[callback.activity.fileList.getCheckedItemCount()];
        for (int i = 0; i < callback.activity.fileList.getCheckedItemCount(); i++) {
            // Get a file for each selected item.
            paths[i] = MainActivity.currentFolder.getAbsolutePath() +
                    File.separator +
                    callback.activity.adapter.getFileName(
                            callback.activity.adapter.getCheckedItems().keyAt(i));
        }

        callback.activity.actionMode = actionMode;

        // Setup a progress bar and element info view for update while deleting.
        callback.activity.progressBar = new ProgressBar(callback.activity.context, null,
                android.R.attr.progressBarStyleHorizontal);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        callback.activity.progressBar.setLayoutParams(layoutParams);
        // Progress is determinate and runs from 0 to a maximum of 100, not from 0 to the file
        // count.
        callback.activity.progressBar.setProgress(0);
        callback.activity.progressBar.setMax(100);
        callback.activity.progressBar.setIndeterminate(false);

        callback.activity.progressText = new TextView(callback.activity.context);
        callback.activity.progressText.setLayoutParams(layoutParams);
        // The status starts at item 1; with three checked items it reads the Borrando text
        // followed by " 1/3".
        callback.activity.progressText.setText(callback.activity.getResources().getText(R.string.Borrando) + " 1/" + callback.activity.fileList.getCheckedItemCount());

        LinearLayout dialogLayout = new LinearLayout(callback.activity.context);
        dialogLayout.setOrientation(LinearLayout.VERTICAL);
        dialogLayout.addView(callback.activity.progressText);
        dialogLayout.addView(callback.activity.progressBar);

        // Prepare and show the operation's progress dialog.
        callback.activity.selectedPosition = -1;
        AsyncTask task = new DeleteTask(callback.activity);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(callback.activity.context);
        // Not cancelable, so the dialog stays up until code dismisses it.
        dialogBuilder.setView(dialogLayout)
                .setCancelable(false)
                .setTitle(R.string.delete_file);
        callback.activity.dialog = dialogBuilder.create();
        // activity.dialog is assigned before the task starts, and it is shown right after.
        task.execute(paths);

        callback.activity.dialog.show();
    }
}
