/*
 * Sets the edit-user-info activity's background alpha back to 1.0 whenever the popup it watches is
 * dismissed.
 */
package com.calberio.portal.account;

import android.widget.PopupWindow;

class EditUserInfoDismissListener
        implements PopupWindow.OnDismissListener
{

    EditUserInfoDismissListener(EditUserInfoActivity edituserinfoactivity)
    {
        activity = edituserinfoactivity;
    }

    @Override
    public void onDismiss()
    {
        activity.setBackgroundAlpha(1.0F);
    }

    final EditUserInfoActivity activity;
}
