/*
 * Completion listener that rewinds the beep MediaPlayer to position zero once playback ends, so
 * the next play starts from the beginning.
 */
package com.galtevik.camera;

import android.media.MediaPlayer;

class BeepCompletionListener implements MediaPlayer.OnCompletionListener {
    final MipcaActivityCapture capture;

    BeepCompletionListener(MipcaActivityCapture capture) {
        this.capture = capture;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        mediaPlayer.seekTo(0);
    }
}
