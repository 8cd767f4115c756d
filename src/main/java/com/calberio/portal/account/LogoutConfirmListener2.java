/*
 * Performs the confirmed logout. It shows loading dialog 1002, then sends the logout request
 * through ApiClient, with AccountSetActivity receiving the result.
 */
package com.calberio.portal.account;

import com.calberio.portal.widget.CustomerMsgDialog;
import com.model.ApiClient;

class LogoutConfirmListener2
   implements CustomerMsgDialog.CancelListener
{
   final LogoutClickListener owner;

   LogoutConfirmListener2(LogoutClickListener logoutclicklistener)
   {
       owner = logoutclicklistener;
   }

   @Override
   public void onCancel()
   {
       owner.owner.accountSetActivity.showLoadingDialog(1002);
       ApiClient.getInstance(owner.owner.accountSetActivity).notifyTask(ApiClient.logoutParams(), owner.owner.accountSetActivity);
   }
}
