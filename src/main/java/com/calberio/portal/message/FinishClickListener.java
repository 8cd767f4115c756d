/*
 * On tap, closes the activity that hosts the given message list fragment.
 */
package com.calberio.portal.message;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final MessageListFragment2 host;

    FinishClickListener(MessageListFragment2 host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.hostActivity.finish();
    }
}
