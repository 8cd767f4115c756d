/*
 * Lets the user cancel an order described by a JSON string in the launching Intent's data extra.
 * The order card is drawn from that JSON, and a reason is picked in ChooseReasonActivity and
 * returned through onActivityResult. The cancel button opens a confirm dialog whose
 * CancelConfirmListener sends the request. The reply comes back in onTaskResult, which records an
 * analytics event by order kind and shows a success dialog. reasonCode and orderData are the state
 * these steps share.
 */
package com.calberio.portal.eshop;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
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
import com.utils.widget.DrawableUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class EShopCancelActivity extends BaseActivity implements View.OnClickListener {
    private TextView reasonTextView;
    private EditText cancelReasonEdit;
    private EditText remarkEdit;
    private TextView cancelButton;

    /**
     * Stays null until ChooseReasonActivity returns RESULT_OK; submitCancel passes whatever value
     * it holds at that moment.
     */
    private String reasonCode;

    /**
     * Package-visible so MerchantClickListener can read the supplier fields; left null if parsing
     * throws JSONException.
     */
    JSONObject orderData;

    private final static int REQUEST_CODE = 101;

    private void initOrderView() {
        try {
            orderData = new JSONObject(getIntent().getStringExtra("data"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // When parsing failed, the card stays as laid out and no listener is attached to it.
        if (orderData != null) {
            TextView orderTitle = (TextView) findViewById(R.id.order_title);
            LinearLayout merchantView = (LinearLayout) findViewById(R.id.order_merchant_layout);
            TextView merchantTitle = (TextView) findViewById(R.id.order_merchant_title);
            ImageView merchantHead = (ImageView) findViewById(R.id.order_merchant_head);

            // data_type 3 shows the merchant header with a rounded logo and makes it clickable;
            // every other type shows a plain title from the same name field.
            if (orderData.optInt("data_type") == 3) {
                orderTitle.setVisibility(View.GONE);
                merchantView.setVisibility(View.VISIBLE);
                merchantTitle.setText(orderData.optString("name"));
                ImageLoaderUtils.displayWithCorner(orderData.optString("supplier_image"), merchantHead, CommonUtils.dpToPx(context, 10.0F), R.drawable.bg_default_rounds);

                merchantView.setOnClickListener(new MerchantClickListener(this));
            } else {
                orderTitle.setVisibility(View.VISIBLE);
                merchantView.setVisibility(View.GONE);
                orderTitle.setText(orderData.optString("name"));
            }

            TextView cetentTv = (TextView) findViewById(R.id.order_cetent);
            cetentTv.setText(orderData.optString("expiration_date"));

            TextView orderNum = (TextView) findViewById(R.id.order_num);
            TextView orderStatus = (TextView) findViewById(R.id.order_lable);
            orderNum.setText("$" + orderData.optString("amount"));

            // Statuses 1, 7 and 10 share the grey pair of backgrounds and differ only in label
            // text; any other status gets the green pair and the generic payment label. The amount
            // gets a top-rounded background and the status a bottom-rounded one, so the two views
            // form one rounded block.
            if (orderData.optInt("status") == 1) {
                orderNum.setBackgroundDrawable(DrawableUtils.topRoundedColorSelectorSized(context,5, Color.parseColor("#A3B5CD")));
                orderStatus.setBackgroundDrawable(DrawableUtils.bottomRoundedColorSelectorSized(context,5, Color.parseColor("#B5C6D7")));
                orderStatus.setText(R.string.payment_approved);
            }else if (orderData.optInt("status") == 7) {
                orderNum.setBackgroundDrawable(DrawableUtils.topRoundedColorSelectorSized(context,5, Color.parseColor("#A3B5CD")));
                orderStatus.setBackgroundDrawable(DrawableUtils.bottomRoundedColorSelectorSized(context,5, Color.parseColor("#B5C6D7")));
                orderStatus.setText(R.string.payment_school_process);
            }else if (orderData.optInt("status") == 10) {
                orderNum.setBackgroundDrawable(DrawableUtils.topRoundedColorSelectorSized(context,5, Color.parseColor("#A3B5CD")));
                orderStatus.setBackgroundDrawable(DrawableUtils.bottomRoundedColorSelectorSized(context,5, Color.parseColor("#B5C6D7")));
                orderStatus.setText(R.string.payment_no_charge);
            } else {
                orderNum.setBackgroundDrawable(DrawableUtils.topRoundedColorSelectorSized(context,5, Color.parseColor("#75A714")));
                orderStatus.setBackgroundDrawable(DrawableUtils.bottomRoundedColorSelectorSized(context,5, Color.parseColor("#9BC941")));
                orderStatus.setText(R.string.payment);
            }

        }
    }

    private void initViews() {
        TextView titleTB = (TextView) findViewById(R.id.navbar_top_title);
        titleTB.setText(R.string.eshop_order_cancel);
        findViewById(R.id.btn_left).setOnClickListener(this);

        reasonTextView = (TextView) findViewById(R.id.change_reason_tv);
        reasonTextView.setOnClickListener(this);

        cancelReasonEdit = (EditText) findViewById(R.id.cancel_reason_ed);
        remarkEdit = (EditText) findViewById(R.id.remark_ed);

        cancelButton = (TextView) findViewById(R.id.cancel_btn);
        cancelButton.setOnClickListener(this);
    }

    private void submitCancel() {
        String cancelNo = orderData.optString("tradeno");
        String reason = reasonCode;
        String remark = remarkEdit.getText().toString();

        // Nothing is sent yet: the request only goes out from CancelConfirmListener if the user
        // confirms, and the negative button gets its own listener.
        showMsgDialog(getString(R.string.eshop_order_cancel_tip), new CancelConfirmListener(this, cancelNo, reason, remark), new CancelDialogNegativeListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both the request code and RESULT_OK are checked, so only ChooseReasonActivity's reply
        // can change the shown reason text and the code sent with the cancel.
        if ((resultCode == RESULT_OK) && (requestCode == REQUEST_CODE)) {
            reasonTextView.setText(data.getStringExtra("val"));
            reasonCode = data.getStringExtra("code");
        }
    }

    @Override
    public void onClick(View view) {
        // One listener serves the reason row, the cancel button and the back button, dispatched by
        // view id.
        switch (view.getId()) {
            case R.id.change_reason_tv:
                Intent intent = new Intent(this, ChooseReasonActivity.class);
                intent.putExtra("type", 2);
                startActivityForResult(intent, REQUEST_CODE);
                break;
            case R.id.cancel_btn:
                submitCancel();
                break;
            case R.id.btn_left:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eshop_cancel);

        initViews();
        initOrderView();
    }

    @Override
    public void onTaskResult(ApiTask.TaskType taskType, Object result) {
        super.onTaskResult(taskType, result);
        // The loading dialog shown by CancelConfirmListener is removed before the error check, so
        // it is cleared on failure and success alike.
        removeDialog(DIALOG_LOADING);

        if (result instanceof Error) {
            showMsgDialog(((Error) result).getMessage(), null, null);
            return;
        }

        JSONObject obj = result instanceof JSONObject ? (JSONObject) result : null;
        switch (taskType) {
            case TaskType_Order_Cancel:

                // data_type 3, 4 and 5 log plaza_cancel_order, and any other type logs
                // school_cancel_order; for example, an order with data_type 4 is counted as plaza.
                if (orderData.optInt("data_type") == 3 || orderData.optInt("data_type") == 4
                        || orderData.optInt("data_type") == 5) {
                    trackEvent("", "","plaza_cancel_order","");
                } else {
                    trackEvent("","","school_cancel_order","");
                }

                // The success dialog's confirm action is handed to EShopCancelConfirmListener.
                showMsgDialog(getString(R.string.eshop_cancel_success), new EShopCancelConfirmListener(this), null);
                break;
            default:
                break;
        }
    }
}
