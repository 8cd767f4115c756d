/*
 * Keyboard listener for the article detail screen. It hides the activity's bottom layout while the
 * soft keyboard is shown and brings it back once the keyboard is hidden.
 */
package com.calberio.portal.daily;

import android.view.View;

import com.utils.KeyboardVisibilityListener;

class DailyDetailVisibilityListener implements KeyboardVisibilityListener.KeyboardListener {
    private final DailyArticleDetailActivity activity;

    DailyDetailVisibilityListener(DailyArticleDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onKeyboardShown(int keyboardHeight) {
        // The keyboard height is not used; the layout is simply set to GONE.
        this.activity.bottomLayout.setVisibility(View.GONE);
    }

    @Override
    public void onKeyboardHidden() {
        this.activity.bottomLayout.setVisibility(View.VISIBLE);
    }
}
