/*
 * Runs when the dialog's cancel callback fires. It opens BlankActivity for a result, with type 8
 * and the activity's current userName as account, so AccountSwitchActivity gets the answer under
 * request code 10021.
 */
package com.calberio.portal.account;

import android.content.Intent;

import com.calberio.portal.BlankActivity;
import com.calberio.portal.widget.CustomerMsgDialog;

class AccountAddConfirmListener
   implements CustomerMsgDialog.CancelListener
{
   final AccountSwitchActivity activity;

   AccountAddConfirmListener(AccountSwitchActivity accountswitchactivity)
   {
       activity = accountswitchactivity;
   }

   @Override
   public void onCancel()
   {
       Intent intent = new Intent(activity, BlankActivity.class);
       intent.putExtra("type", 8);
       intent.putExtra("account", activity.userName);
       activity.startActivityForResult(intent, 10021);
   }
}
