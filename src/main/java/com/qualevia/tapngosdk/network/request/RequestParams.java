package com.qualevia.tapngosdk.network.request;

import java.util.HashMap;

/**
 * What the sender needs to build a call: form fields and target URL.
 */
public interface RequestParams {
    HashMap<String, String> getParams();
    String getUrl();
}
