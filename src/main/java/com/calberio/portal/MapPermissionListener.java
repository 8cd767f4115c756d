/*
 * Permission result handler for GDMapSelectedActivity. When every requested permission is granted,
 * it sets the map up once, while aMap is still null. The setup attaches the location source and
 * touch listener, hides the zoom and my-location buttons, and turns on the location layer. When
 * permissions are missing, it shows a message dialog whose cancel finishes the activity.
 */
package com.calberio.portal;

import com.hjq.permissions.OnPermission;

import java.util.List;

class MapPermissionListener implements OnPermission {
    final GDMapSelectedActivity activity;

    MapPermissionListener(GDMapSelectedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void hasPermission(List<String> permissions, boolean isAll) {
        if (isAll) {
            // The null check stops repeated grants from rebuilding the map; the loading dialog is
            // shown before getMap is called.
            if(activity.aMap == null) {
                activity.showLoadingDialog(BaseActivity.DIALOG_LOADING);
                activity.aMap = activity.mapView.getMap();
                activity.aMap.setLocationSource(activity);
                activity.aMap.getUiSettings().setZoomControlsEnabled(false);
                activity.aMap.getUiSettings().setMyLocationButtonEnabled(false);
                activity.aMap.getUiSettings().setLogoPosition(0);
                activity.aMap.setMyLocationEnabled(true);
                activity.aMap.setMapType(1);
                activity.aMap.setOnMapTouchListener(activity);
            }

        }
    }

    @Override
    public void noPermission(List<String> permissions, boolean hasPermission) {
        // The hasPermission flag picks the prompt: permission_tips6 with a listener that opens app
        // settings, or permission_tips7 with OwnerDialogListener; each has its own finishing
        // cancel callback.
        if (hasPermission) {
            activity.showMsgDialog(activity.getString(R.string.permission_tips6), new OpenAppSettingsListener(this), new FinishActivityDialogCallback(this));
        } else {
            activity.showMsgDialog(activity.getString(R.string.permission_tips7), new OwnerDialogListener(this), new FinishDialogCallback(this));
        }
    }
}
