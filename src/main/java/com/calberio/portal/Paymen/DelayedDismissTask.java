/*
 * Runnable posted by ConfirmCloseClickListener that, when run, asks the fragment's password grid
 * to start taking input.
 */
package com.calberio.portal.Paymen;

class DelayedDismissTask implements Runnable {
    final ConfirmCloseClickListener owner;

    DelayedDismissTask(ConfirmCloseClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.fragment.passwordGridView.requestInput();
    }
}
