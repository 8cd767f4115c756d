/*
 * Click handler that asks the diary detail activity to show its picture dialog; the clicked view
 * is not used.
 */
package com.calberio.portal.diary;

import android.view.View;

class DetailCommentClickListener implements View.OnClickListener {
    final DiaryDetailActivity activity;

    DetailCommentClickListener(DiaryDetailActivity diaryDetailActivity) {
        this.activity = diaryDetailActivity;
    }

    @Override
    public void onClick(View v) {
        activity.showPictureDialog();
    }
}
