/*
 * When the user confirms the message dialog, asks the interest-select activity to request its
 * interest tags again.
 */
package com.calberio.portal.daily;

import com.calberio.portal.widget.MsgDialog;

class InterestSelectDialogCallback implements MsgDialog.ConfirmCallback {
    final DailyInterestSelectActivity activity;

    InterestSelectDialogCallback(DailyInterestSelectActivity dailyInterestSelectActivity) {

        activity = dailyInterestSelectActivity;
    }

    @Override
    public void onConfirm() {
        activity.requestInterestTags();
    }

}
