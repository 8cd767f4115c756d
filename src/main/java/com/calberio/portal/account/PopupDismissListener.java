/*
 * Sets the activity window alpha back to 1.0 whenever the popup closes, whatever alpha was applied
 * while it was open.
 */
package com.calberio.portal.account;

import android.widget.PopupWindow;

class PopupDismissListener  implements PopupWindow.OnDismissListener {
    PopupDismissListener(EditActivityActivity activity){
        this.activity = activity;
    }

    final EditActivityActivity activity;

    @Override
    public void onDismiss() {
        activity.setWindowAlpha(1.0f);
    }
}
