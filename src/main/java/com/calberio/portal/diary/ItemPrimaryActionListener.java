/*
 * Click handler that passes the item's JSON object to the diary detail activity's info dialog; the
 * clicked view is not used.
 */
package com.calberio.portal.diary;

import android.view.View;

import com.calberio.portal.bean.DiaryRule;

class ItemPrimaryActionListener implements View.OnClickListener {
    final DiaryDetailActivity activity;
    final DiaryRule.ItemInfo info;

    ItemPrimaryActionListener(DiaryDetailActivity diaryDetailActivity, DiaryRule.ItemInfo itemInfo) {
        this.activity=diaryDetailActivity;
        this.info=itemInfo;
    }

    @Override
    public void onClick(View view) {
        activity.showDiaryInfoDialog(info.jsObj);
    }
}
