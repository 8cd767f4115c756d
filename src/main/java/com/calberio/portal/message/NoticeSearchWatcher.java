package com.calberio.portal.message;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the clear button of the notice search box only while the box holds text.
 */
class NoticeSearchWatcher implements TextWatcher {
    final NoticeListFragment fragment;

    NoticeSearchWatcher(NoticeListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        fragment.clearButton.setVisibility(s.length() == 0 ? View.GONE : View.VISIBLE);
    }
}
