/*
 * Click handler that hands the item's JSON object to the diary detail activity's teacher comment
 * dialog; the clicked view is ignored.
 */
package com.calberio.portal.diary;

import android.view.View;

import com.calberio.portal.bean.DiaryRule;

class ItemTertiaryActionListener implements View.OnClickListener {
    final DiaryDetailActivity activity;
    final DiaryRule.ItemInfo info;

    ItemTertiaryActionListener(DiaryDetailActivity diaryDetailActivity, DiaryRule.ItemInfo itemInfo) {
        this.activity = diaryDetailActivity;
        this.info = itemInfo;
    }

    @Override
    public void onClick(View view) {
        activity.showTeacherCommentDialog(info.jsObj);
    }
}
