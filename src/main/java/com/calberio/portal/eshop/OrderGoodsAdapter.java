/*
 * Lists the goods in SubmitOrderActivity's goodsArray as order rows, each showing the name, spec
 * and quantity, the HK$ amount and a rounded image. Recycled rows are reused, so every field is
 * set again on each call to overwrite whatever the previous item had shown.
 */
package com.calberio.portal.eshop;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calberio.portal.R;
import com.calberio.portal.image.ImageLoaderUtils;
import com.utils.CommonUtils;

import org.json.JSONObject;

class OrderGoodsAdapter extends BaseAdapter {
    final SubmitOrderActivity activity;

    OrderGoodsAdapter(SubmitOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // A null goodsArray shows no rows.
        return this.activity.goodsArray == null ? 0 : this.activity.goodsArray.length();
    }

    @Override
    public Object getItem(int position) {
        // Rows are read from goodsArray by position, so no item or id is exposed.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(this.activity).inflate(R.layout.item_order_detail_list, null);
        }
        TextView nametv = (TextView) convertView.findViewById(R.id.goods_name_tv);
        TextView speftv = (TextView) convertView.findViewById(R.id.goods_spec_tv);
        TextView pricetv = (TextView) convertView.findViewById(R.id.goods_price_tv);
        ImageView goodsimg = (ImageView) convertView.findViewById(R.id.goods_img);
        JSONObject obj = this.activity.goodsArray.optJSONObject(position);
        nametv.setText(obj.optString("name"));
        // Joins spec_des, an ideographic comma, the quantity label and number; for example,
        // spec_des "Red" and number "2" give "Red、" followed by the label and 2.
        speftv.setText(obj.optString("spec_des") + "\u3001" + this.activity.getString(R.string.notice_number_text) + obj.optString("number"));
        pricetv.setText("HK$" + obj.optString("amount"));
        // The corner radius is 5 dp converted to pixels for the activity's display, and
        // bg_default_rounds5 is the fallback image.
        ImageLoaderUtils.displayWithCorner(obj.optString("img"), goodsimg, CommonUtils.dpToPx(this.activity.context, 5.0f), R.drawable.bg_default_rounds5);
        return convertView;
    }
}
