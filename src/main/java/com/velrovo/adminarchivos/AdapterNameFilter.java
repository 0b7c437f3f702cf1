/*
 * Narrows a FileAdapter's list to the files whose names contain the typed text, ignoring case.
 * performFiltering runs on the filter's worker thread. The first time originalItems is null or
 * empty, it copies the adapter's current items into originalItems. It then always searches that
 * copy, so each new query runs against the full set and not the last filtered list. publishResults
 * then swaps the adapter's items on the UI thread and redraws.
 */
package com.velrovo.adminarchivos;

import android.widget.Filter;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Filters the adapter's files by name
 */
class AdapterNameFilter extends Filter {

    AdapterNameFilter(FileAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    protected Filter.FilterResults performFiltering(CharSequence filterSeq) {
        Filter.FilterResults results = new Filter.FilterResults();
        ArrayList newList;
        Iterator iter;
        File file;

        try {
            // Each copy is a new File built from the absolute path, so the snapshot holds its own
            // File objects, not the adapter's.
            if (adapter.originalItems == null || adapter.originalItems.size() == 0)
            {
                adapter.originalItems = new ArrayList();
                iter = adapter.items.iterator();
                while (iter.hasNext()) {
                    file = (File) iter.next();
                    adapter.originalItems.add(new File(file.getAbsolutePath()));
                }
            }

            // A null or empty query returns the whole snapshot, which restores the unfiltered
            // list.
            if (filterSeq == null || filterSeq.length() == 0)
            {
                results.count = adapter.originalItems.size();
                // Publishing this hands the adapter the snapshot list itself, so items and
                // originalItems then refer to one list.
                results.values = adapter.originalItems;
            }
            else
            {
                newList = new ArrayList();
                iter = adapter.originalItems.iterator();

                while (iter.hasNext()) {
                    file = (File) iter.next();
                    // Both sides are lowercased before the substring test, so the query "Doc"
                    // matches "mydocs.txt".
                    if (file.getName().toLowerCase().
                            contains(filterSeq.toString().toLowerCase())) {
                        newList.add(file);
                    }
                }
                results.count = newList.size();
                results.values = newList;
            }
        }catch(Exception ex) {
            return null;
        }

        return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, Filter.FilterResults results) {
        // Runs on the UI thread. Replacing items and then notifying redraws the list with the
        // filtered files.
        // performFiltering gives null when it failed; the list is then left as it is.
        if (results == null)
            return;
        adapter.items = (List) results.values;
        adapter.notifyDataSetChanged();
    }


    /**
     * The adapter whose two lists this filter reads and replaces.
     */
    final FileAdapter adapter;

}
