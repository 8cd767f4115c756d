/*
 * Shows an order in a bottom-sheet dialog, lets the user pick a pay channel, saved card or coupon,
 * and then carries the chosen payment through to its end. newInstance2 packs the order, saved
 * cards and channels into string arguments. initData parses them after initViews has looked up the
 * views and adapters. The flags isAmount and isCard, together with payCode, decide what the submit
 * button does in onClick. Every server call goes through ApiClient.executeTask with this fragment
 * as listener, so card, Stripe 3D Secure, wallet, QR, zero-amount and coupon-recalculation results
 * all land in onTaskResult, which either starts the next step or saves the channel, closes the
 * dialog and notifies the PaymentResultListener. Child activities answer through onActivityResult,
 * and intents forwarded by PaymentActivity arrive in onNewIntent2.
 */
package com.calberio.portal.Paymen;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.calberio.portal.R;
import com.calberio.portal.Paymen.coupon.PaymentCouponSelectActivity;
import com.calberio.portal.Paymen.finger.FingerprintHelper;
import com.calberio.portal.account.ForgetPwdActivity;
import com.calberio.portal.account.ParentRegisterActivity;
import com.calberio.portal.widget.LoadingDialog;
import com.calberio.portal.widget.MsgDialog;
import com.utils.CommonUtils;
import com.calberio.portal.widget.gridpassword.GridPasswordView;
import com.model.ApiClient;
import com.model.ApiTask.TaskListener;
import com.model.ApiTask.TaskType;
import com.stripe.android.Stripe;
import com.utils.DialogUtils;
import com.utils.Logger;
import com.utils.PaymentManager;
import com.utils.WechatPayHelper;
import com.utilslibrary.widget.StaticListView;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is the click listener for its own views and the ApiClient task listener for every
 * request it sends. Once initViews registers it with a PaymentActivity host, it is also that
 * activity's intent listener, so one object holds all payment state across these callbacks.
 */
@TargetApi(16)
public class PaymentDialogFragment extends DialogFragment implements View.OnClickListener, TaskListener, PaymentActivity.IntentListener {
    // 支付渠道代码
    private static final String PAY_CODE_BANK_CARD = "01";
    /**
     * Pay codes are compared as strings against each channel's "code" field. initData also
     * switches on optInt("code"), which parses the same string, so "02" there lands in case 2 and
     * "11" in case 11.
     */
    private static final String PAY_CODE_CREDIT_CARD = "02";
    private static final String PAY_CODE_GFB = "03";
    private static final String PAY_CODE_WECHAT = "04";         // 微信支付
    private static final String PAY_CODE_FPS = "07";            // FPS
    private static final String PAY_CODE_TAP_N_GO = "08";       // Tap & Go
    private static final String PAY_CODE_PAYME = "11";          // PayMe
    private static final String CLIENT_SECRET_KEY = "client_secret";
    private static final String SOURCE_KEY = "source";
    // 请求码
    private static final int REQUEST_ADD_CARD = 101;
    /**
     * Each request code routes a child activity's result into its own branch of onActivityResult.
     * The other request codes this class starts activities with (1001 and 1006) have no branch
     * there.
     */
    private static final int REQUEST_PAY_RESULT = 102;
    private static final int REQUEST_COUPON_SELECT = 103;
    private static final int PAGE_TYPE_DEFAULT = 1;
    // Fragment单例实例
    private static PaymentDialogFragment sInstance = null;

    // 主要UI控件
    RelativeLayout orderDetailLayout;
    /**
     * The order panel, the channel list and the password panel share one dialog. Transitions
     * animate one panel out and set it GONE while the next slides in, and several result handlers
     * check modeDetailLayout's visibility to learn which panel is on screen.
     */
    LinearLayout modeDetailLayout;
    private LinearLayout pwdModeLayout;
    private LinearLayout pwdPriceLayout;
    private LinearLayout pwdRateLayout;
    private LinearLayout pwdAmountLayout;

    private LinearLayout payModeLayout;
    private LinearLayout payCouponLayout;
    private LinearLayout couponModeLayout;
    private LinearLayout couponAmountLayout;
    private TextView couponTipTv;
    private TextView couponNameTv;
    private ImageView couponModeImg;
    private TextView couponAmountTv;

    private ListView payListView;
    private TextView payNumberTv;

    private TextView totalMoneyTv; // 总金额

    ImageView payModeImg;  // 支付渠道图标
    TextView payModeTv; // 支付渠道名字
    private TextView serviceChargeTv;
    private Button orderShowPaySubmit;
    private TextView activityNameTv;
    private ImageView orderShowImageClose;
    private ImageView modeBackImg;
    private StaticListView masterCardListView;

    /**
     * masterCardAdapter lists saved cards and modeListAdapter lists pay channels. Both are fed the
     * JSON arrays this class edits in place (their isCheck flags), so setData is called again
     * after each edit for the lists to show the change.
     */
    MasterCardAdapter masterCardAdapter;
    ModeListAdapter modeListAdapter;
    private PaymentDialogListAdapater itemListAdapter;
    private StaticListView modeListView;
    /**
     * Shown before network requests and closed in onTaskResult, onStop or dismiss. initViews
     * creates it non-cancelable, so the user cannot close it by touch while a request runs.
     */
    LoadingDialog loadingDialog;
    private ImageView passwordBackImg;
    GridPasswordView passwordGridView;
    private Button passwordSubmitBtn;
    private TextView passwordForgetTv;
    /**
     * Password panel that slides over the order panel when a saved card needs the pay password and
     * no fingerprint is registered. Leaving it clears the typed digits.
     */
    RelativeLayout passwordInputLayout;

    TextView pwdModeTv;
    private TextView pwdPriceTv;
    private TextView pwdRateTv;
    private TextView pwdAmountTv;

    /**
     * Kept from onCreateDialog so that onStop can swap the window animation style.
     */
    Window window;
    Animation modeDetailEnterAnim;
    Animation modeDetailExitAnim;
    Animation orderDetailEnterAnim;
    Animation orderDetailExitAnim;

    /**
     * Header row above the saved-card list. It is visible only while masterCardArray has at least
     * one entry, and tapping it runs AddCardTipClickListener.
     */
    private RelativeLayout itemLayout;
    private TextView tipTv;
    private TextView rateTv;
    private TextView nameTv;
    ImageView isCheckImg;
    private ImageView arrowImg;
    private View listLine;
    private View modeBottomLine;
    private TextView bottomTipsTv;

    // 支付数据
    JSONObject orderData;
    /**
     * Parsed from the arguments in initData. The first entry of payChannelArray serves as the card
     * channel throughout: its name and rate label saved cards, and the card-list result stores the
     * refreshed cards on it under "cardlist".
     */
    JSONArray payChannelArray;
    JSONArray masterCardArray;

    /**
     * Coupon list passed to the coupon picker. When no coupon is locked, entries with status 1 are
     * counted as usable for the coupon row's text.
     */
    private JSONArray couponArray;
    /**
     * The applied coupon and its id. lockCouponId goes out with the amount, prepay, card and
     * zero-pay requests. Both are cleared when a card is added or the amount request fails.
     */
    JSONObject lockCoupon;
    String orderId;
    String amount;
    private String originalAmount;
    /**
     * Code of the channel currently chosen, matched against the PAY_CODE constants. initData and
     * the card results set it, and a failed amount request blanks it.
     */
    String payCode;
    /**
     * Saved-card id sent by submitCardPayment. It is set when initData or the card-list result
     * finds a checked card.
     */
    String cardIdSelected;
    JSONObject selectedPayChannel;

    String lockCouponId = "";
    /**
     * isAmount true means a method is chosen and submit pays; false makes submit open card entry
     * or the channel list instead. For card codes, isCard true pays with the saved card in
     * cardIdSelected after a password or fingerprint check. isCard false turns the freshly typed
     * card in cardNum, expDate and cardCvc into a Stripe source.
     */
    boolean isCard,isAmount;
    /**
     * Read from the "showChargehint" argument, with lower-case h. Any value but 1, including the
     * default 0, hides bottomTipsTv.
     */
    private int showChargeHint;//是否显示底部提示
    private String cardId;
    /**
     * Filled from the card-entry result. expDate is later split on "/" into month and year, so
     * "08/27" yields 8 and 27, and spaces are stripped from the number before use.
     */
    private String cardNum;
    private String userName;
    private String expDate;
    private String cardCvc;
    /**
     * Data string from the code-08 prepay response. It is kept here so that queryCardBinding can
     * send it back later.
     */
    private String payData;

    /**
     * Submit response that asked for 3D Secure with code 305. onNewIntent2 reports a waiting state
     * to the listener only while this is non-null.
     */
    private JSONObject pendingOrder;
    /**
     * Set false by submitCardPayment and true by submitThreeDsPayment. This lets the
     * TaskType_Pay_Submit result decide whether to look for the 3D Secure code.
     */
    private boolean isThreeDsFlow;
    private int retryCount = 0;
    /**
     * Null until createCardSource runs.
     */
    private Stripe stripe;
    /**
     * Stripe source whose redirect URL is opened when the submit response asks for 3D Secure. It
     * must be assigned before that response arrives.
     */
    com.stripe.android.model.Source stripePaymentMethod;

    /**
     * Receives the outcome. Every call to it is guarded by a null check, so without a listener the
     * dialog still closes but nobody is told.
     */
    PaymentResultListener paymentResultListener;
    /**
     * Set right after WechatPayHelper.launch. onResume clears it when payCode is 04.
     */
    boolean isWechatPaying = false;

    /**
     * Created by showFingerprintDialog. onResume restarts fingerprint listening only while it is
     * showing, and dismiss closes it.
     */
    Dialog fingerDialog;

    @SuppressLint("HandlerLeak")
    Handler mHandler = new AlipayResultHandler(this);

    /**
     * Passed to FingerprintHelper.startListening from both onClick and onResume.
     */
    private FingerprintHelper.FingerprintCallback fingerCallback = new ParentBindListener(this);

    /**
     * Registered in onCreate for the WX_PAY_RESULT and MASTERCARD_BIND_RESULT actions, and
     * unregistered in onDestroy.
     */
    private BroadcastReceiver payStateReceiver = new PaymentResultReceiver(this);

    @Override
    public void dismiss() {
        // The loading and fingerprint dialogs are closed before the fragment so they do not stay
        // over the host. loadingDialog must exist, which initViews ensures during onCreateDialog.
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (fingerDialog != null && fingerDialog.isShowing()) {
            fingerDialog.dismiss();
        }
        // Any exception from the fragment's own dismissal is printed and swallowed, so the result
        // handlers that call dismiss continue past it.
        try {
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled. A cancelled child activity changes none of this
        // fragment's fields.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_ADD_CARD) {//添加卡信息返回
                // Adding a card drops the locked coupon in both branches below.
                lockCoupon = null;
                lockCouponId = "";
                // With no card number in the result, only a card id is kept, in cardId. The
                // TaskType_Card_List handler later matches that id to check the card, and
                // PaymentRefreshRunnable is posted 500 ms after this.
                if (data == null || TextUtils.isEmpty(data.getStringExtra("cardNum"))) {//只是刷新cardid
                    cardId = data != null ? data.getStringExtra("cardid") : null;
                    new Handler().postDelayed(new PaymentRefreshRunnable(this), 500);

                } else {
                    // With a typed card, isCard false routes the next submit to Stripe card-source
                    // creation, and isAmount true makes the submit button pay instead of opening
                    // card entry again.
                    isCard = false;
                    isAmount = true;
                    cardNum = data.getStringExtra("cardNum");
                    userName = data.getStringExtra("userName");
                    expDate = data.getStringExtra("expDate");
                    cardCvc = data.getStringExtra("cardCVC");
                    payCode = data.getStringExtra("code");
                    // last4 is the last four characters of the typed number, so "4242 4242 4242
                    // 4242" gives "4242", and it is shown as name(4242).
                    String last4 = data.getStringExtra("cardNum").substring(data.getStringExtra("cardNum").length() - 4, data.getStringExtra("cardNum").length());
                    payModeTv.setTextColor(Color.parseColor("#282828"));
                    pwdModeTv.setText(data.getStringExtra("name") + "(" + last4 + ")");
                    payModeImg.setVisibility(View.VISIBLE);
                    // Code 02 gets the card icon and any other code the master icon. Both show the
                    // channel name with the last four digits.
                    if (payCode.equals("02")) {
                        payModeImg.setImageResource(R.drawable.payicon_card);
                        payModeTv.setText(data.getStringExtra("name") + "(" + last4 + ")");
                    } else {
                        payModeImg.setImageResource(R.drawable.payicon_master);
                        payModeTv.setText(data.getStringExtra("name") + "(" + last4 + ")");
                    }
                    // Every channel whose code equals payCode ends with isCheck 1 and becomes
                    // selectedPayChannel; all others are reset to 0.
                    for (int i = 0; i < payChannelArray.length(); i++) {
                        try {
                            payChannelArray.optJSONObject(i).put("isCheck", 0);
                            if (payChannelArray.optJSONObject(i).optString("code").equals(payCode)) {
                                payChannelArray.optJSONObject(i).put("isCheck", 1);
                                selectedPayChannel = payChannelArray.optJSONObject(i);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    modeListAdapter.setData(payChannelArray);
                    // All saved cards are unchecked, because the typed card rather than a stored
                    // one is now the choice.
                    for (int i = 0; i < masterCardArray.length(); i++) {
                        try {
                            masterCardArray.optJSONObject(i).put("isCheck", 0);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    masterCardAdapter.setData(masterCardArray);
                    // When the channel list is on screen, ShowAnimationRunnable is posted;
                    // otherwise PaymentRefreshRunnable2. Both run after 500 ms.
                    if (modeDetailLayout.getVisibility() == View.VISIBLE) {
                        new Handler().postDelayed(new ShowAnimationRunnable(this), 500);
                    } else {
                        new Handler().postDelayed(new PaymentRefreshRunnable2(this), 500);
                    }

                }

            }
            if (requestCode == REQUEST_PAY_RESULT) {

                // A true isFinal extra from the pay-result activity, such as the QR screen started
                // for REQUEST_PAY_RESULT, saves the channel and calls onPaySuccess. The dialog
                // closes whether or not isFinal was set.
                if (data != null && data.getBooleanExtra("isFinal", false)) {
                    ApiClient.getInstance(getActivity()).saveChannel(selectedPayChannel);
                    if (paymentResultListener != null) {
                        paymentResultListener.onPaySuccess(amount);
                    }
                }
                dismiss();
            }
            // The picker returns the whole coupon array and the chosen coupon as JSON strings. If
            // parsing fails, lockCoupon keeps its earlier value. The amount is then requested
            // again with the coupon id, and the TaskType_Order_Amount result repaints totals and
            // coupon rows.
            if (requestCode == REQUEST_COUPON_SELECT) {
                try {
                    couponArray = new JSONArray(data.getStringExtra("couponArray"));
                    lockCoupon = new JSONObject(data.getStringExtra("data"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (lockCoupon != null) {
                    lockCouponId = lockCoupon.optString("id");
                }
                loadingDialog.show();
                HashMap<String, Object> paramsHashMap = ApiClient.orderAmountParams(orderId, payCode, lockCouponId);
                ApiClient.getInstance(getActivity()).executeTask(paramsHashMap, this);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // One listener serves every clickable view bound in initViews, which is why the ids are
        // told apart here.
        switch (v.getId()) {
            case R.id.order_show_image_close:
                dismiss();
                break;
            // Slides the order panel out and the channel list in.
            case R.id.pay_mode_layout:
                orderDetailLayout.startAnimation(modeDetailEnterAnim);
                orderDetailLayout.setVisibility(View.GONE);
                modeDetailLayout.startAnimation(modeDetailExitAnim);
                modeDetailLayout.setVisibility(View.VISIBLE);
                break;

            case R.id.order_show_pay_submit:
                // Without a chosen method, submit only acts as a chooser. Codes 01 and 02 open
                // BankCardAddActivity for REQUEST_ADD_CARD with pageType 2 and the tip string for
                // that code, and any other code opens the channel list.
                if (!isAmount) {
                    if (payCode.equals("01")) {
                        Intent intent = new Intent(getActivity(), BankCardAddActivity.class);
                        intent.putExtra("pageType", 2);
                        intent.putExtra("cardTip", getString(R.string.payment_card_tips3));
                        intent.putExtra("code", selectedPayChannel.optString("code"));
                        intent.putExtra("name", selectedPayChannel.optString("name"));
                        startActivityForResult(intent, REQUEST_ADD_CARD);
                        getActivity().overridePendingTransition(R.anim.activity_open_bottom, R.anim.activity_stay);

                    } else if (payCode.equals("02")) {
                        Intent intent = new Intent(getActivity(), BankCardAddActivity.class);
                        intent.putExtra("pageType", 2);
                        intent.putExtra("cardTip", getString(R.string.payment_card_tips4));
                        intent.putExtra("code", selectedPayChannel.optString("code"));
                        intent.putExtra("name", selectedPayChannel.optString("name"));
                        startActivityForResult(intent, REQUEST_ADD_CARD);
                        getActivity().overridePendingTransition(R.anim.activity_open_bottom, R.anim.activity_stay);
                    } else {
                        orderDetailLayout.startAnimation(modeDetailEnterAnim);
                        orderDetailLayout.setVisibility(View.GONE);
                        modeDetailLayout.startAnimation(modeDetailExitAnim);
                        modeDetailLayout.setVisibility(View.VISIBLE);
                    }
                    return;
                }
                // For card codes, a saved card needs a pay password. If the user record's pay_pwd
                // is not 1, ParentRegisterActivity is opened with type_tag 6 instead of paying.
                if (payCode.equals("01") || payCode.equals("02")) {
                    if (isCard) {
                        if (ApiClient.getInstance(getActivity()).loadUserInfo().optJSONObject("user").optInt("pay_pwd") == 1) {
                            // With has_fingerprint 1, the fingerprint sensor starts and
                            // fingerCallback carries the flow on. Otherwise the password panel
                            // slides in and ShowPasswordInputRunnable is posted 250 ms later.
                            if (ApiClient.getInstance(getActivity()).loadUserInfo().optJSONObject("user").optInt("has_fingerprint") == 1) {
                                FingerprintHelper.startListening(getActivity(), fingerCallback, null);
                            } else {
                                orderDetailLayout.startAnimation(modeDetailEnterAnim);
                                orderDetailLayout.setVisibility(View.GONE);
                                passwordInputLayout.startAnimation(modeDetailExitAnim);
                                passwordInputLayout.setVisibility(View.VISIBLE);
                                new Handler().postDelayed(new ShowPasswordInputRunnable(this), 250);
                            }
                        } else {
                            Intent intent = new Intent(getActivity(), ParentRegisterActivity.class);
                            intent.putExtra("type_tag", 6);
                            startActivityForResult(intent, 1001);
                        }

                    } else {
                        //提交支付
                        if (isZeroAmount()) {
                            // A zero total skips Stripe and goes straight to the zero-pay request.
                            loadingDialog.show();
                            submitOrderPayment();
                            return;
                        }
                        // A typed card becomes a Stripe card source. Spaces are removed from the
                        // number, and expDate "08/27" is passed as month 8 and year 27.
                        loadingDialog.show();
                        String[] temp = expDate.split("/");
                        createCardSource(cardNum.replaceAll(" ", ""), Integer.parseInt(temp[0]), Integer.parseInt(temp[1]), cardCvc);
                    }
                }
                // Codes 03, 04, 08 and 11 go through the prepay request, whose result launches the
                // matching app or link. A zero total uses the zero-pay request instead.
                if (payCode.equals("03") || payCode.equals("04") || payCode.equals("08") || payCode.equals("11")) {
                    if (isZeroAmount()) {
                        loadingDialog.show();
                        submitOrderPayment();
                        return;
                    }
                    submitOnlinePayment();
                }
                // Code 07 asks the server for QR data, and that result opens PayFpsQrActivity. A
                // zero total again uses the zero-pay request.
                if (payCode.equals("07")) {
                    if (isZeroAmount()) {
                        loadingDialog.show();
                        submitOrderPayment();
                        return;
                    }
                    submitFpsPayment();
                }

                break;
            // Reverses the pay_mode_layout transition and brings the order panel back.
            case R.id.mode_back_img:
                orderDetailLayout.startAnimation(orderDetailExitAnim);
                orderDetailLayout.setVisibility(View.VISIBLE);
                modeDetailLayout.startAnimation(orderDetailEnterAnim);
                modeDetailLayout.setVisibility(View.GONE);
                break;
            // The loading dialog shows while HidePasswordInputRunnable waits 250 ms, and the typed
            // digits are cleared straight away.
            case R.id.password_back_img:
                loadingDialog.show();
                new Handler().postDelayed(new HidePasswordInputRunnable(this), 250);
                passwordGridView.setPassword("");
                break;
            // Sends the typed password for checking. On success, onTaskResult continues the
            // payment.
            case R.id.password_submit_btn:
                checkPayPassword();
                break;
            // Opens ForgetPwdActivity with pageType 3 under request code 1006.
            case R.id.password_put_forget_password:
                Intent intent = new Intent(getActivity(), ForgetPwdActivity.class);
                intent.putExtra("pageType", 3);
                startActivityForResult(intent, 1006);

                break;
            // The coupon picker opens only when the order data had a coupon_list. It receives the
            // order id, the current pay code and the list as a JSON string.
            case R.id.pay_coupon_layout:
                if (couponArray != null) {
                    intent = new Intent(getActivity(), PaymentCouponSelectActivity.class);
                    intent.putExtra("orderId", orderId);
                    intent.putExtra("payCode", payCode);
                    intent.putExtra("data", couponArray.toString());
                    startActivityForResult(intent, REQUEST_COUPON_SELECT);
                    getActivity().overridePendingTransition(R.anim.activity_open_bottom, R.anim.activity_stay);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Zero-total submission with the order id, coupon id and pay code. Callers show the loading
     * dialog, since this method does not; the TaskType_Order_SubmitZeroPay branch saves the
     * channel and reports success.
     */
    private void submitOrderPayment() {
        HashMap<String, Object> paramsHashMap = ApiClient.buildSubmitZeroPayParams(orderId, lockCouponId, payCode);
        ApiClient.getInstance(getActivity()).executeTask(paramsHashMap, this);

    }

    /**
     * Pays with the saved card. The card id is sent with a null source id, and isThreeDsFlow false
     * makes the Pay_Submit result count any success as final.
     */
    final void submitCardPayment() {
        Logger.print("提交支付" + orderId + ":" + cardIdSelected + ":" + amount);
        isThreeDsFlow = false;
        HashMap<String, Object> paramsHashMap = ApiClient.buildPaySubmitParams(payCode, null, orderId, cardIdSelected, amount, lockCouponId);
        ApiClient.getInstance(getActivity()).executeTask(paramsHashMap, this);
    }

    /**
     * Prepay request for the wallet channels. The data field of its response decides what
     * TaskType_Order_Prepay launches.
     */
    private void submitOnlinePayment() {
        loadingDialog.show();
        HashMap<String, Object> paramsHashMap = ApiClient.buildOrderPrepayParams(payCode, orderId, amount, lockCouponId);
        ApiClient.getInstance(getActivity()).executeTask(paramsHashMap, this);

    }

    /**
     * Unlike the other submits, this sends only the order id and pay code, with no amount or
     * coupon id.
     */
    private void submitFpsPayment() {
        loadingDialog.show();
        HashMap<String, Object> paramsHashMap = ApiClient.orderPayToFpsParams(orderId, payCode);
        ApiClient.getInstance(getActivity()).executeTask(paramsHashMap, this);

    }

    /**
     * Sends back payData, which the code-08 prepay branch stores. Before that branch has run,
     * payData is null.
     */
    final void queryCardBinding() {
        loadingDialog.show();
        HashMap<String, Object> paramsHashMap = ApiClient.buildSubmitPayParams(payData);
        ApiClient.getInstance(getActivity()).executeTask(paramsHashMap, this);

    }

    /**
     * Stripe takes amounts in the currency's smallest unit, so the decimal string is scaled by 100
     * with BigDecimal: "12.34" gives 1234, and "12.345" gives 1234 because longValue drops the
     * fraction. The id names the card source, the fixed app URL is the return address, and stripe
     * must already exist from createCardSource.
     */
    final void createThreeDsSource(String id) {
        BigDecimal bd = new BigDecimal(amount).multiply(new BigDecimal("100"));
        Logger.print("3ds===創建3D源：" + id + ":" + bd.longValue());
        com.stripe.android.model.SourceParams cardToken = com.stripe.android.model.SourceParams.createThreeDSecureParams(bd.longValue(), "HKD", "calberio://async", id);
        stripe.createSource(cardToken, new ThreeDsResultListener(this));

    }

    /**
     * Submits with the 3D Secure source id in place of a card id and sets isThreeDsFlow. This lets
     * the result ask for the redirect with code 305.
     */
    final void submitThreeDsPayment(String id) {
        Logger.print("3ds:提交3d支付" + orderId + ":" + cardIdSelected + ":" + amount);
        isThreeDsFlow = true;
        HashMap<String, Object> paramsHashMap = ApiClient.buildPaySubmitParams(payCode, id, orderId, null, amount, lockCouponId);
        ApiClient.getInstance(getActivity()).executeTask(paramsHashMap, this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // PaymentWindowAnimationRunnable is posted 200 ms after each start of the fragment.
        new Handler().postDelayed(new PaymentWindowAnimationRunnable(this), 200);
    }

    @Override
    public void onStop() {
        // Before stopping, the window animation switches to AnimBottomNone, and a loading dialog
        // still showing is closed. window comes from onCreateDialog.
        window.setWindowAnimations(R.style.AnimBottomNone);
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Fingerprint listening stops while paused. onResume restarts it only if the fingerprint
        // dialog is still up.
        FingerprintHelper.cancelAuthentication();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (fingerDialog != null && fingerDialog.isShowing()) {
            FingerprintHelper.startListening(getActivity(), fingerCallback, null);
        }
        // Returning to the fragment during a code-04 payment clears isWechatPaying.
        if (payCode.equals("04") && isWechatPaying) {
            isWechatPaying = false;
        }
    }

    /**
     * Builds a non-cancelable dialog sized with 240 dp and showing data as its message. The
     * confirm button is relabelled with the payment_password_pay string and handled by
     * ConfirmCloseClickListener, and the cancel button by DismissClickListener. Each call creates
     * a new dialog and overwrites fingerDialog.
     */
    final void showFingerprintDialog(String data) {
        fingerDialog = new Dialog(getActivity(), R.style.AwardDialog);
        fingerDialog.setCancelable(false);
        fingerDialog.setCanceledOnTouchOutside(false);
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_finger, null);
        fingerDialog.setContentView(dialogView);
        fingerDialog.show();
        CommonUtils.setDialogLayoutParams(fingerDialog, getActivity(), com.utils.CommonUtils.dpToPx(getActivity(), 240.0F), Gravity.CENTER, 0, 0);
        TextView messageTv = dialogView.findViewById(R.id.message_tv);
        messageTv.setText(data);
        TextView confirmBtn = dialogView.findViewById(R.id.confirm_btn);
        confirmBtn.setText(getString(R.string.payment_password_pay));
        dialogView.findViewById(R.id.confirm_btn).setOnClickListener(new ConfirmCloseClickListener(this));
        dialogView.findViewById(R.id.cancel_btn).setOnClickListener(new DismissClickListener(this));
    }

    /**
     * Runs after initViews, because it writes straight into the views and adapters. A
     * JSONException in the first block is printed, and the rest of the method runs with whatever
     * fields were set by then.
     */
    private void initData() {
        try {
            orderData = new JSONObject(getArguments().getString("data"));
            masterCardArray = new JSONArray(getArguments().getString("masterCardArray"));
            payChannelArray = new JSONArray(getArguments().getString("payChannelArray"));
            amount = orderData.optString("amount");
            originalAmount = orderData.optString("original_amount");
            orderId = orderData.optString("id");
            isAmount = getArguments().getBoolean("isAmount");
            isCard = getArguments().getBoolean("isCard");
            // The argument key is "showChargehint"; an absent key reads as 0.
            showChargeHint = getArguments().getInt("showChargehint", 0);
            //showChargehint不为1时隐藏底部提示
            if (showChargeHint != 1) {
                bottomTipsTv.setVisibility(View.GONE);
            }

            pwdPriceTv.setText(orderData.optString("label_amount"));//自定义的金额显示
            // The rate line joins service_rate, "+", service_money and a fixed suffix, so "2.5"
            // and "5" give "2.5+5" followed by the suffix.
            pwdRateTv.setText(orderData.optString("service_rate") + "+" + orderData.optString("service_money") + "元行政費");
            pwdAmountTv.setText("$" + amount);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        activityNameTv.setText(orderData.optString("name"));//order_name
        payNumberTv.setText(orderData.optString("tradeno"));

        // has_service 1 turns on the rate columns in both adapters and shows the first channel's
        // rate. Any other value hides the four summary rows of the password panel together with
        // the rate line.
        if (orderData.optInt("has_service") == 1) {//是否显示费率
            modeListAdapter.setShowRate(true);
            masterCardAdapter.setShowHandlingCharges(true);
            serviceChargeTv.setText(String.format(getString(R.string.payment_inclued_charges_num), orderData.optString("service_rate") + "+" + orderData.optString("service_money")));
            rateTv.setVisibility(View.VISIBLE);
            rateTv.setText("+" + payChannelArray.optJSONObject(0).optString("rate") + " " + getString(R.string.payment_handling_charges));
        } else {
            modeListAdapter.setShowRate(false);
            masterCardAdapter.setShowHandlingCharges(false);
            pwdModeLayout.setVisibility(View.GONE);
            pwdPriceLayout.setVisibility(View.GONE);
            pwdRateLayout.setVisibility(View.GONE);
            pwdAmountLayout.setVisibility(View.GONE);

            serviceChargeTv.setText(R.string.payment_charges_included);
            rateTv.setVisibility(View.GONE);
        }
        // The recommended label goes before the first channel's name in a Chinese locale and after
        // it otherwise.
        if (ApiClient.isChineseLocale(getActivity())) {
            nameTv.setText(getString(R.string.recommended) + payChannelArray.optJSONObject(0).optString("name"));
        } else {
            nameTv.setText(payChannelArray.optJSONObject(0).optString("name") + getString(R.string.recommended));
        }
        tipTv.setText(getString(R.string.payment_methods_master_tips));
        // The saved-card header row and bottom divider appear only when there is at least one
        // saved card; otherwise the list divider stays.
        if (masterCardArray.length() > 0) {
            listLine.setVisibility(View.GONE);
            modeBottomLine.setVisibility(View.VISIBLE);
            itemLayout.setVisibility(View.VISIBLE);
        } else {
            modeBottomLine.setVisibility(View.GONE);
            itemLayout.setVisibility(View.GONE);
        }
        modeListAdapter.setData(payChannelArray);
        // Saved cards are labelled with the first channel's rate and name.
        masterCardAdapter.setHandlingRate(payChannelArray.optJSONObject(0).optString("rate"));
        masterCardAdapter.setCardBrand(payChannelArray.optJSONObject(0).optString("name"));
        masterCardAdapter.setData(masterCardArray);

        totalMoneyTv.setText(amount);

        itemListAdapter = new PaymentDialogListAdapater(getActivity(), orderData.optJSONArray("items"));
        // Per-item amounts are shown only for data_type 4.
        itemListAdapter.setShowAmount(orderData.optInt("data_type") == 4);
        payListView.setAdapter(itemListAdapter);


        payModeTv.setTextColor(Color.parseColor("#282828"));

        // With isAmount and isCard, a checked saved card is chosen: payCode is forced to 01, the
        // card JSON is tagged isCard 1 and becomes selectedPayChannel, and its cardid is kept. If
        // several cards are checked, the last one wins.
        if (isAmount) {
            if (isCard) {
                payCode = "01";
                for (int i = 0; i < masterCardArray.length(); i++) {
                    if (masterCardArray.optJSONObject(i).optInt("isCheck") == 1) {
                        selectedPayChannel = masterCardArray.optJSONObject(i);

                        try {
                            selectedPayChannel.put("isCard", 1);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        payModeTv.setText(payChannelArray.optJSONObject(0).optString("name") + "(" + masterCardArray.optJSONObject(i).optString("last4") + ")");
                        pwdModeTv.setText(payChannelArray.optJSONObject(0).optString("name") + "(" + masterCardArray.optJSONObject(i).optString("last4") + ")");
                        payModeImg.setVisibility(View.VISIBLE);
                        payModeImg.setImageResource(R.drawable.payicon_master);
                        cardIdSelected = masterCardArray.optJSONObject(i).optString("cardid");
                    }
                }
            } else {
                // Otherwise the checked channel sets payCode and the labels. optInt("code") parses
                // the string code, so "04" picks case 4, and code 11 also turns the mode text red.
                for (int i = 0; i < payChannelArray.length(); i++) {
                    if (payChannelArray.optJSONObject(i).optInt("isCheck") == 1) {

                        selectedPayChannel = payChannelArray.optJSONObject(i);
                        payCode = payChannelArray.optJSONObject(i).optString("code");
                        payModeTv.setText(payChannelArray.optJSONObject(i).optString("name"));
                        payModeImg.setVisibility(View.VISIBLE);
                        pwdModeTv.setText(payChannelArray.optJSONObject(i).optString("name"));
                        switch (payChannelArray.optJSONObject(i).optInt("code")) {

                            case 1:
                                payModeImg.setImageResource(R.drawable.payicon_master);
                                break;
                            case 2:
                                payModeImg.setImageResource(R.drawable.payicon_card);
                                break;
                            case 3:
                                payModeImg.setImageResource(R.drawable.payicon_gfb);
                                break;
                            case 4:
                                payModeImg.setImageResource(R.drawable.payicon_we);
                                break;
                            case 7:
                                payModeImg.setImageResource(R.drawable.payicon_fps);
                                break;
                            case 8:
                                payModeImg.setImageResource(R.drawable.card_tng);
                                break;
                            case 11:
                                payModeTv.setTextColor(Color.RED);
                                payModeImg.setImageResource(R.drawable.payicon_payme);
                                break;
                        }
                    }
                }

            }
        } else {
            // Without isAmount, a checked channel is still adopted. However, only codes 1 and 2
            // write payModeTv, and code 1 shows the first channel's name with the recommended
            // label.
            for (int i = 0; i < payChannelArray.length(); i++) {
                if (payChannelArray.optJSONObject(i).optInt("isCheck") == 1) {

                    selectedPayChannel = payChannelArray.optJSONObject(i);
                    payCode = payChannelArray.optJSONObject(i).optString("code");
                    payModeImg.setVisibility(View.VISIBLE);
                    payModeImg.setImageResource(R.drawable.payicon_master);
                    payModeImg.setVisibility(View.VISIBLE);
                    pwdModeTv.setText(payChannelArray.optJSONObject(i).optString("name"));
                    switch (payChannelArray.optJSONObject(i).optInt("code")) {

                        case 1:
                            if (ApiClient.isChineseLocale(getActivity())) {
                                payModeTv.setText(getString(R.string.recommended) + payChannelArray.optJSONObject(0).optString("name"));
                            } else {
                                payModeTv.setText(payChannelArray.optJSONObject(0).optString("name") + getString(R.string.recommended));
                            }
                            payModeImg.setImageResource(R.drawable.payicon_master);
                            break;
                        case 2:
                            payModeTv.setText(payChannelArray.optJSONObject(i).optString("name"));

                            payModeImg.setImageResource(R.drawable.payicon_card);
                            break;
                        case 3:
                            payModeImg.setImageResource(R.drawable.payicon_gfb);
                            break;
                        case 4:
                            payModeImg.setImageResource(R.drawable.payicon_we);
                            break;
                        case 7:
                            payModeImg.setImageResource(R.drawable.payicon_fps);
                            break;
                        case 8:
                            payModeImg.setImageResource(R.drawable.card_tng);
                            break;
                        case 11:
                            payModeTv.setTextColor(Color.RED);
                            payModeImg.setImageResource(R.drawable.payicon_payme);
                            break;
                    }
                }
            }

        }
        // A lock_coupon in the order data becomes the applied coupon.
        couponArray = orderData.optJSONArray("coupon_list");
        JSONObject couponModel = orderData.optJSONObject("lock_coupon");
        if (couponModel != null) {
            lockCouponId = couponModel.optString("id");
            lockCoupon = couponModel;
        }

        if (lockCoupon != null) {
            // rule_type 1 is a fixed amount shown as "$" plus amount. Any other rule is shown as
            // 100 minus discount, so a discount of 80 prints "20% OFF".
            if (lockCoupon.optInt("rule_type") == 1) {
                couponAmountTv.setText("$" + lockCoupon.optString("amount"));
            } else {
                couponAmountTv.setText(100 - lockCoupon.optInt("discount") + "% OFF");

            }
            couponNameTv.setText(lockCoupon.optString("name"));
            couponNameTv.setTextColor(Color.parseColor("#282828"));
            couponModeLayout.setVisibility(View.VISIBLE);
            couponAmountLayout.setVisibility(View.VISIBLE);
            // The coupon row icon follows the current payCode. A code outside the constants leaves
            // the icon unchanged.
            switch (payCode) {
                case PAY_CODE_BANK_CARD:

                    couponModeImg.setImageResource(R.drawable.mc_list_logo);
                    break;
                case PAY_CODE_CREDIT_CARD:

                    couponModeImg.setImageResource(R.drawable.payicon_card);
                    break;
                case PAY_CODE_GFB:

                    couponModeImg.setImageResource(R.drawable.payicon_gfb);
                    break;
                case PAY_CODE_WECHAT://微信

                    couponModeImg.setImageResource(R.drawable.payicon_we);
                    break;
                case PAY_CODE_TAP_N_GO://TAPN GO支付

                    couponModeImg.setImageResource(R.drawable.card_tng);
                    break;
                case PAY_CODE_FPS://FPS

                    couponModeImg.setImageResource(R.drawable.payicon_fps);

                    break;
                case PAY_CODE_PAYME://PayMe

                    couponModeImg.setImageResource(R.drawable.payicon_payme);
                    break;
            }
        } else {
            // With no locked coupon, the row counts the coupons with status 1: three such entries
            // print "3" followed by the coupon_available string, and none prints coupon_none.
            int count = 0;
            if (couponArray != null) {
                for (int i = 0; i < couponArray.length(); i++) {
                    if (couponArray.optJSONObject(i).optInt("status") == 1) {
                        count++;
                    }
                }
            }
            if (count > 0) {
                couponNameTv.setText(count + getActivity().getString(R.string.coupon_available));
            } else {
                couponNameTv.setText(R.string.coupon_none);
            }
            couponNameTv.setTextColor(Color.parseColor("#DB8526"));
            couponModeLayout.setVisibility(View.GONE);
            couponAmountLayout.setVisibility(View.GONE);
        }
    }

    //获取卡列表
    public void loadMasterCardList() {
        // Reloads the saved cards. The TaskType_Card_List result checks the card whose id is held
        // in cardId.
        loadingDialog.show();
        HashMap<String, Object> paramsHashMap = ApiClient.cardListParams();
        ApiClient.getInstance(getActivity()).executeTask(paramsHashMap, this);
    }

    /**
     * Shows the loading dialog and sends the request built by checkFingerprintParams from this
     * device's id.
     */
    final void loadUserPayChannels() {
        loadingDialog.show();
        HashMap<String, Object> param = ApiClient.checkFingerprintParams(ApiClient.getInstance(getActivity()).buildDeviceId());
        ApiClient.getInstance(getActivity()).executeTask(param, this);
    }

    @Override
    public void onCreate(@androidx.annotation.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //注册广播接收器，接收微信支付结果和卡绑定结果
        IntentFilter intentFilter = new IntentFilter();
        // Registration happens in onCreate, before the dialog exists, and is paired with
        // unregisterReceiver in onDestroy. RECEIVER_NOT_EXPORTED keeps other apps from delivering
        // these actions.
        intentFilter.addAction("WX_PAY_RESULT");
        intentFilter.addAction("MASTERCARD_BIND_RESULT");
        getActivity().registerReceiver(payStateReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);

    }

    @androidx.annotation.NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A full-width, 470 dp tall sheet pinned to the bottom of the screen; touching outside or
        // pressing back cancels it.
        Dialog dialog = new Dialog(getActivity(), R.style.BottomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.fragment_payment_dialog);
        dialog.setCanceledOnTouchOutside(true); // 外部点击取消
        dialog.setCancelable(true);

        // set window params
        window = dialog.getWindow();
        // 设置窗口动画
        window.setWindowAnimations(R.style.AnimBottom);
        window.setBackgroundDrawable(null);

        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = CommonUtils.dpToPx(getActivity(), 470);
        window.setAttributes(params);

        // init views
        initViews(dialog);
        // init data
        initData();

        return dialog;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in onCreate.
        getActivity().unregisterReceiver(payStateReceiver);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Set this before any result can arrive; outcomes that come earlier reach no listener.
     */
    public void setPaymentResultListener(PaymentResultListener listener) {
        paymentResultListener = listener;
    }

    /**
     * The arguments travel as JSON strings and are parsed again in initData, so the fragment works
     * on copies rather than the caller's objects. The new instance is also stored in the static
     * sInstance.
     */
    public static PaymentDialogFragment newInstance2(JSONObject data, JSONArray masterCardArray, JSONArray payChannelArray, boolean isAmount, boolean isCard, int showChargehint) {
        sInstance = new PaymentDialogFragment();

        Bundle bundle = new Bundle();
        bundle.putString("data", data.toString());
        bundle.putString("masterCardArray", masterCardArray.toString());
        bundle.putString("payChannelArray", payChannelArray.toString());
        bundle.putBoolean("isAmount", isAmount);
        bundle.putBoolean("isCard", isCard);
        bundle.putInt("showChargehint", showChargehint);

        sInstance.setArguments(bundle);

        return sInstance;
    }

    private boolean isZeroAmount() {
        // amount is parsed as a double: "0.00" and "0" count as zero and "0.01" does not. A
        // non-numeric string throws NumberFormatException.
        return Double.parseDouble(amount) == 0;
    }

    final void checkPayPassword() {
        // Only users with pay_pwd 1 are checked. The typed value is cleared after the empty check,
        // so a too-short entry is wiped and the toast asks again. An entry of at least six
        // characters goes to the server, and the TaskOrMethod_Check_Pay_Pwd result continues the
        // payment.
        if (ApiClient.getInstance(getActivity()).loadUserInfo().optJSONObject("user").optInt("pay_pwd") == 1) {
            String psw = passwordGridView.getPassWord().toString();
            if (TextUtils.isEmpty(psw)) {
                DialogUtils.showToastResource(R.string.pay_enter_password);

                return;
            }
            passwordGridView.setPassword("");
            if (psw.length() < 6) {
                DialogUtils.showToastResource(R.string.pay_enter_password);
                return;
            }
            loadingDialog.show();
            HashMap<String, Object> paramsHashMap = ApiClient.checkPayPwdParams(psw);
            ApiClient.getInstance(getActivity()).executeTask(paramsHashMap, this);
        } else {
            // Without a pay password, the user is sent to ParentRegisterActivity with type_tag 6,
            // as in onClick.
            passwordGridView.setPassword("");
            Intent intent = new Intent(getActivity(), ParentRegisterActivity.class);
            intent.putExtra("type_tag", 6);
            startActivityForResult(intent, 1001);
        }


    }

    /**
     * Creates the non-cancelable loading dialog, hooks this fragment into a PaymentActivity host,
     * loads the four slide animations, and binds the views and their listeners.
     */
    private void initViews(Dialog dialog) {
        loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);

        // Only a PaymentActivity host forwards new intents to onNewIntent2 and results to
        // TapAndGoPayListener. Under any other host, neither path reaches this fragment.
        if (getActivity() instanceof PaymentActivity) {
            PaymentActivity parentActivity = (PaymentActivity) getActivity();
            parentActivity.setIntentListener(this);
            parentActivity.setPaymentResultListener(new TapAndGoPayListener(this));
        }
        // All panel swaps reuse these four animations, and onClick and the card-list result pair
        // them for each direction.
        modeDetailEnterAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_left_to_left);
        modeDetailExitAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_right_to_left);
        orderDetailEnterAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_left_to_right);
        orderDetailExitAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_left_to_left_in);
        orderDetailLayout = (RelativeLayout) dialog.findViewById(R.id.order_detail_layout);
        orderShowImageClose = (ImageView) dialog.findViewById(R.id.order_show_image_close);
        orderShowImageClose.setOnClickListener(this);
        activityNameTv = (TextView) dialog.findViewById(R.id.activity_name);
        payListView = (ListView) dialog.findViewById(R.id.pay_listView);
        payNumberTv = (TextView) dialog.findViewById(R.id.pay_number_text);
        totalMoneyTv = (TextView) dialog.findViewById(R.id.totle_money_text);
        payModeLayout = (LinearLayout) dialog.findViewById(R.id.pay_mode_layout);
        payModeLayout.setOnClickListener(this);
        payModeTv = (TextView) dialog.findViewById(R.id.pay_mode_text);
        payModeImg = (ImageView) dialog.findViewById(R.id.pay_mode_img);
        payCouponLayout = (LinearLayout) dialog.findViewById(R.id.pay_coupon_layout);
        payCouponLayout.setOnClickListener(this);
        couponModeLayout = (LinearLayout) dialog.findViewById(R.id.coupon_mode_layout);
        couponAmountLayout = (LinearLayout) dialog.findViewById(R.id.coupon_anmout_layout);
        couponTipTv = (TextView) dialog.findViewById(R.id.coupon_tip_tv);
        couponNameTv = (TextView) dialog.findViewById(R.id.coupon_name_tv);
        couponModeImg = (ImageView) dialog.findViewById(R.id.coupon_mode_img);
        couponAmountTv = (TextView) dialog.findViewById(R.id.coupon_amount_tv);
        serviceChargeTv = (TextView) dialog.findViewById(R.id.isshouxu_tv);
        orderShowPaySubmit = (Button) dialog.findViewById(R.id.order_show_pay_submit);
        orderShowPaySubmit.setOnClickListener(this);
        modeDetailLayout = dialog.findViewById(R.id.mode_detail_layout);
        modeBackImg = (ImageView) dialog.findViewById(R.id.mode_back_img);
        modeBackImg.setOnClickListener(this);
        modeListView = (StaticListView) dialog.findViewById(R.id.mode_listview);
        modeListAdapter = new ModeListAdapter(getActivity());
        modeListView.setAdapter(modeListAdapter);
        modeListView.setOnItemClickListener(new CardTypeItemClickListener(this));
        masterCardListView = (StaticListView) dialog.findViewById(R.id.mastercard_listview);
        bottomTipsTv = dialog.findViewById(R.id.bottom_tips_tv);
        masterCardAdapter = new MasterCardAdapter(getActivity());
        masterCardListView.setAdapter(masterCardAdapter);
        masterCardListView.setOnItemClickListener(new BankCardItemClickListener(this));
        pwdModeLayout = dialog.findViewById(R.id.pwd_mode_layout);
        pwdPriceLayout = dialog.findViewById(R.id.pwd_price_layout);
        pwdRateLayout = dialog.findViewById(R.id.pwd_rate_layout);
        pwdAmountLayout = dialog.findViewById(R.id.pwd_amount_layout);
        passwordInputLayout = dialog.findViewById(R.id.password_input_layout);
        passwordBackImg = dialog.findViewById(R.id.password_back_img);
        passwordBackImg.setOnClickListener(this);
        passwordGridView = dialog.findViewById(R.id.password_edit);
        passwordGridView.setOnPasswordChangedListener(new PasswordInputListener2(this));
        passwordSubmitBtn = dialog.findViewById(R.id.password_submit_btn);
        passwordSubmitBtn.setOnClickListener(this);
        passwordForgetTv = dialog.findViewById(R.id.password_put_forget_password);
        passwordForgetTv.setOnClickListener(this);
        passwordForgetTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        passwordForgetTv.getPaint().setAntiAlias(true);
        pwdModeTv = dialog.findViewById(R.id.pwd_mode_tv);
        pwdPriceTv = dialog.findViewById(R.id.pwd_price_tv);
        pwdRateTv = dialog.findViewById(R.id.pwd_rate_tv);
        pwdAmountTv = dialog.findViewById(R.id.pwd_amount_tv);
        itemLayout = (RelativeLayout) dialog.findViewById(R.id.item_layout);
        itemLayout.setOnClickListener(new AddCardTipClickListener(this));
        tipTv = (TextView) dialog.findViewById(R.id.tip_tv);
        rateTv = (TextView) dialog.findViewById(R.id.rate_tv);
        nameTv = (TextView) dialog.findViewById(R.id.name_tv);
        isCheckImg = (ImageView) dialog.findViewById(R.id.isCheck);
        // The saved-card header starts with its check mark hidden and its arrow shown. The
        // card-list result hides the check mark again.
        isCheckImg.setVisibility(View.GONE);
        arrowImg = (ImageView) dialog.findViewById(R.id.arrow_img);
        arrowImg.setVisibility(View.VISIBLE);
        listLine = dialog.findViewById(R.id.list_line);
        modeBottomLine = dialog.findViewById(R.id.mode_bottom_line);


    }

    /**
     * onPaySuccess follows a final pay-result activity, onPayWaiting follows a pending 3D Secure
     * redirect, and onPaySuccessWithType reports the other successes along with the order's
     * data_type.
     */
    public interface PaymentResultListener {
        void onPaySuccess(String amt);

        void onPayWaiting(String msg);

        void onPaySuccessWithType(String amt, int type);
    }

    /**
     * Null callbacks are skipped. Any exception while building or showing the message dialog is
     * printed instead of thrown.
     */
    protected void showMessageDialog(String msg, MsgDialog.ConfirmCallback confirmCallback, MsgDialog.CancelCallback cancelCallback) {
        try {
            MsgDialog dialog = new MsgDialog(getActivity(), null, null, msg);
            if (confirmCallback != null) {
                dialog.setConfirmListener(confirmCallback);
            }
            if (cancelCallback != null) {
                dialog.setCancelListener(cancelCallback);
            }
            dialog.showCentered();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void createCardSource(String cardNum, int expMonth, int expYear, String cardCVC) {
        // The Stripe key from ApiClient initialises PaymentConfiguration before the card source is
        // built. The created source goes to CreateCardSourceCallback.
        String apiKey = ApiClient.getInstance(getActivity()).getStripeKey();
        com.stripe.android.PaymentConfiguration.init(apiKey);
        // Assigns the stripe field that createThreeDsSource later reuses. The key passed in is the
        // value returned by ApiClient's getStripeKey.
        stripe = new Stripe(getActivity(), apiKey);
        Logger.print("3ds===創建卡");
        com.stripe.android.model.SourceParams cardToken =
                com.stripe.android.model.SourceParams.createCardParams(new com.stripe.android.model.Card(cardNum, expMonth, expYear, cardCVC));
        stripe.createSource(cardToken, new CreateCardSourceCallback(this));

    }

    @Override
    public void onNewIntent2(Intent intent) {
        // For code 11, the returned URI carries status and orderId query parameters. Status "32"
        // shows the failure message; any other status queries the order by that id, and a
        // non-error query result counts as paid.
        loadingDialog.dismiss();
        if (payCode.equals("11")) {
            Uri uri = intent.getData();
            String status = uri.getQueryParameter("status");
            String orderIdPayMe = uri.getQueryParameter("orderId");
            if (status.equals("32")) {
                showMessageDialog("支付失敗", null, null);
            } else {
                loadingDialog.show();
                HashMap<String, Object> paramsHashMap = ApiClient.orderPayQueryParams(orderIdPayMe);
                ApiClient.getInstance(getActivity()).executeTask(paramsHashMap, this);
            }
            return;
        }
        // For every other channel the dialog closes. If a 3D Secure submit is pending, the
        // listener is first told the payment is waiting.
        if (pendingOrder != null) {
            if (paymentResultListener != null && isAdded()) {
                paymentResultListener.onPayWaiting(getString(R.string.payment_3ds_waiting));
            }
        }
        dismiss();

    }

    /**
     * Recalculates the amount for an order and pay code with the current coupon id. It is the same
     * request that follows coupon selection.
     */
    void queryOrder(String mOrderId, String mPayCode) {
        loadingDialog.show();
        HashMap<String, Object> paramsHashMap = ApiClient.orderAmountParams(mOrderId, mPayCode, lockCouponId);
        ApiClient.getInstance(getActivity()).executeTask(paramsHashMap, this);
    }


    @Override
    public void onTaskStart(TaskType taskType) {

    }

    @Override
    public void onTaskResult(TaskType taskType, Object result) {
        // Results that arrive after the fragment has left its activity are dropped.
        if (getActivity() == null) {
            return;
        }
        if (!isAdded()) {
            return;
        }

        // error
        if (result instanceof Error) {
            // Any Error closes the loading dialog and shows its message. A failed amount request
            // also clears the chosen channel and coupon, and isAmount false makes the next submit
            // open the chooser again.
            loadingDialog.dismiss();
            if (taskType == TaskType.TaskType_Order_Amount) { // 优惠券金额请求失败，重置支付方式和优惠券
                isAmount = false;
                payCode = "";
                payModeTv.setText("");
                payModeTv.setTextColor(Color.parseColor("#282828"));
                payModeImg.setVisibility(View.GONE);
                pwdModeTv.setText("");
                lockCouponId = "";
                lockCoupon = null;
                couponNameTv.setText("");
            }
            showMessageDialog(((Error) result).getMessage(), null, null);
            return;
        }

        // ret stays null when the result is not a JSONObject. Only the Order_Prepay and
        // Order_Amount branches test it for null.
        JSONObject ret = null;
        if (result instanceof JSONObject) {
            ret = (JSONObject) result;
        }
        switch (taskType) {
            // Password accepted: a zero total goes to zero-pay, a saved card to submitCardPayment,
            // and a typed card to Stripe card-source creation.
            case TaskOrMethod_Check_Pay_Pwd:
                if(isZeroAmount()){
                    submitOrderPayment();
                    return;
                }
                if (isCard) {
                    submitCardPayment();
                } else {
                    //提交支付
                    String[] temp = expDate.split("/");
                    createCardSource(cardNum.replaceAll(" ", ""), Integer.parseInt(temp[0]), Integer.parseInt(temp[1]), cardCvc);
                }
                break;
            // Fingerprint check passed: a saved card goes to submitCardPayment and a typed card to
            // Stripe card-source creation.
            case TaskOrMethod_User_Check_Fingerprint:
                if (isCard) {
                    submitCardPayment();
                } else {
                    //提交支付
                    String[] temp = expDate.split("/");
                    createCardSource(cardNum.replaceAll(" ", ""), Integer.parseInt(temp[0]), Integer.parseInt(temp[1]), cardCvc);
                }
                break;
            case TaskType_Pay_Submit:
                // 卡支付提交
                loadingDialog.dismiss();
                // A saved-card submit is final at once: the channel is saved, the dialog closed
                // and the listener told with data_type.
                if (!isThreeDsFlow) {
                    ApiClient.getInstance(getActivity()).saveChannel(selectedPayChannel);
                    dismiss();
                    if (paymentResultListener != null) {
                        paymentResultListener.onPaySuccessWithType(amount, orderData.optInt("data_type"));
                    }
                    return;
                }
                // In the 3D Secure flow, code 305 keeps the response in pendingOrder and opens the
                // source's redirect URL; the return comes back through onNewIntent2. Any other
                // code counts as paid and follows the usual save-close-notify order.
                int code = ret.optInt("code");
                if (code == 305) {
                    ApiClient.getInstance(getActivity()).saveChannel(selectedPayChannel);
                    // 需要 3D 安全验证
                    pendingOrder = ret;
                    loadingDialog.show();
                    openWebLink(stripePaymentMethod.getRedirect().getUrl());

                } else {
                    ApiClient.getInstance(getActivity()).saveChannel(selectedPayChannel);
                    dismiss();
                    if (paymentResultListener != null) {
                        paymentResultListener.onPaySuccessWithType(amount, orderData.optInt("data_type"));
                    }
                }
                break;
            // Replaces the saved cards with the server list. The card whose id equals cardId is
            // checked and selected, which switches to code 01 with isAmount and isCard both true.
            case TaskType_Card_List:
                // 获取卡列表结果
                loadingDialog.dismiss();
                masterCardArray = ret.optJSONArray("data");
                for (int j = 0; j < masterCardArray.length(); j++) {
                    if (masterCardArray.optJSONObject(j).optString("cardid").equals(cardId)) {
                        try {
                            masterCardArray.optJSONObject(j).put("isCheck", 1);
                            selectedPayChannel = masterCardArray.optJSONObject(j);
                            selectedPayChannel.put("isCard", 1);
                            isCard = true;
                            payCode = "01";
                            isAmount = true;
                            cardIdSelected = masterCardArray.optJSONObject(j).optString("cardid");
                            payModeTv.setText(payChannelArray.optJSONObject(0).optString("name") + "(" + masterCardArray.optJSONObject(j).optString("last4") + ")");
                            pwdModeTv.setText(payChannelArray.optJSONObject(0).optString("name") + "(" + masterCardArray.optJSONObject(j).optString("last4") + ")");
                            payModeTv.setTextColor(Color.parseColor("#282828"));
                            payModeImg.setVisibility(View.VISIBLE);
                            payModeImg.setImageResource(R.drawable.payicon_master);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }
                masterCardAdapter.setData(masterCardArray);
                try {
                    // The fresh list is also stored on the first channel under "cardlist". Every
                    // channel is unchecked, since a saved card is now the choice.
                    payChannelArray.optJSONObject(0).put("cardlist", masterCardArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                for (int i = 0; i < payChannelArray.length(); i++) {
                    try {
                        payChannelArray.optJSONObject(i).put("isCheck", 0);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                modeListAdapter.setData(payChannelArray);
                isCheckImg.setVisibility(View.GONE);
                if (masterCardArray.length() > 0) {
                    listLine.setVisibility(View.GONE);
                    itemLayout.setVisibility(View.VISIBLE);
                    modeBottomLine.setVisibility(View.VISIBLE);
                } else {
                    itemLayout.setVisibility(View.GONE);
                    modeBottomLine.setVisibility(View.GONE);
                }
                // If the channel list is showing, it slides back to the order panel and
                // PaymentRefreshRunnable3 is posted after 500 ms. Otherwise the amount is
                // requested again at once for the new pay code.
                if (modeDetailLayout.getVisibility() == View.VISIBLE) {
                    orderDetailLayout.startAnimation(orderDetailExitAnim);
                    orderDetailLayout.setVisibility(View.VISIBLE);
                    modeDetailLayout.startAnimation(orderDetailEnterAnim);
                    modeDetailLayout.setVisibility(View.GONE);
                    new Handler().postDelayed(new PaymentRefreshRunnable3(this), 500);
                } else {
                    queryOrder(orderId, payCode);
                }
                break;
            case TaskType_Order_Prepay:
                //在线支付
                loadingDialog.dismiss();
                // Nothing launches unless the response has a non-empty data field.
                if (ret != null && !TextUtils.isEmpty(ret.optString("data"))) {
                    // Code 03 hands the data string to AlipayPayRunnable, which runs on a new
                    // thread off the main thread.
                    if (payCode.equals("03")) {
                        String data = ret.optString("data");
                        AlipayPayRunnable payRunnable = new AlipayPayRunnable(this, data);
                        Thread payThread = new Thread(payRunnable);
                        payThread.start();

                    }
                    // Code 04 passes the data object to WechatPayHelper and sets isWechatPaying.
                    if (payCode.equals("04")) {
                        WechatPayHelper.launch(getActivity(), ret.optJSONObject("data"));
                        isWechatPaying = true;
                    }
                    // Code 08 stops with a toast if the required app package is missing. Otherwise
                    // PaymentManager pays the data with the amount parsed to a double in HKD,
                    // errors go to TapAndGoErrorListener, and payData keeps the data for
                    // queryCardBinding.
                    if (payCode.equals("08")) {
                        if (!isAppInstalled(getActivity(), "com.qualevia.tapngo")) {
                            DialogUtils.showToast(getString(R.string.not_instanll_tapandgo));
                            return;
                        }
                        PaymentManager paymentManager = new PaymentManager(getActivity());// 支付管理器
                        paymentManager.setCallback(new TapAndGoErrorListener(this));
                        payData = ret.optString("data");
                        double payAmount = Double.parseDouble(amount);
                        paymentManager.pay(payData, payAmount, "HKD", "remark", "notifyUrl");
                    } if (payCode.equals("11")) {

                        // Code 11 opens the data's webLink. openWebLink rejects empty links and
                        // links that are not http or https.
                        openWebLink(ret.optJSONObject("data").optString("webLink"));
                    }
                }
                break;
            case TaskType_Order_Amount://获取优惠券后返回的金额
                loadingDialog.dismiss();
                // orderData is replaced by the response, so later reads of name and data_type come
                // from it.
                orderData = ret;
                if (ret != null) {
                    //修改金额、行政費
                    amount = ret.optString("amount");
                    originalAmount = orderData.optString("original_amount");
                    totalMoneyTv.setText(amount);
                    pwdPriceTv.setText(ret.optString("label_amount"));
                    // The rate line uses the payment_admin_expense_num format, filled with
                    // service_rate, "+" and service_money.
                    pwdRateTv.setText(String.format(getString(R.string.payment_admin_expense_num), ret.optString("service_rate") + "+" + orderData.optString("service_money")));
                    pwdAmountTv.setText("$" + amount);

                    itemListAdapter.setData(ret.optJSONArray("items"));
                    //优惠券
                    if (TextUtils.isEmpty(lockCouponId)) {
                        couponArray = orderData.optJSONArray("coupon_list");
                    }
                    if (lockCoupon != null) {
                        couponNameTv.setText(lockCoupon.optString("name"));
                        couponNameTv.setTextColor(Color.parseColor("#282828"));
                        if (lockCoupon != null) {
                            if (lockCoupon.optInt("rule_type") == 1) {
                                couponAmountTv.setText("$" + lockCoupon.optString("amount"));
                            } else {
                                // A discount of 80 shows "20%" here.
                                couponAmountTv.setText(100 - lockCoupon.optInt("discount") + "%");
                            }
                        }
                        couponModeLayout.setVisibility(View.VISIBLE);
                        couponAmountLayout.setVisibility(View.VISIBLE);
                        switch (payCode) {
                            case PAY_CODE_BANK_CARD:
                                couponModeImg.setImageResource(R.drawable.payicon_master);
                                break;
                            case PAY_CODE_CREDIT_CARD:
                                couponModeImg.setImageResource(R.drawable.payicon_card);
                                break;
                            case PAY_CODE_GFB:
                                couponModeImg.setImageResource(R.drawable.payicon_gfb);
                                break;
                            case PAY_CODE_WECHAT://微信
                                couponModeImg.setImageResource(R.drawable.payicon_we);
                                break;
                            case PAY_CODE_TAP_N_GO://TAPN GO支付
                                couponModeImg.setImageResource(R.drawable.card_tng);
                                break;
                            case PAY_CODE_FPS://FPS
                                couponModeImg.setImageResource(R.drawable.payicon_fps);

                                break;
                            case PAY_CODE_PAYME://PayMe
                                couponModeImg.setImageResource(R.drawable.payicon_payme);
                                break;
                        }
                    } else {
                        // The usable-coupon count repeats initData's rule: status 1 entries, or
                        // coupon_none when there are none.
                        int count = 0;
                        for (int i = 0; i < couponArray.length(); i++) {
                            if (couponArray.optJSONObject(i).optInt("status") == 1) {
                                count++;
                            }
                        }
                        if (count > 0) {
                            couponNameTv.setText(count + getActivity().getString(R.string.coupon_available));
                        } else {
                            couponNameTv.setText(R.string.coupon_none);
                        }
                        couponNameTv.setTextColor(Color.parseColor("#DB8526"));
                        couponModeLayout.setVisibility(View.GONE);
                        couponAmountLayout.setVisibility(View.GONE);

                    }
                }
                break;
            case TaskType_Order_PayToFPS:
                //FPS支付

                Intent intent = new Intent(getActivity(), PayFpsQrActivity.class);//二维码支付
                // Opens PayFpsQrActivity with the order id, code, name, amount and the response's
                // imgs under REQUEST_PAY_RESULT. The dialog stays open until that activity
                // returns.
                intent.putExtra("orderid", orderId);
                intent.putExtra("code", payCode);
                intent.putExtra("name", orderData.optString("name"));
                intent.putExtra("amount", amount);
                intent.putExtra("imgs", ret.optString("imgs"));
                startActivityForResult(intent, REQUEST_PAY_RESULT);
                getActivity().overridePendingTransition(R.anim.activity_open_bottom, R.anim.activity_stay);
                break;
            case TaskType_SubmitTapAndGoPay:
                // Reported through the same save-close-notify order as the other successful
                // results.
                ApiClient.getInstance(getActivity()).saveChannel(selectedPayChannel);

                dismiss();
                if (paymentResultListener != null) {
                    paymentResultListener.onPaySuccessWithType(amount, orderData.optInt("data_type"));
                }
                break;
            case TaskType_Order_SubmitZeroPay:
                // A zero-total payment succeeds like any other: the channel is saved and data_type
                // is reported.
                loadingDialog.dismiss();
                ApiClient.getInstance(getActivity()).saveChannel(selectedPayChannel);

                dismiss();
                if (paymentResultListener != null) {
                    paymentResultListener.onPaySuccessWithType(amount, orderData.optInt("data_type"));
                }

                break;
            case TaskType_Order_Pay_Query:
                // The order query after a code-11 return counts as paid whenever it is not an
                // Error.
                loadingDialog.dismiss();
                ApiClient.getInstance(getActivity()).saveChannel(selectedPayChannel);

                dismiss();
                if (paymentResultListener != null) {
                    paymentResultListener.onPaySuccessWithType(amount, orderData.optInt("data_type"));
                }
                break;
        }
    }

    public void openWebLink(String url) {
        if (TextUtils.isEmpty(url) || (!url.startsWith("http://") && !url.startsWith("https://"))) {
            DialogUtils.showToastResource(R.string.payment_link_null);
        } else {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
                    startActivity(intent);
                } catch (Exception e2) {
                    DialogUtils.showToastResource(R.string.payment_web_null);
                }
            }
        }
    }

    public boolean isAppInstalled(Context context, String packagename) {
        // Scans the installed-package list for an exact name match. A null list counts as not
        // installed.
        PackageManager pm = context.getPackageManager();
        boolean installed = false;
        List<PackageInfo> packageInfoList = pm.getInstalledPackages(0);
        if ((packageInfoList != null)) {
            for (int i = 0; i < packageInfoList.size(); i++) {
                PackageInfo packageInfo = packageInfoList.get(i);
                String thisName = packageInfo.packageName;
                if (packagename.equals(thisName)) {
                    installed = true;
                    break;
                }
            }
        }
        return installed;
    }

    @Override
    public void onTaskResultWithTag(TaskType taskType, Object result, Object tag) {

    }

    @Override
    public void onTaskProgress(TaskType taskType, int progress, int total) {

    }

    @Override
    public void onTaskCancelled(TaskType taskType) {
    }

    /**
     * 重写show方法，以add方式提交事务显示对话框
     *
     * @param manager fragmentManager
     * @param tag     标签
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // 通过反射将新建实例的 mDismissed、mShownByMe 置为 false
            Class<?> classDialog = Class.forName("androidx.fragment.app.DialogFragment");
            Object mCreatingDialog = classDialog.getConstructor().newInstance();
            Field mDissmissField = classDialog.getDeclaredField("mDismissed");
            mDissmissField.setAccessible(true);
            mDissmissField.set(mCreatingDialog, false);

            Field mShownByMeField = classDialog.getDeclaredField("mShownByMe");
            mShownByMeField.setAccessible(true);
            mShownByMeField.set(mCreatingDialog, false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The dialog is shown by adding this fragment in a plain transaction and committing it.
        // commit throws if the manager has already saved its state.
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commit();
    }
}
