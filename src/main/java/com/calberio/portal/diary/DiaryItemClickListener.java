/*
 * Opens DiaryDetailActivity for the tapped item, passing its "diary_id" as the "id" extra;
 * optString gives an empty string when the key is missing. This matches the default branch of
 * AwardItemClickListener.
 */
package com.calberio.portal.diary;

import android.content.Intent;
import android.view.View;

import com.calberio.portal.bean.DiaryRule;

class DiaryItemClickListener implements View.OnClickListener {
    final DiaryRule.ItemInfo item;
    final DiaryFragment.DiaryCellAdapter holder;

    DiaryItemClickListener(DiaryFragment.DiaryCellAdapter diaryCellAdapter, DiaryRule.ItemInfo itemInfo) {
        this.holder = diaryCellAdapter;
        this.item = itemInfo;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.holder.diaryFragment.hostActivity, DiaryDetailActivity.class);
        intent.putExtra("id", this.item.jsObj.optString("diary_id"));
        this.holder.diaryFragment.startActivity(intent);
    }
}
