/*
 * Closes the HttpURLConnection that an ApiTask stores under "connection" in its params, on a
 * separate thread.
 */
package com.model;

import java.net.HttpURLConnection;

class DisconnectThread extends Thread {
    final ApiTask task;

    DisconnectThread(ApiTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        ((HttpURLConnection) task.params.get("connection")).disconnect();
    }
}
