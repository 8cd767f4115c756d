/*
 * Handles a pick in a popup list. The tapped position indexes two parallel arrays: titles supplies
 * the text shown on the anchor, which must be a TextView, and values supplies the activity's
 * questionTypeId. The popup then closes.
 */
package com.calberio.portal;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

class ItemClickListener implements AdapterView.OnItemClickListener {
    final BlankActivity activity;
    final View anchorView;
    final String[] titles;
    final String[] values;
    final PopupWindow popupWindow;

    ItemClickListener(BlankActivity activity, View anchorView, String[] titles, String[] values, PopupWindow popupWindow) {
        this.activity = activity;
        this.anchorView = anchorView;
        this.titles = titles;
        this.values = values;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ((TextView) anchorView).setText(titles[position]);
        // Both arrays must be at least as long as the list, or this lookup throws
        // ArrayIndexOutOfBoundsException.
        activity.questionTypeId = values[position];
        popupWindow.dismiss();
    }
}
