/*
 * Plays one audio file in a screen that shows its name and a media controller. onCreate builds a
 * MediaPlayer on the music stream for the path in the ADDR extra and prepares it synchronously,
 * showing a toast if any step throws. The activity itself is the controller's MediaPlayerControl,
 * so the controller's play, pause, seek and position calls go straight to the player field.
 * Touching the screen shows the controller, and the player is released either on Back or in
 * onDestroy, whichever comes first.
 */
package com.velrovo.adminarchivos;

import android.app.Activity;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.Toast;

public class AudioFile extends Activity implements MediaPlayer.OnBufferingUpdateListener,
		MediaPlayer.OnCompletionListener,MediaPlayer.OnPreparedListener,MediaController.MediaPlayerControl{

	MediaPlayer player;
	MediaController controller;
	private Handler handler = new Handler();

	@Override
	public boolean canPause() {
		return true;
	}

	@Override
	public boolean canSeekBackward() {
		return true;
	}

	@Override
	public boolean canSeekForward() {
		return true;
	}

	/**
	 * No session id is reported; 0 is returned every time.
	 */
	@Override
	public int getAudioSessionId() {
		return 0;
	}

	/**
	 * Always 0, so the controller shows no buffered portion of the track.
	 */
	@Override
	public int getBufferPercentage() {
		return 0;
	}

	/**
	 * Positions and durations are read from the player in milliseconds.
	 */
	@Override
	public int getCurrentPosition() {
		return player.getCurrentPosition();
	}

	@Override
	public int getDuration() {
		return player.getDuration();
	}

	@Override
	public boolean isPlaying() {
		return player.isPlaying();
	}
	
	@Override
	public void pause() {
		player.pause();
	}

	@Override
	public void seekTo(int pos) {
		player.seekTo(pos);		
	}

	@Override
	public void start() {
		player.start();		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_audio_file);
        // The title comes from the Nombre extra, while the file to play comes from the ADDR extra
        // below.
        String name = getIntent().getStringExtra("Nombre");
        TextView title = (TextView) findViewById(R.id.titulo_audio);
        title.setText(name);
		
		try {
			player = new MediaPlayer();
			controller = new MediaController(this);
			player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            String address = getIntent().getStringExtra("ADDR");
			player.setDataSource(address);
			// prepare() blocks until the source is ready; a bad path throws from setDataSource or
			// prepare and lands in the catch, leaving the player unprepared.
			player.prepare();
			player.setOnBufferingUpdateListener(this); 
			player.setOnCompletionListener(this); 
			player.setOnPreparedListener(this); 			
			player.setScreenOnWhilePlaying(true);
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), "Imposible reproducir el archivo",
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {

	}

	@Override
	public void onCompletion(MediaPlayer mp) {

	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		// Hooks the controller to this activity and anchors it to the audioplayer view, then posts
		// an AudioDialogRunnable on the handler made with the activity.
		controller.setMediaPlayer(this);
		controller.setAnchorView(findViewById(R.id.audioplayer));
		handler.post(new AudioDialogRunnable(this));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		controller.show();
		// Returning false leaves the touch unconsumed; every touch that reaches the activity just
		// shows the controller for its default time.
		return false;
	}
	
	@Override   
	public void onBackPressed() {   
		super.onBackPressed(); 
		// Setting the field to null after release tells onDestroy not to release the player a
		// second time.
		player.release();
		player = null;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Back has released the player already; any other end of the screen releases it here,
		// after the controller stops asking it for the position.
		if (player != null) {
			controller.hide();
			player.release();
			player = null;
		}
	}

}
