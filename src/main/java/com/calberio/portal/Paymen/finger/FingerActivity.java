/*
 * Runs the fingerprint opt-in screen. "Open" starts a scan through FingerprintHelper, whose
 * readiness callback opens a prompt that can't be cancelled. A match sends the set-fingerprint
 * request, and its reply updates the cached user, shows a toast and leaves. The scan is cancelled
 * on pause and restarted on resume only while the prompt is still showing. Back, the nav button
 * and skip all go through leave.
 */
package com.calberio.portal.Paymen.finger;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;

import com.calberio.portal.BaseActivity;
import com.calberio.portal.CalberioApp;
import com.calberio.portal.MainActivity;
import com.calberio.portal.R;
import com.model.ApiClient;
import com.model.ApiTask;
import com.utils.CommonUtils;
import com.utils.DialogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Offers fingerprint payment once a pay password exists: a matching finger sends the
 * set-fingerprint request, "skip" leaves it off. With "isServiceOrder" the user came from a
 * service order and returns to the main screen.
 */
public class FingerActivity extends BaseActivity implements View.OnClickListener, FingerprintHelper.FingerprintCallback {

    /**
     * The scan prompt; it is null until the first onReadyToAuth, and onResume uses it to tell
     * whether a scan was under way.
     */
    Dialog fingerDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finger);
        ((TextView) findViewById(R.id.navbar_top_title)).setText(R.string.fingerprint_verify);
        findViewById(R.id.btn_left).setOnClickListener(this);
        findViewById(R.id.open_btn).setOnClickListener(this);
        findViewById(R.id.skip_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.open_btn) {
            FingerprintHelper.startListening(this, this, null);
        } else if (id == R.id.cancel_btn) {
            FingerprintHelper.cancelAuthentication();
            fingerDialog.dismiss();
        } else {
            leave();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Returning true stops the system from handling this key-down, so back always goes through
        // leave.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            leave();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancelling on pause frees the sensor; onResume restarts it if the prompt was left open.
        FingerprintHelper.cancelAuthentication();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (fingerDialog != null && fingerDialog.isShowing()) {
            FingerprintHelper.startListening(this, this, null);
        }
    }

    /**
     * A user who came from a service order goes back to the main screen if it is not running.
     */
    private void leave() {
        // The extra defaults to false, so a plain launch just finishes.
        if (getIntent().getBooleanExtra("isServiceOrder", false)
                && !CalberioApp.getInstance().isActivityRunning(MainActivity.class)) {
            startActivity(new Intent(this, MainActivity.class));
        }
        finish();
    }

    private void showFingerprintDialog(String message) {
        fingerDialog = new Dialog(this, R.style.AwardDialog);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_finger, null);
        fingerDialog.setContentView(view);
        // Back and an outside tap can't close the prompt, so the only way out is cancel_btn, which
        // also stops the scan.
        fingerDialog.setCancelable(false);
        fingerDialog.setCanceledOnTouchOutside(false);
        fingerDialog.show();
        // Sizes the shown dialog with 240dp converted to pixels and centres it.
        CommonUtils.setDialogLayoutParams(fingerDialog, this, CommonUtils.dpToPx(this, 240.0F), Gravity.CENTER, 0, 0);
        ((TextView) view.findViewById(R.id.message_tv)).setText(message);
        view.findViewById(R.id.confirm_btn).setVisibility(View.GONE);
        view.findViewById(R.id.cancel_btn).setOnClickListener(this);
    }

    @Override
    public void onTaskResult(ApiTask.TaskType taskType, Object result) {
        super.onTaskResult(taskType, result);
        // The loading dialog opened in onAuthenticationSucceeded closes on every result, error or
        // not.
        removeDialog(DIALOG_LOADING);
        if (result instanceof Error) {
            showMessage(((Error) result).getMessage());
            return;
        }
        if (taskType == ApiTask.TaskType.TaskOrMethod_User_Set_Fingerprint && result instanceof JSONObject) {
            // The server's flags go into the cached user, as on the payment settings screen.
            JSONObject userInfos = ApiClient.getInstance(this).loadUserInfo();
            JSONObject user = userInfos.optJSONObject("user");
            JSONObject data = ((JSONObject) result).optJSONObject("data");
            try {
                // optString gives an empty string for a missing key, so absent flags are cached as
                // empty strings. A JSONException here is only printed, and the info is still
                // saved.
                user.putOpt("has_fingerprint", data.optString("has_fingerprint"));
                user.putOpt("fingerprint", data.optString("fingerprint"));
                userInfos.put("user", user);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            ApiClient.getInstance(this).saveInfo(userInfos);
            DialogUtils.showToast(getString(R.string.fingerprint_tips8));
            leave();
        }
    }

    @Override
    public void onHardwareUnavailable() {
        showMsgDialog(getString(R.string.fingerprint_tips3), null, null);
    }

    @Override
    public void onNoFingerprintEnrolled() {
        showMsgDialog(getString(R.string.fingerprint_tips2), null, null);
    }

    @Override
    public void onSensorFailed() {
        showMsgDialog(getString(R.string.fingerprint_tips1), null, null);
    }

    @Override
    public void onReadyToAuth() {
        if (fingerDialog == null || !fingerDialog.isShowing()) {
            showFingerprintDialog(getString(R.string.fingerdialog_verify));
        }
    }

    @Override
    public void onFingerprintNotMatched() {
        DialogUtils.showToast(getString(R.string.fingerprint_tips5));
    }

    @Override
    public void onFingerprintLocked() {
        // FingerprintHelper calls this for error id 9, after which the sensor reports nothing
        // more, so the prompt closes.
        fingerDialog.dismiss();
        showMsgDialog(getString(R.string.fingerprint_tips4), null, null);
    }

    @Override
    public void onError(int errMsgId, CharSequence errString) {
        // Only id 7 closes the prompt and shows the system text; any other id reaching here is
        // ignored and leaves the prompt up.
        if (errMsgId == 7) {
            fingerDialog.dismiss();
            showMsgDialog("" + errString, null, null);
        }
    }

    @Override
    public void onHelp(int helpMsgId, CharSequence helpString) {
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
        // FingerprintHelper clears its cancellation signal before this call, so a later onPause
        // cancels nothing.
        fingerDialog.dismiss();
        showLoadingDialog(DIALOG_LOADING);
        // The device id goes with the request, with this activity as the receiver of its result.
        ApiClient.getInstance(this).executeTask(ApiClient.setFingerprintParams(ApiClient.getInstance(this).buildDeviceId()), this);
    }
}
