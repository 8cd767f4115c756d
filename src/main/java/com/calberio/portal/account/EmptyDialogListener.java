/*
 * Cancel callback for a MsgDialog opened from a settings row; cancelling runs no code here.
 */
package com.calberio.portal.account;

import com.calberio.portal.widget.MsgDialog;

 class EmptyDialogListener implements MsgDialog.CancelCallback {
    final AccountSetItemClickListener2 holder;
EmptyDialogListener(AccountSetItemClickListener2 holder) {
      this.holder = holder;
    }	

        @Override
        public void onCancel() {
        }
    }
