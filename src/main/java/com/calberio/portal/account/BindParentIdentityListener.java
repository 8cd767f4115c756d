/*
 * Records the identity chosen in a dialog on BindParentActivity and shows the matching
 * relationTypes label in the current page's text_confirm_identify field.
 */
package com.calberio.portal.account;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.calberio.portal.R;

 class BindParentIdentityListener implements DialogInterface.OnClickListener {
        final BindParentActivity activity;
BindParentIdentityListener(BindParentActivity activity) {
            this.activity = activity;
        }
        
        @Override
        public void onClick(DialogInterface d, int index) {
            // The dialog index is stored in stepIndex and also indexes relationTypes, so the
            // dialog's items must follow that array's order.
            activity.stepIndex = index;
            ((TextView)(((View)activity.pages.get(activity.viewPager.getCurrentItem())).findViewById(R.id.text_confirm_identify))).setText(activity.relationTypes[index]);
        }
    }
