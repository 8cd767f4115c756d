/*
 * Permission callback for StartupActivity: startApp runs when every requested permission is
 * granted or when any denial is reported. A hasPermission call with all false starts nothing by
 * itself.
 */
package com.calberio.portal;

import com.hjq.permissions.OnPermission;

import java.util.List;

class StartupPermissionListener implements OnPermission {
    final StartupActivity activity;
    StartupPermissionListener(StartupActivity startupActivity) {
        activity = startupActivity;
    }

    public void hasPermission(List<String> granted, boolean all)
    {
        if (all) {
            activity.startApp();
        }
    }
    public void noPermission(List<String> denied, boolean quick)
    {
        activity.startApp();
    }
}
