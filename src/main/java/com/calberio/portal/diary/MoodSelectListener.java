/*
 * Receives a mood picked in MoodDialog, stores its id on the fragment, shows the host's loading
 * dialog and sends a mood-add request for the current user, with the fragment as the callback. The
 * host activity must be a BaseActivity, or the cast throws ClassCastException.
 */
package com.calberio.portal.diary;

import android.graphics.drawable.Drawable;

import com.calberio.portal.BaseActivity;
import com.calberio.portal.widget.MoodDialog;
import com.model.ApiClient;

class MoodSelectListener implements MoodDialog.MoodSelectListener {
    final MoodClickListener parent;

    MoodSelectListener(MoodClickListener moodClickListener) {
        this.parent = moodClickListener;
    }

    @Override
    public void onMoodSelected(String selectMoodId, String selectMoodName, Drawable drawable) {
        this.parent.holder.diaryFragment.moodId = selectMoodId;
        BaseActivity baseActivity = (BaseActivity) this.parent.holder.diaryFragment.hostActivity;
        baseActivity.showLoadingDialog(BaseActivity.DIALOG_LOADING);
        ApiClient.getInstance(this.parent.holder.diaryFragment.hostActivity).executeTask(ApiClient.buildDiaryMoodAddParams(selectMoodId, ApiClient.getInstance(this.parent.holder.diaryFragment.hostActivity).getCurrentUserId() + ""), this.parent.holder.diaryFragment);
    }
}
