package com.velrovo.adminarchivos;

import com.polites.android.GestureImageView;

/**
 * Static holder for a shared GestureImageView.
 */
 class ImageHolder
{

    /**
     * Static, so it is null until assigned, and it keeps the view and its context reachable while
     * set.
     */
    public static GestureImageView sharedImage;

}
