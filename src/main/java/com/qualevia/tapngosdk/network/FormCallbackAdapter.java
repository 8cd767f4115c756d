package com.qualevia.tapngosdk.network;

/**
 * Same hand-over as AccountSetAdapter, for the calls of HttpSender.postForm.
 */
class FormCallbackAdapter extends AccountSetAdapter {
    FormCallbackAdapter(HttpSender sender, Callback callback) {
        super(sender, callback);
    }
}
