/*
 * On confirmation, sends the tapped row's lang_code back to ChooseLangActivity's caller with
 * RESULT_OK and finishes the screen. A row without lang_code sends an empty string.
 */
package com.calberio.portal.account;

import android.app.Activity;
import android.content.Intent;

import com.calberio.portal.widget.MsgDialog;

class ConfirmLangResultListener
   implements MsgDialog.ConfirmCallback
{
   final ChooseLangItemClickListener owner;

   ConfirmLangResultListener(ChooseLangItemClickListener chooselangitemclicklistener)
   {
       owner = chooselangitemclicklistener;
   }

   @Override
   public void onConfirm()
   {
       Intent intent = new Intent();
       intent.putExtra("lang_code", owner.item.optString("lang_code"));
       owner.owner.activity.setResult(Activity.RESULT_OK, intent);
       owner.owner.activity.finish();
   }
}
