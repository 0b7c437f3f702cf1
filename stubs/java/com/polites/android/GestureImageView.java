/*
 * Stand-in for the outside com.polites.android.GestureImageView, which no package registry serves.
 * It is a plain ImageView: it shows the bitmap it is given, with no pinch zoom or pan.
 */
package com.polites.android;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GestureImageView extends ImageView {

    public GestureImageView(Context context, AttributeSet attrs) {
        // Only the standard ImageView attributes take effect here, whereas the library class also
        // reads its own scale settings from attrs.
        super(context, attrs);
    }
}
