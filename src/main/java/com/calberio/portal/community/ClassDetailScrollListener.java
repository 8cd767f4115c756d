/*
 * Hides the class detail screen's bottom layout while the soft keyboard is shown and shows it
 * again once the keyboard is hidden.
 */
package com.calberio.portal.community;

import android.view.View;

import com.utils.KeyboardVisibilityListener;

class ClassDetailScrollListener implements KeyboardVisibilityListener.KeyboardListener {
    final ActivityClassDetailActivity classDetailActivity;

    ClassDetailScrollListener(ActivityClassDetailActivity classDetailActivity) {
        this.classDetailActivity = classDetailActivity;
    }

    @Override
    public void onKeyboardShown(int height) {
        // The keyboard height is not used; GONE also frees the space the layout held.
        classDetailActivity.bottomLayout.setVisibility(View.GONE);
    }

    @Override
    public void onKeyboardHidden() {
        classDetailActivity.bottomLayout.setVisibility(View.VISIBLE);
    }
}
