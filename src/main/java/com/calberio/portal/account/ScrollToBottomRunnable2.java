/*
 * Scrolls the activity's cententScrollView to its bottom when run. 130 is View.FOCUS_DOWN.
 */
package com.calberio.portal.account;

import android.widget.ScrollView;

import com.calberio.portal.R;

class ScrollToBottomRunnable2
   implements Runnable
{
   final PanelToggleListener owner;

   ScrollToBottomRunnable2(PanelToggleListener paneltogglelistener)
   {
       owner = paneltogglelistener;
   }

   @Override
   public void run()
   {
       ((ScrollView)owner.activity.findViewById(R.id.cententScrollView)).fullScroll(130);
   }
}
