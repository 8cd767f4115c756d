/*
 * Carries a lock dialog's confirmation back to the list adapter, which opens the function at the
 * position stored when this callback was created.
 */
package com.calberio.portal;

import com.calberio.portal.widget.FunctionLockDialog;

class FunctionLockCallback implements FunctionLockDialog.FunctionConfirmListener {
    private final FunctionFragment.FunctionListAdapter owner;
    private final int position;

    FunctionLockCallback(FunctionFragment.FunctionListAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onConfirm() {
        owner.openFunction(position);
    }
}
