/*
 * Adapter for CommunityHorizonView's gallery. Each item shows an entry's title, area, age range,
 * price and a rounded image. Where the price comes from depends on the entry's type.
 */
package com.calberio.portal.community.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calberio.portal.R;
import com.calberio.portal.image.ImageLoaderUtils;
import com.utils.CommonUtils;
import com.utils.widget.BaseAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

class HorizonGalleryAdapter extends BaseAdapter {

    final JSONArray items;
    final CommunityHorizonView owner;


    HorizonGalleryAdapter(CommunityHorizonView communityHorizonView, Context context, JSONArray list) {
        super(context);
        owner = communityHorizonView;
        items = list;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.length();
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {

        // A recycled view is reused as it is. If position does not hold a JSON object, that view
        // keeps the content of its earlier entry.
        if (v == null) {
            v = View.inflate(owner.context, R.layout.item_activity_curriculum_horizon_gallery, null);
        }

        JSONObject obj = items.optJSONObject(position);
        if (obj != null) {
            // title
            TextView age_range = (TextView) v.findViewById(R.id.tv_title);
            age_range.setText(obj.optString("title"));

            // address
            TextView age_range2 = (TextView) v.findViewById(R.id.tv_address);
            age_range2.setText(obj.optString("area"));

            // age_range
            TextView age_range3 = (TextView) v.findViewById(R.id.tv_age_range);
            age_range3.setText(obj.optString("age_range"));

            // money
            TextView money = (TextView) v.findViewById(R.id.tv_money_label);
            // Type 2 entries take the price from "isfree" and "amount". For example, isfree 0 with
            // amount "80" shows "HK$80", and isfree 1 shows the free label.
            if(obj.optInt("type") == 2) {
                if(obj.optInt("isfree") == 1) {
                    money.setText(R.string.eshop_free);
                } else {
                    money.setText("HK$"+obj.optString("amount"));
                }
            } else {
                // Every other type uses "specific_moyen". An empty value shows the free label.
                String specific_moyen = obj.optString("specific_moyen");
                money.setText(TextUtils.isEmpty(specific_moyen) ?
                        owner.context.getString(R.string.eshop_free) :
                        "HK$" + specific_moyen);
            }

            ImageView bg_img = (ImageView) v.findViewById(R.id.imageView);
            ImageLoaderUtils.displayWithCorner(obj.optString("img_url"),
                    bg_img,
                    CommonUtils.dpToPx(owner.context, 5.0F),
                    R.drawable.bg_ac_cu_null);

        }

        return v;
    }

}
