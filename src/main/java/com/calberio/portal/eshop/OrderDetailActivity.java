/*
 * Shows the detail screen for one e-shop order or payment record by appending section views, one
 * after another, to a single vertical layout. onCreate reads an order id, or an inline JSON order,
 * from the launching intent and requests the order amount. onTaskResult receives every reply and
 * dispatches on the task type. The amount reply replaces orderJson and adds the order card. For
 * data_type 3, 4 or 5 it then sends a second request keyed by the trade number, and that reply's
 * "data" object fills detailData and adds the delivery, code, invoice, message, voucher and cancel
 * or refund sections. pageType, taken from the intent or derived from the order status, chooses
 * the card style and whether a cancel or a refund section closes the screen.
 */
package com.calberio.portal.eshop;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calberio.portal.BaseActivity;
import com.calberio.portal.R;
import com.calberio.portal.image.ImageLoaderUtils;
import com.calberio.portal.widget.ImageItemView;
import com.model.ApiClient;
import com.model.ApiTask;
import com.utils.CommonUtils;
import com.utils.DialogUtils;
import com.utils.widget.DrawableUtils;
import com.utilslibrary.widget.StaticListView;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener only for the back button; every other click is handled by the
 * listener objects it creates, which receive this activity.
 */
public class OrderDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Values passed under PAGE_TYPE_KEY. A missing extra reads as 0, which tells addOrderView to
     * derive the type from the order status.
     */
    public static final int PAGE_TYPE_ORDER = 1;
    public static final int PAGE_TYPE_PAYMENT = 2;
    public static final String PAGE_TYPE_KEY = "pageType";
    /**
     * Extra holding the whole order as a JSON string. It is read only when the "id" extra is
     * empty.
     */
    public static final String DATA_KEY = "data";

    /**
     * Request codes checked in onActivityResult, 101 and 102 in decimal; only results with
     * RESULT_OK are acted on.
     */
    private static final int REQUEST_REFRESH = 0x65;
    private static final int REQUEST_REOPEN = 0x66;

    /**
     * Section views are kept as fields because onTaskResult reaches back into orderCardView and
     * deliveryView after a later reply arrives.
     */
    private View pickupCodeView, invoiceView, refundView, orderCardView,
            cancelView, messageView, deliveryView, waybillCodeView, giftVoucherView, qrCodeView;

    private LinearLayout contentLayout;

    private int pageType;

    private String orderId;

    /**
     * orderJson starts as the intent's JSON (or null when an id was passed) and is replaced by the
     * amount reply; detailData is the "data" object of the detail reply and stays null until that
     * reply arrives.
     */
    JSONObject detailData, orderJson;

    /**
     * Adds the order card as the first section. It must run before the other add methods so the
     * card sits at the top of contentLayout.
     */
    private void addOrderView() {
        // A pageType given in the intent wins. Otherwise statuses "1", "2", "7" and "10" give the
        // order-style card, and every other status, including a missing one (optString returns
        // ""), gives the payment card. Example: status "3" leads to PAGE_TYPE_PAYMENT.
        if (pageType == 0) {
            String payStatus = orderJson.optString("status");
            if (payStatus.equals("1") || payStatus.equals("2") || payStatus.equals("7") || payStatus.equals("10")) {
                pageType = PAGE_TYPE_ORDER;
            } else {
                pageType = PAGE_TYPE_PAYMENT;
            }
        }

        if (PAGE_TYPE_ORDER == pageType) { //订单显示
            // createView returns the row view and stores the ImageItemView that binds it as the
            // view's tag. That tag is what gets configured here.
            ImageItemView imageItemView = new ImageItemView(this, 0);
            orderCardView  = imageItemView.createView();
            ImageItemView commentView = (ImageItemView) orderCardView.getTag();
            commentView.setItemClickListener(new OrderPaymentClickListener(this));
            commentView.setMode(2);
            commentView.setShowDetail(false);
            // bindData takes an array and a position, so the single order is wrapped in a
            // one-element array and bound at index 0.
            JSONArray jsonArray = new JSONArray();
            jsonArray.put(orderJson);
            commentView.bindData(jsonArray, 0);
            contentLayout.addView(orderCardView);
        } else if (PAGE_TYPE_PAYMENT == pageType){ //消费记录显示
            // The view is inflated without a parent, so the LinearLayout gives it default layout
            // params when it is added.
            orderCardView = LayoutInflater.from(this).inflate(R.layout.item_order_payment, null);
            bindOrderCard();
            contentLayout.addView(orderCardView);
        }
    }

    /**
     * Added only when pickup_code is non-empty. The row is given an explicit 60dp height,
     * converted to pixels, because it is inflated without a parent and would otherwise get default
     * params.
     */
    private void addPickupCodeView() {
        if (!TextUtils.isEmpty(orderJson.optString("pickup_code"))) {
            pickupCodeView = LayoutInflater.from(this).inflate(R.layout.layout_pickup_code, null);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    CommonUtils.dpToPx(this, 60.0F));
            pickupCodeView.setLayoutParams(layoutParams);
            TextView pickupCodeText = pickupCodeView.findViewById(R.id.pickup_code_tv);
            pickupCodeText.setText(orderJson.optString("pickup_code"));
            contentLayout.addView(pickupCodeView);
        }
    }

    private void addQrCodeView() {
        // The qrcode value is used as an image URL and handed to the image loader, which loads it
        // into the view.
        if (orderJson != null && !TextUtils.isEmpty(orderJson.optString("qrcode"))) {
            qrCodeView = LayoutInflater.from(this).inflate(R.layout.layout_orderdetail_qrcode, null);
            ImageView img = qrCodeView.findViewById(R.id.qr_code_img);
            ImageLoaderUtils.displayImage(orderJson.optString("qrcode"), img);
            contentLayout.addView(qrCodeView);
        }
    }

    /**
     * Adds the section unconditionally; every caller first checks that receipt_url is non-empty.
     */
    private void addInvoiceView() {
        invoiceView = LayoutInflater.from(this).inflate(R.layout.layout_order_invoice, null);
        TextView refundIv = invoiceView.findViewById(R.id.refund_url);
        refundIv.setOnClickListener(new OrderReceiptClickListener(this));
        // setFlags replaces all paint flags with underline alone, so anti-aliasing has to be
        // switched back on in the next line.
        refundIv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        refundIv.getPaint().setAntiAlias(true);

        contentLayout.addView(invoiceView);
    }

    private void addWaybillCodeView() {
        // Reads detailData rather than orderJson, so it may only run after the detail reply has
        // set detailData. The same 60dp fixed height as the pickup code row is applied.
        if (!TextUtils.isEmpty(detailData.optString("waybill_number"))) {
            waybillCodeView = LayoutInflater.from(this).inflate(R.layout.layout_waybill_code, null);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    CommonUtils.dpToPx(this, 60.0F));
            waybillCodeView.setLayoutParams(layoutParams);
            TextView pickupCodeText = waybillCodeView.findViewById(R.id.waybill_code_tv);
            pickupCodeText.setText(detailData.optString("waybill_number"));
            contentLayout.addView(waybillCodeView);
        }
    }

    private void readIntentExtras() {
        // A missing page type reads as 0 (undecided).
        pageType = getIntent().getIntExtra(PAGE_TYPE_KEY, 0);
        // With an "id" extra, orderJson stays null until the amount reply arrives. Without one,
        // the inline JSON supplies both the order and its id. If parsing fails, orderId stays null
        // and loadOrder is still called with it.
        if (TextUtils.isEmpty(getIntent().getStringExtra("id"))) {
            try {
                orderJson = new JSONObject(getIntent().getStringExtra(DATA_KEY));
                orderId = orderJson.optString("id");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            orderId = getIntent().getStringExtra("id");
        }
    }

    /**
     * Must run before anything is added, because every add method writes into contentLayout;
     * onCreate calls it first.
     */
    private void initViews() {
        View backButton = findViewById(R.id.btn_left);
        backButton.setOnClickListener(this);
        contentLayout = findViewById(R.id.content_layout);
    }

    private void requestTradeStatus() {
        // Keyed by the trade number (tradeno), not by the order id used in loadOrder. No loading
        // dialog is shown here; the one from loadOrder was already removed when the amount reply
        // arrived.
        String tradeOrderNo = orderJson.optString("tradeno");
        HashMap<String, Object> params = ApiClient.buildEShopOrderDetailParams(tradeOrderNo);
        ApiClient.getInstance(this).executeTask(params, this);
    }

    //确认收货
    final void reloadOrder() {
        // Dialog id 1000 must match the removeDialog(DIALOG_LOADING) in onTaskResult, or the loading dialog
        // stays up.
        showLoadingDialog(DIALOG_LOADING);
        // Reads tradeno from orderJson, so the amount reply must already have been handled. Its
        // success reply is handled by the TaskType_Set_Complete_State branch of onTaskResult.
        String tradeOrderNo = orderJson.optString("tradeno");
        HashMap<String, Object> params = ApiClient.buildSetCompleteStateParams(tradeOrderNo);
        ApiClient.getInstance(this).executeTask(params, this);
    }

    /**
     * Fills the payment-style card from orderJson. Each status check below is a separate if that
     * compares strings, so only the branch equal to the single status value takes effect. A status
     * with no branch leaves order_statu as the layout defines it.
     */
    private void bindOrderCard() {
        orderCardView.findViewById(R.id.bottom_line).setVisibility(View.VISIBLE);
        TextView payTime = orderCardView.findViewById(R.id.order_cetent);
        payTime.setText(orderJson.optString("complate_time"));

        TextView payAmount = orderCardView.findViewById(R.id.order_num);
        // The amount is shown as returned, behind a literal "$", e.g. "12.5" becomes "$12.5".
        payAmount.setText("$" + orderJson.optString("amount"));

        TextView payTitle = orderCardView.findViewById(R.id.order_title);

        LinearLayout merchantLayout = orderCardView.findViewById(R.id.order_merchant_layout);
        TextView merchantTitle = orderCardView.findViewById(R.id.order_merchant_title);
        ImageView merchantHead = orderCardView.findViewById(R.id.order_merchant_head);

        // data_type 3, 4 and 5 mark e-shop goods. They show a merchant row with the name and a
        // rounded supplier image (10dp corners, default head image as placeholder) instead of the
        // plain title.
        if (orderJson.optInt("data_type") == 3 || orderJson.optInt("data_type") == 4 || orderJson.optInt("data_type") == 5) {
            payTitle.setVisibility(View.GONE);
            merchantLayout.setVisibility(View.VISIBLE);
            merchantTitle.setText(orderJson.optString("name"));
            ImageLoaderUtils.displayWithCorner(orderJson.optString("supplier_image"), merchantHead,
                CommonUtils.dpToPx(context, 10.0F), R.drawable.bg_head_default);
            merchantLayout.setOnClickListener(new OrderMerchantClickListener(this));
        } else {
            payTitle.setVisibility(View.VISIBLE);
            merchantLayout.setVisibility(View.GONE);
            payTitle.setText(orderJson.optString("name"));
        }

        // Status "3" is the only one coloured with the accent colour, and its label is built by
        // formatting pay_type_name into the payment_pay_with string.
        if (orderJson.optString("status").equals("3")) {
            payAmount.setTextColor(Color.parseColor("#64A5F4"));
            TextView paymentType = orderCardView.findViewById(R.id.order_statu);
            paymentType.setText(String.format(context.getString(R.string.payment_pay_with), orderJson.optString("pay_type_name")));
            paymentType.setVisibility(View.VISIBLE);
            paymentType.setTextColor(Color.parseColor("#64A5F4"));
        }

        if (orderJson.optString("status").equals("31")) {
            payAmount.setTextColor(Color.parseColor("#282828"));
            TextView paymentType = orderCardView.findViewById(R.id.order_statu);
            paymentType.setText(R.string.payment_process);
            paymentType.setVisibility(View.VISIBLE);
            paymentType.setTextColor(Color.parseColor("#282828"));
        }

        if (orderJson.optString("status").equals("32")) {
            payAmount.setTextColor(Color.parseColor("#282828"));
            TextView paymentType = orderCardView.findViewById(R.id.order_statu);
            // This status, and 5, 51, 52 and 53 below, set literal text directly instead of a
            // string resource.
            paymentType.setText("支付失败");
            paymentType.setVisibility(View.VISIBLE);
            paymentType.setTextColor(Color.parseColor("#282828"));
        }

        // Status "4" and status "6" set colour and text but do not change the label's visibility,
        // unlike statuses 3, 31 and 32.
        if (orderJson.optString("status").equals("4")) {
            payAmount.setTextColor(Color.parseColor("#282828"));
            TextView paymentType = orderCardView.findViewById(R.id.order_statu);
            paymentType.setTextColor(Color.parseColor("#282828"));
            paymentType.setText(R.string.payment_cancelled);
        }

        if (orderJson.optString("status").equals("6")) {
            payAmount.setTextColor(Color.parseColor("#282828"));
            TextView paymentType = orderCardView.findViewById(R.id.order_statu);
            paymentType.setTextColor(Color.parseColor("#282828"));
            paymentType.setText(context.getString(R.string.payment_expired));
        }

        if (orderJson.optString("status").equals("7")) {
            payAmount.setTextColor(Color.parseColor("#282828"));
            TextView paymentType = orderCardView.findViewById(R.id.order_statu);
            paymentType.setTextColor(Color.parseColor("#282828"));
            paymentType.setText(R.string.payment_school_process);
        }

        if (orderJson.optString("status").equals("5")) {
            payAmount.setTextColor(Color.parseColor("#282828"));
            TextView paymentType = orderCardView.findViewById(R.id.order_statu);
            paymentType.setTextColor(Color.parseColor("#282828"));
            paymentType.setText("退款完成");
        }
        if (orderJson.optString("status").equals("51")) {
            payAmount.setTextColor(Color.parseColor("#282828"));
            TextView paymentType = orderCardView.findViewById(R.id.order_statu);
            paymentType.setTextColor(Color.parseColor("#282828"));
            paymentType.setText("申請退款");
        }
        if (orderJson.optString("status").equals("52")) {
            payAmount.setTextColor(Color.parseColor("#282828"));
            TextView paymentType = orderCardView.findViewById(R.id.order_statu);
            paymentType.setTextColor(Color.parseColor("#282828"));
            paymentType.setText("退款通过");
        }
        if (orderJson.optString("status").equals("53")) {
            payAmount.setTextColor(Color.parseColor("#282828"));
            TextView paymentType = orderCardView.findViewById(R.id.order_statu);
            paymentType.setTextColor(Color.parseColor("#282828"));
            paymentType.setText("退款不通过");
        }
        if (orderJson.optString("status").equals("8")) {
            payAmount.setTextColor(Color.parseColor("#282828"));
            TextView paymentType = orderCardView.findViewById(R.id.order_statu);
            paymentType.setTextColor(Color.parseColor("#282828"));
            paymentType.setText(R.string.payment_cancelled);
        }
        // The border is hidden only when an items array exists and is empty; when the key is
        // missing the border stays visible.
        if (orderJson.optJSONArray("items") != null && orderJson.optJSONArray("items").length() == 0) {
            orderCardView.findViewById(R.id.payment_broder).setVisibility(View.GONE);
        } else {
            orderCardView.findViewById(R.id.payment_broder).setVisibility(View.VISIBLE);
        }

        orderCardView.setOnClickListener(new OrderNoticeClickListener(this));
        JSONArray items = orderJson.optJSONArray("items");

        //消费记录项目列表中优惠券
        ListView orderItemListView = (StaticListView) orderCardView.findViewById(R.id.order_item);
        //使用优惠券(有值)
        if (orderJson.optJSONObject("coupon") != null) {
            // With a coupon, the item list gets a flat background and the coupon row is shown with
            // its name and amount, prefixed "-$". Example: amount "5" shows as "-$5". Without a
            // coupon, the list instead uses the bottom-rounded drawable.
            JSONObject couponJson = orderJson.optJSONObject("coupon");
            orderItemListView.setBackgroundColor(Color.parseColor("#f4f7fa"));
            orderCardView.findViewById(R.id.coupon_layout).setVisibility(View.VISIBLE);

            ((TextView) orderCardView.findViewById(R.id.payment_item_tv)).setText(couponJson.optString("name"));
            ((TextView) orderCardView.findViewById(R.id.payment_item_price)).setText("-$" + couponJson.optString("amount"));

        } else {
            orderItemListView.setBackgroundResource(R.drawable.bg_payment_item_bottom);
            orderCardView.findViewById(R.id.coupon_layout).setVisibility(View.GONE);
        }

        if (orderJson.optInt("data_type") == 3 || orderJson.optInt("data_type") == 4 || orderJson.optInt("data_type") == 5) {
            TextView supplierTypeTv = orderCardView.findViewById(R.id.delivery_tv);
            TextView supplierNameTv = orderCardView.findViewById(R.id.supplier_name_tv);
            TextView orderNumberTv = orderCardView.findViewById(R.id.order_number_tv);
            TextView expressStatusTv = orderCardView.findViewById(R.id.express_status_tv);
            orderCardView.findViewById(R.id.service_layout).setVisibility(View.VISIBLE);
            TextView addressTv = orderCardView.findViewById(R.id.detail_tv);
            TextView ratingTv = orderCardView.findViewById(R.id.comment_tv);
            // For e-shop goods, the service block shows the trade number after ": " and the
            // supplier name. The delivery type and address texts in this block are hidden.
            orderNumberTv.setText(": " + orderJson.optString("tradeno"));
            supplierNameTv.setText(orderJson.optString("supplier_name"));
            // express_status 10 to 15 map to eshop_status_0 to eshop_status_5 (the value minus
            // 10); for example 13 shows eshop_status_3. Any other value leaves the text as the
            // layout defines it.
            switch (orderJson.optInt("express_status")) {
                case 10:
                    expressStatusTv.setText(context.getString(R.string.eshop_status_0));
                    break;
                case 11:
                    expressStatusTv.setText(context.getString(R.string.eshop_status_1));
                    break;
                case 12:
                    expressStatusTv.setText(context.getString(R.string.eshop_status_2));
                    break;
                case 13:
                    expressStatusTv.setText(context.getString(R.string.eshop_status_3));
                    break;
                case 14:
                    expressStatusTv.setText(context.getString(R.string.eshop_status_4));
                    break;
                case 15:
                    expressStatusTv.setText(context.getString(R.string.eshop_status_5));
                    break;
            }
            // The comment (rating) button appears only at express_status 14, the same state that
            // eshop_status_4 labels.
            if (orderJson.optInt("express_status") == 14) {
                ratingTv.setVisibility(View.VISIBLE);
                ratingTv.setOnClickListener(new OrderCommentClickListener(this));
            } else {
                ratingTv.setVisibility(View.GONE);
            }

            supplierTypeTv.setVisibility(View.GONE);
            addressTv.setVisibility(View.INVISIBLE);
        } else {
            orderCardView.findViewById(R.id.service_layout).setVisibility(View.GONE);
        }

        //退款状态
        TextView refundStatusText = orderCardView.findViewById(R.id.refund_status);
        // The refund badge gets a flat tint for e-shop goods and a drawable background for every
        // other type.
        if (orderJson.optInt("data_type") == 3 || orderJson.optInt("data_type") == 4 || orderJson.optInt("data_type") == 5) {
            refundStatusText.setBackgroundColor(Color.parseColor("#FFF0F3"));
        } else {
            refundStatusText.setBackgroundResource(R.drawable.bg_refound_status);
        }

        TextView expiredStatusText = orderCardView.findViewById(R.id.expired_status);
        TextView againBtn = orderCardView.findViewById(R.id.again_tv);
        // The expired label is shown only for status "9"; the again_tv view is looked up but not
        // changed here.
        if (orderJson.optString("status").equals("9")) {
            expiredStatusText.setVisibility(View.VISIBLE);
        } else {
            expiredStatusText.setVisibility(View.GONE);
        }

        //物品类型
        TextView goodsTypeTv = orderCardView.findViewById(R.id.goods_type);
        // The goods tag is shown only for data_type 3, 4 and 5: 3 gets the school label, and 4 or
        // 5 the community label. Each tag gets a 1dp stroked border in the same colour as its
        // text.
        if (orderJson.optInt("data_type") != 3 && orderJson.optInt("data_type") != 4 && orderJson.optInt("data_type") != 5) {
            goodsTypeTv.setVisibility(View.GONE);
        } else {
            goodsTypeTv.setVisibility(View.VISIBLE);
            if (orderJson.optInt("data_type") == 3) {
                goodsTypeTv.setText(R.string.eshop_school_order);
                goodsTypeTv.setTextColor(Color.parseColor("#77AE0E"));
                goodsTypeTv.setBackgroundDrawable(DrawableUtils.strokedSelectorHex(context, "#77AE0E", CommonUtils.dpToPx(context, 1.0F)));
            }
            if (orderJson.optInt("data_type") == 4 || orderJson.optInt("data_type") == 5) {
                goodsTypeTv.setText(R.string.eshop_community_order);
                goodsTypeTv.setTextColor(Color.parseColor("#E99D3D"));
                goodsTypeTv.setBackgroundDrawable(DrawableUtils.strokedSelectorHex(context, "#E99D3D", CommonUtils.dpToPx(context, 1.0F)));
            }
        }

        // A missing refund_status defaults to 99, which matches no case, so the badge keeps its
        // layout default. Cases -1 and 0 set text but keep the badge hidden.
        int refundStatus = orderJson.optInt("refund_status", 99);
        switch (refundStatus) {
            case -1:
                refundStatusText.setText(R.string.eshop_refund_status);
                refundStatusText.setVisibility(View.GONE);
                break;
            case 0:
                refundStatusText.setText(R.string.eshop_refund_status0);
                refundStatusText.setVisibility(View.GONE);
                break;
            case 1:
                refundStatusText.setText(R.string.eshop_refund_status1);
                refundStatusText.setVisibility(View.VISIBLE);
                break;
            case 2:
                refundStatusText.setText(context.getString((R.string.eshop_refund_status2), orderJson.optString("refund_review_time")));
                refundStatusText.setVisibility(View.VISIBLE);
                break;
            case 3:
                refundStatusText.setText(R.string.eshop_refund_status3);
                refundStatusText.setVisibility(View.VISIBLE);
                break;
            case 4:
                refundStatusText.setVisibility(View.GONE);
                break;
        }

        // These status checks run after the refund switch on purpose: status "4" or "8" overrides
        // whatever text and visibility refund_status chose.
        if (orderJson.optString("status").equals("4")) {
            refundStatusText.setText(R.string.eshop_refund_status4);
            refundStatusText.setVisibility(View.VISIBLE);
        }

        if (orderJson.optString("status").equals("8")) {
            refundStatusText.setText(R.string.eshop_activity_status_2);
            refundStatusText.setVisibility(View.VISIBLE);
        }

        // The adapter is set last and receives the raw items array, which may be null when the key
        // is missing.
        orderItemListView.setAdapter(new OrderItemAdapter(this, items));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for both request codes.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_REFRESH : {
                    // Removes every section so that the add methods run by the reload's reply
                    // rebuild the screen instead of stacking on the old sections.
                    loadOrder(orderId);
                    contentLayout.removeAllViews();
                }
                break;

                case REQUEST_REOPEN : {
                    // 跳到消费记录，重新加载订单
                    Intent intent = new Intent(context, OrderDetailActivity.class);
                    intent.putExtra(PAGE_TYPE_KEY, PAGE_TYPE_PAYMENT);
                    intent.putExtra(DATA_KEY, orderJson.toString());
                    context.startActivity(intent);
                    finish();
                }
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the back button is wired to this listener, so any other view id does nothing.
        if (id ==R.id.btn_left){
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: views must exist before the intent is read, and loadOrder needs the
        // orderId that readIntentExtras sets.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);

        initViews();
        readIntentExtras();

        loadOrder(orderId);
    }

    /**
     * Puts a space after every character, including the last. Example: "A12" becomes "A 1 2 ", and
     * an empty string stays empty.
     */
    private String spaceChars(String tradeno){
        String num = "";
        char[] chars = tradeno.toCharArray();
        for (int i = 0 ; i < chars.length ; i++ ){
            num = num+chars[i]+" ";
        }
        return num;
    }
    private void loadOrder(String orderId) {
        // Shows the loading dialog that onTaskResult removes. The two trailing parameters are sent
        // as empty strings.
        showLoadingDialog(DIALOG_LOADING);
        HashMap<String, Object> params = ApiClient.orderAmountParams(orderId, "", "");
        ApiClient.getInstance(this).executeTask(params, this);
    }

    private void addGiftVoucherView() {
        // The caller has already checked that this array is non-empty. The list shows it through
        // OrderPaymentAdapter, and the underlined detail link follows the same paint-flag order as
        // the invoice link.
        JSONArray jsonArray = detailData.optJSONArray("order_gift_voucher_data");

        giftVoucherView = LayoutInflater.from(this).inflate(R.layout.layout_gift_voucher, null);
        TextView detailTv = giftVoucherView.findViewById(R.id.detail_tv);
        detailTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        detailTv.getPaint().setAntiAlias(true);
        detailTv.setOnClickListener(new GiftVoucherClickListener(this));

        StaticListView listView = giftVoucherView.findViewById(R.id.listview);
        listView.setAdapter(new OrderPaymentAdapter(this, jsonArray));
        contentLayout.addView(giftVoucherView);
    }

    private void addMessageView() {
        messageView = LayoutInflater.from(this).inflate(R.layout.layout_order_message, null);
        TextView messageTv = messageView.findViewById(R.id.count_msg_tv);
        ListView listView = messageView.findViewById(R.id.message_list);

        JSONArray jsonArray = detailData.optJSONArray("merchant_message");
        // The count is the number of merchant messages, or "0" when the array is missing. The
        // caller only adds this section when the array is non-empty.
        messageTv.setText(String.format(getString(R.string.eshop_new_message), jsonArray == null ? "0" : jsonArray.length()));
        listView.setAdapter(new OrderMessageAdapter(this, jsonArray));
        contentLayout.addView(messageView);
    }

    //取消
    private void addCancelView() {
        // The cancel and refund sections share one layout and differ only in their title, button
        // text, description and click listener.
        cancelView = LayoutInflater.from(this).inflate(R.layout.layout_order_operate, null);
        TextView titleTv = cancelView.findViewById(R.id.title_tv);
        titleTv.setText(R.string.eshop_order_cancel);
        TextView operateTv = cancelView.findViewById(R.id.operate_btn);
        operateTv.setText(R.string.eshop_order_cancel_btn);
        operateTv.setOnClickListener(new OrderCancelClickListener(this));
        TextView hintTv = cancelView.findViewById(R.id.desc_tv);
        hintTv.setText(R.string.eshop_cancel_desc);

        contentLayout.addView(cancelView);
    }

    //退款
    private void addRefundView() {
        refundView = LayoutInflater.from(this).inflate(R.layout.layout_order_operate, null);
        TextView titleTv = refundView.findViewById(R.id.title_tv);
        titleTv.setText(R.string.eshop_app_refund);
        TextView operateTv = refundView.findViewById(R.id.operate_btn);
        operateTv.setText(R.string.eshop_refund_app);
        operateTv.setOnClickListener(new OrderRefundClickListener(this));
        TextView hintTv = refundView.findViewById(R.id.desc_tv);
        // refund_day from orderJson is inserted into the refund description string.
        hintTv.setText(getString(R.string.eshop_refund_desc, orderJson.optString("refund_day")));

        contentLayout.addView(refundView);
    }

    public void openUrl(String url) {
        // Only http and https links are opened. An empty URL and any other scheme both show the
        // link-null toast.
        if (TextUtils.isEmpty(url)) {
            DialogUtils.showToastResource(R.string.payment_link_null);
        } else if (url.startsWith("http://") || url.startsWith("https://")) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
            } catch (ActivityNotFoundException anf) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intent.setClassName("com.android.browser",
                            "com.android.browser.BrowserActivity");
                    startActivity(intent);
                } catch (Exception e) {
                    DialogUtils.showToastResource(R.string.payment_web_null);
                }
            }
        } else {
            DialogUtils.showToastResource(R.string.payment_link_null);
        }
    }

    /**
     * type true is the compact layout used for data_type 5: the address block is hidden, the
     * contact area gets a 2dp rounded flat background, and the confirm-delivery button keeps its
     * layout visibility. Either branch adds the view exactly once. user_address must exist in
     * detailData.
     */
    private void addDeliveryView(boolean type) {
        deliveryView = LayoutInflater.from(this).inflate(R.layout.layout_delivery, null);
        TextView confirmDeliveryTv = deliveryView.findViewById(R.id.confirm_delivery);
        TextView deliveryTv = deliveryView.findViewById(R.id.delivery_tv);
        TextView cabinetNo = deliveryView.findViewById(R.id.cabinet_tv);
        TextView nameTv = deliveryView.findViewById(R.id.name_tv);
        TextView emailTv = deliveryView.findViewById(R.id.email_tv);
        TextView phoneTv = deliveryView.findViewById(R.id.phone_tv);
        TextView addressTv = deliveryView.findViewById(R.id.address_tv);

        JSONObject jsonObject = detailData.optJSONObject("user_address");

        deliveryTv.setText(jsonObject.optString("express_name"));
        nameTv.setText(jsonObject.optString("name"));
        emailTv.setText(jsonObject.optString("email"));
        phoneTv.setText(jsonObject.optString("phone"));
        addressTv.setText(jsonObject.optString("address"));

        LinearLayout deliveryAddressLayout = deliveryView.findViewById(R.id.delivery_layout);
        if (type) {
            deliveryAddressLayout.setVisibility(View.GONE);
            addressTv.setVisibility(View.GONE);
            contentLayout.addView(deliveryView);
            View contactLayout = deliveryView.findViewById(R.id.contact_layout);
            Drawable drawable = DrawableUtils.allRoundedColorSelector(this, CommonUtils.dpToPx(this, 2.0F), Color.parseColor("#f4f7fa"));
            contactLayout.setBackground(drawable);
        } else {
            int expressType = jsonObject.optInt("express_type");
            // express_type picks the contact fields shown: 1 shows email and phone, 2 shows all
            // four, and 3 hides the address and fills the cabinet text as the label plus
            // cabinet_code plus ")". Other values leave the layout defaults.
            switch (expressType) {
                case 1: {
                    nameTv.setVisibility(View.GONE);
                    emailTv.setVisibility(View.VISIBLE);
                    phoneTv.setVisibility(View.VISIBLE);
                    addressTv.setVisibility(View.GONE);
                }
                break;

                case 2: {
                    nameTv.setVisibility(View.VISIBLE);
                    emailTv.setVisibility(View.VISIBLE);
                    phoneTv.setVisibility(View.VISIBLE);
                    addressTv.setVisibility(View.VISIBLE);
                }
                break;

                case 3: {
                    nameTv.setVisibility(View.VISIBLE);
                    emailTv.setVisibility(View.VISIBLE);
                    phoneTv.setVisibility(View.VISIBLE);
                    addressTv.setVisibility(View.GONE);
                    cabinetNo.setText(getString(R.string.eshop_dianma) + jsonObject.optString("cabinet_code") + ")");
                }
                break;
            }

            // Receipt can be confirmed only for data_type 3 at express_status 13. On success, the
            // Set_Complete_State reply hides this button again.
            if (orderJson.optInt("data_type") == 3 && orderJson.optInt("express_status") == 13) {
                confirmDeliveryTv.setVisibility(View.VISIBLE);
                confirmDeliveryTv.setOnClickListener(new DeliveryConfirmClickListener(this));
            } else {
                confirmDeliveryTv.setVisibility(View.GONE);
            }

            contentLayout.addView(deliveryView);
        }
    }

    @Override
    public void onTaskResult(ApiTask.TaskType taskType, Object retValue) {
        super.onTaskResult(taskType, retValue);
        // The loading dialog is removed for every reply, including errors, before dispatching. A
        // reply that is neither an Error nor a JSONObject reaches the switch as null.
        removeDialog(DIALOG_LOADING);
        if (retValue instanceof Error) {
            String message = ((Error) retValue).getMessage();
            showMsgDialog(message, null, null);
        } else {
            JSONObject jsonObject = retValue instanceof JSONObject ? (JSONObject) retValue : null;
            switch (taskType) {
                case TaskType_Order_Amount: {
                    // The reply replaces any orderJson parsed from the intent, and the card is
                    // added before any other section. For data_type 3, 4 and 5 the remaining
                    // sections wait for the trade-status request; every other type gets invoice
                    // and cancel or refund sections right away.
                    orderJson = jsonObject;
                    addOrderView();
                    if (orderJson.optInt("data_type") == 3 || orderJson.optInt("data_type") == 4 || orderJson.optInt("data_type") == 5) {
                        requestTradeStatus();
                    } else {
                        if (!TextUtils.isEmpty(orderJson.optString("receipt_url"))) {
                            addInvoiceView();
                        }

                        if (pageType == PAGE_TYPE_ORDER) {
                            addCancelView();
                        } else {
                            // A refund can be requested only on the payment page when
                            // refund_status is exactly -1; a missing value reads as 0 and adds
                            // nothing.
                            if (orderJson.optInt("refund_status") == -1) {
                                addRefundView();
                            }
                        }
                    }
                }
                break;

                case TaskType_ShowEshopOrderDetail: {
                    // When the reply has no "data" object, no sections are added and only the
                    // bottom spacer is appended.
                    detailData = jsonObject.optJSONObject("data");
                    if (detailData != null) {
                        // data_type 5 adds its sections in this order: compact delivery, messages,
                        // QR, invoice, then cancel or refund. It then returns early, so it skips
                        // gift vouchers, pickup and waybill codes, and the bottom spacer.
                        if (orderJson.optInt("data_type") == 5) {
                            addDeliveryView(true);

                            if (detailData.optJSONArray("merchant_message") != null && detailData.optJSONArray("merchant_message").length() != 0) {
                                addMessageView();
                            }
                            addQrCodeView();
                            if (!TextUtils.isEmpty(orderJson.optString("receipt_url"))) {
                                addInvoiceView();
                            }

                            if (pageType == PAGE_TYPE_ORDER) {
                                addCancelView();
                            } else {
                                if (orderJson.optInt("refund_status") == -1) {
                                    addRefundView();
                                }
                            }
                            return;
                        } else {
                            if (orderJson.optInt("data_type") != 5) {
                                // The full path adds sections in this order: delivery, pickup
                                // code, waybill, QR, invoice, messages, gift vouchers, then cancel
                                // or refund. The order of the calls is the order on screen.
                                addDeliveryView(false);
                                addPickupCodeView();
                                addWaybillCodeView();
                            }

                            addQrCodeView();
                            if (!TextUtils.isEmpty(orderJson.optString("receipt_url"))) {
                                addInvoiceView();
                            }
                            if (detailData.optJSONArray("merchant_message") != null && detailData.optJSONArray("merchant_message").length() != 0) {
                                addMessageView();
                            }
                            if (detailData.optJSONArray("order_gift_voucher_data") != null && detailData.optJSONArray("order_gift_voucher_data").length() != 0) {
                                addGiftVoucherView();
                            }

                            if (pageType == PAGE_TYPE_ORDER) {
                                addCancelView();
                            } else {
                                if (orderJson.optInt("refund_status") == -1) {
                                    addRefundView();
                                }
                            }
                        }
                    }

                    // A 10dp blank view pads the bottom of the last section.
                    View view = new View(this);
                    view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtils.dpToPx(this, 10.0F)));
                    contentLayout.addView(view);
                }
                break;

                case TaskType_Set_Complete_State: {
                    // Assumes addDeliveryView already ran for this order, because deliveryView is
                    // dereferenced directly.
                    deliveryView.findViewById(R.id.confirm_delivery).setVisibility(View.GONE);
                    // Only the payment card has express_status_tv; it is updated to
                    // eshop_status_4, the label that express_status 14 would show after a reload.
                    if (pageType == PAGE_TYPE_PAYMENT) {
                        TextView statusText = orderCardView.findViewById(R.id.express_status_tv);
                        statusText.setText(R.string.eshop_status_4);
                    }
                }
                break;
            }
        }
    }
}
