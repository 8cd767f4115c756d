/*
 * Payment settings screen: its rows open the pay password, forgot-password, delivery address,
 * coupon QR scanner and help pages, and a switch row controls fingerprint payment. The switch
 * itself is kept disabled and only mirrors has_fingerprint from the cached user info. When the
 * switch is on, tapping the row needs READ_PHONE_STATE and then a confirmation dialog; when it is
 * off, the row goes through a pay password check in PaymentPassWordActivity and then either
 * FingerprintHelper listening or a server request. Replies come back in onTaskResult, which writes
 * the new fingerprint state into the cached user info and updates the switch.
 */
package com.calberio.portal.Paymen;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.calberio.portal.BaseActivity;
import com.calberio.portal.Paymen.finger.FingerActivity;
import com.calberio.portal.Paymen.finger.FingerprintHelper;
import com.calberio.portal.R;
import com.calberio.portal.WebViewActivity;
import com.calberio.portal.account.ForgetPwdActivity;
import com.calberio.portal.eshop.ShipSelectAddressActivity;
import com.calberio.portal.widget.SwitchButton;
import com.hjq.permissions.XXPermissions;
import com.model.ApiClient;
import com.model.ApiTask;
import com.galtevik.camera.MipcaActivityCapture;
import com.utils.CommonUtils;
import com.utils.DialogUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

@TargetApi(16)
public class PaymentManageActivity extends BaseActivity implements View.OnClickListener, ApiTask.TaskListener {

    /**
     * Request code for the pay password check on the switch row's off-state path; onActivityResult
     * acts on it only with RESULT_OK.
     */
    private static final int REQUEST_SET_FINGERPRINT = 0x65;
    private SwitchButton fingerprintSwitch;
    private String userId;
    /**
     * Read from the startPay extra in onCreate; when it is true, leaving by the left button also
     * reopens PaymentActivity first.
     */
    private Boolean startPay;

    /**
     * Created by showFingerprintDialog. onResume checks it to decide whether to restart
     * fingerprint listening, and FingerDialogCancelListener dismisses it.
     */
    Dialog fingerDialog;

    private void initViews() {
        findViewById(R.id.btn_left).setOnClickListener(this);

        findViewById(R.id.update_pay_pasd).setOnClickListener(this);
        findViewById(R.id.forget_pay_pasd).setOnClickListener(this);
        findViewById(R.id.switch_layout).setOnClickListener(this);
        findViewById(R.id.address_layout).setOnClickListener(this);
        findViewById(R.id.couponqr_layout).setOnClickListener(this);

        fingerprintSwitch = (SwitchButton) findViewById(R.id.switchview);
        findViewById(R.id.help_layout).setOnClickListener(this);

        // Both checks read the cached user info: the address rows are hidden unless has_service is
        // 1, and the switch mirrors has_fingerprint being 1.
        if (ApiClient.getInstance(this).loadUserInfo().optJSONObject("user")
                .optInt("has_service") != 1) {
            findViewById(R.id.address_line).setVisibility(View.GONE);
            findViewById(R.id.address_layout).setVisibility(View.GONE);
        }

        if (ApiClient.getInstance(this).loadUserInfo().optJSONObject("user")
                .optInt("has_fingerprint") == 1) {
            fingerprintSwitch.setChecked(true);
        } else {
            fingerprintSwitch.setChecked(false);
        }
        // The switch stays disabled so that taps land on switch_layout; its checked state changes
        // only in code.
        fingerprintSwitch.setEnabled(false);
    }

    /**
     * Passed to FingerprintHelper.startListening from both onActivityResult and onResume, so both
     * paths report to the same listener.
     */
    private FingerprintHelper.FingerprintCallback fingerprintCallback =
            new FingerprintResultListener(this);

    /**
     * Both fingerprint requests show the loading dialog and send the device id stored in userId;
     * the reply, success or error, clears that dialog in onTaskResult.
     */
    final void enableFingerprint() {
        showLoadingDialog(DIALOG_LOADING);
        HashMap<String, Object> params =
                ApiClient.disableFingerprintParams(userId);
        ApiClient.getInstance(this).executeTask(
                params, this);
    }

    final void disableFingerprint() {
        showLoadingDialog(DIALOG_LOADING);
        HashMap<String, Object> params = ApiClient.setFingerprintParams(userId);
        ApiClient.getInstance(this).executeTask(
                params, this);
    }

    /**
     * The outcome of the permission request goes to PhoneStatePermissionCallback, not back to
     * onClick.
     */
    final void requestPhoneStatePermission() {
        XXPermissions.with(this).permission("android.permission.READ_PHONE_STATE").request(new PhoneStatePermissionCallback(this));
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back is consumed; other keys get default handling. Back on key down
        // closes the screen, first reopening PaymentActivity when startPay is set.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (startPay) {
                startActivity(new Intent(this, PaymentActivity.class));
            }
            finish();
        }
        return event.getKeyCode() == KeyEvent.KEYCODE_BACK || super.dispatchKeyEvent(event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a successful pay password check, an empty stored fingerprint value starts
        // fingerprint listening; a non-empty one goes straight to the request sent by
        // disableFingerprint.
        if (requestCode == REQUEST_SET_FINGERPRINT) {
            if (resultCode == RESULT_OK) {
                if (TextUtils.isEmpty(ApiClient.getInstance(this)
                        .loadUserInfo().optJSONObject("user").optString("fingerprint"))) {
                    FingerprintHelper.startListening(this, fingerprintCallback, null);
                } else {
                    disableFingerprint();
                }
            }
        }

        // Result of the coupon QR scanner started with request 1005; its couponCode extra is sent
        // to the server by giveCoupon.
        if (requestCode == 1005 && resultCode == RESULT_OK) {
            giveCoupon(data.getStringExtra("couponCode"));
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.update_pay_pasd) {
            Intent intent = new Intent(this, PaymentPassWordActivity.class);
            intent.putExtra("type", PaymentPassWordActivity.TYPE_SET_PASSWORD);
            startActivity(intent);
        } else if (viewId == R.id.address_layout) {
            Intent intent = new Intent(this, ShipSelectAddressActivity.class);
            intent.putExtra("isManage", true);
            startActivity(intent);
        } else if (viewId == R.id.switch_layout) {
            // The switch state decides the path: when it is on, READ_PHONE_STATE must be granted
            // before the confirmation dialog appears; when it is off, the pay password screen is
            // started for a result.
            if (fingerprintSwitch.isChecked()) {
                if (!XXPermissions.hasPermission(this, "android.permission.READ_PHONE_STATE")) {
                    showMsgDialog(getString(R.string.permission_tips12), new PermissionDeniedAction(this), null);
                    return;
                }
                showMsgDialog(getString(R.string.fingerprint_tips7), new FingerprintVerifyAction(this), new FingerprintCancelAction(this));
            } else {
                Intent intent = new Intent(this, PaymentPassWordActivity.class);
                intent.putExtra("type", PaymentPassWordActivity.TYPE_VERIFY_PASSWORD);
                startActivityForResult(intent, REQUEST_SET_FINGERPRINT);
            }
        } else if (viewId == R.id.forget_pay_pasd) {
            Intent intent = new Intent(this, ForgetPwdActivity.class);
            intent.putExtra("baseData", getIntent().getStringExtra("baseData"));
            intent.putExtra("pageType", 3);
            startActivityForResult(intent, 1006);
        } else if (viewId == R.id.btn_left) {
            if (startPay) {
                startActivity(new Intent(this, PaymentActivity.class));
            }
            finish();
        } else if (viewId == R.id.finger_layout) {
            Intent intent = new Intent(this, FingerActivity.class);
            startActivity(intent);
        } else if (viewId == R.id.help_layout) {
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("url", "https://help.portal.example/");
            intent.putExtra("title", getString(R.string.payment_help));
            startActivity(intent);
        } else if (viewId == R.id.couponqr_layout) {
            Intent intent = new Intent(this, MipcaActivityCapture.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("getCouponCode", true);
            startActivityForResult(intent, 1005);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_manage);
        // initViews runs before userId and startPay are set, which works because it reads neither.
        initViews();
        userId = ApiClient.getInstance(this).buildDeviceId();
        startPay = getIntent().getBooleanExtra("startPay", false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancelling on pause and restarting in onResume, only while fingerDialog is showing,
        // keeps the sensor from listening while the screen is in the background.
        FingerprintHelper.cancelAuthentication();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (fingerDialog != null && fingerDialog.isShowing()) {
            FingerprintHelper.startListening(this, fingerprintCallback, null);
        }
    }

    private void giveCoupon(String couponNum) {
        showLoadingDialog(DIALOG_LOADING);
        HashMap<String, Object> params =
                ApiClient.giveCouponParams(couponNum);
        ApiClient.getInstance(this).executeTask(params, this);
    }

    @Override
    public void onTaskResult(ApiTask.TaskType taskType, Object result) {
        super.onTaskResult(taskType, result);
        // The loading dialog is removed first for every result, because each request on this
        // screen shows it before sending.
        removeDialog(DIALOG_LOADING);
        if (result instanceof Error) {
            showMessage(((Error) result).getMessage());
            return;
        }

        JSONObject jsonObject = null;
        JSONObject userInfos = null;
        if (result instanceof JSONObject) {
            jsonObject = (JSONObject) result;
        }

        switch (taskType) {
            case TaskOrMethod_User_Set_Fingerprint:
                // The fingerprint fields from the response data are copied into the cached user
                // object and saved, so initViews and onActivityResult see the new state later.
                userInfos = ApiClient.getInstance(this).loadUserInfo();
                JSONObject user = userInfos.optJSONObject("user");
                try {
                    user.putOpt("has_fingerprint",
                            jsonObject.optJSONObject("data").optString("has_fingerprint"));
                    user.putOpt("fingerprint",
                            jsonObject.optJSONObject("data").optString("fingerprint"));
                    userInfos.put("user", user);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ApiClient.getInstance(this).saveInfo(userInfos);
                // The switch is enabled only long enough to change its checked state, then
                // disabled again so it stays under code control.
                fingerprintSwitch.setEnabled(true);
                fingerprintSwitch.setChecked(true);
                fingerprintSwitch.setEnabled(false);
                DialogUtils.showToast(getString(R.string.fingerprint_tips8));
                break;
            case TaskOrMethod_User_Disabled_Fingerprint:
                userInfos = ApiClient.getInstance(this).loadUserInfo();
                JSONObject user2 = userInfos.optJSONObject("user");
                try {
                    // Only has_fingerprint is reset, stored as the string 0; the stored
                    // fingerprint value is kept, and onActivityResult reads it when choosing
                    // between listening and the server request.
                    user2.putOpt("has_fingerprint", "0");
                    userInfos.put("user", user2);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ApiClient.getInstance(this).saveInfo(userInfos);
                fingerprintSwitch.setEnabled(true);
                fingerprintSwitch.setChecked(false);
                fingerprintSwitch.setEnabled(false);
                DialogUtils.showToast(getString(R.string.fingerprint_tips9));
                break;

            case TaskType_CouponSystem_GiveCoupon:
                Intent intent = new Intent();
                intent.putExtra("giveCoupon", true);
                // Returns result code 101 to the caller with giveCoupon set, then closes.
                setResult(101, intent);
                finish();
                break;
            default:
                break;
        }
    }

    final void showFingerprintDialog(String message) {
        // Back and outside touches can't dismiss the dialog; only its cancel button, through
        // FingerDialogCancelListener, closes it and stops authentication.
        fingerDialog = new Dialog(this, R.style.AwardDialog);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_finger, null);
        fingerDialog.setContentView(view);
        fingerDialog.setCancelable(false);
        fingerDialog.setCanceledOnTouchOutside(false);
        fingerDialog.show();

        // The width is 240 dp converted to pixels for this device; the dialog is centred with no
        // offset.
        int width = CommonUtils.dpToPx(this, 240.0F);
        CommonUtils.setDialogLayoutParams(fingerDialog, this, width, Gravity.CENTER, 0, 0);

        TextView messageView = (TextView) view.findViewById(R.id.message_tv);
        messageView.setText(message);
        // Only the cancel button is left active in the dialog.
        view.findViewById(R.id.confirm_btn).setVisibility(View.GONE);
        view.findViewById(R.id.cancel_btn).setOnClickListener(new FingerDialogCancelListener(this));
    }
}
