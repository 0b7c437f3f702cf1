package com.velrovo.adminarchivos;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Salta cinco segundos hacia atrás o adelante con un doble toque y muestra u
 * oculta los controles con un toque.
 */
class DoubleTapSeekListener implements GestureDetector.OnDoubleTapListener {

	/** The video file. */
	final VideoFile videoFile;

	/**
	 * Instantiates a new double tap seek listener.
	 *
	 * @param videoFile
	 *            the video file
	 */
	DoubleTapSeekListener(VideoFile videoFile) {
		this.videoFile = videoFile;
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		int newPosition;
		int currentPosition;
		// Modifica el valor actual en función de donde se presione la pantalla.
		if (e.getX() < videoFile.videoView.getWidth() / 2) {
			// The left half steps back 5 s, floored at 0: from 3000 ms it goes to 0.
			currentPosition = videoFile.videoView.getCurrentPosition();
			if (currentPosition > 5000)
				newPosition = currentPosition - 5000;
			else {
				newPosition = 0;
			}
			videoFile.videoView.seekTo(newPosition);
		} else {
			currentPosition = videoFile.videoView.getCurrentPosition();
			// The right half steps forward 5 s, capped at the duration: with 60000 ms, 57000 goes
			// to 60000.
			if (currentPosition < videoFile.videoView.getDuration() - 5000)
				newPosition = currentPosition + 5000;
			else {
				newPosition = videoFile.videoView.getDuration();
			}
			videoFile.videoView.seekTo(newPosition);
		}
		// Playback resumes after either jump, even if it was paused.
		videoFile.videoView.start();
		videoFile.mediaController.show(1000);
		return true;
	}

	@Override
	public boolean onDoubleTapEvent(MotionEvent e) {
		return true;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		if (videoFile.mediaController.isShown()) {
			videoFile.mediaController.hide();
		} else {
			videoFile.mediaController.show(1000);
		}
		return true;
	}

}
