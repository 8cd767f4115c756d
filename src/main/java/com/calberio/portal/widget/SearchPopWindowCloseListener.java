/*
 * Dismisses the popup window of the SearchPopWindow passed in whenever the view this listener is
 * set on is clicked.
 */
package com.calberio.portal.widget;

import android.view.View;

class SearchPopWindowCloseListener implements View.OnClickListener {
    final SearchPopWindow window;

    SearchPopWindowCloseListener(SearchPopWindow window) {
        this.window = window;
    }

    @Override
    public void onClick(View v) {
        window.popupWindow.dismiss();
    }
}
