/*
 * Reacts to the scroll state of the user center's top view. When scrolling stops it requests fresh
 * user info for the current user; at the top and away from it, it swaps between the round and
 * plain back buttons and between a transparent and a tinted navbar.
 */
package com.calberio.portal.account;

import android.graphics.Color;
import android.view.View;

import com.calberio.portal.R;
import com.model.ApiClient;
import com.utils.widget.ChangeTopView;

class UserCenterTopViewListener implements ChangeTopView.ScrollStateListener {
    final UserCenterActivity userCenterActivity;
    final View rootView;

    UserCenterTopViewListener(UserCenterActivity userCenterActivity, View rootView) {
        this.userCenterActivity = userCenterActivity;
        this.rootView = rootView;
    }

    @Override
    public void onScrollStop() {
        ApiClient client = ApiClient.getInstance(userCenterActivity);
        // The userid is read from the current user on each stop, and optString gives an empty
        // string if it is absent; the activity receives the result.
        client.executeTask(
                ApiClient.buildUserInfoParams(
                        ApiClient.getInstance(userCenterActivity).getCurrentUser().optString(
                                "userid"), true), userCenterActivity);
    }

    @Override
    public void onReachTop() {
        rootView.findViewById(R.id.btn_left_round).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.btn_left).setVisibility(View.GONE);
        // The content behind the bar shows through.
        rootView.findViewById(R.id.navbar_top).setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public void onLeaveTop() {
        rootView.findViewById(R.id.btn_left_round).setVisibility(View.GONE);
        rootView.findViewById(R.id.btn_left).setVisibility(View.VISIBLE);
        // In the #AARRGGBB form, dd sets the alpha to 221 of 255, about 87% opaque, so the bar is
        // nearly solid once the view leaves the top.
        rootView.findViewById(R.id.navbar_top).setBackgroundColor(Color.parseColor("#ddfffafa"));
    }
}
