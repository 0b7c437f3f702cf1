/*
 * Completes a swipe to the previous image. It clears animating and touching, puts currentImage
 * back at x 0 and shows the earlier file's bitmap and name. It then hides adjacentImage and
 * restarts the 3000 ms hide-controls timer.
 */
package com.velrovo.adminarchivos;

import android.graphics.BitmapFactory;
import android.view.View;

class PreviousImageTask implements Runnable
{
    final ImagesSwipe activity;

    public void run()
    {
        activity.animating = false;
        activity.touching = false;
        activity.currentImage.setX(0);
        // position is lowered before get, so it must be above 0 here or get throws.
        activity.currentImage.setImageBitmap(BitmapFactory.decodeFile(activity.files.get(--activity.position).getAbsolutePath()));
        activity.adjacentImage.setVisibility(View.GONE);
        activity.nameLabel.setText(activity.files.get(activity.position).getName());
        activity.handler.removeCallbacks(activity.hideControlsRunnable);
        activity.handler.postDelayed(activity.hideControlsRunnable, 3000);
    }

    PreviousImageTask(ImagesSwipe imagesSwipe)
    {
        activity = imagesSwipe;
    }
}
