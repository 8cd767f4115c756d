/*
 * Handles a click by passing 8 to the fragment's showRelateCell, which decides what the close
 * action changes.
 */
package com.calberio.portal.diary;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final DiaryFragment diaryActivity;

    CloseClickListener(DiaryFragment diaryFragment) {
        this.diaryActivity = diaryFragment;
    }

    @Override
    public void onClick(View view) {
        this.diaryActivity.showRelateCell(8);
    }
}
