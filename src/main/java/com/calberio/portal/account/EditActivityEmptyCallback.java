/*
 * Cancel callback for a message dialog on the edit-activity screen; cancelling takes no action on
 * the activity.
 */
package com.calberio.portal.account;

import com.calberio.portal.widget.MsgDialog;

class EditActivityEmptyCallback implements MsgDialog.CancelCallback {
   final EditActivityActivity activity;

   EditActivityEmptyCallback(EditActivityActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onCancel() {
   }
}
