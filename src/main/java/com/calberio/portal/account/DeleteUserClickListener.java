/*
 * Handles the delete icon on one row of the login user list by asking for confirmation through the
 * activity's message dialog. The row position is kept here for the callbacks, which receive this
 * listener.
 */
package com.calberio.portal.account;

import android.view.View;

import com.calberio.portal.R;

class DeleteUserClickListener implements android.view.View.OnClickListener {
    final UserListAdapter adapter;
    final int position;


    DeleteUserClickListener(UserListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        this.adapter.activity.showMsgDialog(this.adapter.activity.getString(R.string.account_delete_tip), new DeleteAccountConfirmListener(this), new DeleteAccountCancelListener(this));
    }
}
