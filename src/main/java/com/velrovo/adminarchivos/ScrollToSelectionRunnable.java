package com.velrovo.adminarchivos;

/**
 * Scrolls the list view to the selected item
 */
class ScrollToSelectionRunnable
        implements Runnable
{

    ScrollToSelectionRunnable(SearchActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        // Reads activity.position when run, not when this object was created.
        activity.listView.smoothScrollToPosition(activity.position);
    }

    final SearchActivity activity;

}
