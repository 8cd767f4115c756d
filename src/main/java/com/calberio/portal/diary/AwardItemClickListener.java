/*
 * Sends a tap on a diary item to a screen or dialog, chosen by the integer "cell_type" in the
 * item's JSON. Most branches build an Intent that is started through the fragment at the end,
 * while the dialog branches return early instead. The cell-type-5 dialog hands its entered text to
 * AwardSelectListener, which sends a week-score request back to the same fragment.
 */
package com.calberio.portal.diary;

import android.content.Intent;
import android.view.View;

import com.calberio.portal.R;
import com.calberio.portal.bean.DiaryRule;
import com.calberio.portal.message.AddNewActivity;
import com.calberio.portal.widget.AwardDialog;

class AwardItemClickListener implements View.OnClickListener {
    final DiaryRule.ItemInfo item;
    final DiaryFragment.DiaryCellAdapter holder;

    AwardItemClickListener(DiaryFragment.DiaryCellAdapter diaryCellAdapter, DiaryRule.ItemInfo itemInfo) {
        this.holder = diaryCellAdapter;
        this.item = itemInfo;
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        // optInt yields 0 when "cell_type" is missing or not a number, so such items fall to the
        // default branch and open the diary detail.
        switch (this.item.jsObj.optInt("cell_type")) {
            case 4:
                intent = new Intent(this.holder.diaryFragment.hostActivity, AddNewActivity.class);
                break;
            case 5:
                AwardDialog awardDialog = new AwardDialog(this.holder.diaryFragment.hostActivity, R.layout.dialog_award_parent, this.item.jsObj);
                awardDialog.showCentered();
                // The callback is attached after the dialog is shown; it holds this listener so
                // the text handler can reach the fragment and its host activity.
                awardDialog.setTextCallback(new AwardSelectListener(this));
                return;
            case 6:
                intent = new Intent(this.holder.diaryFragment.hostActivity, AddNewActivity.class);
                intent.putExtra("categoryId", "1");
                intent.putExtra("questionId", this.item.jsObj.optString("question_id"));
                intent.putExtra("questionName", this.item.jsObj.optString("mtitle"));
                break;
            case 7:
                intent = new Intent(this.holder.diaryFragment.hostActivity, AddNewActivity.class);
                intent.putExtra("questionId", this.item.jsObj.optString("question_id"));
                intent.putExtra("questionName", this.item.jsObj.optString("mtitle"));
                break;
            case 8:
            case 9:
            case 10:
                new AwardDialog(this.holder.diaryFragment.hostActivity, R.layout.dialog_award, this.item.jsObj.optString("stitle"), this.item.jsObj.optString("mtitle")).showCentered();
                return;
            default:
                intent = new Intent(this.holder.diaryFragment.hostActivity, DiaryDetailActivity.class);
                intent.putExtra("id", this.item.jsObj.optString("diary_id"));
                break;
        }
        this.holder.diaryFragment.startActivity(intent);
    }
}
