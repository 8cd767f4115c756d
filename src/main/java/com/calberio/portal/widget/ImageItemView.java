/*
 * Fills a reused list cell from one JSON entry of an array. Shop orders (data_type 3 to 5) show a
 * merchant header and a type tag, while other entries show a plain title. The amount badge is
 * coloured by status, and a nested list holds the entry's items. A service section appears only in
 * service mode. setMode and setShowDetail must be called before bindData, because they are read
 * only while binding. Most views get their visibility set on both branches, so a recycled cell
 * doesn't keep settings from its earlier entry.
 */
package com.calberio.portal.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calberio.portal.R;
import com.calberio.portal.image.ImageLoaderUtils;
import com.utils.CommonUtils;
import com.utils.widget.DrawableUtils;
import com.utilslibrary.widget.BaseCellView;
import com.utilslibrary.widget.StaticListView;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * List cell showing a payment or a shop order.
 */

public class ImageItemView extends BaseCellView {
      /**
       * In the default mode bindData always hides service_layout. MODE_SERVICE shows it, but only
       * for data_type 3, 4 or 5.
       */
      public static final int MODE_DEFAULT = 1;
    public static final int MODE_SERVICE = 2;
    private int mode = MODE_DEFAULT;
    /**
     * When false, bindData makes the detail link invisible and hides the delivery view, even for
     * express_status 13.
     */
    private boolean showDetail = true;
    /**
     * Set through setItemClickListener. It is package-private, so classes in this package can read
     * it.
     */
    ItemClickListener listener;
    public static class EmptyHolder {

    }

    /**
     * Every view that bindData looks up comes from the listcell_payment layout passed to the base
     * class.
     */
    public ImageItemView(Context context, int flag) {
        super(context, R.layout.listcell_payment);

    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setShowDetail(boolean b) {
        this.showDetail = b;
    }

    /**
     * Holds the index last passed to bindData. It is set before the null check, so it changes even
     * when that entry is missing.
     */
    int position = 0;

    public void bindData(JSONArray paymentItems, int currentPosition) {
        // optJSONObject gives null for an index out of range or for an entry that is not an
        // object. In that case the method returns and the cell keeps its old content.
        JSONObject jsonObject = paymentItems.optJSONObject(currentPosition);
        position = currentPosition;

        if (jsonObject==null) return;
        TextView orderTitleView = (TextView) rootView.findViewById(R.id.order_title);
        LinearLayout orderMerchantLayout = (LinearLayout) rootView.findViewById(R.id.order_merchant_layout);
        TextView orderMerchantTitle = (TextView) rootView.findViewById(R.id.order_merchant_title);
        ImageView orderMerchantHead = (ImageView) rootView.findViewById(R.id.order_merchant_head);
        // data_type 3, 4 and 5 are shop orders that show the merchant
        if (jsonObject.optInt("data_type") == 3 || jsonObject.optInt("data_type") == 4 || jsonObject.optInt("data_type") == 5) {
            orderTitleView.setVisibility(View.GONE);
            orderMerchantLayout.setVisibility(View.VISIBLE);
            orderMerchantTitle.setText(jsonObject.optString("name"));
            // The corner radius of 10dp is turned into pixels for this screen, and bg_head_default
            // is passed as the default drawable.
            ImageLoaderUtils.displayWithCorner(jsonObject.optString("supplier_image"),orderMerchantHead, CommonUtils.dpToPx(context,10),R.drawable.bg_head_default);
            // The merchant listener keeps this entry's JSON object, so a tap refers to the order
            // bound here.
            orderMerchantLayout.setOnClickListener(new MerchantClickListener2(this, jsonObject));
        } else {
            orderTitleView.setVisibility(View.VISIBLE);
            orderMerchantLayout.setVisibility(View.GONE);
            orderTitleView.setText(jsonObject.optString("name"));
        }
        ((TextView) rootView.findViewById(R.id.order_cetent)).setText(jsonObject.optString("expiration_date"));


        TextView currencyView = (TextView) rootView.findViewById(R.id.order_num);
        TextView currencyStatus = (TextView) rootView.findViewById(R.id.order_lable);
        // optString gives "" for a missing key, so an entry with no amount shows just "$".
        currencyView.setText("$" + jsonObject.optString("amount"));
        // Statuses 1, 7 and 10 share one colour pair and differ only in their label. Any other
        // status gets the other pair and the plain payment label, and so does a missing status,
        // which optInt reads as 0. For example, status 3 shows R.string.payment.
        if (jsonObject.optInt("status") == 1) {
            // The amount view is rounded on top and the label on the bottom, both with radius 5.
            currencyView.setBackgroundDrawable(DrawableUtils.topRoundedColorSelectorSized(context, 5, Color.parseColor("#A3B5CD")));
            currencyStatus.setBackgroundDrawable(DrawableUtils.bottomRoundedColorSelectorSized(context, 5, Color.parseColor("#B5C6D7")));
            currencyStatus.setText(R.string.payment_approved);
        } else if (jsonObject.optInt("status") == 7) {
            currencyView.setBackgroundDrawable(DrawableUtils.topRoundedColorSelectorSized(context, 5, Color.parseColor("#A3B5CD")));
            currencyStatus.setBackgroundDrawable(DrawableUtils.bottomRoundedColorSelectorSized(context, 5, Color.parseColor("#B5C6D7")));
            currencyStatus.setText(R.string.payment_school_process);
        } else if (jsonObject.optInt("status") == 10) {
            currencyView.setBackgroundDrawable(DrawableUtils.topRoundedColorSelectorSized(context, 5, Color.parseColor("#A3B5CD")));
            currencyStatus.setBackgroundDrawable(DrawableUtils.bottomRoundedColorSelectorSized(context, 5, Color.parseColor("#B5C6D7")));
            currencyStatus.setText(R.string.payment_no_charge);
        } else {
            currencyView.setBackgroundDrawable(DrawableUtils.topRoundedColorSelectorSized(context, 5, Color.parseColor("#75A714")));
            currencyStatus.setBackgroundDrawable(DrawableUtils.bottomRoundedColorSelectorSized(context, 5, Color.parseColor("#9BC941")));
            currencyStatus.setText(R.string.payment);

        }
        JSONArray Items = jsonObject.optJSONArray("items");
        // An empty item array hides only the border. The nested list below still gets an adapter,
        // holding zero items.
        if (Items.length() == 0) {
            rootView.findViewById(R.id.payment_broder).setVisibility(View.GONE);

        } else {
            rootView.findViewById(R.id.payment_broder).setVisibility(View.VISIBLE);
        }
        StaticListView listView = (StaticListView) rootView.findViewById(R.id.order_item);
        // A new adapter is made on every bind, so the nested list shows this entry's items and not
        // those of the cell's earlier entry.
        PaymentItemAdapter2 myListAdapter = new PaymentItemAdapter2(this, Items, jsonObject);
        listView.setAdapter(myListAdapter);

        // Both conditions must hold. For example, data_type 4 in MODE_DEFAULT hides the service
        // section.
        if (mode == MODE_SERVICE && (jsonObject.optInt("data_type") == 3 || jsonObject.optInt("data_type") == 4 || jsonObject.optInt("data_type") == 5)) {
            TextView supplierView = (TextView) rootView.findViewById(R.id.supplier_name_tv);
            TextView orderNumberView = (TextView) rootView.findViewById(R.id.order_number_tv);
            TextView statusView = (TextView) rootView.findViewById(R.id.express_status_tv);
            TextView deliveryView = (TextView) rootView.findViewById(R.id.delivery_tv);
            rootView.findViewById(R.id.service_layout).setVisibility(View.VISIBLE);
            supplierView.setText(jsonObject.optString("supplier_name"));
            // The trade number is shown after ": ", so a tradeno of "88" reads ": 88".
            String orderNumberStringFormat = ": %s";
            orderNumberView.setText(String.format(orderNumberStringFormat, jsonObject.optString("tradeno")));
            // The delivery view starts hidden, and only express_status 13 shows it again.
            deliveryView.setVisibility(View.GONE);
            // An express_status outside 10 to 15, including a missing one read as 0, leaves
            // statusView with whatever text it had before.
            switch (jsonObject.optInt("express_status")) {
                case 10:
                    statusView.setText(context.getString(R.string.eshop_status_0));
                    break;
                case 11:
                    statusView.setText(context.getString(R.string.eshop_status_1));
                    break;
                case 12:
                    statusView.setText(context.getString(R.string.eshop_status_2));
                    break;
                case 13:
                    statusView.setText(context.getString(R.string.eshop_status_3));
                    deliveryView.setVisibility(View.VISIBLE);
                    break;
                case 14:
                    statusView.setText(context.getString(R.string.eshop_status_4));
                    break;
                case 15:
                    statusView.setText(context.getString(R.string.eshop_status_5));
                    break;
            }
            // For data_type 5, status 1 or 2 replaces the express text set above. Any other status
            // keeps the express text.
            if (jsonObject.optInt("data_type") == 5) {
                switch (jsonObject.optInt("status")) {
                    case 1:
                        statusView.setText(context.getString(R.string.eshop_activity_status_0));
                        break;
                    case 2:
                        statusView.setText(context.getString(R.string.eshop_activity_status_1));
                        break;
                }
            }
            TextView deatilTextView = (TextView) rootView.findViewById(R.id.detail_tv);
            // INVISIBLE keeps the detail link's space in the layout, while GONE would remove it.
            if (showDetail) {
                deatilTextView.setVisibility(View.VISIBLE);
                deatilTextView.setOnClickListener(new OrderDetailClickListener2(this, jsonObject));
            } else {
                deliveryView.setVisibility(View.GONE);
                deatilTextView.setVisibility(View.INVISIBLE);
            }
        } else {
            rootView.findViewById(R.id.service_layout).setVisibility(View.GONE);
        }
        TextView goodTypeView = (TextView) rootView.findViewById(R.id.goods_type);
        // The tag appears for data_type 3 to 5. Type 3 gets one style, and types 4 and 5 share the
        // other. Each style uses a single hex colour for both the text and the 1dp stroke.
        if (jsonObject.optInt("data_type") == 3 || jsonObject.optInt("data_type") == 4 || jsonObject.optInt("data_type") == 5) {
            goodTypeView.setVisibility(View.VISIBLE);
            if (jsonObject.optInt("data_type") == 3) {
                goodTypeView.setText(R.string.eshop_school_order);
                goodTypeView.setTextColor(Color.parseColor("#77AE0E"));
                goodTypeView.setBackgroundDrawable(DrawableUtils.strokedSelectorHex(context, "#77AE0E", CommonUtils.dpToPx(context,1)));
            }
            if (jsonObject.optInt("data_type") == 4 || jsonObject.optInt("data_type") == 5) {
                goodTypeView.setText(R.string.eshop_community_order);
                goodTypeView.setTextColor(Color.parseColor("#E99D3D"));
                goodTypeView.setBackgroundDrawable(DrawableUtils.strokedSelectorHex(context, "#E99D3D", CommonUtils.dpToPx(context,1)));
            }
        } else {
            goodTypeView.setVisibility(View.GONE);
        }
        // Both the whole-cell listener and the nested item listener are set again on every bind
        // with this entry's JSON object, so taps never act on the cell's earlier entry.
        rootView.setOnClickListener(new StatusClickListener(this, jsonObject));

        listView.setOnItemClickListener(new StatusItemClickListener(this, jsonObject));
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * The receiver gets the position and the view that was tapped.
     */
    public interface ItemClickListener {
        public void onItemClick(int pos, View view);
    }

}
