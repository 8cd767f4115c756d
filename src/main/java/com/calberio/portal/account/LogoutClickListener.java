/*
 * Asks for logout confirmation in a centered CustomerMsgDialog. The dialog uses the settings
 * screen's confirm, cancel and logout_confirm strings. The logout itself happens in
 * LogoutConfirmListener2, which is registered as the dialog's cancel listener.
 */
package com.calberio.portal.account;

import android.view.View;

import com.calberio.portal.R;
import com.calberio.portal.widget.CustomerMsgDialog;

class LogoutClickListener
   implements android.view.View.OnClickListener
{
   final AccountSetActivity.SettingsAdapter owner;

   LogoutClickListener(AccountSetActivity.SettingsAdapter settingsadapter)
   {
       owner = settingsadapter;
   }

   @Override
   public void onClick(View view)
   {
       CustomerMsgDialog customermsgdialog = new CustomerMsgDialog(owner.accountSetActivity, null, owner.accountSetActivity.getString(R.string.confirm), owner.accountSetActivity.getString(R.string.cancel), owner.accountSetActivity.getString(R.string.logout_confirm));
       customermsgdialog.setCancelListener(new LogoutConfirmListener2(this));
       customermsgdialog.showCentered();
   }
}
