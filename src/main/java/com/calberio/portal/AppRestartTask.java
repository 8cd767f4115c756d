/*
 * Runnable posted by ExitClickListener2 that calls exitApp on the application object of the
 * listener's activity.
 */
package com.calberio.portal;

class AppRestartTask implements Runnable {
    final ExitClickListener2 listener;

    AppRestartTask(ExitClickListener2 exitListener) {
        listener = exitListener;
    }

    @Override
    public void run() {
        ((CalberioApp) listener.activity.getApplication()).exitApp();
    }
}
