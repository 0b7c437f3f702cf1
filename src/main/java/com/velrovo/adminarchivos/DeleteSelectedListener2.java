package com.velrovo.adminarchivos;

import android.content.DialogInterface;
import android.widget.Toast;

/**
 * Confirm handler for deleting the list's checked items.
 */
class DeleteSelectedListener2 implements DialogInterface.OnClickListener
{
    final SearchActivity activity;

    public void onClick(DialogInterface dialog, int whichButton)
    {
        (new StringBuilder()).append("Delete ").append(activity.selectedIndex).toString();
        if(activity.listView.getCheckedItemCount() > 0)
        {
            SearchActivity.access$2800(activity);
            SearchActivity.access$2800(activity);
            throw null;
        } else
        {
            // With nothing checked, it reports zero deletions and reruns the search to refresh the
            // list.
            Toast.makeText(activity.getApplication(), (new StringBuilder()).append(0).append(" Archivo(s) Borrado(s)").toString(), Toast.LENGTH_SHORT).show();
            activity.startSearch();
        }
    }

    DeleteSelectedListener2(SearchActivity searchactivity)
    {
        activity = searchactivity;
    }
}
