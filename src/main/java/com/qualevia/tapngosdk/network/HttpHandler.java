/*
 * Base class giving subclasses protected get and post helpers that forward each request to the
 * shared HttpSender singleton.
 */
package com.qualevia.tapngosdk.network;

import com.qualevia.tapngosdk.network.request.RequestParams;

public class HttpHandler {
    protected void get(RequestParams request, Callback callback) {
        HttpSender.getInstance().get(request, callback);
    }
    protected void postXml(RequestParams request, Callback callback) {
        HttpSender.getInstance().postXml(request, callback);
    }
    protected void postForm(RequestParams request, Callback callback) {
        HttpSender.getInstance().postForm(request, callback);
    }
}
