/*
 * Closes the activity that hosts the notice tab fragment when the bound view is clicked.
 */
package com.calberio.portal.message;

import android.view.View;

class CloseClickListener implements View.OnClickListener{
    final NoticeTabFragment host;
    CloseClickListener(NoticeTabFragment host) {
        this.host=host;
    }

    @Override
    public void onClick(View v) {
        host.hostActivity.finish();
    }
}
