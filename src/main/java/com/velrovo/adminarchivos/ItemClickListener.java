/*
 * On a list tap, stores the tapped position in the activity and then calls searchSelected.
 */
package com.velrovo.adminarchivos;

import android.view.View;
import android.widget.AdapterView;

/**
 * Listens for a click on a list item and selects it.
 */
class ItemClickListener
        implements AdapterView.OnItemClickListener
{


    ItemClickListener(SearchActivity activity)
    {
        this.activity = activity;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int posi, long id)
    {
        // The position is set before searchSelected is called; any exception from either step is
        // swallowed, so a failed tap changes nothing visible.
        try
        {
            activity.position=posi;
            activity.searchSelected();
        }
        catch (Exception ex)
        {
        }
    }


    final SearchActivity activity;


}
