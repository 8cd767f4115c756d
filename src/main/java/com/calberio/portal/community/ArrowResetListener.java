/*
 * Runs when the popup it is attached to is dismissed, and resets the activity's classArrowImg and
 * headClassArrowImg to the arrow_right_b drawable.
 */
package com.calberio.portal.community;

import android.widget.PopupWindow;

import com.calberio.portal.R;

class ArrowResetListener implements PopupWindow.OnDismissListener {
    final SponsorDetailActivity activity;

    ArrowResetListener( SponsorDetailActivity a )
    {
        activity = a;
    }

    @Override
    public void onDismiss() {
        activity.classArrowImg.setImageResource(R.drawable.arrow_right_b);
        activity.classArrowImg.setImageResource(R.drawable.arrow_right_b);
        activity.headClassArrowImg.setImageResource(R.drawable.arrow_right_b);
    }
}
