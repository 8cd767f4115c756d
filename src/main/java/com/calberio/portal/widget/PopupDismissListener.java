/*
 * When the SearchPopWindow's popup is dismissed, gets the input method service from the popup
 * content's context and hides the soft keyboard using the content view's window token.
 */
package com.calberio.portal.widget;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;

/**
 * Puts the keyboard away with the popup.
 */
class PopupDismissListener implements PopupWindow.OnDismissListener {
    final SearchPopWindow window;

    PopupDismissListener(SearchPopWindow window) {
        this.window = window;
    }

    @Override
    public void onDismiss() {
        InputMethodManager imm = (InputMethodManager) window.popupWindow.getContentView().getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // If the service is unavailable, nothing is hidden.
        if (imm != null) {
            imm.hideSoftInputFromWindow(window.popupWindow.getContentView().getWindowToken(), 0);
        }
    }
}
