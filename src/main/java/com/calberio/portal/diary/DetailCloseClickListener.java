/*
 * Click handler that closes the diary detail screen by finishing the activity that created it.
 */
package com.calberio.portal.diary;

import android.view.View;

class DetailCloseClickListener implements View.OnClickListener {
    final DiaryDetailActivity activity;

    DetailCloseClickListener(DiaryDetailActivity diaryDetailActivity) {
        this.activity = diaryDetailActivity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
