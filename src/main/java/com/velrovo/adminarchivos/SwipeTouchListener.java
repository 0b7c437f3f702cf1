/*
 * Tracks a horizontal drag on currentImage. ACTION_DOWN makes the controls opaque and records
 * lastPoint. ACTION_MOVE sets touching once the finger has moved at least 40 px, more sideways
 * than vertically, while no animation runs. ACTION_UP passes the x offset to animateSwipe or
 * restarts the hide timer. Every path returns false, so the view's own touch handling still
 * receives each event.
 */
package com.velrovo.adminarchivos;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

class SwipeTouchListener implements View.OnTouchListener
{
    final ImagesSwipe activity;
    
    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        // Touches on any other view are left alone.
        if ((!v.equals(activity.currentImage)))
            return false;
        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                activity.nameLabel.setAlpha(1f);
                activity.menuButton.setAlpha(1f);
                activity.lastPoint = new PointF(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
                // A tap, or a touch during an animation, only restarts the 3000 ms hide timer.
                if(activity.animating || !activity.touching)
                {
                    activity.handler.removeCallbacks(activity.hideControlsRunnable);
                    activity.handler.postDelayed(activity.hideControlsRunnable, 3000);
                }
                else
                {
                    activity.animateSwipe((int)(event.getX() - activity.lastPoint.x));
                }
                // lastPoint is reset to (0, 0) until the next ACTION_DOWN.
                activity.lastPoint = new PointF();
                return false;
            case MotionEvent.ACTION_MOVE:
                // For example, dx 35 and dy 20 give a length of about 40.3, which is at least 40,
                // and |dx| > |dy|, so the drag counts as a swipe.
                if(PointF.length(event.getX() - activity.lastPoint.x, event.getY() - activity.lastPoint.y) >= 40 && ((Math.abs(event.getX() - activity.lastPoint.x)) > (Math.abs(event.getY() - activity.lastPoint.y))) && !activity.animating)
                {
                activity.touching = true;
                }
                // Once touching, lastPoint stops moving, so the offset at ACTION_UP spans the
                // whole swipe.
                if(activity.touching)
                    return false;
                activity.lastPoint = new PointF(event.getX(), event.getY());
                break;
        }
        return false;
    }

    SwipeTouchListener(ImagesSwipe imagesSwipe)
    {
        activity = imagesSwipe;
    }
}
