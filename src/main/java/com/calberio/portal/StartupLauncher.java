/*
 * Posted by LoadingActivity one second after creation. It starts StartupActivity, then after two
 * more seconds finishes the loading activity through LoadingFinisher.
 */
package com.calberio.portal;

import android.content.Intent;
import android.os.Handler;

class StartupLauncher implements Runnable {
    final LoadingActivity activity;

    StartupLauncher(LoadingActivity loadingActivity) {
        activity = loadingActivity;
    }

    @Override
    public void run() {
        Intent mainIntent = new Intent(activity, StartupActivity.class);
        activity.startActivity(mainIntent);
        new Handler().postDelayed(new LoadingFinisher(StartupLauncher.this), 2000);
    }
}
