package com.calberio.portal.diary;

import com.calberio.portal.BaseActivity;
import com.calberio.portal.widget.AwardDialog;
import com.model.ApiClient;

class AwardSelectListener implements AwardDialog.TextCallback {
    final AwardItemClickListener parent;

    AwardSelectListener(AwardItemClickListener awardItemClickListener) {
        this.parent = awardItemClickListener;
    }

    @Override
    public void onText(String text) {
        ((BaseActivity) this.parent.holder.diaryFragment.hostActivity).showLoadingDialog(BaseActivity.DIALOG_LOADING);
        ApiClient instance = ApiClient.getInstance(this.parent.holder.diaryFragment.hostActivity);
        String userId = ApiClient.getInstance(this.parent.holder.diaryFragment.hostActivity).getCurrentUser().optString("userid");
        // text must be an integer string, or parseInt throws NumberFormatException. The id is read
        // from the current user's "userid" field.
        instance.executeTask(ApiClient.buildDiaryWeekScoreParams(userId, Integer.parseInt(text)), this.parent.holder.diaryFragment);
    }
}
