/*
 * Handles a tap on a row of the file list. The row's name is looked up in the current folder: a
 * folder becomes the new current folder, and a file is passed to the activity's openFile. Either
 * way, the current folder's path is then saved to private preferences. The shared static
 * currentFolder and the activity's selectedPosition and selectedName are changed in place, and any
 * exception is swallowed, so a failed step leaves whatever was already changed.
 */
package com.velrovo.adminarchivos;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import java.io.File;

class FileItemClickListener implements AdapterView.OnItemClickListener {

    private final MainActivity activity;

    FileItemClickListener(MainActivity owner) {
        this.activity = owner;
    }

    @Override
    public void onItemClick(AdapterView parent, View view,
                            int position, long id) {
        File[] list;
        try {

            String selectedFile;
            activity.selectedPosition = position;
            // Escucha los clics
            selectedFile = activity.adapter.getFileName(activity.selectedPosition); // Toma el texto de la fila
            // Only entries whose name exactly equals the row text match, so at most one entry is
            // expected and list[0] is that entry.
            list = MainActivity.currentFolder.listFiles(new NameFilter(this, selectedFile));

            // No match, or a folder that cannot be listed, changes nothing but the title.
            if (list == null || list.length == 0) {
                activity.setTitle(MainActivity.currentFolder.getName());

            } else {

                if (list[0].isDirectory()) {
                    // Asigna el nuevo directorio
                    MainActivity.currentFolder = list[0];
                    // Cambia el titulo
                    activity.setTitle(MainActivity.currentFolder.getName());

                    // Cambia el texto en el boton back y lo muestra
                    activity.selectedPosition = -1;
                    activity.findViewById(R.id.back_btn).setVisibility(View.VISIBLE);
                    String backButtonText = MainActivity.currentFolder.getParentFile().getName();
                    // Long parent names are cut for the button, e.g. "Downloads" (9 characters)
                    // shows as "Downl...", while a 7-character name is kept whole.
                    if (backButtonText.length() > 7) {
                        backButtonText = backButtonText.substring(0, 5) + "...";
                    }

                    ((Button) activity.findViewById(R.id.back_btn)).setText(backButtonText);

                } else {

                    // Si es un archivo, entonces abrelo con openFile()
                    activity.selectedName = list[0].getName();
                    activity.selectedPosition = position; // Pos de la lista a
                    // seleccionar
                    activity.openFile(list[0].getAbsolutePath());
                }
            }

            // Persiste el directorio actual
            SharedPreferences.Editor preferences = activity.getSharedPreferences("adminArch.CurrentFolder",
                    Context.MODE_PRIVATE).edit();
            // If currentFolder is not a directory, its parent folder is saved instead.
            if (MainActivity.currentFolder.isDirectory()) {
                preferences.putString("adminArch.CurrentFolder", MainActivity.currentFolder.getAbsolutePath());
            } else {
                preferences.putString("adminArch.CurrentFolder", MainActivity.currentFolder.getParentFile().getAbsolutePath());
            }
            preferences.commit();
            // After the directory branch the selection is still -1: it becomes 0 and the list is
            // rebuilt for the new folder.
            if (activity.selectedPosition == -1) {
                activity.selectedPosition = 0;
                activity.refreshList();
            }

        } catch (Exception e) {
        }
    }

}
