package com.calberio.portal;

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
        // pendingText is null when wheel index 1 was chosen. -1 is RESULT_OK.
        intent.putExtra("count", this.activity.pendingText);
        this.activity.setResult(-1, intent);
        this.activity.finish();
    }
}
