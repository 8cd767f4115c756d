/*
 * Renders each order of one month's payment record as a row. getView fills the row from the
 * order's JSON: a merchant block or a plain title, the amount, and a status line chosen by the
 * "status" string. It can also add a coupon line, and for data_type 3, 4 or 5 a service section
 * with express status, refund status and a category tag. Clicks go to separate listener objects
 * built per row from this adapter and the order, and the order's "items" array goes to a nested
 * PaymentItemAdapter. The host cell supplies the Context and the selectable flag.
 */
package com.calberio.portal.widget;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calberio.portal.R;
import com.calberio.portal.image.ImageLoaderUtils;
import com.utils.CommonUtils;
import com.utils.widget.DrawableUtils;
import com.utilslibrary.widget.StaticListView;

import org.json.JSONArray;
import org.json.JSONObject;

//付款记录单个月的适配器
class PaymentRecordAdapter extends BaseAdapter {
    /**
     * May be null, in which case getCount reports zero rows and getView is never called.
     */
    final JSONArray orders;

    final PayRecordCell host;

    PaymentRecordAdapter(PayRecordCell paymentRecordCell, JSONArray orders) {
        host = paymentRecordCell;
        this.orders = orders;
    }

    @Override
    public int getCount() {
        return orders == null ? 0 : orders.length();
    }

    @Override
    public Object getItem(int i) {
        // Rows read their data straight from orders in getView, so no item or id is exposed here.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Rows are recycled, so anything a branch below changes on the view stays for the next
        // order unless that order's branch sets it again.
        if (view == null) {
            view = View.inflate(host.context, R.layout.item_order_payment, null);
        }
        // Assumes a JSONObject at index i, because the calls below read it without a null check.
        final JSONObject object = orders.optJSONObject(i);
        TextView orderTimeTv = (TextView) view.findViewById(R.id.order_cetent);
        orderTimeTv.setText(object.optString("log_time"));//时间

        ((TextView)view.findViewById(R.id.order_num)).setText("$"+object.optString("amount"));//金额

        TextView titleTv = (TextView) view.findViewById(R.id.order_title);
        LinearLayout merchantLayout = (LinearLayout) view.findViewById(R.id.order_merchant_layout);
        TextView merchantTitle = (TextView) view.findViewById(R.id.order_merchant_title);
        ImageView merchantAvatar = (ImageView) view.findViewById(R.id.order_merchant_head);
        // Orders with data_type 3, 4 or 5 show the merchant block and take clicks only through it.
        // The row's own listener is cleared so a recycled row does not keep the detail listener of
        // an earlier order.
        if (object.optInt("data_type") == 3 || object.optInt("data_type") == 4 || object.optInt("data_type") == 5) {
            //超市
            titleTv.setVisibility(View.GONE);
            merchantLayout.setVisibility(View.VISIBLE);
            merchantTitle.setText(object.optString("name"));
            // A corner radius of 10 dp is converted to pixels for the current display.
            ImageLoaderUtils.displayWithCorner(object.optString("supplier_image"), merchantAvatar, CommonUtils.dpToPx(host.context, 10.0F), R.drawable.bg_head_default);
            merchantLayout.setOnClickListener(new MerchantClickListener(this, object));
            view.setOnClickListener(null);
        } else {
            //普通
            titleTv.setVisibility(View.VISIBLE);
            merchantLayout.setVisibility(View.GONE);
            titleTv.setText(object.optString("name"));
            // Plain orders get two click targets: the title has its own listener, and a tap
            // elsewhere on the row opens the order detail listener.
            titleTv.setOnClickListener(new NoticeClickListener2(this, object));
            view.setOnClickListener(new OrderDetailClickListener(this, object));
        }
        // Status is compared as a string, and optString gives "" when the key is absent, so then
        // no status block runs. The codes are distinct, so at most one of these blocks matches.
        if (object.optString("status").equals("3")) {//支付成功
            ((TextView) view.findViewById(R.id.order_num)).setTextColor(Color.parseColor("#64A5F4"));
            ((TextView) view.findViewById(R.id.order_statu)).setText(String.format(host.context.getString(R.string.payment_pay_with), object.optString("pay_type_name")));
            ((TextView) view.findViewById(R.id.order_statu)).setVisibility(View.VISIBLE);
            ((TextView) view.findViewById(R.id.order_statu)).setTextColor(Color.parseColor("#64A5F4"));
        }
        if (object.optString("status").equals("31")) {//支付处理中
            ((TextView) view.findViewById(R.id.order_num)).setTextColor(Color.parseColor("#282828"));
            ((TextView) view.findViewById(R.id.order_statu)).setText(R.string.payment_process);
            ((TextView) view.findViewById(R.id.order_statu)).setVisibility(View.VISIBLE);
            ((TextView) view.findViewById(R.id.order_statu)).setTextColor(Color.parseColor("#282828"));
        }
        if (object.optString("status").equals("32")) {//支付失败
            ((TextView) view.findViewById(R.id.order_num)).setTextColor(Color.parseColor("#282828"));
            ((TextView) view.findViewById(R.id.order_statu)).setText("支付失败");
            ((TextView) view.findViewById(R.id.order_statu)).setVisibility(View.VISIBLE);
            ((TextView) view.findViewById(R.id.order_statu)).setTextColor(Color.parseColor("#282828"));
        }
        // From here on, the blocks change the colour and text of the status line but not its
        // visibility.
        if (object.optString("status").equals("4")) {//已退款
            ((TextView) view.findViewById(R.id.order_num)).setTextColor(Color.parseColor("#282828"));
            ((TextView) view.findViewById(R.id.order_statu)).setTextColor(Color.parseColor("#282828"));
            ((TextView) view.findViewById(R.id.order_statu)).setText(R.string.payment_cancelled);
        }
        // Statuses 6 and 9 share the expired text, and 9 also shows the expired marker further
        // down.
        if (object.optString("status").equals("6") || object.optString("status").equals("9")) {//已过期
            ((TextView) view.findViewById(R.id.order_num)).setTextColor(Color.parseColor("#282828"));
            ((TextView) view.findViewById(R.id.order_statu)).setTextColor(Color.parseColor("#282828"));
            ((TextView) view.findViewById(R.id.order_statu)).setText(host.context.getString(R.string.payment_expired));
        }
        if (object.optString("status").equals("7")) {//校内特权生处理中
            ((TextView) view.findViewById(R.id.order_num)).setTextColor(Color.parseColor("#282828"));
            ((TextView) view.findViewById(R.id.order_statu)).setTextColor(Color.parseColor("#282828"));
            ((TextView) view.findViewById(R.id.order_statu)).setText(R.string.payment_school_process);
        }
        if (object.optString("status").equals("5")) {//退款完成
            ((TextView) view.findViewById(R.id.order_num)).setTextColor(Color.parseColor("#282828"));
            ((TextView) view.findViewById(R.id.order_statu)).setTextColor(Color.parseColor("#282828"));
            ((TextView) view.findViewById(R.id.order_statu)).setText("退款完成");
        }
        if (object.optString("status").equals("51")) {//申请退款
            ((TextView) view.findViewById(R.id.order_num)).setTextColor(Color.parseColor("#282828"));
            ((TextView) view.findViewById(R.id.order_statu)).setTextColor(Color.parseColor("#282828"));
            ((TextView) view.findViewById(R.id.order_statu)).setText("申請退款");
        }
        if (object.optString("status").equals("52")) {//退款通过
            ((TextView) view.findViewById(R.id.order_num)).setTextColor(Color.parseColor("#282828"));
            ((TextView) view.findViewById(R.id.order_statu)).setTextColor(Color.parseColor("#282828"));
            ((TextView) view.findViewById(R.id.order_statu)).setText("退款通过");
        }
        if (object.optString("status").equals("53")) {//退款不通过
            ((TextView) view.findViewById(R.id.order_num)).setTextColor(Color.parseColor("#282828"));
            ((TextView) view.findViewById(R.id.order_statu)).setTextColor(Color.parseColor("#282828"));
            ((TextView) view.findViewById(R.id.order_statu)).setText("退款不通过");
        }
        // Status 8 uses the same string resource as status 4.
        if (object.optString("status").equals("8")) {//已取消
            ((TextView) view.findViewById(R.id.order_num)).setTextColor(Color.parseColor("#282828"));
            ((TextView) view.findViewById(R.id.order_statu)).setTextColor(Color.parseColor("#282828"));
            ((TextView) view.findViewById(R.id.order_statu)).setText(R.string.payment_cancelled);
        }


        // Hides the border when the order has no sub-items. This line expects the "items" array to
        // be present.
        if (object.optJSONArray("items").length() == 0) {
            view.findViewById(R.id.payment_broder).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.payment_broder).setVisibility(View.VISIBLE);
        }
        JSONArray itemsJarray = object.optJSONArray("items");
        //子条目
        final ListView itemsList = (StaticListView) view.findViewById(R.id.order_item);
        // A coupon is drawn as an extra line with a minus sign, so amount "5" reads "-$5", and the
        // sub-item list switches from the drawable background to a flat colour.
        JSONObject cJsonObject= object.optJSONObject("coupon");
        if (cJsonObject!=null){
            itemsList.setBackgroundColor(Color.parseColor("#f4f7fa"));
            view.findViewById(R.id.coupon_layout).setVisibility(View.VISIBLE);
            ((TextView)view.findViewById(R.id.payment_item_tv)).setText(cJsonObject.optString("name"));
            ((TextView)view.findViewById(R.id.payment_item_price)).setText("-$"+cJsonObject.optString("amount"));
        }else {
            itemsList.setBackgroundResource(R.drawable.bg_payment_item_bottom);
            view.findViewById(R.id.coupon_layout).setVisibility(View.GONE);
        }


        //是否显示服务订单
        //3：超市，4：活动，5：图书馆
        if (object.optInt("data_type") == 3 || object.optInt("data_type") == 4 || object.optInt("data_type") == 5) {
            // Only orders of data_type 3, 4 or 5 reach this block; every other order hides the
            // whole service section.
            view.findViewById(R.id.service_layout).setVisibility(View.VISIBLE);
            TextView deliveryTv = (TextView) view.findViewById(R.id.delivery_tv);
            TextView orderNumberTv = (TextView) view.findViewById(R.id.order_number_tv);
            TextView supplierNameTv = (TextView) view.findViewById(R.id.supplier_name_tv);
            TextView expressStatusTv = (TextView) view.findViewById(R.id.express_status_tv);
            orderNumberTv.setText(": " + object.optString("tradeno"));//单号
            supplierNameTv.setText(object.optString("supplier_name"));//商家
            // Hidden first, so only express_status 13 below, with selectable true, leaves the
            // delivery link visible.
            deliveryTv.setVisibility(View.GONE);

            // Express codes outside 10 to 15 leave the text that this row showed for the previous
            // order.
            switch (object.optInt("express_status")) {
                case 10:
                    //未发货
                    expressStatusTv.setText(host.context.getString(R.string.eshop_status_0));
                    break;
                case 11:
                    //已发货
                    expressStatusTv.setText(host.context.getString(R.string.eshop_status_1));
                    break;
                case 12:
                    //已收货
                    expressStatusTv.setText(host.context.getString(R.string.eshop_status_2));
                    break;
                case 13:
                    //已签收
                    expressStatusTv.setText(host.context.getString(R.string.eshop_status_3));
                    deliveryTv.setVisibility(View.VISIBLE);
                    // The delivery link gets a TradeNoClickListener built with this order.
                    deliveryTv.setOnClickListener(new TradeNoClickListener(this, object));
                    break;
                case 14:
                    //已退货
                    expressStatusTv.setText(host.context.getString(R.string.eshop_status_4));
                    break;
                case 15:
                    //已切换地址
                    expressStatusTv.setText(host.context.getString(R.string.eshop_status_5));
                    break;
            }

            TextView detailTv = (TextView) view.findViewById(R.id.detail_tv);
            // Driven by the host cell's flag. When it is false the detail link becomes INVISIBLE,
            // so it keeps its space, and the delivery link is hidden even for express_status 13.
            if (host.selectable) {
                detailTv.setVisibility(View.VISIBLE);
                detailTv.setOnClickListener(new OrderDetailListener(this, object));
            } else {
                detailTv.setVisibility(View.INVISIBLE);
                deliveryTv.setVisibility(View.GONE);
            }
        } else {
            view.findViewById(R.id.service_layout).setVisibility(View.GONE);
        }


        // The background depends only on data_type; the text and visibility come from the refund
        // switch below.
        TextView refundStatusTv = (TextView) view.findViewById(R.id.refund_status);
        if (object.optInt("data_type") == 3 || object.optInt("data_type") == 4 || object.optInt("data_type") == 5) {
            refundStatusTv.setBackgroundColor(Color.parseColor("#FFF0F3"));
        } else {
            refundStatusTv.setBackgroundResource(R.drawable.bg_refound_status);
        }
        TextView goodsTypeTv = (TextView) view.findViewById(R.id.goods_type);
        //超市和社区服务标签
        if (object.optInt("data_type") == 3 || object.optInt("data_type") == 4 || object.optInt("data_type") == 5) {
            goodsTypeTv.setVisibility(View.VISIBLE);
            // Type 3 gets the school order tag, while 4 and 5 get the community tag in a different
            // colour.
            if (object.optInt("data_type") == 3) {
                goodsTypeTv.setText(R.string.eshop_school_order);
                goodsTypeTv.setTextColor(Color.parseColor("#77AE0E"));
                goodsTypeTv.setBackgroundDrawable(DrawableUtils.allRoundedSelectorByHex(host.context, "#77AE0E", CommonUtils.dpToPx(host.context, 1.0F)));
            }
            if (object.optInt("data_type") == 4 || object.optInt("data_type") == 5) {
                goodsTypeTv.setText(R.string.eshop_community_order);
                goodsTypeTv.setTextColor(Color.parseColor("#E99D3D"));
                goodsTypeTv.setBackgroundDrawable(DrawableUtils.allRoundedSelectorByHex(host.context, "#E99D3D", CommonUtils.dpToPx(host.context, 1.0F)));
            }
        } else {
            goodsTypeTv.setVisibility(View.GONE);
        }
        // A missing refund_status reads as 99, which matches no case, so the refund text and
        // visibility stay as the recycled row had them.
        int refundStatus = object.optInt("refund_status", 99);

        // Cases -1 and 0 hide the refund label, and 1, 2 and 3 show it, with 2 putting
        // refund_review_time into the format string. Case 4 hides the label without changing its
        // text.
        switch (refundStatus) {
            case -1:
                //不符合退/换货规则
                refundStatusTv.setText(R.string.eshop_refund_status);
                refundStatusTv.setVisibility(View.GONE);
                break;
            case 0:
                //未提交申请
                refundStatusTv.setText(R.string.eshop_refund_status0);
                refundStatusTv.setVisibility(View.GONE);
                break;
            case 1:
                //提交申请，审核中
                refundStatusTv.setText(R.string.eshop_refund_status1);
                refundStatusTv.setVisibility(View.VISIBLE);
                break;
            case 2:
                //审核通过
                refundStatusTv.setText(host.context.getString(R.string.eshop_refund_status2, object.optString("refund_review_time")));
                refundStatusTv.setVisibility(View.VISIBLE);
                break;
            case 3:
                //审核拒绝
                refundStatusTv.setText(R.string.eshop_refund_status3);
                refundStatusTv.setVisibility(View.VISIBLE);
                break;
            case 4:
                //异常
                refundStatusTv.setVisibility(View.GONE);
                break;
        }

        // Runs after the refund switch, so statuses 4 and 8 override whatever refund_status chose.
        if(object.optString("status").equals("4")){//已退款
            refundStatusTv.setText(R.string.eshop_refund_status4);
            refundStatusTv.setVisibility(View.VISIBLE);
        }
        if(object.optString("status").equals("8")){//已取消
            refundStatusTv.setText(R.string.eshop_activity_status_2);
            refundStatusTv.setVisibility(View.VISIBLE);
        }
        //已过期
        TextView expiredStatusTv = (TextView) view.findViewById(R.id.expired_status);
        //再次购买
        TextView againTv = (TextView) view.findViewById(R.id.again_tv);
        // Only status 9 shows the expired marker, even though status 6 also gets the expired text
        // above.
        if (object.optString("status").equals("9")) {
            //订单状态：9：已过期
            expiredStatusTv.setVisibility(View.VISIBLE);
        } else {
            expiredStatusTv.setVisibility(View.GONE);
        }

        // A new sub-item adapter is built on each call and is given both the items array and the
        // whole order.
        PaymentItemAdapter adapter = new PaymentItemAdapter(this, itemsJarray, object);
        itemsList.setAdapter(adapter);

        return view;
    }
}
