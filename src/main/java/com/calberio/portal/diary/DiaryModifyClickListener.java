/*
 * For users whose type is not 1, opens the picture dialog and sets uploadingBg to true.
 * DiaryPhotoClickListener sets it to false, so the flag records which click opened the dialog.
 */
package com.calberio.portal.diary;

import android.view.View;

import com.model.ApiClient;

class DiaryModifyClickListener implements View.OnClickListener {
    final DiaryFragment diaryActivity;

    DiaryModifyClickListener(DiaryFragment diaryFragment) {
        this.diaryActivity = diaryFragment;
    }

    @Override
    public void onClick(View view) {
        if (ApiClient.getInstance(this.diaryActivity.hostActivity).getUserType() != 1) {
            this.diaryActivity.showPictureDialog();
            this.diaryActivity.uploadingBg = true;
        }
    }
}
