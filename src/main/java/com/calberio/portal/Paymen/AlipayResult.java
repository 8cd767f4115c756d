/*
 * Wraps the result map of an Alipay payment call so its three string entries can be read through
 * getters; nothing is parsed or checked here.
 */
package com.calberio.portal.Paymen;

import java.util.Map;

/**
 * The map payV2 returns: "resultStatus" (9000 paid, 6001 cancelled, 6002 network error ...),
 * "result" and "memo".
 */
class AlipayResult {
    private String resultStatus;
    private String result;
    private String memo;

    AlipayResult(Map<String, String> rawResult) {
        // A null map leaves all three fields null, and so does any missing key, so callers must
        // handle a null status.
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }

    String getResultStatus() {
        return resultStatus;
    }

    String getResult() {
        return result;
    }

    String getMemo() {
        return memo;
    }
}
