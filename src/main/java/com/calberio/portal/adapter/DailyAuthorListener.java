/*
 * Forwards author view actions to the adapter's itemListener, along with the position and the view
 * that fired them. When itemListener is null, the action is dropped.
 */
package com.calberio.portal.adapter;

import android.view.View;

import com.calberio.portal.widget.daily.DailyAuthorView;

class DailyAuthorListener implements DailyAuthorView.AuthorActionListener {
    DailyAuthorListener(DailyAuthorAdapter adapter) {
        this.adapter = adapter;
    }

    final DailyAuthorAdapter adapter;

    @Override
    public void onAction(int position, View v) {
        if (adapter.itemListener != null) {
            adapter.itemListener.onItemAction(position, v);
        }
    }
}
