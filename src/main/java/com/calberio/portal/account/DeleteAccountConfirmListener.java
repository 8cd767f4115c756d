/*
 * After the user confirms, saves a user list without the tapped account, then rebuilds the account
 * popup anchored where it was.
 */
package com.calberio.portal.account;

import com.calberio.portal.widget.MsgDialog;
import com.model.AppPreferences;

import org.json.JSONArray;

class DeleteAccountConfirmListener
   implements MsgDialog.ConfirmCallback
{
   final DeleteUserClickListener owner;

   DeleteAccountConfirmListener(DeleteUserClickListener deleteuserclicklistener)
   {
       owner = deleteuserclicklistener;
   }

   @Override
   public void onConfirm()
   {
       JSONArray keptUsers = new JSONArray();
       // The account compared is the users entry at owner.position, while the kept entries come
       // from areas. Matching ignores case, and walking from the end leaves keptUsers in reverse
       // areas order.
       for (int i = owner.adapter.areas.length() - 1; i >= 0; i--)
           if (!owner.adapter.users.optJSONObject(owner.position).optString("account").equalsIgnoreCase(owner.adapter.areas.optJSONObject(i).optString("account")))
               keptUsers.put(owner.adapter.areas.optJSONObject(i));

       (new AppPreferences()).saveUserList(owner.adapter.activity, keptUsers);
       // Dismissing first and then showing again, at the same parentView, rebuilds the popup after
       // the list is saved.
       owner.adapter.activity.accountPopup.dismiss();
       owner.adapter.activity.showAccountPopup(owner.adapter.parentView);
   }
}
