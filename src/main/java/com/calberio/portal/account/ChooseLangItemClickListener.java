/*
 * Handles a tap on a language row. The dialog is shown through the owning LangItemAdapter's
 * activity, and the row's JSON item is kept so the confirm callback can read its lang_code.
 */
package com.calberio.portal.account;

import android.view.View;

import com.calberio.portal.R;

import org.json.JSONObject;

class ChooseLangItemClickListener
   implements android.view.View.OnClickListener
{
   final ChooseLangActivity.LangItemAdapter owner;
   final JSONObject item;

   ChooseLangItemClickListener(ChooseLangActivity.LangItemAdapter langitemadapter, JSONObject item)
   {
       owner = langitemadapter;
       this.item = item;
   }

   @Override
   public void onClick(View view)
   {
       // Only language itemIds ask for confirmation. Any other row ignores the click, including
       // one with no itemId, which reads as 0.
       switch (item.optInt("itemId")) {
           case ChooseLangActivity.LangItemAdapter.ITEM_ID_CHT:
           case ChooseLangActivity.LangItemAdapter.ITEM_ID_ZH:
           case ChooseLangActivity.LangItemAdapter.ITEM_ID_EN:
                   ChooseLangActivity chooselangactivity = owner.activity;
                   // ConfirmLangResultListener returns the row's lang_code and closes the screen.
                   // CancelDialogListener does nothing.
                   chooselangactivity.showMsgDialog(chooselangactivity.getString(R.string.lang_comfire_tip), new ConfirmLangResultListener(this), new CancelDialogListener(this));
               break;

       }
   }
}
