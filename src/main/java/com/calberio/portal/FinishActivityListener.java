/*
 * Click handler that closes the BlankActivity it holds by calling finish on each click.
 */
package com.calberio.portal;

import android.view.View;

class FinishActivityListener implements View.OnClickListener {

    final BlankActivity activity;

    FinishActivityListener(BlankActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
