/*
 * Contract for reporting that a load started, succeeded or failed.
 */
package com.calberio.portal;

interface LoadCallback {
    void onLoadStart();

    void onLoadSuccess();

    void onLoadFailed();
}
