/*
 * Completion listener for the QR account screen's media player that seeks the finished player back
 * to position zero.
 */
package com.calberio.portal.account;

import android.media.MediaPlayer;

class QrVideoLoopListener implements MediaPlayer.OnCompletionListener {
	final QrAccountActivity activity;

	QrVideoLoopListener(QrAccountActivity qrAccountActivity) {
		this.activity = qrAccountActivity;
	}

	@Override
	public void onCompletion(MediaPlayer m) {
		m.seekTo(0);
	}
}
