/*
 * Confirm callback that finishes ParentRegisterActivity once the dialog is confirmed; it holds
 * only the activity reference.
 */
package com.calberio.portal.account;

import com.calberio.portal.widget.MsgDialog;

  class ParentRegisterFinishListener implements MsgDialog.ConfirmCallback {
    final ParentRegisterActivity activity;
ParentRegisterFinishListener(ParentRegisterActivity activity) {
      this.activity = activity;
    }
        
        @Override
        public void onConfirm() {
            activity.finish();
        }
    }
