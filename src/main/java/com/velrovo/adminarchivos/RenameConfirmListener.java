/*
 * Applies the rename dialog's input to activity.renameTarget. An empty or unchanged name does
 * nothing, a name already in use shows carpeta_existe, and a successful rename updates the adapter
 * row and the media store. A toast reports success or failure.
 */
package com.velrovo.adminarchivos;

import android.content.DialogInterface;
import android.widget.Toast;

import java.io.File;

import com.velrovo.adminarchivos.files.FileUtils;

/**
 * Handles the click of the confirmation button on the file rename dialog.
 *
 */
class RenameConfirmListener implements DialogInterface.OnClickListener {
    final MultiChoiceActionCallback callback;

    RenameConfirmListener(MultiChoiceActionCallback multiChoiceCallback) {
        callback = multiChoiceCallback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            String name = callback.activity.inputField.getText().toString();
            if (name.length() > 0 && callback.activity.renameTarget.getName().compareTo(name) != 0) {

                // The row is looked up while renameTarget still holds the old path.
                int position = callback.activity.adapter.indexOfFile(callback.activity.renameTarget);
                // The new file sits in the same parent folder: renaming "/sd/a.txt" to "b.txt"
                // gives "/sd/b.txt".
                File renameResult = new File(callback.activity.renameTarget.getParent() + "/" + name);

                // The old path is kept in its own File for the media store update after the
                // rename.
                File originalFile = new File(callback.activity.renameTarget.getAbsolutePath());
                // An existing name is never overwritten; the user sees carpeta_existe instead.
                if (renameResult.exists()) {
                    Toast.makeText(callback.activity.context,
                            callback.activity.getResources().getString(R.string.carpeta_existe),
                            Toast.LENGTH_SHORT).show();
                } else if (callback.activity.renameTarget.renameTo(renameResult)) {
                    Toast.makeText(
                            callback.activity.context,
                            callback.activity.getResources().getString(R.string.name_changed) + " " + renameResult.getName(),
                            Toast.LENGTH_SHORT)
                            .show();
                    // For example, with hidden files hidden, renaming "a.txt" to ".a.txt" removes
                    // the row instead of replacing it.
                    if (callback.activity.hideHiddenFiles && renameResult.getName().startsWith(".")) {
                        // The new name starts with a '.' and we have configured hidden files not to be shown.
                        // Remove it from the adapter view.
                        callback.activity.adapter.removeItem(position);
                    } else {
                        callback.activity.adapter.replaceItem(position, renameResult);
                    }
                    // Either change needs notifyDataSetChanged for the list to redraw.
                    callback.activity.adapter.notifyDataSetChanged();
                    // The media store is given both the old and the new paths.
                    FileUtils.updateMediaStore(callback.activity.context, originalFile, renameResult);
                } else {
                    Toast.makeText(
                            callback.activity.context,
                            callback.activity.getResources().getString(R.string.name_not_changed),
                            Toast.LENGTH_SHORT)
                            .show();
                }
            }
        } catch (Exception e) {
            // Rename failures are ignored.
        }
    }
}
