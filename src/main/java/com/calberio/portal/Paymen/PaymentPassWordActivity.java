/*
 * Pay password entry screen used for several flows, chosen by the type extra: binding or deleting
 * a card, changing the password, and plain verification. Input goes through GridPasswordView and
 * PasswordInputListener, and the server check runs through verifyPayPassword. onTaskResult
 * branches on type to return a result, start a follow-up request or open the next screen. A failed
 * request clears the entered digits so the user can type them again.
 */
package com.calberio.portal.Paymen;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.calberio.portal.BaseActivity;
import com.calberio.portal.R;
import com.calberio.portal.account.ForgetPwdActivity;
import com.calberio.portal.account.ParentRegisterActivity;
import com.calberio.portal.widget.gridpassword.GridPasswordView;
import com.model.ApiClient;
import com.model.ApiTask;

import java.util.HashMap;

import org.json.JSONObject;

public class PaymentPassWordActivity extends BaseActivity implements View.OnClickListener {

    private int type;
    private String cardId;
    private String cardNumber, userName, expDate, cardCvc;
    String password;
    GridPasswordView passwordView;
    /**
     * Mode values for the type extra. A missing extra reads as 0, which matches none of them, so a
     * passed check then takes no action.
     */
    public static final int TYPE_BIND_CARD = 0x01;
    public static final int TYPE_DELETE_CARD = 0x02;
    public static final int TYPE_SET_PASSWORD = 0x03;
    public static final int TYPE_VERIFY_PASSWORD = 0x04;

    private void initViews() {
        findViewById(R.id.btn_left).setOnClickListener(this);
        passwordView = (GridPasswordView) findViewById(R.id.pswView);
        passwordView.setOnPasswordChangedListener(new PasswordInputListener(this));
        TextView forgetView = (TextView) findViewById(R.id.password_put_forget_password);
        forgetView.setOnClickListener(this);
        forgetView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        forgetView.getPaint().setAntiAlias(true);
        // The runnable fires 100 ms later on the main thread, after onCreate has returned, so
        // readIntentExtras has already set type and the card fields by then.
        new Handler().postDelayed(new PasswordCheckRunnable(this), 100);
    }

    final void verifyPayPassword(String paypwd) {
        showLoadingDialog(DIALOG_LOADING);
        HashMap<String, Object> params = ApiClient.checkPayPwdParams(paypwd);
        ApiClient.getInstance(this).executeTask(
                params, this);
    }

    private void readIntentExtras() {
        type = getIntent().getIntExtra("type", 0);
        if (type == TYPE_BIND_CARD) {
            cardNumber = getIntent().getStringExtra("cardNum");
            userName = getIntent().getStringExtra("userName");
            expDate = getIntent().getStringExtra("expDate");
            cardCvc = getIntent().getStringExtra("cardCVC");
        } else if (type == TYPE_DELETE_CARD) {
            cardId = getIntent().getStringExtra("cardid");
        }
    }

    private void createCard() {
        HashMap<String, Object> params =
                ApiClient.buildCreateCardParams(cardNumber.replaceAll(" ", ""), expDate, cardCvc);
        ApiClient.getInstance(this).executeTask(params, this);
    }

    private void relieveCard() {
        HashMap<String, Object> params =
                ApiClient.buildRelieveCardParams(cardId);
        ApiClient.getInstance(this).executeTask(params, this);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.btn_left) {
            finish();
        } else if (viewId == R.id.password_put_forget_password) {
            Intent intent = new Intent(this, ForgetPwdActivity.class);
            intent.putExtra("baseData", getIntent().getStringExtra("baseData"));
            intent.putExtra("pageType", 3);
            // ForgetPwdActivity gets the same baseData and pageType 3. This screen closes at once,
            // so that result never comes back here.
            startActivityForResult(intent, 1006);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_pass_word);
        initViews();
        readIntentExtras();
    }

    @Override
    public void onTaskResult(ApiTask.TaskType taskType, Object result) {
        super.onTaskResult(taskType, result);
        if (result instanceof Error) {
            removeDialog(DIALOG_LOADING);
            passwordView.setPassword("");
            showMessage(((Error) result).getMessage());
            return;
        }
        JSONObject jsonObject = null;
        if (result instanceof JSONObject) {
            jsonObject = (JSONObject) result;
        }
        switch (taskType) {
            case TaskOrMethod_Check_Pay_Pwd:
                // For card binding the passed check only returns RESULT_OK and closes.
                if (type == TYPE_BIND_CARD) {
                    setResult(RESULT_OK, new Intent(this, BankCardAddActivity.class));
                    finish();
                }
                // For card deletion the loading dialog stays up through the follow-up relieve
                // request, which the TaskType_Relieve_Card branch closes.
                if (type == TYPE_DELETE_CARD) {
                    relieveCard();
                }
                // For a password change, the entered password is passed to ParentRegisterActivity
                // with type_tag 8, and this screen closes.
                if (type == TYPE_SET_PASSWORD) {
                    removeDialog(DIALOG_LOADING);
                    Intent intent = new Intent(this, ParentRegisterActivity.class);
                    intent.putExtra("type_tag", 8);
                    intent.putExtra("password", password);
                    startActivityForResult(intent, 1001);
                    finish();
                }
                // Plain verification just reports RESULT_OK, which PaymentManageActivity waits for
                // under REQUEST_SET_FINGERPRINT.
                if (type == TYPE_VERIFY_PASSWORD) {
                    removeDialog(DIALOG_LOADING);
                    setResult(RESULT_OK);
                    finish();
                }
                break;
            case TaskType_Relieve_Card:
                removeDialog(DIALOG_LOADING);
                setResult(RESULT_OK, new Intent(this, BankCardActivity.class));
                finish();
                break;
            case TaskType_Create_Card:
                removeDialog(DIALOG_LOADING);
                Intent intent = new Intent(this, BankCardAddActivity.class);
                // The new card's id is read from data.id in the response and returned as the
                // cardid extra.
                intent.putExtra("cardid", jsonObject.optJSONObject("data").optString("id"));
                setResult(RESULT_OK, intent);
                finish();
            default:
                break;
        }
    }
}
