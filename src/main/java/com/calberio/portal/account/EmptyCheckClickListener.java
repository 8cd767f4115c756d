/*
 * On a click, opens LoginActivity's account popup at the clicked view. This only happens while the
 * watched EditText is empty, so any text in it disables the popup.
 */
package com.calberio.portal.account;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

class EmptyCheckClickListener
   implements android.view.View.OnClickListener
{
   final LoginActivity activity;
   final EditText text;

   EmptyCheckClickListener(LoginActivity loginactivity, EditText edittext)
   {
       activity = loginactivity;
       text = edittext;
   }

   @Override
   public void onClick(View view)
   {
       if (TextUtils.isEmpty(text.getText().toString()))
           activity.showAccountPopup(view);
   }
}
