package com.calberio.portal;

class AppRestartTask implements Runnable {
    final ExitClickListener2 listener;

    AppRestartTask(ExitClickListener2 exitClickListener2) {
        listener = exitClickListener2;
    }

    @Override
    public void run() {
        ((CalberioApp) listener.activity.getApplication()).exitApp();
    }
}
