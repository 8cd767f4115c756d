/*
 * Shows one saved card and lets the user remove it after a payment check. The remove button
 * chooses fingerprint listening, the password screen or the registration screen from the cached
 * user's pay_pwd and has_fingerprint flags. A TaskOrMethod_User_Check_Fingerprint reply triggers
 * the removal request, and a TaskType_Relieve_Card reply closes the screen with RESULT_OK; an OK
 * from the password screen closes it the same way. Fingerprint listening is cancelled on pause and
 * resumed only while fingerDialog is visible.
 */
package com.calberio.portal.Paymen;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.calberio.portal.BaseActivity;
import com.calberio.portal.R;
import com.calberio.portal.account.ParentRegisterActivity;
import com.calberio.portal.Paymen.finger.FingerprintHelper;
import com.model.ApiClient;
import com.model.ApiTask;
import com.utils.CommonUtils;

import java.util.HashMap;

import org.json.JSONObject;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class BankCardRelieveActivity extends BaseActivity implements View.OnClickListener {


    /**
     * onActivityResult closes this screen with RESULT_OK only for this request.
     */
    private static final int REQUEST_CODE_PASSWORD = 102;

    /**
     * Handed to FingerprintHelper both from the remove button and from onResume.
     */
    private FingerprintHelper.FingerprintCallback fingerCallback = new RelieveFingerprintListener(this);

    Dialog fingerDialog;

    private TextView defaultTv;
    private TextView cardNumberTv;

    /**
     * Both come from the launching intent: cardId goes into the removal request and to the
     * password screen, while cardNum is only displayed.
     */
    private String cardId;
    private String cardNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_relieve);

        initViews();
    }

    private void initViews() {
        cardId = getIntent().getStringExtra("cardid");

        cardNum = getIntent().getStringExtra("cardNum");

        defaultTv = (TextView) findViewById(R.id.default_tv);

        cardNumberTv = (TextView) findViewById(R.id.card_number_tv);
        cardNumberTv.setText(cardNum);

        findViewById(R.id.relieve_btn).setOnClickListener(this);
        findViewById(R.id.btn_left).setOnClickListener(this);

        defaultTv.setVisibility(View.GONE);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.relieve_btn:
                // pay_pwd 1 with has_fingerprint 1 starts fingerprint listening, and pay_pwd 1
                // alone opens the password screen. With no payment password, registration opens
                // with type_tag 6 for request 1001, which onActivityResult leaves alone.
                if (ApiClient.getInstance(this).loadUserInfo().optJSONObject("user").optInt("pay_pwd") == 1) {
                    if (ApiClient.getInstance(this).loadUserInfo().optJSONObject("user").optInt("has_fingerprint") == 1) {
                        FingerprintHelper.startListening(this, fingerCallback,null);

                    }
                    else{
                        startPasswordVerify();
                    }
                }
                else {
                    Intent intent = new Intent(this,
                            ParentRegisterActivity.class);
                    intent.putExtra("type_tag",6);
                    startActivityForResult(intent,1001);

                   }
                break;

            case R.id.btn_left:
                finish();
                break;
        }
    }


    @Override
    public void onTaskResult(ApiTask.TaskType task, Object result) {
        super.onTaskResult(task, result);

        // An Error reply removes the loading dialog and shows its message.
        if (result instanceof Error) {
            removeDialog(DIALOG_LOADING);
            showMessage(((Error) result).getMessage());
            return;
        }

        JSONObject respInfo = null;
        if(result instanceof JSONObject)
            respInfo =(JSONObject) result;

        switch (task){
            case TaskOrMethod_User_Check_Fingerprint:
                // The fingerprint-check reply leads straight to the removal request, and any
                // loading dialog stays until the TaskType_Relieve_Card reply removes it.
                relieveCard();
                break;
            case TaskType_Relieve_Card:
                removeDialog(DIALOG_LOADING);
                // Closes with RESULT_OK once the server confirms the removal.
                setResult(RESULT_OK, new Intent(this, BankCardActivity.class));
                finish();
                break;
        }
    }
    void requestUserInfo(){
        // Shows the loading dialog and sends a user-info request built from the current user id.
        showLoadingDialog(DIALOG_LOADING);
        HashMap<String,Object> params = ApiClient.buildUserInfoParams(ApiClient.getInstance(this).getUserId());
        ApiClient.getInstance(this).executeTask(params,this);
    }
    private void relieveCard() {
        // Sends the removal request for cardId without opening a dialog of its own.
        HashMap<String, Object> params = ApiClient.buildRelieveCardParams(cardId);
        ApiClient.getInstance(this).executeTask(params, this);
    }
    void startPasswordVerify(){
        Intent intent = new Intent(
                new Intent(BankCardRelieveActivity.this,
                        PaymentPassWordActivity.class));
        // Passes the card id with type 2 under request 102, the only request whose OK result
        // onActivityResult acts on.
        intent.putExtra("cardid",cardId);
        intent.putExtra("type",2);
        startActivityForResult(intent,
                REQUEST_CODE_PASSWORD);

    }
    void showFingerprintDialog(String msg){
        // Non-cancellable 240dp fingerprint dialog with FingerprintConfirmClickListener and
        // FingerprintCancelClickListener2 on its buttons; storing it in fingerDialog lets onResume
        // restart listening while it is shown.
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
        v.findViewById(R.id.confirm_btn).setOnClickListener(new FingerprintConfirmClickListener(this));
        v.findViewById(R.id.cancel_btn).setOnClickListener(new FingerprintCancelClickListener2(this));
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from the password screen (102) closes this screen with RESULT_OK.
        // Registration (1001) leaves this screen open. No removal request is sent on this path.
        if (requestCode == REQUEST_CODE_PASSWORD && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Stops fingerprint listening when the screen leaves the foreground; onResume restarts it
        // only while fingerDialog is showing.
        FingerprintHelper.cancelAuthentication();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(fingerDialog != null && fingerDialog.isShowing())
            FingerprintHelper.startListening(this, fingerCallback,null);

    }
}
