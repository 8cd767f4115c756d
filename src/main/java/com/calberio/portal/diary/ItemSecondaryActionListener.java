/*
 * Click handler that hands the item's JSON object to the diary detail activity's achievement
 * dialog; the clicked view is ignored.
 */
package com.calberio.portal.diary;

import android.view.View;

import com.calberio.portal.bean.DiaryRule;

class ItemSecondaryActionListener implements View.OnClickListener {
    final DiaryDetailActivity activity;
    final DiaryRule.ItemInfo info;

    ItemSecondaryActionListener(DiaryDetailActivity diaryDetailActivity, DiaryRule.ItemInfo itemInfo) {
        this.activity = diaryDetailActivity;
        this.info = itemInfo;
    }

    @Override
    public void onClick(View view) {
        activity.showAchievementDialog(info.jsObj);
    }
}
