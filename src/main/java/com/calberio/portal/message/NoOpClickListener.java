/*
 * A click handler that does nothing; it holds a post list adapter reference but never reads it.
 */
package com.calberio.portal.message;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {
    final PostListAdapter adapter;

    NoOpClickListener(PostListAdapter adapter) {
        this.adapter = adapter;
    }

    public void onClick(View v) {
    }
}
