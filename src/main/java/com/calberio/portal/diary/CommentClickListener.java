/*
 * A tap first checks the master-parent flag on the ApiClient singleton, and when it is not set
 * only a notice is shown. Otherwise a loading dialog opens and a diary-confirm request for the
 * activity's diaryId is sent, with the activity as the result callback.
 */
package com.calberio.portal.diary;

import android.view.View;

import com.calberio.portal.BaseActivity;
import com.calberio.portal.R;
import com.model.ApiClient;

// Confirms the diary; only the main parent is allowed to do so
class CommentClickListener implements android.view.View.OnClickListener {
  final DiaryDetailActivity activity;

  CommentClickListener(final DiaryDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    if (!ApiClient.getInstance(this.activity).isMasterParent()) {
      this.activity.showMessage(
          this.activity.getString(R.string.notice_main_parent_tip2));
      return;
    }
    this.activity.showLoadingDialog(BaseActivity.DIALOG_LOADING);
    ApiClient.getInstance(this.activity).executeTask(
        ApiClient.buildDiaryConfirmParams(this.activity.diaryId), this.activity);
  }
}
