/*
 * Drives the contextual action bar shown while list rows are checked. It keeps the bar's title and
 * single-item actions in step with the checked count, and turns each action into work on the
 * checked files under MainActivity.currentFolder, whose paths are rebuilt from the adapter's
 * checked keys and getFileName. Delete and details build an AlertDialog that is shown at the end
 * of onActionItemClicked; rename, share, cut, copy, paste, open-with and send hand off to dialogs,
 * the activity's clipboard fields or other activities, then finish the mode. onPrepareActionMode
 * disables the back and forward buttons, and onDestroyActionMode enables them again and clears the
 * adapter's checks.
 */
package com.velrovo.adminarchivos;

import static com.velrovo.adminarchivos.MainActivity.currentFolder;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import com.velrovo.adminarchivos.files.FileUtils;

/**
 * Implements Android's MultiChoiceModeListener to perform actions on the selected files.
 *
 */
class MultiChoiceActionCallback implements AbsListView.MultiChoiceModeListener {

    /**
     * This activity's list, adapter and shared fields (dialog, clipboardFiles, renameTarget,
     * isCut) are read and written by every action.
     */
    final MainActivity activity;

    MultiChoiceActionCallback(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public boolean onActionItemClicked(android.view.ActionMode mode, MenuItem item) {
        // Respond to clicks on the actions in the CAB
        int id = item.getItemId();
        // One builder serves both the delete and the details branches, which fall through to the
        // shared create-and-show at the end.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity.context);

        if (id == R.id.delete_name) {
            // The plural message is chosen by the checked count; confirm goes to
            // DeleteConfirmListener and cancel to DismissFinishListener, each given this mode.
            builder.setMessage(activity.getResources().getQuantityString(R.plurals.ask_elimina, activity.fileList.getCheckedItemCount()))

                    .setTitle(activity.context.getResources().getString(R.string.delete_files))
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.yes, new DeleteConfirmListener(this, mode))
                    .setNegativeButton(android.R.string.cancel, new DismissFinishListener(this, mode));


        } else if (id == R.id.change_name) {
            // Remember the position of the selected item.
            activity.lastIndex = activity.adapter.getCheckedItems().keyAt(0);
            // Remember the name of the file to be renamed, so we can find it by its name in its parent folder.
            activity.savedName = activity.adapter.getFileName(activity.lastIndex);

            // Search the parent directory for the file with the same name.
            File[] obs = currentFolder.listFiles(new FileNameFilter(this));
            // Rename goes on only when exactly one entry in the current folder matches the saved
            // name; otherwise the mode ends and no dialog appears.
            if (obs != null && obs.length == 1) {
                activity.renameTarget = obs[0];
            } else {
                mode.finish();
                return false;
            }
            // Setup the file rename dialog with appropriate icon, selection of filename without extension, etc..
            LinearLayout layout = (LinearLayout) LayoutInflater.from(activity.context).inflate(R.layout.activity_change_name, null);
            activity.inputField = (EditText) layout.findViewById(R.id.editText1);
            String filename = obs[0].getName();
            // The cursor goes before the last dot so the user edits the base name: "notes.txt"
            // gives 5, and "README", with no dot, gives its length, 6.
            int selStart = filename.lastIndexOf(".");
            if (selStart == -1) {
                selStart = filename.length();
            }

            // Set dialog view image according to file's mime type.
            String mime = FileUtils.getMimeType(activity.renameTarget);
            // A directory that matches no media type keeps the layout's own default image.
            if (mime.contains("image")) {
                ((ImageView) layout.findViewById(R.id.simboloButton)).setImageResource(R.drawable.gallery_icon);
            } else if (mime.contains("video")) {
                ((ImageView) layout.findViewById(R.id.simboloButton)).setImageResource(R.drawable.video_2);
            } else if (mime.contains("audio")) {
                ((ImageView) layout.findViewById(R.id.simboloButton)).setImageResource(R.drawable.music_32);
            } else if (activity.renameTarget.isFile()) {
                ((ImageView) layout.findViewById(R.id.simboloButton)).setImageResource(R.drawable.file_2);
            }

            // Set the current name and cursor position.
            activity.inputField.setText(filename);
            // Start and end are equal, so this places the cursor without selecting any text.
            activity.inputField.setSelection(selStart, selStart);
            // The layout's own buttons are hidden; the dialog's OK and Cancel buttons take their
            // place.
            layout.findViewById(R.id.button1).setVisibility(View.GONE);
            layout.findViewById(R.id.button2).setVisibility(View.GONE);
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity.context);
            dialogBuilder.setCancelable(false)
                    .setTitle(R.string.title_activity_change_name_dialog)
                    .setView(layout)
                    .setPositiveButton(android.R.string.ok, new RenameConfirmListener(this))
                    .setNegativeButton(android.R.string.cancel, new RenameCancelListener(this));
            activity.dialog = dialogBuilder.create();
            activity.dialog.show();
            FileUtils.showKeyboardDelayed(activity.context, activity.inputField);
            // The mode is finished after the dialog is shown; renameTarget and inputField stay on
            // the activity for RenameConfirmListener.
            mode.finish();
            return false;


        } else if (id == R.id.select_all) {
            // Checks every adapter row, repeating onItemCheckedStateChanged's title and menu logic
            // for each one.
            for (int nn = 0; nn < activity.adapter.getCount(); nn++) {
                // checkCount is read before this row is checked, so it leaves out the current row;
                // once it exceeds one, rename and open-with are removed.
                int checkCount = activity.fileList.getCheckedItemCount();
                mode.setTitle(checkCount + "/" + activity.fileList.getCount());
                activity.adapter.setChecked(nn, true);
                if (checkCount > 1) {
                    if (mode.getMenu().findItem(R.id.change_name) != null) {
                        mode.getMenu().removeItem(R.id.change_name);
                    }
                    if (mode.getMenu().findItem(R.id.abre_como) != null) {
                        mode.getMenu().removeItem(R.id.abre_como);
                    }
                } else {
                    if (mode.getMenu().findItem(R.id.change_name) == null) {
                        // 6 and 8 are the order values the re-added items sort by.
                        mode.getMenu().add(Menu.NONE, R.id.change_name, 6, activity.getResources().getString(R.string.change_name));
                    }
                    if (mode.getMenu().findItem(R.id.abre_como) == null) {
                        mode.getMenu().add(Menu.NONE, R.id.abre_como, 8, activity.getResources().getString(R.string.openwith));
                    }
                }
                activity.fileList.setItemChecked(nn, true);
            }
            // The mode stays open so the user can act on the full selection.
            return false;


        } else if (id == R.id.share) {
            Intent shareIntent = null;
            if (activity.fileList.getCheckedItemCount() == 1) {
                File aShareFile = new File(currentFolder.getAbsolutePath() + File.separatorChar + activity.adapter.getFileName(activity.adapter.getCheckedItems().keyAt(0)));
                String fileName = aShareFile.getName();
                int fileNamelength = fileName.length();
                // Only the last five characters are lowercased and passed on: "Photo.JPEG" becomes
                // ".jpeg", so getFileExtensionFromUrl yields "jpeg"; names shorter than five
                // characters are used whole.
                fileName = fileName.toLowerCase().substring((fileNamelength >= 5 ? fileNamelength - 5 : 0));
                String extension = MimeTypeMap.getFileExtensionFromUrl(fileName);
                String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                // The file is shared as a file URI built from its absolute path.
                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(aShareFile));
                shareIntent.setType(type);
                activity.startActivity(Intent.createChooser(shareIntent, activity.getResources().getText(R.string.share)));

            } else if (activity.fileList.getCheckedItemCount() > 1) {
                ArrayList<Uri> fileUris = new ArrayList<Uri>();
                for (int i = 0; i < activity.fileList.getCheckedItemCount(); i++) {
                    File aShareFile = new File(currentFolder.getAbsolutePath() + File.separatorChar + activity.adapter.getFileName(activity.adapter.getCheckedItems().keyAt(i)));
                    fileUris.add(Uri.fromFile(aShareFile));
                }
                shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
                shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, fileUris);
                shareIntent.setType("*/*");
                activity.startActivity(Intent.createChooser(shareIntent, activity.getResources().getText(R.string.share)));
            }
            mode.finish();
            return false;

        } else if (id == R.id.cut_file) {
            // isCut set to true marks the clipboard contents as a cut. Copy sets it to false, and
            // paste passes it on as "Corta".
            activity.isCut = true;
            // The previous clipboard list is replaced, not extended.
            activity.clipboardFiles = new ArrayList<File>();
            for (int i = 0; i < activity.fileList.getCheckedItemCount(); i++) {
                File ff = new File(currentFolder.getAbsolutePath() + File.separatorChar + activity.adapter.getFileName(activity.adapter.getCheckedItems().keyAt(i)));
                activity.clipboardFiles.add(ff);
            }
            // Paste_dialog reads the paths from the system clipboard.
            activity.putOnClipboard();
            // The paste action is made visible in the activity's options menu once files are on
            // the clipboard.
            activity.optionsMenu.findItem(R.id.paste_file).setVisible(true);
            mode.finish();
            return false;


        } else if (id == R.id.copy_file) {
            // Copy clears isCut, so the next paste passes Corta as false.
            activity.isCut = false;
            activity.clipboardFiles = new ArrayList<File>();
            for (int i = 0; i < activity.fileList.getCheckedItemCount(); i++) {
                File ff = new File(currentFolder.getAbsolutePath() + File.separatorChar + activity.adapter.getFileName(activity.adapter.getCheckedItems().keyAt(i)));
                activity.clipboardFiles.add(ff);
            }
            // Paste_dialog reads the paths from the system clipboard.
            activity.putOnClipboard();
            activity.optionsMenu.findItem(R.id.paste_file).setVisible(true);
            activity.invalidateOptionsMenu();
            mode.finish();
            return false;

        } else if (id == R.id.paste_file) {
            Intent paste_intent = new Intent(activity.context, Paste_dialog.class);
            // Paste_dialog receives the current folder as its destination and is started for a
            // result with request code 0.
            paste_intent.putExtra("destino", currentFolder.getAbsolutePath());
            // The extra takes isCut's value at this call, before it is reset below.
            paste_intent.putExtra("Corta", activity.isCut);
            activity.startActivityForResult(paste_intent, 0);
            mode.finish();
            // Because of this reset, a second paste passes Corta as false unless another cut is
            // made.
            activity.isCut = false;
            return false;


        } else if (id == R.id.details) {
            StringBuilder detailmsg = new StringBuilder();
            // For one item the message lists its name, its last-modified time as dd/MM/yyyy HH:mm
            // in the default locale, and its size from getSize formatted by the adapter; any other
            // count lists how many are checked and their summed size.
            if (activity.fileList.getCheckedItemCount() == 1) {
                //para un solo elemento
                detailmsg.append(activity.adapter.getFileName(activity.adapter.getCheckedItems().keyAt(0))).append("\r\n");
                File aShareFile = new File(currentFolder.getAbsolutePath(), activity.adapter.getFileName(activity.adapter.getCheckedItems().keyAt(0)));
                SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault());
                detailmsg.append(activity.getResources().getText(R.string.Fecha_Modif)).append(": ").append(formatter.format(aShareFile.lastModified())).append("\r\n");
                detailmsg.append(activity.getResources().getText(R.string.Tamano)).append(": ").append(activity.adapter.formatSize(activity.getSize(aShareFile)));

            } else {
                //para más de un elemento
                detailmsg.append(activity.fileList.getCheckedItemCount()).append(" ").append(activity.getResources().getString(R.string.archivos_selec)).append("\r\n");
                File aShareFile = null;
                long totalsize = 0;
                for (int i = 0; i < activity.fileList.getCheckedItemCount(); i++) {
                    aShareFile = new File(currentFolder.getAbsolutePath(), activity.adapter.getFileName(activity.adapter.getCheckedItems().keyAt(i)));
                    totalsize += activity.getSize(aShareFile);
                }
                detailmsg.append(activity.getResources().getText(R.string.Tamano)).append(": ").append(activity.adapter.formatSize(totalsize)).append("\r\n");
            }
            // The details dialog keeps the builder's default cancelable setting and has only an OK
            // button, and the mode stays open.
            builder.setMessage(detailmsg.toString())
                    .setTitle(activity.getResources().getString(R.string.details))
                    .setNegativeButton(android.R.string.ok, new DetailsCloseListener(this));

        } else if (id == R.id.abre_como) {
            File aShareFile = new File(currentFolder.getAbsolutePath(), activity.adapter.getFileName(activity.adapter.getCheckedItems().keyAt(0)));
            String filename = aShareFile.getAbsolutePath();
            // The mode ends before the open-with options appear for the file's absolute path.
            mode.finish();
            activity.showFileOptions(filename);
            return false;


        } else if (id == R.id.send_to) {
            File aShareFile = new File(currentFolder.getAbsolutePath(), activity.adapter.getFileName(activity.adapter.getCheckedItems().keyAt(0)));
            // TCPIP_Activity gets the current folder and the first checked file's path, and is
            // started with request code 6.
            Intent sendintent = new Intent(activity.context, TCPIP_Activity.class);
            sendintent.putExtra("Folder", currentFolder.getAbsolutePath());
            sendintent.putExtra("Archivo", aShareFile.getAbsolutePath());
            activity.startActivityForResult(sendintent, 6);
            mode.finish();
            return false;


        } else {
            // Unhandled action.
            return false;

        }
        // Display an alertdialog for whichever case applies (deletion or details).
        activity.dialog = builder.create();
        // Only delete and details reach this point; the created dialog is stored on
        // activity.dialog before it is shown.
        activity.dialog.show();
        return false;
    }

    @Override
    public boolean onCreateActionMode(android.view.ActionMode mode, Menu menu) {
        // Inflate the menu for the CAB
        MenuInflater inflater = mode.getMenuInflater();
        // Returning true lets the action mode start; select_all is made visible whatever the menu
        // resource sets.
        inflater.inflate(R.menu.selected_main, menu);
        menu.findItem(R.id.select_all).setVisible(true);
        return true;
    }

    @Override
    public void onDestroyActionMode(android.view.ActionMode mode) {
        // Enable the <- and -> arrows, deselect all list elements.
        activity.findViewById(R.id.back_btn).setEnabled(true);
        activity.findViewById(R.id.forward_btn).setEnabled(true);
        // Clearing the adapter's own checked set keeps it from carrying over into the next mode.
        activity.adapter.clearChecked();
    }

    @Override
    public void onItemCheckedStateChanged(android.view.ActionMode mode, int position, long id, boolean checked) {
        int checkCount = activity.fileList.getCheckedItemCount();
        // The title shows checked rows over total rows, for example 2/10.
        mode.setTitle(checkCount + "/" + activity.fileList.getCount());
        activity.adapter.setChecked(position, checked);
        // Rename and open-with use only the first checked key, so they are removed once more than
        // one row is checked and re-added, if absent, when one or none is.
        if (checkCount > 1) {
            if (mode.getMenu().findItem(R.id.change_name) != null) {
                mode.getMenu().removeItem(R.id.change_name);
            }
            if (mode.getMenu().findItem(R.id.abre_como) != null) {
                mode.getMenu().removeItem(R.id.abre_como);
            }
        } else {
            if (mode.getMenu().findItem(R.id.change_name) == null) {
                mode.getMenu().add(Menu.NONE, R.id.change_name, 6, activity.getResources().getString(R.string.change_name));
            }
            if (mode.getMenu().findItem(R.id.abre_como) == null) {
                mode.getMenu().add(Menu.NONE, R.id.abre_como, 8, activity.getResources().getString(R.string.openwith));
            }
        }
    }

    @Override
    public boolean onPrepareActionMode(android.view.ActionMode mode, Menu menu) {
        // Disable the <- and -> arrows while in selection mode.
        activity.findViewById(R.id.back_btn).setEnabled(false);
        activity.findViewById(R.id.forward_btn).setEnabled(false);
        // False tells the framework the menu was not changed here.
        return false;
    }
}
