/*
 * When the dialog is confirmed, creates a folder named by the activity's nameInput text inside
 * SearchActivity.currentDir, then refreshes the listing with startSearch.
 */
package com.velrovo.adminarchivos;

import android.content.DialogInterface;
import android.widget.Toast;

import java.io.File;

/**
 * Creates a new folder and refreshes the view
 */
class FolderCreateListener
        implements DialogInterface.OnClickListener
{

    FolderCreateListener(SearchActivity activity)
    {
        this.activity = activity;
    }


    @Override
    public void onClick(DialogInterface dialog, int which){

        String name;

        name = activity.nameInput.getText().toString();
        // An empty name does nothing and shows no message.
        if (name.length() > 0) {
            try {
                File newDir = new File(SearchActivity.currentDir.getAbsolutePath() + File.separatorChar + name);
                // An existing entry of that name only shows a toast; nothing is created.
                if (newDir.exists()) {
                    Toast.makeText(activity.context, activity.getResources().getText(R.string.carpeta_existe), Toast.LENGTH_SHORT).show();
                } else {
                    // mkdir makes one level only; if it returns false, no message appears and the
                    // list is not refreshed.
                    if (newDir.mkdir()) {
                        activity.startSearch();
                    }
                }
            }catch (Exception ex){
                Toast.makeText(activity.context, activity.getResources().getText(R.string.error_crea_carpeta), Toast.LENGTH_SHORT).show();
            }
        }

    }

    final SearchActivity activity;

}
