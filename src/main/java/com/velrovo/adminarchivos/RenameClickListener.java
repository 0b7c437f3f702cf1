/*
 * Renames the image shown in the swipe viewer to the text typed in the dialog, in the same folder.
 * On success it swaps the new File into the viewer's list, reloads the image, label and pager
 * entry, and sets the changed flag; a blocked or failed rename ends in a toast.
 */
package com.velrovo.adminarchivos;

import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.widget.EditText;
import android.widget.Toast;

import java.io.File;

class RenameClickListener implements DialogInterface.OnClickListener {
    final ImagesSwipe swipe;
    final EditText nameField;
    final File file;

    RenameClickListener(ImagesSwipe swipe, EditText nameField, File file) {
        super();
        this.swipe = swipe;
        this.nameField = nameField;
        this.file = file;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String newName = this.nameField.getText().toString();
        // Nothing happens for an empty name or one equal to the current name; the comparison is
        // exact, so "A.jpg" to "a.jpg" still tries the rename.
        if(newName.length() > 0 && this.file.getName().compareTo(newName) != 0) {
            // Example: /sdcard/Pictures/a.jpg renamed to b.jpg targets /sdcard/Pictures/b.jpg.
            String newPath = this.file.getParent() + "/" + newName;
            File target = new File(newPath);
            // Any existing file or folder at the target blocks the rename.
            if(target.exists()) {
                Toast.makeText(this.swipe.activityContext, this.swipe.getResources().getString(R.string.carpeta_existe), Toast.LENGTH_SHORT).show();
            }
            else {
                if(this.file.renameTo(target)) {
                    Toast.makeText(this.swipe.activityContext, this.swipe.getResources().getString(R.string.name_changed) + " " + target.getName(), Toast.LENGTH_SHORT).show();
                    try {
                        this.swipe.files.set(this.swipe.position, new File(target.getAbsolutePath()));
                        // Decode failures are ignored; the label and pager are still updated
                        // below.
                        this.swipe.currentImage.setImageBitmap(BitmapFactory.decodeFile(this.swipe.files.get(this.swipe.position).getAbsolutePath()));
                    }
                    catch(Exception ignored) {
                    }

                    this.swipe.nameLabel.setText(this.swipe.files.get(this.swipe.position).getName());
                    this.swipe.pagerAdapter.setFile(this.swipe.position, this.swipe.files.get(this.swipe.position));
                    this.swipe.changed = true;
                }
                else {
                    Toast.makeText(this.swipe.activityContext, this.swipe.getResources().getString(R.string.name_not_changed), Toast.LENGTH_SHORT).show();
                }
            }
        }

        // Runs in every case, including when nothing was renamed.
        this.swipe.pagerAdapter.notifyDataSetChanged();
    }
}
