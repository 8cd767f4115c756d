package com.qualevia.tapngosdk.network;

/**
 * Same hand-over as AccountSetAdapter, for the calls of HttpSender.get.
 */
class GetCallbackAdapter extends AccountSetAdapter {
    GetCallbackAdapter(HttpSender sender, Callback callback) {
        super(sender, callback);
    }
}
