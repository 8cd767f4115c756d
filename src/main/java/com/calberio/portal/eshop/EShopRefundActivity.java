/*
 * Refund-application screen for an e-shop order. onCreate binds the views and then fills them from
 * two JSON extras: the order summary ("data") drives the header, amount and status label, and the
 * order detail ("detail") prefills contact name, phone and email. Tapping the reason row opens
 * ChooseReasonActivity, whose result sets both the visible reason text and the reasonCode that
 * submitRefund requires. submitRefund validates the form and asks for confirmation through a
 * message dialog. A TaskType_Order_Refund result arriving in onTaskResult then shows either the
 * error or a success dialog.
 */
package com.calberio.portal.eshop;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calberio.portal.BaseActivity;
import com.calberio.portal.R;
import com.calberio.portal.image.ImageLoaderUtils;
import com.model.ApiTask;
import com.utils.CommonUtils;
import com.utils.DialogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EShopRefundActivity extends BaseActivity implements View.OnClickListener {

    private TextView reasonTv;
    private EditText refundReasonEd, contactEd, phoneEd, emailEd, remarkEd;
    private TextView refundBtn;

    /**
     * Parsed from the launching intent's extras in loadOrderInfo. Either one stays null when its
     * parse throws, and a failure on "data" also skips parsing "detail", since both share one try
     * block.
     */
    private JSONObject order, orderDetail;
    /**
     * Set only from the "code" result of ChooseReasonActivity; submitRefund stops with a toast
     * while it is null or empty.
     */
    private String reasonCode;

    /**
     * Request code linking the reason picker launched in onClick to the check in onActivityResult.
     */
    private static final int REQUEST_REASON = 101;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eshop_refund);
        initViews();
        // initViews must run first, because loadOrderInfo writes into the edit texts that it looks
        // up.
        loadOrderInfo();
    }

    private void loadOrderInfo() {
        try {
            order = new JSONObject(getIntent().getStringExtra("data"));
            orderDetail = new JSONObject(getIntent().getStringExtra("detail"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (orderDetail != null) {
            // Contact fields are prefilled from the detail's user_address object; the user can
            // still edit them before submitting.
            contactEd.setText(orderDetail.optJSONObject("user_address").optString("name"));
            phoneEd.setText(orderDetail.optJSONObject("user_address").optString("phone"));
            emailEd.setText(orderDetail.optJSONObject("user_address").optString("email"));
        }
        if (order != null) {
            ((TextView) findViewById(R.id.order_cetent)).setText(order.optString("complate_time"));
            ((TextView) findViewById(R.id.order_num)).setText("$" + order.optString("amount"));
            TextView t_order_title = findViewById(R.id.order_title);
            LinearLayout order_merchant_layout = findViewById(R.id.order_merchant_layout);
            TextView order_merchant_title = findViewById(R.id.order_merchant_title);
            ImageView order_merchant_head = findViewById(R.id.order_merchant_head);
            // data_type 3 shows the merchant row, with the name and a supplier image with 10 dp
            // rounded corners, and hides the plain title; any other value does the reverse.
            if (order.optInt("data_type") == 3) {
                t_order_title.setVisibility(View.GONE);
                order_merchant_layout.setVisibility(View.VISIBLE);
                order_merchant_title.setText(order.optString("name"));
                ImageLoaderUtils.displayWithCorner(order.optString("supplier_image"), order_merchant_head, CommonUtils.dpToPx(context, 10.0F), R.drawable.bg_default_rounds);
            } else {
                t_order_title.setVisibility(View.VISIBLE);
                order_merchant_layout.setVisibility(View.GONE);
                t_order_title.setText(order.optString("name"));
            }
        }
        // Each status check below sets the amount and status label colors, and only one can match
        // because status is a single string. "3" shows the payment-method text in #64A5F4, while
        // "31" and "32" use #282828. These three branches are the only ones that make the status
        // label visible.
        if (order.optString("status").equals("3")) {
            ((TextView) findViewById(R.id.order_num)).setTextColor(Color.parseColor("#64A5F4"));
            ((TextView) findViewById(R.id.order_statu)).setText(String.format(context.getString(R.string.payment_pay_with), order.optString("pay_type_name")));
            ((TextView) findViewById(R.id.order_statu)).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.order_statu)).setTextColor(Color.parseColor("#64A5F4"));
        }
        if (order.optString("status").equals("31")) {
            ((TextView) findViewById(R.id.order_num)).setTextColor(Color.parseColor("#282828"));
            ((TextView) findViewById(R.id.order_statu)).setText(R.string.payment_process);
            ((TextView) findViewById(R.id.order_statu)).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.order_statu)).setTextColor(Color.parseColor("#282828"));
        }
        if (order.optString("status").equals("32")) {
            ((TextView) findViewById(R.id.order_num)).setTextColor(Color.parseColor("#282828"));
            ((TextView) findViewById(R.id.order_statu)).setText("支付失败");
            ((TextView) findViewById(R.id.order_statu)).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.order_statu)).setTextColor(Color.parseColor("#282828"));
        }
        // From here on, the branches set text and color but leave the status label's visibility as
        // it already is.
        if (order.optString("status").equals("4")) {
            ((TextView) findViewById(R.id.order_num)).setTextColor(Color.parseColor("#282828"));
            ((TextView) findViewById(R.id.order_statu)).setTextColor(Color.parseColor("#282828"));
            ((TextView) findViewById(R.id.order_statu)).setText(R.string.payment_cancelled);
        }
        if (order.optString("status").equals("6")) {
            ((TextView) findViewById(R.id.order_num)).setTextColor(Color.parseColor("#282828"));
            ((TextView) findViewById(R.id.order_statu)).setTextColor(Color.parseColor("#282828"));
            ((TextView) findViewById(R.id.order_statu)).setText(context.getString(R.string.payment_expired));
        }
        if (order.optString("status").equals("7")) {
            ((TextView) findViewById(R.id.order_num)).setTextColor(Color.parseColor("#282828"));
            ((TextView) findViewById(R.id.order_statu)).setTextColor(Color.parseColor("#282828"));
            ((TextView) findViewById(R.id.order_statu)).setText(R.string.payment_school_process);
        }
        if (order.optString("status").equals("5")) {
            ((TextView) findViewById(R.id.order_num)).setTextColor(Color.parseColor("#282828"));
            ((TextView) findViewById(R.id.order_statu)).setTextColor(Color.parseColor("#282828"));
            ((TextView) findViewById(R.id.order_statu)).setText("退款完成");
        }
        if (order.optString("status").equals("51")) {
            ((TextView) findViewById(R.id.order_num)).setTextColor(Color.parseColor("#282828"));
            ((TextView) findViewById(R.id.order_statu)).setTextColor(Color.parseColor("#282828"));
            ((TextView) findViewById(R.id.order_statu)).setText("申請退款");
        }
        if (order.optString("status").equals("52")) {
            ((TextView) findViewById(R.id.order_num)).setTextColor(Color.parseColor("#282828"));
            ((TextView) findViewById(R.id.order_statu)).setTextColor(Color.parseColor("#282828"));
            ((TextView) findViewById(R.id.order_statu)).setText("退款通过");
        }
        if (order.optString("status").equals("53")) {
            ((TextView) findViewById(R.id.order_num)).setTextColor(Color.parseColor("#282828"));
            ((TextView) findViewById(R.id.order_statu)).setTextColor(Color.parseColor("#282828"));
            ((TextView) findViewById(R.id.order_statu)).setText("退款不通过");
        }
    }

    private void initViews() {
        ((TextView) findViewById(R.id.navbar_top_title)).setText(R.string.eshop_refund_app);
        findViewById(R.id.btn_left).setOnClickListener(this);

        reasonTv = findViewById(R.id.change_reason_tv);
        reasonTv.setOnClickListener(this);
        refundReasonEd = findViewById(R.id.refund_reason_ed);
        contactEd = findViewById(R.id.contact_ed);
        phoneEd = findViewById(R.id.phone_ed);
        emailEd = findViewById(R.id.email_ed);
        remarkEd = findViewById(R.id.remark_ed);
        refundBtn = findViewById(R.id.refund_btn);
        refundBtn.setOnClickListener(this);
    }

    /**
     * Builds the refund request from the order and the form and, once the required fields pass,
     * hands a snapshot of them to the confirmation dialog's callback.
     */
    private void submitRefund() {
        String tradeno = order.optString("tradeno");
        String goodsId = "";
        JSONArray items = order.optJSONArray("items");
        if (items != null) {
            List<String> list = new ArrayList<>();
            for (int i = 0; i < items.length(); i++) {
                list.add(items.optJSONObject(i).optString("id"));
            }
            // ArrayList.toString joins the item ids in brackets: ids 12 and 15 give "[12, 15]". An
            // empty items array gives "[]", and a missing one leaves goodsId as an empty string.
            goodsId = list.toString();
        }

        String reason = reasonCode;
        String contact = contactEd.getText().toString();
        String phone = phoneEd.getText().toString();
        String email = emailEd.getText().toString();
        String remark = remarkEd.getText().toString();

        // Checks run in the order reason, contact, phone; the first empty one shows its toast and
        // stops. Email and remark may be left empty.
        if (TextUtils.isEmpty(reason)) {
            DialogUtils.showToast(getString(R.string.eshop_change_reason_tip));
            return;
        } else if (TextUtils.isEmpty(contact)) {
            DialogUtils.showToast(getString(R.string.eshop_input_name));
            return;
        } else if (TextUtils.isEmpty(phone)) {
            DialogUtils.showToast(getString(R.string.eshop_input_phone));
            return;
        }

        // Values are captured as strings here, so edits made while the dialog is open are not part
        // of the request.
        showMsgDialog(getString(R.string.eshop_refund_confirm_tip),
                new RefundConfirmListener(this, tradeno, goodsId, reason, contact, phone, email, remark),
                new RefundCancelListener(this));
    }

    @Override
    public void onTaskResult(ApiTask.TaskType what, Object returnData) {
        super.onTaskResult(what, returnData);
        // The loading dialog is removed before any branch, so it never stays up after either a
        // result or an error.
        removeDialog(DIALOG_LOADING);

        // An Error result is shown as a plain message dialog with no callbacks and skips the
        // per-task handling below.
        if (returnData instanceof Error) {
            showMsgDialog(((Error) returnData).getMessage(), null, null);
            return;
        }
        JSONObject returnJsonObj = null;
        if (returnData instanceof JSONObject) {
            returnJsonObj = (JSONObject) returnData;
        }

        switch (what) {
            // Only the refund task is handled. It logs a "refund" analytics event with empty
            // parameters and shows the success dialog, whose confirm callback is
            // EShopRefundDialogListener.
            case TaskType_Order_Refund://退款
                logFirebaseEvent("refund", new Bundle());
                showMsgDialog(getString(R.string.eshop_app_success), new EShopRefundDialogListener(this), null);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both checks are needed because a cancelled picker returns a different result code. "val"
        // is the text that is displayed and "code" is the value that gets submitted.
        if (resultCode == RESULT_OK && requestCode == REQUEST_REASON) {
            reasonTv.setText(data.getStringExtra("val"));
            reasonCode = data.getStringExtra("code");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.change_reason_tv:
                Intent intent = new Intent(this, ChooseReasonActivity.class);
                // Type 1 is passed to the reason picker, and the chosen reason comes back under
                // REQUEST_REASON.
                intent.putExtra("type", 1);
                startActivityForResult(intent, REQUEST_REASON);
                break;
            case R.id.refund_btn:
                submitRefund();
                break;
        }
    }
}
