/*
 * After confirmation, removes the tapped account from the saved user list and reloads the
 * activity's account list.
 */
package com.calberio.portal.account;

import com.calberio.portal.widget.MsgDialog;
import com.model.AppPreferences;

import org.json.JSONArray;

class RemoveAccountConfirmListener
   implements MsgDialog.ConfirmCallback
{
   final AccountDeleteClickListener owner;

   RemoveAccountConfirmListener(AccountDeleteClickListener accountdeleteclicklistener)
   {
       owner = accountdeleteclicklistener;
   }

   @Override
   public void onConfirm()
   {
       JSONArray savedUsers = (new AppPreferences()).getUserList(owner.holder.activity);
       JSONArray keptUsers = new JSONArray();
       // Every saved entry whose account matches, ignoring case, is dropped, and the others keep
       // their order.
       for (int i = 0; i < savedUsers.length(); i++)
           if (!owner.account.optString("account").equalsIgnoreCase(savedUsers.optJSONObject(i).optString("account")))
               keptUsers.put(savedUsers.optJSONObject(i));

       (new AppPreferences()).saveUserList(owner.holder.activity, keptUsers);
       // The list is reloaded after the save so it reflects the stored list.
       owner.holder.activity.loadAccountList();
   }
}
