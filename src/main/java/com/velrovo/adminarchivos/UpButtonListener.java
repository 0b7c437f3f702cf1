/*
 * Moves SearchActivity up one folder. It first stops any running search worker, then makes the
 * folder being left the forward target and labels the forward button with its name. Next it sets
 * the static currentDir to its parent, relabels or hides the back button, saves the new folder in
 * shared preferences and starts a new search. Any exception, such as currentDir having no parent,
 * is swallowed and leaves the steps already done in place.
 */
package com.velrovo.adminarchivos;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;

/**
 * Listens for the back button to be pressed. Pressing it loads the parent folder.
 * The back button is hidden when the folder name is empty (root).
 */
class UpButtonListener
        implements View.OnClickListener {


    UpButtonListener(SearchActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        try {
            // A live worker is flagged through searchActive and interrupted before currentDir
            // changes.
            if (activity.worker != null) {
                if (activity.worker.isAlive()) {
                    activity.searchActive = false;
                    activity.worker.interrupt();
                }
            }

            SearchActivity.forwardFolder = SearchActivity.currentDir;
            activity.findViewById(R.id.forward_btn).setVisibility(View.VISIBLE);
            String strG = SearchActivity.forwardFolder.getName();
            // Names longer than 7 characters become their first 5 plus "...", so "Downloads" shows
            // as "Downl...".
            if (strG.length() > 7) {
                strG = strG.substring(0, 5) + "...";
            }
            ((Button) activity.findViewById(R.id.forward_btn)).setText(strG);

            activity.previousFolder = SearchActivity.currentDir.getAbsoluteFile();
            SearchActivity.currentDir = SearchActivity.currentDir.getParentFile().getAbsoluteFile();
            String name = SearchActivity.currentDir.getName();
            if (name.length() == 0) {
                activity.findViewById(R.id.back_btn).setVisibility(View.GONE);
            } else {
                // The back button is labelled with the grandparent, the folder the next press
                // would open.
                String name2 = SearchActivity.currentDir.getParentFile().getName();
                if (name2.length() > 7) {
                    name2 = name2.substring(0, 5) + "...";
                }
                ((Button) activity.findViewById(R.id.back_btn)).setText(name2);
            }
            // Resets the selection, because the old position and name belong to the folder just
            // left.
            activity.position = 0;
            activity.selectedName = "";
            activity.setTitle(SearchActivity.currentDir.getName());
            //guardar preferencia
            SharedPreferences sharedPreferences = activity.getSharedPreferences("adminArch.CurrentFolder",
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = sharedPreferences.edit();
            String folder = "";
            // Saves the folder's path, or its parent's path when currentDir is not a directory;
            // commit writes synchronously before the search starts.
            if (SearchActivity.currentDir.isDirectory())
                folder = SearchActivity.currentDir.getAbsolutePath();
            else
                folder = SearchActivity.currentDir.getParentFile().getAbsolutePath();
            edit.putString("adminArch.CurrentFolder", folder);
            edit.commit();
            if (activity.position == 0)
                activity.startSearch();

        } catch (Exception e) {

        }
    }

    final SearchActivity activity;

}
