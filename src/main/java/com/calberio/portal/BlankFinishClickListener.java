/*
 * Finishes the BlankActivity on click, exactly as BlankCloseClickListener does, without setting
 * any result itself.
 */
package com.calberio.portal;

import android.view.View;

class BlankFinishClickListener implements View.OnClickListener {
    final BlankActivity activity;

    BlankFinishClickListener(BlankActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
