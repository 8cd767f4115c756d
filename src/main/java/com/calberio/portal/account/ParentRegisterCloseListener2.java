/*
 * Confirm callback that finishes ParentRegisterActivity, closing the screen when the dialog is
 * confirmed; it keeps no other state.
 */
package com.calberio.portal.account;

import com.calberio.portal.widget.MsgDialog;

  class ParentRegisterCloseListener2 implements MsgDialog.ConfirmCallback {
    final ParentRegisterActivity activity;
ParentRegisterCloseListener2(ParentRegisterActivity activity) {
      this.activity = activity;
    }
        
        @Override
        public void onConfirm() {
            activity.finish();
        }
    }
