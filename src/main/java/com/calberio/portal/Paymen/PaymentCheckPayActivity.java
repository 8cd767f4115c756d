/*
 * Runs a card payment check through Stripe 3D Secure. The confirm button turns the card details
 * from the launching intent into a card source, and a 3D Secure source is then created for a fixed
 * amount. The redirect comes back through onNewIntent, which matches the returned client secret
 * and source id against the stored source before asking the server for the source state.
 * onTaskResult retries failed polls until the shared timedOut flag, set by a delayed task on
 * pollHandler, ends them; on success it broadcasts the state and closes. payCheckDialog stays up
 * across the whole sequence.
 */
package com.calberio.portal.Paymen;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.calberio.portal.BaseActivity;
import com.calberio.portal.R;
import com.calberio.portal.widget.LoadingDialog;
import com.model.ApiClient;
import com.model.ApiTask;
import com.stripe.android.PaymentConfiguration;
import com.stripe.android.Stripe;
import com.stripe.android.model.Card;
import com.stripe.android.model.Source;
import com.stripe.android.model.SourceParams;
import com.utils.CommonUtils;
import com.utils.DialogUtils;
import com.utils.Logger;
import com.utils.widget.DrawableUtils;

import java.math.BigDecimal;
import java.util.HashMap;

import org.json.JSONObject;

public class PaymentCheckPayActivity extends BaseActivity implements View.OnClickListener {

    /**
     * These are substrings looked for in the server's data field; the one that matches is sent as
     * the state extra of the CHECK_PAY_STATE broadcast.
     */
    public static final String STATE_CHARGEABLE = "chargeable";
    public static final String STATE_FAILED = "failed";
    public static final String STATE_CANCELED = "canceled";
    private static final String KEY_CLIENT_SECRET = "client_secret";

    private Stripe stripe;
    private String userName,cardNumber;
    private String expDate,cardCvc;

    LoadingDialog payCheckDialog;
    private static final String KEY_SOURCE = "source";

    Source source;
    /**
     * Set to true by timeoutTask and reset to false whenever polling ends for any reason;
     * onTaskResult reads it to decide whether a failed poll is retried.
     */
    Boolean timedOut = false;
    /**
     * Time in milliseconds between the first poll and the timeout task setting timedOut.
     */
    private int pollTimeoutMs = 30000;
    Handler pollHandler = new Handler();

    Runnable timeoutTask = new PaymentCheckTimeoutTask(this);

    final void createThreeDSource(String cardId) {
        // The amount is scaled by 100 to the smallest currency unit: 4 times 100 gives 400, which
        // is passed as a long with currency HKD.
        BigDecimal bAmount = new BigDecimal("4");
        BigDecimal bRate = new BigDecimal("100");
        bAmount = bAmount.multiply(bRate);
        Logger.print("3ds===創建3D源：" + cardId + ":" + bAmount.longValue());

        SourceParams params = SourceParams.createThreeDSecureParams(bAmount.longValue(), "HKD", "payapp://asynccheck", cardId);
        // Uses the Stripe instance built in createCardSource, so a card source must have been
        // requested first; the result goes to ThreeDSourceCallback.
        stripe.createSource(params, new ThreeDSourceCallback(this));
    }

    /**
     * Asks the app's API for the source state; the answer arrives in onTaskResult as
     * TaskType_Check_ThreeD_Source.
     */
    final void pollSourceState(String sourceID) {
        HashMap<String, Object> params =
                ApiClient.checkThreeDSourceParams(sourceID);
        ApiClient.getInstance(this).executeTask(
                params, this);
    }

    private void readIntentExtras() {
        cardNumber = getIntent().getStringExtra("cardNum");
        userName = getIntent().getStringExtra("userName");
        expDate = getIntent().getStringExtra("expDate");
        cardCvc = getIntent().getStringExtra("cardCVC");
    }

    private void initViews() {
        // The dialog can't be cancelled by back or an outside touch, so it stays up until code
        // dismisses it when a step ends.
        payCheckDialog = new LoadingDialog(this);
        payCheckDialog.setCancelable(false);
        payCheckDialog.setCanceledOnTouchOutside(false);

        findViewById(R.id.back_btn)
                .setOnClickListener(this);
        TextView positiveBtn = (TextView) findViewById(R.id.confirm_btn);
        positiveBtn.setOnClickListener(this);
        positiveBtn.setBackgroundDrawable(DrawableUtils.allRoundedSelectorByHex(this, "#64A5F4", CommonUtils.dpToPx(this, 1.5f)));
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.confirm_btn) {
            // Without a card number the check can't start, so the screen closes with a toast.
            if (TextUtils.isEmpty(cardNumber)) {
                DialogUtils.showToast("请重启App进行操作");
                finish();
                return;
            }
            payCheckDialog.show();
            // Expects expDate as month/year: for example "12/25" gives month 12 and year 25. Text
            // without a slash or with non-digits throws here.
            String[] exp = expDate.split("/");
            createCardSource(cardNumber, Integer.parseInt(exp[0]), Integer.parseInt(exp[1]), cardCvc);
        } else if (viewId == R.id.back_btn) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_check_pay);

        initViews();
        readIntentExtras();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A redirect with no data URI or no query string can't be matched to a source, so a
        // generic message is shown and nothing is polled.
        if (intent.getData() == null || intent.getData().getQuery() == null) {
            showMsgDialog(getString(R.string.message_unkown), null, null);
            return;
        }
        String clientSecret = intent.getData().getQueryParameter(KEY_CLIENT_SECRET);
        String sourceId = intent.getData().getQueryParameter(KEY_SOURCE);

        // Polling starts only when both query parameters are present and equal the stored source's
        // client secret and id; a mismatch or no stored source is treated as a cancelled payment.
        if (clientSecret != null && sourceId != null && source != null
                && clientSecret.equals(source.getClientSecret())
                && sourceId.equals(source.getId())) {
            payCheckDialog.show();
            pollSourceState(source.getId());
            // Posted together with the first poll, so timedOut flips pollTimeoutMs later and the
            // retry loop in onTaskResult stops.
            pollHandler.postDelayed(timeoutTask, pollTimeoutMs);
        } else {
            showMsgDialog(getString(R.string.payment_cancel), null, null);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dismissing on stop keeps the dialog from outliving a hidden screen; pending poll
        // callbacks are only removed in onDestroy.
        if (payCheckDialog != null && payCheckDialog.isShowing()) {
            payCheckDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Removing every pending callback keeps the timeout task and any queued retry from running
        // against a destroyed activity.
        pollHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void createCardSource(String cardNumber, int exp_month, int exp_year, String cvc) {
        // Card number and CVC are kept out of the log
        Logger.print("3ds===創建卡" + exp_month + ":" + exp_year);
        String stripeKey = ApiClient.getInstance(this).getStripeKey();
        // The publishable key from ApiClient sets both the global Stripe configuration and the
        // Stripe instance that createThreeDSource reuses.
        PaymentConfiguration.init(stripeKey);
        stripe = new Stripe(this, stripeKey);
        Card card = new Card(cardNumber, exp_month, exp_year, cvc);
        SourceParams params = SourceParams.createCardParams(card);
        stripe.createSource(params, new CardSourceCallback(this));
    }

    @Override
    public void onTaskResult(ApiTask.TaskType taskType, Object result) {
        super.onTaskResult(taskType, result);
        if (result instanceof Error) {
            if (taskType == ApiTask.TaskType.TaskType_Check_ThreeD_Source) {
                Error error = (Error) result;
                // Errors whose message contains either network message string end polling at once:
                // the timeout task is removed and timedOut is reset so that a later check starts
                // fresh.
                if (error.getMessage().contains(getString(R.string.message_not_net)) ||
                        error.getMessage().contains(getString(R.string.message_not_visit))) {
                    payCheckDialog.dismiss();
                    showMessage(error.getMessage());
                    timedOut = false;
                    pollHandler.removeCallbacks(timeoutTask);
                } else {
                    // Keep polling until the timeout task marks the check as timed out
                    if (timedOut == null) {
                        showMessage("未知錯誤，請重新驗證");
                    } else if (!timedOut) {
                        // Any other poll error is retried after 2000 ms while the timeout hasn't
                        // fired; a 30000 ms window allows at most about fifteen retries, and fewer
                        // when requests are slow.
                        pollHandler.postDelayed(new RetryPollTask(this), 2000);
                    } else {
                        // Once timedOut is set, the next failed poll ends the loop and resets the
                        // flag for a later attempt.
                        timedOut = false;
                        payCheckDialog.dismiss();
                        showMessage("請求超時");
                    }
                }
            } else {
                // Errors from any other task end the flow the same way, clearing the timeout and
                // the dialog.
                timedOut = false;
                pollHandler.removeCallbacks(timeoutTask);
                payCheckDialog.dismiss();
                showMessage(((Error) result).getMessage());
            }
        } else {
            JSONObject jsonObject = null;
            if (result instanceof JSONObject) {
                jsonObject = (JSONObject) result;
            }
            switch (taskType) {
                case TaskType_Check_ThreeD_Source:
                    // A successful poll ends polling whatever state is reported; a non-JSON result
                    // returns without broadcasting or closing the screen.
                    payCheckDialog.dismiss();
                    timedOut = false;
                    pollHandler.removeCallbacks(timeoutTask);
                    if (jsonObject == null) {
                        return;
                    }
                    Logger.print("3ds:" + jsonObject.toString());
                    Intent data = new Intent("CHECK_PAY_STATE");
                    // States are tested on the raw data text in the order chargeable, failed,
                    // canceled; when none matches, the broadcast still goes out, with no state
                    // extra.
                    if (jsonObject.optString("data").contains(STATE_CHARGEABLE)) {
                        data.putExtra("state", STATE_CHARGEABLE);
                    } else if (jsonObject.optString("data").contains(STATE_FAILED)) {
                        data.putExtra("state", STATE_FAILED);
                    } else if (jsonObject.optString("data").contains(STATE_CANCELED)) {
                        data.putExtra("state", STATE_CANCELED);
                    }
                    sendBroadcast(data);
                    finish();
                    break;
                default:
                    break;
            }
        }
    }
}
