/*
 * Turns a confirmed delete on the search screen into work for Paste_dialog. onClick gathers the
 * absolute paths of the checked rows through the activity's rowFile and starts Paste_dialog for a
 * result under SearchActivity.DELETE_REQUEST, so the activity's result handling takes over from
 * there. With nothing checked it only reports a zero count and refreshes the search.
 */
package com.velrovo.adminarchivos;

import android.content.DialogInterface;
import android.content.Intent;
import android.util.SparseBooleanArray;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * Confirm handler for deleting the list's checked items.
 */
class SearchDeleteListener implements DialogInterface.OnClickListener
{
    final SearchActivity activity;

    /**
     * whichButton is never read, so any button this listener is attached to starts the delete.
     */
    public void onClick(DialogInterface dialog, int whichButton)
    {
        if(activity.listView.getCheckedItemCount() > 0)
        {
            // The checked rows' paths go to Paste_dialog, which deletes them; the search runs
            // again when it returns.
            SparseBooleanArray checked = activity.listView.getCheckedItemPositions();
            ArrayList<String> paths = new ArrayList<String>();
            // The sparse array can hold an entry with false for a row that was checked and then
            // unchecked, so valueAt filters those out and keyAt gives the list position; {2:true,
            // 5:false} yields only row 2's path.
            for (int i = 0; i < checked.size(); i++)
            {
                if (checked.valueAt(i))
                    paths.add(activity.rowFile(checked.keyAt(i)).getAbsolutePath());
            }
            Intent intent = new Intent(activity, Paste_dialog.class);
            // The paths travel as a String array under the "Delete_files" key.
            intent.putExtra("Delete_files", paths.toArray(new String[0]));
            activity.startActivityForResult(intent, SearchActivity.DELETE_REQUEST);
        } else
        {
            // With nothing checked, it reports zero deletions and reruns the search to refresh the
            // list.
            Toast.makeText(activity.getApplication(), (new StringBuilder()).append(0).append(" Archivo(s) Borrado(s)").toString(), Toast.LENGTH_SHORT).show();
            activity.startSearch();
        }
    }

    SearchDeleteListener(SearchActivity searchactivity)
    {
        activity = searchactivity;
    }
}
