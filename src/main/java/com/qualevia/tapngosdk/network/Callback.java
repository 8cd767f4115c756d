/*
 * Receives the outcome of an HTTP call: the response body text on success, or a bare failure
 * signal.
 */
package com.qualevia.tapngosdk.network;

public interface Callback {
    void onSuccess(String text);
    void onFailure();
}
