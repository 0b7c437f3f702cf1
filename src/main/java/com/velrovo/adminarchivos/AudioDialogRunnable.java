package com.velrovo.adminarchivos;

/**
 * A {@link java.lang.Runnable} to start playing an AudioFile instance and show its controls.
 *
 */
class AudioDialogRunnable implements Runnable {
    final AudioFile audio;

    AudioDialogRunnable(AudioFile file) {
        audio = file;
    }

    /**
     * The controller is enabled and shown before playback starts. refreshDrawableState runs last,
     * after start().
     */
    @Override
    public void run() {
        // Enable and show the controller for the AudioFile, then start playing the audio.
        audio.controller.setEnabled(true);
        audio.controller.show();
        audio.player.start();
        audio.controller.refreshDrawableState();
    }
}
