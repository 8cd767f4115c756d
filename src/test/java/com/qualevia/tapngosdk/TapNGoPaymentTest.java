/*
 * Drives PaymentManager and PaymentResult under Robolectric to check the Tap & Go payment path.
 * The pay helper builds a new manager for an activity, collects into a list every PaymentResult
 * its callback delivers, and starts one fixed payment. The first test reads the first result right
 * after pay returns, so it expects a failure to be reported before pay returns. The second test
 * builds the wallet's reply Intent by hand and signs its fields with HashSigner using SHA-256, so
 * that PaymentResult has a sign extra to check.
 */
package com.qualevia.tapngosdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

import com.qualevia.tapngosdk.crypto.HashSigner;
import com.utils.PaymentManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The Tap & Go SDK as the pay dialog uses it: failures come back as result codes with their
 * text, and a result from the wallet counts only with a valid signature.
 */
@RunWith(RobolectricTestRunner.class)
public class TapNGoPaymentTest {

    private static List<PaymentResult> pay(Activity activity) {
        List<PaymentResult> results = new ArrayList<>();
        PaymentManager manager = new PaymentManager(activity);
        // results::add records each callback; get(0) right after pay would throw
        // IndexOutOfBoundsException if nothing had been delivered yet.
        manager.setCallback(results::add);
        manager.pay("P20250301-1", 120.5, "HKD", "remark", "notifyUrl");
        return results;
    }

    @Test
    public void missingWalletAndInvalidMerchantKeysGiveTheirCodes() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PaymentResult noWallet = pay(activity).get(0);
        assertEquals("SS200", noWallet.getResultCode());
        assertEquals("Tap & Go wallet not installed", noWallet.getMessage());

        // with the wallet present, the request is checked first: the app id is the first field
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(new ComponentName("com.qualevia.tapngo",
                "com.pccwmobile.tapandgo.activity.ptom.MerchantPaymentActivity"));
        // The same activity is used with a new manager; because the wallet's activity now
        // resolves, the expected failure moves from SS200 to the request check's SS100.
        PaymentResult invalid = pay(activity).get(0);
        assertEquals("SS100", invalid.getResultCode());
        assertEquals("Invalid app ID", invalid.getMessage());
    }

    @Test
    public void walletResultNeedsAValidSignature() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HashMap<String, String> fields = new HashMap<>();
        fields.put("resultCode", "0");
        fields.put("merTradeNo", "P20250301-1");
        fields.put("tradeNo", "T1");
        fields.put("tradeStatus", "TRADE_FINISHED");
        Intent result = new Intent();
        for (String key : fields.keySet()) {
            result.putExtra(key, fields.get(key));
        }
        // The signature covers only the four fields in the map and is computed before sign is
        // added, so sign is not part of the signed text.
        result.putExtra("sign", new HashSigner(HashSigner.HashType.HashTypeSHA256).signParams(fields));
        PaymentResult paid = new PaymentResult(result, activity);
        assertEquals("0", paid.getResultCode());
        assertEquals("T1", paid.getTradeNo());

        // Changing tradeNo after signing leaves the old sign extra in place, so the check should
        // fail and report SS300 instead of the wallet's 0.
        result.putExtra("tradeNo", "T2");
        assertEquals("SS300", new PaymentResult(result, activity).getResultCode());
    }
}
