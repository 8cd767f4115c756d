/*
 * On click, finishes the activity that hosts the message list fragment, reaching it through the
 * fragment's hostActivity field.
 */
package com.calberio.portal.message;

import android.view.View;

class CloseActivityClickListener implements View.OnClickListener {
    final MessageListFragment2 fragment;

    CloseActivityClickListener(MessageListFragment2 fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        fragment.hostActivity.finish();
    }
}
