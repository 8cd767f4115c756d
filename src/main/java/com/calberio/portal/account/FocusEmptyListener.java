/*
 * When the EditText gains focus while empty, waits 250 ms and then opens LoginActivity's account
 * popup next to the focused view.
 */
package com.calberio.portal.account;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

class FocusEmptyListener
   implements android.view.View.OnFocusChangeListener
{
   final LoginActivity activity;
   final EditText text;

   FocusEmptyListener(LoginActivity loginactivity, EditText edittext)
   {
       activity = loginactivity;
       text = edittext;
   }

   @Override
   public void onFocusChange(View view, boolean flag)
   {
       // Emptiness is checked when focus arrives, not when the delay ends. Losing focus does
       // nothing.
       if (flag && TextUtils.isEmpty(text.getText().toString()))
           (new Handler()).postDelayed(new FocusHintRunnable(this, view), 250L);
   }
}
