/*
 * On each finger-down on the list, stores in selectedIndex the list position under the touch
 * point, or AbsListView.INVALID_POSITION when no row is there.
 */
package com.velrovo.adminarchivos;

import android.view.MotionEvent;
import android.view.View;

/**
 * Records the list position under the finger when the
 * list is touched.
 */
class TouchPositionListener
        implements View.OnTouchListener
{


    TouchPositionListener(SearchActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event)
    {
        if (event.getAction() == MotionEvent.ACTION_DOWN)
        {
            activity.selectedIndex = activity.listView.pointToPosition(
                (int) event.getX(),
                (int) event.getY()
            );
        }
        // Returning false lets the list still handle the touch for scrolling and clicks.
        return false;
    }

    final SearchActivity activity;

}
