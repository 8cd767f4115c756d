/*
 * Dialog button handler that finishes the tab activity, then after 500 ms runs AppRestartTask,
 * which calls the application's exitApp.
 */
package com.calberio.portal;

import android.content.DialogInterface;
import android.os.Handler;

class ExitClickListener2 implements DialogInterface.OnClickListener {
    final TabFragmentActivity activity;

    ExitClickListener2(TabFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
        // The Handler binds to the looper of the current thread, which is the main thread for
        // dialog clicks.
        Handler handler = new Handler();
        handler.postDelayed(new AppRestartTask(ExitClickListener2.this), 500);
    }
}
