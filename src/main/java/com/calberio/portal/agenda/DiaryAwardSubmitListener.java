/*
 * Submit callback for the diary award dialog: it takes the first ten characters of the detail's
 * create_time as the date, leaving it empty if that fails, and passes the fragment's chosen ratio
 * and note to submitDiary.
 */
package com.calberio.portal.agenda;

import com.calberio.portal.widget.AwardDialog;

class DiaryAwardSubmitListener implements AwardDialog.TextCallback {
    final DiaryItemClickListener owner;

    DiaryAwardSubmitListener(DiaryItemClickListener diaryItemClickListener) {
        owner = diaryItemClickListener;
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
