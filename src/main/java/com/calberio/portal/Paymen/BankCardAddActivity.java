/*
 * Collects a card's number, holder name, expiry and CVC, checks them locally, then asks the server
 * about the card and branches on the card's region and scheme. In pay mode, an accepted card is
 * either returned to the caller by finishWithCardResult or routed through a confirm dialog. In
 * bind mode, the user must pass a payment-password or fingerprint check, after which
 * createStripeCard asks Stripe for a card source and passes the outcome to
 * CardCheck3dsResultListener. Server replies are handled in onTaskResult by task type, and later
 * steps reuse the card fields saved on the last Next tap. The receiver registered in onCreate is
 * unregistered in onDestroy, and fingerprint listening stops on pause and restarts on resume only
 * while its dialog is showing.
 */
package com.calberio.portal.Paymen;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.calberio.portal.BaseActivity;
import com.calberio.portal.R;
import com.calberio.portal.account.ParentRegisterActivity;
import com.calberio.portal.Paymen.finger.FingerprintHelper;
import com.calberio.portal.widget.CardNumberWatcher;
import com.calberio.portal.widget.MsgDialog;
import com.calberio.portal.widget.SlashInsertWatcher;
import com.model.ApiClient;
import com.model.ApiTask;
import com.stripe.android.Stripe;
import com.utils.Logger;
import com.utils.widget.DrawableUtils;
import com.utils.CommonUtils;

import java.util.HashMap;

import org.json.JSONObject;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class BankCardAddActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Values read from the four inputs on the most recent Next tap; the password result, the
     * fingerprint reply, startPasswordVerify and finishWithCardResult all reuse these rather than
     * rereading the inputs.
     */
    String cardNum;
    String userName;
    String expDate;
    String cardCVC;


    private static final int REQUEST_CODE_FINGERPRINT = 102;
    /**
     * Request code for PaymentPassWordActivity; onActivityResult answers an OK result for it by
     * creating the Stripe card source.
     */
    private static final int REQUEST_CODE_PASSWORD = 101;
    /**
     * Passed to FingerprintHelper.startListening both when the card check starts fingerprint
     * verification and again in onResume while fingerDialog is showing.
     */
    FingerprintHelper.FingerprintCallback fingerCallback = new FingerprintVerifyCallback(this);
    /**
     * Set by showFingerprintDialog; onResume checks whether it is showing to decide if listening
     * must restart.
     */
    Dialog fingerDialog;

    private EditText cardNumberEd,userNameEd,expDateEd,cardCvsEd;

    /**
     * Rebuilt on every createStripeCard call with the publishable key fetched at that moment.
     */
    private Stripe stripe;
    private com.stripe.android.model.Source pendingCard;

    /**
     * Values of the pageType extra: 1 binds a card, 2 pays with one. initViews treats any value
     * other than 1, including the default 0 for a missing extra, like pay, while the card-check
     * handler acts only on exactly 1 or 2.
     */
    public static final int PAGE_TYPE_BIND = 1;
    public static final int PAGE_TYPE_PAY = 2;

    int pageType;
    /**
     * Scheme from the card-check reply, handed back to the caller by finishWithCardResult.
     */
    String brand;
    String cardTip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_band_card_add);
        // Receives CHECK_PAY_STATE broadcasts from this app only; the matching unregisterReceiver
        // is in onDestroy, so the two calls must stay paired across those callbacks.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("CHECK_PAY_STATE");
        registerReceiver(payStateReceiver,intentFilter, Context.RECEIVER_NOT_EXPORTED);
        initViews();
    }

    private void initViews() {


        // A missing extra yields 0, which takes the pay branch below.
        pageType = getIntent().getIntExtra("pageType", 0);

        //页面类型为绑定信用卡
        if ( pageType == PAGE_TYPE_BIND) {
            // Tracking is sent only when entering bind mode.
            trackEvent("", "", "binding_credit_card", "");
            findViewById(R.id.card_img).setVisibility(View.GONE);
            findViewById(R.id.card_img).setVisibility(View.GONE);
            ((TextView)findViewById(R.id.next_tv)).setText(getString(R.string.next_leave));
            ((TextView)findViewById(R.id.navbar_top_title)).setText(getString(R.string.payment_add_mastercard));

            ((TextView)findViewById(R.id.tip_tv)).setText(getString(R.string.payment_card_tips3));

        }
        //页面类型为支付
        else {
            // A pay-mode launch must supply the "code" extra, because equals is called on it here
            // and again in the card-check handler; both outcomes set the same title.
            findViewById(R.id.card_img).setVisibility(View.GONE);
            ((TextView)findViewById(R.id.tip_tv)).setText(getIntent().getStringExtra("cardTip"));

            ((TextView)findViewById(R.id.next_tv)).setText(getString(R.string.confirm));
            if (getIntent().getStringExtra("code").equals("01")) {
                findViewById(R.id.card_img).setVisibility(View.GONE);
                ((TextView)findViewById(R.id.navbar_top_title)).setText(getString(R.string.payment_cardit_pay));
            }
            else {
                ((TextView)findViewById(R.id.navbar_top_title)).setText(getString(R.string.payment_cardit_pay));
            }

        }
        findViewById(R.id.btn_left).setOnClickListener(this);
        findViewById(R.id.next_tv).setOnClickListener(this);

        cardNumberEd = (EditText) findViewById(R.id.card_number_ed);

        // Spaces left in the entered number are later stripped with replaceAll before validation
        // and before Stripe sees the number.
        CardNumberWatcher.attach(cardNumberEd);

        // Places the cursor after any text already in the field.
        cardNumberEd.setSelection(cardNumberEd.getText().length());
        userNameEd = (EditText) findViewById(R.id.user_name_ed);
        expDateEd = (EditText) findViewById(R.id.exp_date_ed);
        // The expiry must contain a slash to pass the check in onClick.
        SlashInsertWatcher.attach(expDateEd);
        cardCvsEd = (EditText) findViewById(R.id.card_cvs_ed);

    }

    final void requestUserInfo() {
        // Opens the loading dialog that stays up through the fingerprint reply and the Stripe
        // request that follows it.
        showLoadingDialog(DIALOG_LOADING);
        // The fingerprint match is confirmed by the server for this device; its answer,
        // TaskOrMethod_User_Check_Fingerprint, creates the card.
        HashMap<String, Object> params = ApiClient.checkFingerprintParams(ApiClient.getInstance(this).buildDeviceId());
        ApiClient.getInstance(this).executeTask(params, this);
    }

    /**
     * Sends the saved number without spaces, the expiry exactly as typed (slash included, not
     * split into month and year) and the CVC.
     */
    final void submitCardInfo() {
        HashMap<String, Object> params = ApiClient.buildCreateCardParams(cardNum.replaceAll(" ", ""), expDate, cardCVC);
        ApiClient.getInstance(this).executeTask(params, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.next_tv://下一步
                // Each tap overwrites the saved fields, so a later password or fingerprint result
                // uses what was entered on the latest tap.
                cardNum = cardNumberEd.getText().toString();
                userName =  userNameEd.getText().toString();
                expDate =   expDateEd.getText().toString();
                cardCVC =   cardCvsEd.getText().toString();
                // The empty checks run in field order and stop at the first empty field, so only
                // one message shows per tap.
                if (TextUtils.isEmpty(cardNum)){
                    showMsgDialog(getString(R.string.payment_input_cardnum),null,null);
                    return;
                }
                if (TextUtils.isEmpty(userName)){
                    showMsgDialog(getString(R.string.payment_input_name),null,null);
                    return;
                }
                if (TextUtils.isEmpty(expDate)){
                    showMsgDialog(getString(R.string.payment_input_expiry),null,null);
                    return;
                }
                if (TextUtils.isEmpty(cardCVC)){
                    showMsgDialog(getString(R.string.payment_input_cvc),null,null);
                    return;
                }


                // This needs a slash and at least 4 characters, so "1/25" passes and "125" does
                // not. Non-numeric or missing parts such as "ab/cd" are caught when parsed below.
                if (!expDate.contains("/") || expDate.length() <= 3) {
                    showMsgDialog(getString(R.string.payment_date_incorrect),null,null);
                    return;
                }



                String cardNumStr = cardNum.replaceAll(" ", "");
                // Example: "12/25" gives month 12 and year 25. "123/" passes the slash-and-length
                // check, but split drops trailing empty strings and returns only ["123"], so
                // split[1] throws and the catch reports a bad date.
                String[] split = expDate.split("/");
                int expMonth;
                int expYear;
                try {
                    expMonth = Integer.parseInt(split[0]);
                    expYear = Integer.parseInt(split[1]);
                } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
                    showMsgDialog(getString(R.string.payment_date_incorrect),null,null);
                    return;
                }
                // This Stripe Card is built only to run validateCard; no request is made with it.
                com.stripe.android.model.Card cardParams = new com.stripe.android.model.Card(
                        cardNumStr,
                        Integer.valueOf(expMonth),
                        Integer.valueOf(expYear),
                        cardCVC);


                // A failure in any part of the card check shows the same card-number message.
                boolean validation = cardParams.validateCard();
                if (!validation) {
                    showMsgDialog(getString(R.string.payment_cardnum_correct),null,null);
                    return;
                }
                // Passes the number as typed, spaces included, to the card-check request; the
                // reply is handled in the TaskType_Order_Checkiin case of onTaskResult.
                requestCreateCard(cardNum);

                break;
            case R.id.btn_left:
                finish();
                break;
        }

    }
    /**
     * Shows the loading dialog and sends the card-check request; the TaskType_Order_Checkiin
     * branch removes the dialog when the reply arrives.
     */
    private void requestCreateCard(String cardNum) {
        showLoadingDialog(DIALOG_LOADING);

        HashMap<String, Object> params = ApiClient.buildCheckCardParams(cardNum);
        ApiClient.getInstance(this).executeTask(params, this);

    }
    @Override
    public void onTaskResult(ApiTask.TaskType task, Object result) {
        super.onTaskResult(task, result);

        JSONObject respInfo = null;
        // An Error reply from any task removes the loading dialog, shows its message and ends the
        // flow.
        if (result instanceof Error) {
            removeDialog(DIALOG_LOADING);
            showMsgDialog(((Error) result).getMessage(),null,null);
            return;
        }

        if (result instanceof JSONObject)
            respInfo = (JSONObject) result;
        // Any other non-JSON result ends here and leaves the loading dialog as it is.
        if (respInfo == null) return;

        switch (task) {
            case TaskType_Order_Checkiin://检查卡片信息
                removeDialog(DIALOG_LOADING);
                JSONObject dataInfo = respInfo.optJSONObject("data");
                // A reply without a data object ends here, with the dialog already removed and
                // nothing shown.
                if (dataInfo == null) {
                    return;
                }

                //卡组织,例如MasterCard/Visa
                brand = dataInfo.optString("scheme");
                //页面类型为支付
                if (pageType == PAGE_TYPE_PAY) {
                    //卡片地区是否为香港
                    if (dataInfo.optString("region").equalsIgnoreCase("HK")) {
                        // In pay mode with an HK card, code "01" needs MasterCard and continues
                        // through the confirm dialog's FingerprintSetupDialogListener, while code
                        // "02" needs Visa and returns the card at once. Any other code falls out
                        // of this block and, because pageType is not BIND, nothing else happens.
                        if (getIntent().getStringExtra("code").equals("01")) {
                            if (dataInfo.optString("scheme").equalsIgnoreCase("MASTERCARD")) {
                                showMsgDialog(getString(R.string.payment_card_tip3), new FingerprintSetupDialogListener(BankCardAddActivity.this), new CardAddDialogCancelListener(BankCardAddActivity.this));
                            } else {
                                showMsgDialog(getString(R.string.payment_card_tip5), null, null);
                            }
                            return;
                        }
                        if (getIntent().getStringExtra("code").equals("02")) {
                            if (!dataInfo.optString("scheme").equalsIgnoreCase("VISA")) {
                                showMsgDialog(getString(R.string.payment_card_tip6), null, null);
                                return;
                            } else {
                                finishWithCardResult();
                                return;
                            }

                        }
                    }
                    else{
                        // Pay mode rejects non-HK cards with the same message that bind mode uses.
                        showMsgDialog(getString(R.string.payment_card_tip4),null,null);
                        return;
                    }


                }
                //页面类型为绑定信用卡
                if ( pageType == PAGE_TYPE_BIND) {
                    //卡片地区是否为香港
                    if (dataInfo.optString("region").equalsIgnoreCase("HK")) {

                        // Binding accepts only HK MasterCard cards. With a payment password set,
                        // has_fingerprint 1 starts fingerprint listening and otherwise the
                        // password screen opens. With no payment password, ParentRegisterActivity
                        // opens with type_tag 6 for request 1001, which onActivityResult does not
                        // handle.
                        if (dataInfo.optString("scheme").equalsIgnoreCase("MASTERCARD")) {
                            JSONObject userInfo = ApiClient.getInstance(BankCardAddActivity.this).loadUserInfo().optJSONObject("user");
                            //判断是否设置了付款密码
                            if (userInfo.optInt("pay_pwd") == 1) {
                                if (ApiClient.getInstance(this).loadUserInfo().optJSONObject("user").optInt("has_fingerprint") == 1) {

                                    FingerprintHelper.startListening(this, fingerCallback,null);

                                }
                                else{
                                    startPasswordVerify();
                                }
                            } else {
                                Intent intent;
                                intent = new Intent(BankCardAddActivity.this,
                                        ParentRegisterActivity.class);
                                intent.putExtra("type_tag",6);
                                startActivityForResult(intent,1001);
                            }
                        }else{
                            showMsgDialog(getString(R.string.payment_card_tips2),null,null);
                        }
                    }
                    else{
                        showMsgDialog(getString(R.string.payment_card_tip4),null,null);
                    }

                }
                break;
                // Reached after the server confirms the fingerprint. The parse relies on the
                // expiry already having passed onClick's checks; for example, "12/25" gives
                // createStripeCard month 12 and year 25.
                case TaskOrMethod_User_Check_Fingerprint:
                    final String  cardNumStr = cardNum.replaceAll(" ", "");
                    String[] split = expDate.split("/");
                    showLoadingDialog(DIALOG_LOADING);
                    createStripeCard(cardNumStr,Integer.parseInt(split[0]),Integer.parseInt(split[1]),cardCVC);


                    break;

                // An error_msg object in data shows its msg text with
                // MasterCardBindConfirmListener as the confirm action, and a positive give_type
                // shows the coupon dialog instead; both return before setResult, the broadcast and
                // finish below.
                case TaskType_Create_Card://绑定卡片
                    trackEvent("", "", "binding_credit_card_sucess", "");
                    removeDialog(DIALOG_LOADING);
                    if (respInfo.optJSONObject("data").has("error_msg")) {
                        showMsgDialog(respInfo.optJSONObject("data").optJSONObject("error_msg").optString("msg"),new MasterCardBindConfirmListener(this,respInfo),null);
                        return;
                    }
                    //优惠券赠送
                    if (respInfo.optJSONObject("data").optInt("give_type") > 0) {
                        showCouponDialog(respInfo.optJSONObject("data"));
                        return;
                    }
                    // Only the plain success path sets RESULT_OK with the new cardid; bind mode
                    // also broadcasts it as MASTERCARD_BIND_RESULT before finishing.
                    Intent intent = new Intent();
                    intent.putExtra("cardid", respInfo.optJSONObject("data").optString("cardid"));
                    setResult(RESULT_OK, intent);



                    if (pageType == PAGE_TYPE_BIND) {
                        Intent broadCast = new Intent("MASTERCARD_BIND_RESULT");
                        broadCast.putExtra("cardid",respInfo.optJSONObject("data").optString("cardid"));
                        sendBroadcast(broadCast);
                    }
                    finish();
                    break;

        }

    }
    /**
     * Builds a non-cancellable 240dp dialog showing msg, with FingerprintRetryClickListener on
     * confirm and FingerprintCancelClickListener on cancel. Keeping it in fingerDialog lets
     * onResume restart listening while it is on screen.
     */
    void showFingerprintDialog(String msg){


        fingerDialog = new Dialog(this,R.style.AwardDialog);
        fingerDialog.setCancelable(false);
        fingerDialog.setCanceledOnTouchOutside(false);

        View v = LayoutInflater.from(this).inflate(R.layout.dialog_finger, null);

        fingerDialog.setContentView(v);
        fingerDialog.show();

        CommonUtils.setDialogLayoutParams(fingerDialog, this, com.utils.CommonUtils.dpToPx(this, 240), Gravity.CENTER, 0, 0);

        TextView messageTv = (TextView) v.findViewById(R.id.message_tv);
        messageTv.setText(msg);
        ((TextView)v.findViewById(R.id.confirm_btn)).setText(getString(R.string.fingerprint_verify));
        v.findViewById(R.id.confirm_btn).setOnClickListener(new FingerprintRetryClickListener(this));
        v.findViewById(R.id.cancel_btn).setOnClickListener(new FingerprintCancelClickListener(this));
    }
    /**
     * Returns the fields saved on the last Next tap, the caller's own code and name extras echoed
     * back, and the card-check scheme as brand, then closes with RESULT_OK. Here it is reached for
     * an HK Visa card in pay mode with code "02".
     */
    final void finishWithCardResult(){
        Intent data = new Intent();
        data.putExtra("cardNum",cardNum);
        data.putExtra("userName",userName);
        data.putExtra("expDate",expDate);
        data.putExtra("cardCVC",cardCVC);
        data.putExtra("code",getIntent().getStringExtra("code"));
        data.putExtra("name",getIntent().getStringExtra("name"));
        data.putExtra("brand",brand);
        setResult(RESULT_OK,data);
        finish();
    }
    /**
     * Fills the coupon dialog from give_type: 1, 2 and 3 each put their own value into
     * coupon_dialog_tip2 and pick a matching image, with 3 choosing the image by locale. Any other
     * value leaves tip2 and the image as the layout defines them. The detail button hands the data
     * object to CardBindResultClickListener.
     */
    public void showCouponDialog(JSONObject respInfo){
        final Dialog dialog = new Dialog(this,R.style.AwardDialog);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        View view = LayoutInflater.from(this).inflate(R.layout.dialog_mastercard_final,null);
        TextView tip1Tv = (TextView) view.findViewById(R.id.title_tv);
        TextView tip2Tv = (TextView) view.findViewById(R.id.tip2_tv);
        ImageView imgView = (ImageView) view.findViewById(R.id.price_img);
        TextView tip3Tv = (TextView) view.findViewById(R.id.tip3_tv);
        tip3Tv.setText(getString(R.string.coupon_dialog_tip3));
        TextView detailTv = (TextView) view.findViewById(R.id.more_tv);

        switch (respInfo.optInt("give_type")) {
            case 1:
                tip2Tv.setText(String.format(context.getString(R.string.coupon_dialog_tip2), "40"));
                imgView.setImageResource(R.drawable.icon_price_40);
                break;
            case 2:
                tip2Tv.setText(String.format(context.getString(R.string.coupon_dialog_tip2), "20"));
                imgView.setImageResource(R.drawable.icon_price_20);
                break;
            case 3:
                tip2Tv.setText(String.format(context.getString(R.string.coupon_dialog_tip2), "60"));
                if(ApiClient.isChineseLocale(this)){
                    imgView.setImageResource(R.drawable.icon_price_60);
                }else {
                    imgView.setImageResource(R.drawable.icon_price_60_en);
                }
                break;

        }
        int radius = CommonUtils.dpToPx(this, 5);
        // Two gradient colours with a radius array whose first four entries are 0 and last four
        // are 5dp.
        detailTv.setBackground(DrawableUtils.gradientSelector(BankCardAddActivity.this, new int[]{0xFFEF9420, 0xFFE88406}, new float[]{0,0,0,0,radius,radius,radius,radius}));


        detailTv.setOnClickListener(new CardBindResultClickListener(BankCardAddActivity.this,respInfo));

        dialog.setContentView(view);
        CommonUtils.setDialogLayoutParams(dialog, this, com.utils.CommonUtils.dpToPx(BankCardAddActivity.this, 320), Gravity.CENTER, 0, 0);
        dialog.show();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results from any child screen are ignored; request 1001 from the
        // register screen has no case.
        if (resultCode != RESULT_OK)
            return;

        switch (requestCode) {
            // After the password screen reports OK, the Stripe source is created from the saved
            // fields, the same way as in the fingerprint branch of onTaskResult.
            case REQUEST_CODE_PASSWORD:
                String cardNumStr = cardNum.replaceAll(" ", "");
                String[] split = expDate.split("/");
                showLoadingDialog(DIALOG_LOADING);
                createStripeCard(cardNumStr,Integer.parseInt(split[0]),Integer.parseInt(split[1]),cardCVC);


                break;
        }
    }

    /**
     * Opens PaymentPassWordActivity with the saved card fields and type 1 under request 101, whose
     * OK result onActivityResult turns into card creation.
     */
    void startPasswordVerify(){
        Intent payIntent = new Intent(
                new Intent(BankCardAddActivity.this,
                        PaymentPassWordActivity.class));
        payIntent.putExtra("cardNum",cardNum);
        payIntent.putExtra("userName",userName);
        payIntent.putExtra("expDate",expDate);
        payIntent.putExtra("cardCVC",cardCVC);
        payIntent.putExtra("type",1);
        startActivityForResult(payIntent,
                REQUEST_CODE_PASSWORD);

    }
    @Override
    public void showMsgDialog(String tips, MsgDialog.ConfirmCallback confirmListener, MsgDialog.CancelCallback cancelListener){
        try {
            MsgDialog dialog = new MsgDialog(this,null,null,tips);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            if (confirmListener != null)
                dialog.setConfirmListener(confirmListener);
            if (cancelListener != null)
                dialog.setCancelListener(cancelListener);
            dialog.showCentered();
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Initialises Stripe with the server-provided publishable key on every call, then requests a
     * card source asynchronously with CardCheck3dsResultListener as the receiver of the outcome.
     * Callers show the loading dialog beforehand, and nothing here removes it.
     */
    private void createStripeCard(String cardNum,int month,int year,String csv){
            String publishKey = ApiClient.getInstance(this).getStripeKey();
        com.stripe.android.PaymentConfiguration.init(publishKey);
        stripe = new Stripe(this,publishKey);
        Logger.print("3ds===\u5275\u5efa\u5361");
        final com.stripe.android.model.SourceParams card = com.stripe.android.model.SourceParams.createCardParams(new com.stripe.android.model.Card(cardNum,
                Integer.valueOf(month),
                Integer.valueOf(year),
                csv));
        stripe.createSource(card, new CardCheck3dsResultListener(this));
    }
    /**
     * Field initialisers run during construction, before onCreate, so registerReceiver receives
     * this object even though the field is declared further down.
     */
    private BroadcastReceiver payStateReceiver = new CheckPayStateReceiver(this);
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the registerReceiver call in onCreate.
        unregisterReceiver(payStateReceiver);
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Stops fingerprint listening whenever the screen leaves the foreground; onResume restarts
        // it only if fingerDialog is still showing.
        FingerprintHelper.cancelAuthentication();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(fingerDialog != null && fingerDialog.isShowing())
            FingerprintHelper.startListening(this, fingerCallback,null);

    }
}
