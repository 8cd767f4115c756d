/*
 * Puts the bottom slide animation back on the signup sheet's shared window; onStart posts it after
 * a delay to undo the no-animation style set in onStop.
 */
package com.calberio.portal.eshop.goods;

import com.calberio.portal.R;

class DialogAnimRunnable implements Runnable {

    final SignupDialogFragment dialogFragment;

    DialogAnimRunnable(SignupDialogFragment dialogFragment) {
        this.dialogFragment = dialogFragment;
    }

    @Override
    public void run() {
        dialogFragment.window.setWindowAnimations(R.style.AnimBottom);
    }
}
