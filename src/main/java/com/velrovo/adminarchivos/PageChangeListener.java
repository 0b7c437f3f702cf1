package com.velrovo.adminarchivos;

import androidx.viewpager.widget.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener
{
    final ImagesSwipe activity;

    PageChangeListener(ImagesSwipe imagesSwipe)
    {
        activity = imagesSwipe;
    }

    /**
     * Each page change restarts the 3 s hideControlsRunnable timer and makes the name label and
     * menu button fully opaque again.
     */
    public void onPageSelected(int position)
    {
        activity.handler.removeCallbacks(activity.hideControlsRunnable);
        activity.handler.postDelayed(activity.hideControlsRunnable, 3000);

        activity.position = position;
        // position comes from the pager, so the adapter must still hold a file at that index.
        activity.nameLabel.setText(activity.pagerAdapter.getFile(position).getName());

        activity.nameLabel.setAlpha(1f);
        activity.menuButton.setAlpha(1f);
    }

    public void onPageScrolled(int position, float float1, int int2)
    {
    }

    public void onPageScrollStateChanged(int state)
    {
    }

}
