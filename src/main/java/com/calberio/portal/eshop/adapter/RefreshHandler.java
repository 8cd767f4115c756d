/*
 * Refreshes the photo grid when it receives a message whose what is 1, running
 * notifyDataSetChanged on the handler's thread; any other code gets only the default handling.
 */
package com.calberio.portal.eshop.adapter;

import android.os.Handler;
import android.os.Message;

class RefreshHandler extends Handler {
    final PhotoCommentAdapter adapter;

    RefreshHandler(PhotoCommentAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            adapter.notifyDataSetChanged();
        }
        super.handleMessage(msg);
    }
}
