/*
 * Stores the name reported by the award dialog as the fragment's note, which the submit callback
 * later passes to submitDiary; content and drawable are ignored.
 */
package com.calberio.portal.agenda;

import android.graphics.drawable.Drawable;

import com.calberio.portal.widget.AwardDialog;

class DiaryAwardTitleListener implements AwardDialog.ContentCallback {
    final DiaryItemClickListener owner;

    DiaryAwardTitleListener(DiaryItemClickListener diaryItemClickListener) {
        owner = diaryItemClickListener;
    }

    @Override
    public void onContent(String name, String content, Drawable drawable) {
        owner.owner.note = name;
    }
}
