/*
 * Cancel callback for the language confirmation dialog. onCancel is empty, so cancelling leaves
 * the language and the screen unchanged.
 */
package com.calberio.portal.account;

import com.calberio.portal.widget.MsgDialog;

class CancelDialogListener
   implements MsgDialog.CancelCallback
{
   final ChooseLangItemClickListener owner;

   CancelDialogListener(ChooseLangItemClickListener chooselangitemclicklistener)
   {
       owner = chooselangitemclicklistener;
   }

   @Override
   public void onCancel()
   {
   }
}
