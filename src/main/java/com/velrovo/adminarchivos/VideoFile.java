/*
 * Plays a video file with touch seeking. onCreate gives the VideoView a MediaController and builds
 * a GestureDetector fed by SeekGestureListener and DoubleTapSeekListener. It adds a touch listener
 * and an error listener, each holding this activity, then starts playback of the "ADDR" path
 * through playVideo. handleTouch is the fallback the touch handling uses.
 */
package com.velrovo.adminarchivos;

import android.app.Activity;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * Plays the video at the "ADDR" extra. A double tap seeks 5 s, a horizontal drag seeks, a tap
 * shows or hides the controls.
 */
public class VideoFile extends Activity {

    VideoView videoView;
    MediaController mediaController;
    GestureDetector gestureDetector;
    String videoPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_file);
        videoPath = getIntent().getStringExtra("ADDR");
        videoView = (VideoView) findViewById(R.id.video);
        mediaController = new MediaController(this);
        videoView.setMediaController(mediaController);
        gestureDetector = new GestureDetector(this, new SeekGestureListener(this));
        // This sets DoubleTapSeekListener as the detector's double-tap listener, replacing any the
        // gesture listener would have supplied.
        gestureDetector.setOnDoubleTapListener(new DoubleTapSeekListener(this));
        videoView.setOnTouchListener(new VideoTouchListener(this));
        videoView.setOnErrorListener(new VideoErrorListener(this));
        playVideo(videoPath);
    }

    void playVideo(String path) {
        videoView.setVideoPath(path);
        // VideoView waits until the media is prepared before it starts, so calling start right
        // after setVideoPath is enough to begin playback.
        videoView.start();
    }

    /** A touch the gestures left over is handed to the view itself. */
    boolean handleTouch(MotionEvent event) {
        return videoView.onTouchEvent(event);
    }
}
