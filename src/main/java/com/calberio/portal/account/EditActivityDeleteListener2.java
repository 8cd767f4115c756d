package com.calberio.portal.account;

import android.view.View;

import com.calberio.portal.widget.MsgDialog;

/**
 * Confirm handler bound to one item view; confirming removes exactly that view.
 */
class EditActivityDeleteListener2 implements MsgDialog.ConfirmCallback {
   final EditActivityActivity activity;
   final View view;

   EditActivityDeleteListener2(EditActivityActivity activity, View view) {
      this.activity = activity;
      this.view = view;
   }

   @Override
   public void onConfirm() {
      EditActivityActivity.removeItemView(this.activity, this.view);
   }
}
