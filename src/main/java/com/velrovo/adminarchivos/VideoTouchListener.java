/*
 * Passes touches on the video to the gesture detector first. Otherwise, lifting the finger
 * restarts the video, and handleTouch decides whether the event was consumed.
 */
package com.velrovo.adminarchivos;

import android.view.MotionEvent;
import android.view.View;

class VideoTouchListener implements View.OnTouchListener {

    private VideoFile videoFile;

    VideoTouchListener(VideoFile owner) {
        this.videoFile = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        //Detecta gestos en el video
        if (videoFile.gestureDetector.onTouchEvent(event)) {
            return true;
        }

        if (event.getAction() == MotionEvent.ACTION_UP) {
            videoFile.videoView.start();
        }
        return videoFile.handleTouch(event);
    }

}
