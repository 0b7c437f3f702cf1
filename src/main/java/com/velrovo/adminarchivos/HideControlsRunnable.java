/*
 * Fades the viewer's menu button and name label to fully transparent over 500 ms; the views stay
 * in the layout, only invisible.
 */
package com.velrovo.adminarchivos;

class HideControlsRunnable implements Runnable {
    final ImagesSwipe swipe;

    HideControlsRunnable(ImagesSwipe swipe) {
        super();
        this.swipe = swipe;
    }

    @Override
    public void run() {
        this.swipe.menuButton.animate().alpha(0f).setDuration(500).start();
        this.swipe.nameLabel.animate().alpha(0f).setDuration(500).start();
    }
}
