/*
 * Sends the text chosen on the wheel back to the caller as the "count" extra with RESULT_OK, then
 * closes BlankActivity.
 */
package com.calberio.portal;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class BlankConfirmClickListener implements View.OnClickListener {
    final BlankActivity activity;

    BlankConfirmClickListener(BlankActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        // pendingText is null when wheel index 1 was chosen.
        intent.putExtra("count", this.activity.pendingText);
        // The result has to be set before finish, because the result is handed to the caller as
        // the activity finishes.
        this.activity.setResult(Activity.RESULT_OK, intent);
        this.activity.finish();
    }
}
