package com.velrovo.adminarchivos;

/**
 * Scrolls the list view to the selected item
 */
class ScrollToSelectionRunnable
        implements Runnable
{

    ScrollToSelectionRunnable(SearchActivity activity2)
    {
        activity = activity2;
    }

    @Override
    public void run()
    {
        // Reads activity.position when run, not when this object was created.
        activity.listView.smoothScrollToPosition(activity.position);
    }

    final SearchActivity activity;

}
