/*
 * Relays soft-keyboard visibility events to the activity's barrage listener. When the keyboard
 * hides it also closes the reply dialog if it is open, so that dialog lasts only while the
 * keyboard is up.
 */
package com.calberio.portal.vod;

import com.utils.KeyboardVisibilityListener;

class DialogActionListener implements KeyboardVisibilityListener.KeyboardListener {
     final SuperPlayerActivity activity;

    DialogActionListener(SuperPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onKeyboardShown(int visibleHeight) {
        if (activity.barrageListener != null) {
            activity.barrageListener.onKeyboardShown(visibleHeight);
        }
    }

    @Override
    public void onKeyboardHidden() {
        // Both checks are needed because the dialog may not exist yet or may already be closed.
        if (activity.replyDialog != null && activity.replyDialog.isShowing()) {
            activity.replyDialog.dismiss();
        }
        if (activity.barrageListener != null) {
            activity.barrageListener.onKeyboardHidden();
        }
    }
}
