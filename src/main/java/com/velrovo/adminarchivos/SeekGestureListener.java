package com.velrovo.adminarchivos;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Avanza o retrocede el video al desplazar el dedo horizontalmente.
 */
class SeekGestureListener implements GestureDetector.OnGestureListener {

	/** The video file. */
	final VideoFile videoFile;

	/** The x total. */
	int xTotal;

	/**
	 * Instantiates a new seek gesture listener.
	 *
	 * @param videoFile
	 *            the video file
	 */
	SeekGestureListener(VideoFile videoFile) {
		this.videoFile = videoFile;
		xTotal = 0;

	}

	@Override
	public boolean onDown(MotionEvent e) {
		videoFile.videoView.getCurrentPosition();
		// Each gesture starts accumulating from zero.
		xTotal = 0;
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		// Si son principalmente eventos horizontales
		if (Math.abs(distanceY) < 50) {
			// A vertical step under 50 px counts as horizontal; the video is paused even when the
			// step is too small to seek.
			videoFile.videoView.pause();
			int currentPos = videoFile.videoView.getCurrentPosition();
			int newPosition;
			// The float is truncated on each add, so a 0.8 px step adds nothing.
			xTotal += distanceX;
			if (Math.abs(xTotal * 100) < 500) {
				return true;
			}
			// distancia en milisegundos a partir de xTotal
			int segundo = xTotal * 100 / 500 * 500;

			// distanceX is previous minus current X, so a swipe right makes xTotal negative and
			// seeks forward. 100 ms per pixel, rounded toward zero to 500 ms steps: -7 gives 0.5 s
			// ahead, 12 gives 1 s back.
			newPosition = currentPos - segundo;

			// Pone la nueva posición en cero si es negativa
			if (newPosition < 0) {
				newPosition = 0;
			}
			// O al final
			else if (newPosition > videoFile.videoView.getDuration()) {
				newPosition = videoFile.videoView.getDuration();
			}
			videoFile.videoView.seekTo(newPosition);
			xTotal = 0;

			videoFile.mediaController.show(2000);
		}
		return true;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

}
