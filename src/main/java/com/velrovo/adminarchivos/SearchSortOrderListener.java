/*
 * Applies a choice from the search screen's sort dialog. It stores the index on the activity,
 * persists it, reruns the search so the results are rebuilt in that order, and closes the dialog.
 * The main list's sort test reads its saved order from the same preference file and key.
 */
package com.velrovo.adminarchivos;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

/**
 * Listens for the user to choose a file sort order.
 */

class SearchSortOrderListener
        implements DialogInterface.OnClickListener
{

    SearchSortOrderListener(SearchActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // which is the index of the chosen option.
        activity.sortOrder = which;
        //guardar preferencia
        SharedPreferences sharedPreferences = activity.getSharedPreferences("adminArch.CurrentFolder",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        // Saved under "Orden" so the order survives a restart. commit writes synchronously, before
        // the search runs with the new order.
        edit.putInt("Orden", activity.sortOrder);
        edit.commit();
        // The field and the preference are both set before this call, so the rerun sees the new
        // order.
        activity.startSearch();
        dialog.dismiss();
    }

    final SearchActivity activity;

}
