/*
 * Submit callback for the homework award dialog: it takes the first ten characters of the detail's
 * create_time as the date, leaving it empty when that throws, and passes the fragment's ratio and
 * note to submitDiary.
 */
package com.calberio.portal.agenda;

import com.calberio.portal.widget.AwardDialog;

class HomeWorkAwardSubmitListener implements AwardDialog.TextCallback {
    final HomeWorkItemClickListener owner;

    HomeWorkAwardSubmitListener(HomeWorkItemClickListener homeWorkItemClickListener) {
        owner = homeWorkItemClickListener;
    }

    @Override
    public void onText(String text) {
        String date = "";
        try {
            date = owner.detail.optString("create_time").substring(0, 10);
        } catch (Exception e) {
        }
        owner.owner.submitDiary(owner.owner.defaultRatio, date, owner.item, owner.owner.note);
    }
}
