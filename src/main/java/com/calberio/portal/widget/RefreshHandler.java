/*
 * Redraws the photo adapter when a message with what == 1 arrives, as PhotoLoadTask posts. Other
 * codes do nothing here.
 */
package com.calberio.portal.widget;

import android.os.Handler;
import android.os.Message;

class RefreshHandler extends Handler {
    final PhotoAlbunmAdapter adapter;

    RefreshHandler(PhotoAlbunmAdapter adapter)
    {
        // A Handler built with no arguments binds to the Looper of the thread that creates it.
        super();
        this.adapter = adapter;
    }

    @Override
    public void handleMessage(Message message)
    {
        if (message.what == 1)
        {
            adapter.notifyDataSetChanged();
        }
        super.handleMessage(message);
    }
}
