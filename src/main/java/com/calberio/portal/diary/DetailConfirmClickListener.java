/*
 * Click handler that triggers the diary detail activity's share action; the clicked view itself is
 * ignored.
 */
package com.calberio.portal.diary;

import android.view.View;

class DetailConfirmClickListener implements View.OnClickListener {
    final DiaryDetailActivity activity;

    DetailConfirmClickListener(DiaryDetailActivity diaryDetailActivity) {
        this.activity=diaryDetailActivity;
    }

    @Override
    public void onClick(View v) {
        activity.shareDiary();
    }
}
