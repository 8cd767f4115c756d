/*
 * Text watcher that makes the reply button visible on any change to the watched text; it never
 * hides the button, so even clearing the text leaves it shown.
 */
package com.calberio.portal.diary;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.calberio.portal.R;

class ReplyTextWatcher implements TextWatcher {
    final DiaryDetailActivity activity;

    ReplyTextWatcher(DiaryDetailActivity diaryDetailActivity) {
        this.activity = diaryDetailActivity;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        activity.contentView.findViewById(R.id.btn_reply).setVisibility(View.VISIBLE);
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }
}
