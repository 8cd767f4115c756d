/*
 * Closes the BlankActivity when its view is clicked, without setting any result itself.
 */
package com.calberio.portal;

import android.view.View;

class BlankCloseClickListener implements View.OnClickListener {
    final BlankActivity activity;

    BlankCloseClickListener(BlankActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
