/*
 * Click handler that opens VodSelectTagActivity for a result under request code 101, so the picked
 * tags return through the list activity's result callback.
 */
package com.calberio.portal.vod;

import android.content.Intent;
import android.view.View;

class OpenTagSelectListener implements View.OnClickListener {
    final VodVideoListActivity activity;

    OpenTagSelectListener(VodVideoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, VodSelectTagActivity.class);
        activity.startActivityForResult(intent, 101);
    }
}
