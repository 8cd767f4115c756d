// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk; not served by Maven Central). No payment
// gateway is reachable: every payment comes back unpaid (status 6001, not completed by the user).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "not paid: no payment gateway");
        return result;
    }
}
