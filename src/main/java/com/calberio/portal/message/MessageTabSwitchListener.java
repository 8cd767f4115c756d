/*
 * Switches the message screen between the message list on tab 0 and a profile fragment's container
 * on any other tab, and sets the right button's visibility to match. For user type 1 it also
 * configures the profile as an AdminProfileFragment.
 */
package com.calberio.portal.message;

import android.view.View;
import android.widget.FrameLayout;

import com.calberio.portal.BaseFragment;
import com.model.ApiClient;
import com.utilslibrary.widget.TabBarView;

import org.json.JSONObject;

class MessageTabSwitchListener implements TabBarView.TabSelectListener {
    final FrameLayout container;
    final BaseFragment profile;
    final MessageListFragment2 fragment;

    MessageTabSwitchListener(MessageListFragment2 fragment, FrameLayout container, BaseFragment profile) {
        this.fragment = fragment;
        this.container = container;
        this.profile = profile;
    }

    public void onTabSelected(int index) {
        if(index==0){
            fragment.listView.setVisibility(View.VISIBLE);
            container.setVisibility(View.GONE);
            // The right button may be null, so each use of it is checked.
            if(fragment.rightButton!=null) fragment.rightButton.setVisibility(View.VISIBLE);
            // For user type 1 the button is shown first, then hidden unless the stored
            // school_admin equals "1" (case ignored). If no user info is stored, the button stays
            // visible.
            if(fragment.rightButton!=null&& ApiClient.getInstance(fragment.hostActivity).getUserType()==1){
                JSONObject userInfo = ApiClient.getInstance(fragment.hostActivity).loadUserInfo();
                if(userInfo!=null&&!userInfo.optString("school_admin").equalsIgnoreCase("1")){
                    fragment.rightButton.setVisibility(View.GONE);
                }
            }
        } else {
            fragment.listView.setVisibility(View.GONE);
            container.setVisibility(View.VISIBLE);
            if(fragment.rightButton!=null) fragment.rightButton.setVisibility(View.GONE);
            // For user type 1 the profile must be an AdminProfileFragment, or the cast throws. Tab
            // 1 opens its tab 2, any later tab opens its tab 1, and its back control is hidden.
            if(ApiClient.getInstance(fragment.hostActivity).getUserType()==1) {
                if (index == 1)
                    ((AdminProfileFragment) profile).setInitialTab(2);
                else
                    ((AdminProfileFragment) profile).setInitialTab(1);

                ((AdminProfileFragment) profile).setBackVisibility(View.GONE);
            }
        }
    }
}
