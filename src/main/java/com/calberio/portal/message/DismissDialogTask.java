/*
 * Runnable that closes the popup held by the given tip popup when run.
 */
package com.calberio.portal.message;

class DismissDialogTask implements Runnable {
    final SelectUserActivity.TipPopup tipPopup;
    DismissDialogTask(SelectUserActivity.TipPopup a) {
        this.tipPopup = a;
    }

    @Override
    public void run() {
        tipPopup.popup.dismiss();
    }
}
