/*
 * When the grade popup closes, swaps the title's right-hand drawable back to the right arrow,
 * undoing the down arrow that the activity's onClick sets before opening the popup.
 */
package com.calberio.portal.attendance;

import android.graphics.drawable.Drawable;
import android.widget.PopupWindow;

import com.calberio.portal.R;

class GradePopupDismissListener implements PopupWindow.OnDismissListener {
    final StudyReportWebActivity activity;

    GradePopupDismissListener(StudyReportWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        Drawable drawable = activity.getResources().getDrawable(R.drawable.arrow_right_b);
        activity.titleView.setCompoundDrawablesWithIntrinsicBounds(null, null,
                drawable, null);
    }
}
