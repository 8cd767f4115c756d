package com.calberio.portal.diary;

import android.view.View;

/**
 * The footer's add button: opens the question editor, as the top bar's add text does.
 */
class ConflictDialogListener implements View.OnClickListener {
    final DiaryQuestionActivity activity;

    ConflictDialogListener(DiaryQuestionActivity diaryQuestionActivity) {
        this.activity = diaryQuestionActivity;
    }

    @Override
    public void onClick(View v) {
        activity.onRightTextClick(v);
    }
}
