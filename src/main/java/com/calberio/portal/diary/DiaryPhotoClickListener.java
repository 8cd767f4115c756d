/*
 * For users whose type is not 1, opens the picture dialog with uploadingBg set to false when
 * canModifyPhoto allows it, and otherwise shows a confirm dialog with the modify-photo tip. Users
 * of type 1 get no response.
 */
package com.calberio.portal.diary;

import android.view.View;

import com.calberio.portal.R;
import com.model.ApiClient;

class DiaryPhotoClickListener implements View.OnClickListener {
    final DiaryFragment diaryActivity;

    DiaryPhotoClickListener(DiaryFragment diaryFragment) {
        this.diaryActivity = diaryFragment;
    }

    @Override
    public void onClick(View view) {
        if (ApiClient.getInstance(this.diaryActivity.hostActivity).getUserType() != 1) {
            if (ApiClient.getInstance(this.diaryActivity.hostActivity).canModifyPhoto()) {
                this.diaryActivity.showPictureDialog();
                this.diaryActivity.uploadingBg = false;
                return;
            }
            this.diaryActivity.showConfirmDialog(this.diaryActivity.getString(R.string.account_modify_photo_tip));
        }
    }
}
