package com.qualevia.tapngosdk.network;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Hands an OkHttp call's outcome to the SDK's Callback: the body text of a 2xx reply, else a
 * failure.
 */
class AccountSetAdapter implements okhttp3.Callback {
    final HttpSender sender;
    final Callback callback;

    AccountSetAdapter(HttpSender sender, Callback callback) {
        this.sender = sender;
        this.callback = callback;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        callback.onFailure();
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        try {
            if (response.isSuccessful() && response.body() != null) {
                callback.onSuccess(response.body().string());
            } else {
                callback.onFailure();
            }
        } finally {
            response.close();
        }
    }
}
