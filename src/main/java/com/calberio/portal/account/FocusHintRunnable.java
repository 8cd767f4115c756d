/*
 * Delayed task that opens the account popup, anchored to the field that gained focus.
 */
package com.calberio.portal.account;

import android.view.View;

class FocusHintRunnable
   implements Runnable
{
   final FocusEmptyListener owner;
   final View view;

   FocusHintRunnable(FocusEmptyListener focusemptylistener, View field)
   {
       owner = focusemptylistener;
       view = field;
   }

   @Override
   public void run()
   {
       owner.activity.showAccountPopup(view);
   }
}
