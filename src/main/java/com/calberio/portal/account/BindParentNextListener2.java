/*
 * Cancel handler of a CustomerMsgDialog on BindParentActivity; it moves the ViewPager forward one
 * page.
 */
package com.calberio.portal.account;

import com.calberio.portal.widget.CustomerMsgDialog;

 class BindParentNextListener2 implements CustomerMsgDialog.CancelListener {
        final BindParentActivity activity;
BindParentNextListener2(BindParentActivity activity) {
            this.activity = activity;
        }
        
        @Override
        public void onCancel() {
            // phoneConfirmed is cleared before the page advances, so the next page sees the phone
            // as not confirmed.
            activity.phoneConfirmed = false;
			activity.viewPager.setCurrentItem(activity.viewPager.getCurrentItem() + 1);
        }
}
