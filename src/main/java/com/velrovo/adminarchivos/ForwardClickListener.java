/*
 * Moves into the folder held in the static forwardFolder when the forward button is tapped. It
 * clears forwardFolder and hides the forward button. It shows the back button, labelled with the
 * new parent's name, then resets the selection, refreshes the list and title, and saves the folder
 * path to the same preferences key used when a list row is tapped.
 */
package com.velrovo.adminarchivos;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;

class ForwardClickListener implements View.OnClickListener {

    private final MainActivity activity;

    ForwardClickListener(MainActivity owner) {
        this.activity = owner;
    }

    @Override
    public void onClick(View view) {
        try {
            activity.refreshPending = false;
            // With no forwardFolder this throws right after refreshPending is cleared, and the
            // empty catch ignores it.
            MainActivity.currentFolder = MainActivity.forwardFolder.getAbsoluteFile();
            MainActivity.forwardFolder = null;
            activity.findViewById(R.id.forward_btn).setVisibility(View.GONE);
            activity.findViewById(R.id.back_btn).setVisibility(View.VISIBLE);
            String parentString = MainActivity.currentFolder.getParentFile().getName();
            if (parentString.length() > 7) {
                // For example, "Descargas" (9 characters) becomes "Desca..." so the button stays
                // short.
                parentString = parentString.substring(0, 5) + "...";
            }
            ((Button) activity.findViewById(R.id.back_btn)).setText(parentString);
            activity.selectedPosition = 0;
            activity.selectedName = "";
            activity.refreshList("");
            activity.setTitle(MainActivity.currentFolder.getName());
            // Persistimos el directorio actual
            SharedPreferences.Editor preferences = activity.getSharedPreferences("adminArch.CurrentFolder", Context.MODE_PRIVATE)
                    .edit();
            if (MainActivity.currentFolder.isDirectory()) {
                preferences.putString("adminArch.CurrentFolder", MainActivity.currentFolder.getAbsolutePath());
            } else {
                preferences.putString("adminArch.CurrentFolder", MainActivity.currentFolder.getParentFile().getAbsolutePath());
            }
            preferences.commit();
            // refreshList() without an argument runs again only if the selection is still 0 after
            // the first refresh.
            if (activity.selectedPosition == 0) {
                activity.refreshList();
            }
        } catch (Exception e) {
        }
    }

}
