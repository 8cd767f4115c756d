/*
 * Acts on the buttons of the account bottom sheet shown for another parent's row: make main
 * parent, revoke main parent, delete, or cancel. Each of the first three actions first shows a
 * confirmation prompt. The chosen callback is handed this listener and a user id so it can reach
 * the sheet and the activity.
 */
package com.calberio.portal.account;

import android.view.View;

import com.calberio.portal.R;
import com.calberio.portal.widget.CustomBottomDialog;
import com.calberio.portal.widget.CustomerMsgDialog;

class BottomDialogClickListener2 implements View.OnClickListener {
    
    final ChildAccountClickListener owner;
    final CustomBottomDialog dialog;
    final String userId;
    
    BottomDialogClickListener2(ChildAccountClickListener owner, CustomBottomDialog dialog, String userId) {
        this.owner = owner;
        this.dialog = dialog;
        this.userId = userId;
    }

    @Override
    public void onClick(final View v) {
        // This comes from the launching intent's int extra "userid" (0 when absent), turned into
        // text. It does not come from the tapped row's userId field.
        final String currentUserId = owner.holder.activity.getIntent().getIntExtra("userid", 0) + "";
        switch (v.getId()) {
        case R.id.btn_set_master:
            // Show Alert
            CustomerMsgDialog setMasterMsgDialog = new CustomerMsgDialog(owner.holder.context, null,
                    owner.holder.activity.getString(R.string.confirm),
                    owner.holder.activity.getString(R.string.cancel),
                    owner.holder.activity
                            .getString(R.string.account_set_main_parent_tip));

            // The confirm action is attached through setCancelListener, and the bottom sheet is
            // closed right after the prompt appears.
            setMasterMsgDialog.setCancelListener(new ConfirmCallback(this, currentUserId));
            setMasterMsgDialog.show();
            dialog.dismiss();
            break;
        case R.id.btn_reset_master:
            // Show Alert
            CustomerMsgDialog resetMasterMsgDialog = new CustomerMsgDialog(owner.holder.context, null,
                    owner.holder.activity.getString(R.string.confirm),
                    owner.holder.activity.getString(R.string.cancel),
                    owner.holder.activity
                            .getString(R.string.account_set_nomal_parent_tip));

            resetMasterMsgDialog.setCancelListener(new UserIdConfirmCallback(this, currentUserId));
            resetMasterMsgDialog.show();
            dialog.dismiss();
            break;
        case R.id.btn_del:

            MyAccountActivity activity = owner.holder.activity;

            // Unlike the two cases above, the sheet stays open here. MsgDialogCallback closes it
            // if this prompt is cancelled.
            activity.showMsgDialog(activity.getString(R.string.account_set_del_parent),
                    new DialogConfirmCallback(this, currentUserId), new MsgDialogCallback(this));
            break;
        case R.id.btn_cancel:
            dialog.dismiss();
            break;
        }
    }

};
