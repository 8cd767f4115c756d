/*
 * Runnable posted by StartupLauncher that finishes the loading activity after StartupActivity has
 * been started.
 */
package com.calberio.portal;

class LoadingFinisher implements Runnable {
    final StartupLauncher launcher;

    LoadingFinisher(StartupLauncher startuplauncher) {
        launcher = startuplauncher;
    }

    @Override
    public void run() {
        launcher.activity.finish();
    }
}
