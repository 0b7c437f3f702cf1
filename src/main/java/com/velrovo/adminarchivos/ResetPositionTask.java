/*
 * Animates currentImage back to x 0 over 150 ms, slowing as it arrives.
 */
package com.velrovo.adminarchivos;

import android.view.animation.DecelerateInterpolator;

class ResetPositionTask implements Runnable
{
    final ImagesSwipe activity;

    public void run()
    {
        activity.currentImage.animate().x(0).setDuration(150L).setInterpolator(new DecelerateInterpolator()).start();
    }

    ResetPositionTask(ImagesSwipe imagesSwipe)
    {
        activity = imagesSwipe;
    }
}
