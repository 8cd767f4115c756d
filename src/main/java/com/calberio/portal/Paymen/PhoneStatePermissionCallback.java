package com.calberio.portal.Paymen;

import com.calberio.portal.R;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;

import java.util.List;

/**
 * Once the phone-state permission is granted the turn-off question is asked again; a permission
 * denied for good sends the user to the app's system settings.
 */
class PhoneStatePermissionCallback implements OnPermission {
    final PaymentManageActivity activity;

    PhoneStatePermissionCallback(PaymentManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void hasPermission(List<String> granted, boolean isAll) {
        if (isAll) {
            activity.showMsgDialog(activity.getString(R.string.fingerprint_tips7), new FingerprintVerifyAction(activity), new FingerprintCancelAction(activity));
        }
    }

    @Override
    public void noPermission(List<String> denied, boolean quick) {
        if (quick) {
            XXPermissions.startApplicationDetails(activity);
        }
    }
}
