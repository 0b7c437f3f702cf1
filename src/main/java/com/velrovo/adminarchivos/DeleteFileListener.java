/*
 * Confirm-button handler for deleting the image at activity.position. It dismisses the prompt and
 * shows a progress dialog, then deletes the file on the calling thread. On success it drops the
 * entry from files and refreshes the pager. It then moves position so it stays in range and shows
 * the new current image and its name.
 */
package com.velrovo.adminarchivos;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

class DeleteFileListener implements DialogInterface.OnClickListener
{
    final ImagesSwipe activity;

    public void onClick(DialogInterface dialog, int whichButton)
    {
        // The confirm prompt is closed before the progress dialog replaces it.
        dialog.dismiss();

        ProgressBar progressBar = new ProgressBar(activity.activityContext, null, android.R.attr.progressBarStyleHorizontal);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        progressBar.setLayoutParams(params);
        progressBar.setProgress(0);
        progressBar.setMax(100);
        progressBar.setIndeterminate(false);
        TextView progressLabel = new TextView(activity.activityContext);

        progressLabel.setLayoutParams(params);
        //noinspection ConstantConditions
        progressLabel.setText(activity.getResources().getText(R.string.Borrando) + " 1/1");

        LinearLayout layout = new LinearLayout(activity.activityContext);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(progressLabel);
        layout.addView(progressBar);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity.activityContext);
        builder.setView(layout)
                .setTitle(R.string.delete_file);
        AlertDialog dialog1 = builder.create();
        // The progress dialog is shown and dismissed within this one call; its bar stays at 0 and
        // its label at "1/1".
        dialog1.show();

        // When delete fails, the list, pager and changed flag stay as they were and no toast is
        // shown.
        if (activity.files.get(activity.position).delete())
        {
            //noinspection ConstantConditions
            Toast.makeText(activity.activityContext, activity.getResources().getText(R.string.archivos_eliminados), Toast.LENGTH_SHORT).show();
            activity.changed = true;
            // The entry is removed before notifyDataSetChanged so the pager sees the shorter list.
            activity.files.remove(activity.position);
            activity.pagerAdapter.notifyDataSetChanged();
        }

        dialog1.dismiss();

        // Deleting the last image steps back one. Deleting the only image goes back to the list,
        // as Back does.
        if (activity.position >= activity.files.size())
            activity.position = activity.position - 1;
        // With an empty list, position has just dropped to -1.
        if (activity.files.isEmpty())
            activity.onBackPressed();
        // With an empty list, get(-1) throws and the catch skips the label and image update; for
        // example, deleting index 2 of 3 leaves position 1 of 2 shown.
        try
        {
            activity.nameLabel.setText(activity.files.get(activity.position).getName());
            activity.currentImage.setImageBitmap(BitmapFactory.decodeFile(activity.files.get(activity.position).getAbsolutePath()));
        } catch (Exception er)
        {
        }
    }

    DeleteFileListener(ImagesSwipe imagesSwipe)
    {
        activity = imagesSwipe;
    }
}
