/*
 * Reapplies the question dialog's window animation for its orientation. Portrait gets the bottom
 * style and any other value gets the right style, matching the choice made when the dialog was
 * created.
 */
package com.calberio.portal.vod.question;

import com.calberio.portal.R;

class AnimationRunnable implements Runnable {
    final QuestionDialogFragment dialog;

    AnimationRunnable(QuestionDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        if (this.dialog.orientation == QuestionDialogFragment.ORIENTATION_PORTRAIT) {
            this.dialog.window.setWindowAnimations(R.style.AnimBottom);
        } else {
            this.dialog.window.setWindowAnimations(R.style.AnimRight);
        }
    }
}
