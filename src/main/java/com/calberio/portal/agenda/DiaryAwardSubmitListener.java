package com.calberio.portal.agenda;

import com.calberio.portal.widget.AwardDialog;

class DiaryAwardSubmitListener implements AwardDialog.TextCallback {
    final DiaryItemClickListener owner;

    DiaryAwardSubmitListener(DiaryItemClickListener diaryItemClickListener) {
        owner = diaryItemClickListener;
    }

    @Override
    public void onText(String str) {
        String str2 = "";
        try {
            str2 = owner.detail.optString("create_time").substring(0, 10);
        } catch (Exception e) {
        }
        DiaryItemClickListener diaryItemClickListener = owner;
        diaryItemClickListener.owner.submitDiary(diaryItemClickListener.owner.defaultRatio, str2, diaryItemClickListener.item, diaryItemClickListener.owner.note);
    }
}
