/*
 * Handles a click by opening BlankActivity from the fragment's host activity, with the integer
 * extra "type" set to 1, and starts it through the fragment.
 */
package com.calberio.portal.diary;

import android.content.Intent;
import android.view.View;

import com.calberio.portal.BlankActivity;

class AddDiaryClickListener implements View.OnClickListener {
    final DiaryFragment diaryActivity;

    AddDiaryClickListener(DiaryFragment diaryFragment) {
        this.diaryActivity = diaryFragment;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.diaryActivity.hostActivity, BlankActivity.class);
        intent.putExtra("type", 1);
        this.diaryActivity.startActivity(intent);
    }
}
