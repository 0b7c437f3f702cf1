/*
 * Slides the viewer's current image back to the parent's left edge, x = 0, over 150 ms, slowing as
 * it arrives.
 */
package com.velrovo.adminarchivos;

import android.view.animation.DecelerateInterpolator;

class SlideInRunnable implements Runnable {
    final ImagesSwipe swipe;

    SlideInRunnable(ImagesSwipe swipe) {
        super();
        this.swipe = swipe;
    }

    @Override
    public void run() {
        this.swipe.currentImage.animate().x(0f).setDuration(150).setInterpolator(new DecelerateInterpolator()).start();
    }
}
