/*
 * Passes the index of a newly selected tab straight to the message list fragment's onReserved
 * method.
 */
package com.calberio.portal.message;

import com.utilslibrary.widget.TabBarView;

class MessageTabPageListener implements TabBarView.TabSelectListener {
    final MessageListFragment2 fragment;

    MessageTabPageListener(MessageListFragment2 fragment) {
        this.fragment = fragment;
    }

    public void onTabSelected(int index) {
        fragment.onReserved(index);

    }
}
