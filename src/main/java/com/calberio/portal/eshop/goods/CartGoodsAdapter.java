/*
 * Lists the goods of one cart section, building each row from a JSON object in the goods array.
 * Each row wires three actions back through this adapter to the owning ShoppingCartCell and its
 * listener: the check mark (CartItemCheckListener), the close button (CartRemoveListener) and the
 * update text (CartUpdateListener). Rows are drawn from the same JSON objects those listeners
 * change, so a refresh after a toggle redraws from the changed "isCheck" values.
 */
package com.calberio.portal.eshop.goods;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calberio.portal.R;
import com.calberio.portal.image.ImageLoaderUtils;
import com.utils.CommonUtils;
import com.utils.widget.DrawableUtils;

import org.json.JSONArray;
import org.json.JSONObject;

class CartGoodsAdapter extends BaseAdapter {
    final ShoppingCartCell adapter;
    /**
     * The section's goods entries; null gives an empty list.
     */
    final JSONArray goods;
    /**
     * When true, rows show no check mark and get no check listener.
     */
    final boolean hideCheck;
    /**
     * The enclosing section object: CartItemCheckListener recalculates its "isCheck" and
     * CartRemoveListener logs its "total_amount".
     */
    final JSONObject section;

    CartGoodsAdapter(ShoppingCartCell adapter, JSONArray goods, boolean hideCheck, JSONObject section) {
        this.adapter = adapter;
        this.goods = goods;
        this.hideCheck = hideCheck;
        this.section = section;
    }

    public int getCount() {
        if (this.goods == null) {
            return 0;
        }
        return this.goods.length();
    }

    /**
     * No item objects or stable ids are exposed; the listeners work on the goods array directly.
     */
    public Object getItem(int i) {
        return null;
    }

    public long getItemId(int i) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is never reused, so the label tags
        // added below start from whatever the fresh layout holds.
        View content_view = View.inflate(this.adapter.context, R.layout.layout_eshop_cart_goodslist, null);
        LinearLayout item_layout = (LinearLayout) content_view.findViewById(R.id.item_layout);
        TextView goods_name_tv = (TextView) content_view.findViewById(R.id.goods_name_tv);
        TextView goods_choose_tv = (TextView) content_view.findViewById(R.id.goods_choose_tv);
        TextView goods_price_tv = (TextView) content_view.findViewById(R.id.goods_price_tv);
        ImageView goods_img = (ImageView) content_view.findViewById(R.id.goods_img);
        ImageView check_img = (ImageView) content_view.findViewById(R.id.check_img);
        LinearLayout labels_layout = (LinearLayout) content_view.findViewById(R.id.labels_layout);

        JSONObject item_json = this.goods.optJSONObject(position);

        if (!hideCheck) {
            check_img.setVisibility(View.VISIBLE);
            // "isCheck" reads as false when absent, so unmarked goods show the empty check box.
            if (item_json.optBoolean("isCheck")) {
                check_img.setImageResource(R.drawable.form_check_on);
            } else {
                check_img.setImageResource(R.drawable.form_check_off);
            }
            check_img.setOnClickListener(new CartItemCheckListener(this, item_json));
        } else {
            check_img.setVisibility(View.GONE);
        }

        // Goods with a "label" array get one orange 12dp tag per string, padded 4dp horizontally
        // and 2dp vertically with a 4dp gap. The name is then held to one line; without labels it
        // may wrap to two lines.
        JSONArray labels = item_json.optJSONArray("label");
        if (labels != null) {
            for (int j = 0; j < labels.length(); j++) {
                TextView label = new TextView(this.adapter.context);
                label.setText(labels.optString(j));
                label.setTextColor(Color.parseColor("#ff7900"));
                label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f);
                int paddingdp = CommonUtils.dpToPx(this.adapter.context, 2.f);
                int paddingdp2 = CommonUtils.dpToPx(this.adapter.context, 4.f);
                label.setPadding(paddingdp2, paddingdp, paddingdp2, paddingdp);

                LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                labelParams.rightMargin = paddingdp2;
                label.setLayoutParams(labelParams);

                label.setBackground(DrawableUtils.allRoundedColorSelector(this.adapter.context, CommonUtils.dpToPx(this.adapter.context, 2), Color.parseColor("#22ffb74c")));

                labels_layout.addView(label);
            }
            goods_name_tv.setSingleLine(true);
        } else {
            goods_name_tv.setSingleLine(false);
            goods_name_tv.setMaxLines(2);
        }

        goods_name_tv.setText(item_json.optString("name"));

        // Example: spec_des "Red" and number "2" give "Red、數量2".
        goods_choose_tv.setText(item_json.optString("spec_des") + "、" + "數量" + item_json.optString("number"));
        goods_price_tv.setText("HK$" + item_json.optString("amount"));

        ImageLoaderUtils.displayWithCorner(item_json.optString("img"), goods_img, CommonUtils.dpToPx(adapter.context, 5f), R.drawable.bg_default_rounds5);
        content_view.findViewById(R.id.close_btn).setOnClickListener(new CartRemoveListener(this, item_json));
        content_view.findViewById(R.id.update_tv).setOnClickListener(new CartUpdateListener(this, item_json));

        // Only the first row swaps in the top-rounded white background; the other rows keep the
        // background they were inflated with.
        if (position == 0) {
            item_layout.setBackgroundResource(R.drawable.bg_top_round_white);
        }
        return content_view;
    }
}
