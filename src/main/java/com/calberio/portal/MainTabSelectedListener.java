/*
 * Reacts to a tab selection in MainActivity by posting a message id through onMessageReceived or
 * by logging a tracking event. In community mode the raw tab position decides the action.
 * Otherwise the position is saved as currentTab, daily data is requested, and the tab's code from
 * tabCodes decides the action, so the action follows the tab's meaning rather than its place.
 */
package com.calberio.portal;

import com.utilslibrary.widget.TabBarView;

class MainTabSelectedListener implements TabBarView.TabSelectListener {
    final MainActivity activity;

    MainTabSelectedListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onTabSelected(int position) {
        // Community mode uses fixed positions: 1 and 4 post message ids, 3 logs "enter_daily", and
        // 0, 2 and any other position do nothing.
        if (this.activity.isCommunityMode) {
            switch (position) {
                case 0:
                    return;
                case 1:
                    this.activity.onMessageReceived("community_service_home_id");
                    return;
                case 2:
                    return;
                case 3:
                    activity.trackEvent("", "", "enter_daily", "");
                    return;
                case 4:
                    this.activity.onMessageReceived("community_mine_id");
                    return;
                default:
                    return;
            }
        } else {
            // currentTab must be updated first because the switch below reads tabCodes at that
            // index.
            activity.currentTab = position;
            activity.requestDailyData();
            // Example: with 9999 at position 0 and 101 at position 1 in tabCodes, selecting
            // position 1 logs "enter_instant_message". Codes 5, 6, 103 and any unlisted code do
            // nothing beyond the two steps above.
            switch (activity.tabCodes.get(activity.currentTab)) {
                case 3:
                    activity.onMessageReceived("classes_and_groups_id");
                    return;
                case 4:
                    activity.onMessageReceived("activity_information_id");
                    return;
                case 5:
                case 6:
                    return;
                case 103:
                    return;
                case 104:
                    activity.trackEvent("", "", "homework_log_id", "");
                    return;
                case 110:
                    activity.trackEvent("", "", "enter_growth_diary", "");
                    return;
                case 112:
                    activity.trackEvent("", "", "enter_growth_experience", "");
                    return;
                case 114:
                    this.activity.onMessageReceived("account_associated_id");
                    return;
                case 9999:
                    activity.trackEvent("", "", "enter_funtions_list", "");
                    return;
                case 101:
                    activity.trackEvent("", "", "enter_instant_message", "");
                    return;
                case 102:
                    activity.trackEvent("", "", "enter_notice", "");
                    return;
                case 301:
                    activity.trackEvent("", "", "enter_students_attendance", "");
                    return;
                default:
                    return;
            }
        }
    }
}
