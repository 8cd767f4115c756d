/*
 * Reacts to the location permission request on the parent registration screen. When every
 * permission is granted it starts a one-shot AMap location fix, with the activity as the location
 * listener. When permission is denied it either loads the region list for the activity's areaCode
 * with two empty extra parameters, or shows a dialog whose buttons ask again or fall back to that
 * same region list.
 */
package com.calberio.portal.account;

import android.app.Activity;

import com.calberio.portal.BaseActivity;
import com.calberio.portal.R;
import com.hjq.permissions.OnPermission;
import com.model.ApiClient;

import java.util.List;

class ParentRegisterLocationPermissionListener implements OnPermission {
    final ParentRegisterActivity parentRegisterActivity;

    ParentRegisterLocationPermissionListener(ParentRegisterActivity parentRegisterActivity) {
        this.parentRegisterActivity = parentRegisterActivity;
    }

    @Override
    public void hasPermission(List<String> granted, boolean isAll) {
        // With only some permissions granted nothing happens here: no location, no dialog and no
        // region request.
        if (isAll) {
            parentRegisterActivity.showLoadingDialog(BaseActivity.DIALOG_LOADING);

            // Get current location
            parentRegisterActivity.locationClient = new com.amap.api.location.AMapLocationClient((Activity) parentRegisterActivity);
            // setOnceLocation(true) makes the client stop after a single fix instead of updating
            // continuously.
            parentRegisterActivity.locationClient.setLocationOption(new com.amap.api.location.AMapLocationClientOption().setOnceLocation(true));
            parentRegisterActivity.locationClient.setLocationListener(parentRegisterActivity);
            parentRegisterActivity.locationClient.startLocation();
        }
    }

    @Override
    public void noPermission(List<String> denied, boolean quick) {
        // When quick is set, the region list loads at once with the same request the dialog's
        // cancel button sends.
        if (quick) {
            parentRegisterActivity.showLoadingDialog(BaseActivity.DIALOG_LOADING);
            ApiClient.getInstance(parentRegisterActivity).executeTask(
                    ApiClient.userRegionListParams(parentRegisterActivity.areaCode, "", ""),
                    parentRegisterActivity);
        } else {
            // The confirm button asks for the permission again, and the cancel button loads the
            // region list.
            parentRegisterActivity.showMsgDialog(parentRegisterActivity.getString(R.string.permission_tips7), new ParentRegisterPermissionDeniedListener(this),
                    new ParentRegisterPermissionRetryListener(this));
        }
    }
}
