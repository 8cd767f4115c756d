/*
 * Reads the trimmed text of the search_edit field inside the given layout and passes it to the
 * SearchPopWindow's searchListener if one is set. The popup is dismissed either way. An empty
 * keyword is still reported.
 */
package com.calberio.portal.widget;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.calberio.portal.R;

/**
 * Hands the typed keyword to the search listener and closes the popup.
 */
class SearchClickListener implements View.OnClickListener {
    final SearchPopWindow window;
    final LinearLayout layout;

    SearchClickListener(SearchPopWindow window, LinearLayout layout) {
        this.window = window;
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        String keyword = ((EditText) layout.findViewById(R.id.search_edit)).getText().toString().trim();
        if (window.searchListener != null) {
            window.searchListener.onSearch(keyword);
        }
        window.popupWindow.dismiss();
    }
}
