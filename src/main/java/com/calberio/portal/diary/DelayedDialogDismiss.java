/*
 * A Runnable that cancels the given loading dialog only while the fragment's host activity exists
 * and is not finishing; otherwise it leaves the dialog untouched.
 */
package com.calberio.portal.diary;

import com.utils.widget.ViewDialog;

class DelayedDialogDismiss implements Runnable {
    final ViewDialog loadingDialog;
    final DiaryFragment diaryActivity;

    DelayedDialogDismiss(DiaryFragment diaryFragment, ViewDialog viewDialog) {
        this.diaryActivity = diaryFragment;
        this.loadingDialog = viewDialog;
    }

    @Override
    public void run() {
        if (!(this.diaryActivity.hostActivity == null || this.diaryActivity.hostActivity.isFinishing())) {
            this.loadingDialog.cancel();
        }
    }
}
