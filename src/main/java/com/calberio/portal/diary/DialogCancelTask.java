/*
 * A Runnable that cancels the given loading dialog without checking the host activity, unlike
 * DelayedDialogDismiss, which skips a missing or finishing one.
 */
package com.calberio.portal.diary;

import com.utils.widget.ViewDialog;

class DialogCancelTask implements Runnable {
    final ViewDialog loadingDialog;
    final DiaryFragment diaryActivity;

    DialogCancelTask(DiaryFragment diaryFragment, ViewDialog viewDialog) {
        this.diaryActivity = diaryFragment;
        this.loadingDialog = viewDialog;
    }

    @Override
    public void run() {
        this.loadingDialog.cancel();
    }
}
