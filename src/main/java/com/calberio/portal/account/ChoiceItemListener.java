/*
 * Shows the item picked in a single-choice dialog in a text view. The clicked index selects the
 * string from items, so it must lie within that array.
 */
package com.calberio.portal.account;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

class ChoiceItemListener implements DialogInterface.OnClickListener {
    final View view;
    final String[] items;
    final EditUserInfoActivity activity;

    ChoiceItemListener(EditUserInfoActivity activity, View view, String[] items) {
        this.activity = activity;
        this.view = view;
        this.items = items;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ((TextView) this.view).setText(this.items[which]);
    }
}
