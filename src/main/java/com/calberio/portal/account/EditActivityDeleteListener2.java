package com.calberio.portal.account;

import android.view.View;

import com.calberio.portal.widget.MsgDialog;

/**
 * Confirm handler of the abandon dialog; confirming goes on with the default back handling.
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
      this.activity.superOnBtnBackClick(this.view);
   }
}
