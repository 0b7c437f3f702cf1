package com.velrovo.adminarchivos;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.MimeTypeMap;

import java.io.File;

/**
 * Opens the file with a matching viewer, or shows the open-with dialog.
 *
 */
class OpenWithDialogListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    OpenWithDialogListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    /**
     * Item 0 tries ACTION_VIEW directly, using a MIME type guessed from the extension. Any other
     * item, an extension with no known type, or a type no app opens, shows the open-with layout
     * instead.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        View layout;
        AlertDialog.Builder dialogBuilder;
        if (which == 0) {
            Intent abrecomointent = new Intent(Intent.ACTION_VIEW);
            File fileopenwith = new File(activity.currentPath);
            Uri filepath = Uri.fromFile(fileopenwith);
            // The URI is lowercased before the extension is taken, so "PHOTO.JPG" is looked up as
            // "jpg".
            String extension = MimeTypeMap.getFileExtensionFromUrl(filepath.toString().toLowerCase());
            String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            // A null type means MimeTypeMap does not know the extension, so the dialog branch
            // below is used; so is a known type that no installed app opens.
            if (mimeType != null) {
                abrecomointent.setDataAndType(Uri.fromFile(fileopenwith), mimeType);
                try {
                    activity.startActivity(abrecomointent);
                    return;
                } catch (ActivityNotFoundException e) {
                }
            }
            dialogBuilder = new AlertDialog.Builder(activity.context);
            layout = LayoutInflater.from(activity.context).inflate(R.layout.activity_open_with, null);
        } else {
            dialogBuilder = new AlertDialog.Builder(activity.context);
            layout = LayoutInflater.from(activity.context).inflate(R.layout.activity_open_with, null);
        }
        dialogBuilder.setView(layout)
                .setTitle(R.string.openwith);
        // The dialog is kept on the activity, replacing any dialog stored there before.
        activity.dialog = dialogBuilder.create();
        activity.dialog.show();
    }
}
