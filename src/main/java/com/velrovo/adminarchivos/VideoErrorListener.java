/*
 * Handles a video playback error: it stops the player, shows a short error toast, and calls
 * playVideo with the same path before stopping playback.
 */
package com.velrovo.adminarchivos;

import android.media.MediaPlayer;
import android.widget.Toast;

class VideoErrorListener implements MediaPlayer.OnErrorListener {

    private VideoFile videoFile;

    VideoErrorListener(VideoFile owner) {
        this.videoFile = owner;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        mp.getCurrentPosition();
        mp.stop();

        // Show the error message
        Toast.makeText(videoFile, videoFile.getResources().getString(R.string.video_playback_error), Toast.LENGTH_SHORT).show();
        videoFile.playVideo(videoFile.videoPath);
        videoFile.videoView.stopPlayback();
        // Returning true marks the error as handled, so MediaPlayer does not go on to call its
        // completion listener.
        return true;
    }

}
