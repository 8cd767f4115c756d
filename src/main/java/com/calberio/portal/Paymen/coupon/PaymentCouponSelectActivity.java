/*
 * Lets the user pick a coupon for an order. The screen first lists coupons passed in the intent,
 * then asks the server for the order amount and replaces the list with its coupon_list; a tap
 * returns the chosen coupon through CouponSelectItemClickListener. A coupon code can be typed or
 * scanned from a QR code; once the server accepts it, the list's refresh is started so the coupons
 * are fetched again. The couponArray field is shared with the item listener and must stay in step
 * with the adapter's data.
 */
package com.calberio.portal.Paymen.coupon;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calberio.portal.BaseActivity;
import com.calberio.portal.R;
import com.model.ApiClient;
import com.model.ApiTask;
import com.galtevik.camera.MipcaActivityCapture;
import com.utils.widget.DrawableUtils;
import com.utils.widget.FullListView;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaymentCouponSelectActivity extends BaseActivity implements View.OnClickListener {

    private FullListView listView;
    private CouponAdapter adapter;

    private LinearLayout emptyLayout;
    private TextView emptyTip;

    /**
     * Coupons now on screen; package-visible so CouponSelectItemClickListener can index it by row
     * position.
     */
    JSONArray couponArray;
    private String orderId, payCode, couponId;

    private EditText couponCodeEdit;
    private TextView couponCodeSubmit;
    private ImageView qrButton;


    private void applyCouponCode(String couponCode) {
        // TextUtils.isEmpty covers both null and empty text, so a scan that returned no code only
        // shows a prompt.
        if (!TextUtils.isEmpty(couponCode)) {
            showLoadingDialog(DIALOG_LOADING);
            HashMap<String, Object> hashMap = ApiClient.giveCouponParams(couponCode);
            ApiClient.getInstance(this).executeTask(hashMap, this);
        } else {
            showMessage("請輸入優惠券碼");
        }
    }


    private void readIntentExtras() {
        try {
            // Without a data extra, couponArray stays null until the order amount reply arrives.
            if (getIntent().getStringExtra("data") != null) {
                couponArray = new JSONArray(getIntent().getStringExtra("data"));
            }
            orderId = getIntent().getStringExtra("orderId");
            payCode = getIntent().getStringExtra("payCode");
            couponId = getIntent().getStringExtra("couponId");

        } catch (JSONException e) {
            // A malformed data extra jumps here before orderId, payCode and couponId are read, so
            // all three stay null.
            e.printStackTrace();
        }

    }


    private void initListView() {
        listView = (FullListView) findViewById(R.id.listView);
        listView.setScrollbarFadingEnabled(false);
        listView.setVerticalScrollBarEnabled(false);
        listView.setReadmoreText(getString(R.string.refresh_more));
        listView.setReadmoreResource(R.drawable.refresh_animation_list);
        // No paging on this screen: each order amount reply replaces the whole list.
        listView.setRemoreable(false);
        listView.setOnListener(new CouponSelectRefreshListener(this));
        // View type 1 with selection enabled, showing the intent's coupons until the server
        // replies.
        adapter = new CouponAdapter(this, 1, true);
        adapter.setData(couponArray);
        listView.setAdapter(adapter);

        adapter.setItemClickListener(new CouponSelectItemClickListener(this));
    }

    private void initViews() {

        couponCodeEdit = (EditText) findViewById(R.id.coupon_code_edit);
        couponCodeSubmit = (TextView) findViewById(R.id.coupon_code_submit);

        couponCodeEdit.setBackgroundDrawable(DrawableUtils.strokedSelectorRes(this, 5, Color.WHITE, Color.parseColor("#ededed")));
        couponCodeSubmit.setBackgroundDrawable(DrawableUtils.allRoundedColorSelector(this, 5, Color.parseColor("#E99D3D")));
        couponCodeSubmit.setOnClickListener(this);

        findViewById(R.id.btn_left).setOnClickListener(this);
        findViewById(R.id.qr_btn).setOnClickListener(this);

        emptyLayout = (LinearLayout) findViewById(R.id.null_layout);
        emptyTip = (TextView) findViewById(R.id.null_tip);
        initListView();
    }

    /**
     * Called on open and by pull-to-refresh; the reply is handled as TaskType_Order_Amount in
     * onTaskResult.
     */
    final void requestCouponList() {
        HashMap<String, Object> hashMap = ApiClient.orderAmountParams(orderId, payCode, couponId);
        ApiClient.getInstance(this).executeTask(hashMap, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK result is taken as a scan and its couponCode extra applied.
        if (resultCode == RESULT_OK) {
            String couponcode = data.getStringExtra("couponCode");
            applyCouponCode(couponcode);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_left) {
            finish();
        } else if (id == R.id.coupon_code_submit) {
            applyCouponCode(couponCodeEdit.getText().toString());

        } else if (id == R.id.qr_btn) {
            Intent openCameraIntent = new Intent(this, MipcaActivityCapture.class);
            // getCouponCode is set to true on the scanner intent, and its result comes back
            // through onActivityResult under request code 1005.
            openCameraIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            openCameraIntent.putExtra("getCouponCode", true);
            startActivityForResult(openCameraIntent, 1005);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the keyboard closed on open even though the screen has a text field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(R.layout.activity_payment_coupon_select);

        // Extras must be read before the views, since the adapter is seeded with couponArray and
        // requestCouponList uses the order fields.
        readIntentExtras();
        initViews();

        requestCouponList();

    }

    @Override
    public void onTaskResult(ApiTask.TaskType taskType, Object result) {
        super.onTaskResult(taskType, result);
        // Every reply turns load-more off, stops the refresh spinner and removes the loading
        // dialog from applyCouponCode.
        listView.setRemoreable(false);
        listView.stopRefresh();
        removeDialog(DIALOG_LOADING);

        if (result instanceof Error) {
            showMsgDialog(((Error) result).getMessage(), null, null);
        } else {
            JSONObject data = null;
            if (result instanceof JSONObject) {
                data = (JSONObject) result;
            }
            // A non-JSON success reply is ignored.
            if (data == null) {
                return;
            }

            switch (taskType) {

                case TaskType_Order_Amount:
                    // The whole list is replaced; a missing coupon_list sets couponArray to null
                    // and passes null to the adapter.
                    couponArray = data.optJSONArray("coupon_list");
                    adapter.setData(couponArray);
                    break;

                case TaskType_CouponSystem_GiveCoupon:
                    // An accepted code starts the list's refresh so the coupons can be fetched
                    // again.
                    listView.startRefresh();
                    break;
            }
        }
    }


}
