/*
 * Puts the right-pointing arrow back on the activity list screen's class arrow image whenever the
 * popup this listener is attached to is dismissed.
 */
package com.calberio.portal.community;

import android.widget.PopupWindow;

import com.calberio.portal.R;

class ArrowResetDismissListener implements PopupWindow.OnDismissListener {

    final ActivityListActivity activity;

    ArrowResetDismissListener(ActivityListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.classArrowImage.setImageResource(R.drawable.arrow_right_b);
    }
}
