/*
 * Feeds a horizontal merchant strip. Each entry becomes a 60dp-high card with a name, an icon and
 * a rounded background tinted by the entry's own "bgcolor" hex string. Taps are handled by
 * MerchantItemClickListener, which the section installs on the list separately.
 */
package com.calberio.portal.eshop.goods;

import android.app.Activity;
import android.content.Context;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calberio.portal.R;
import com.calberio.portal.image.ImageLoaderUtils;
import com.utils.CommonUtils;
import com.utils.widget.BaseAdapter;
import com.utils.widget.DrawableUtils;

import org.json.JSONArray;
import org.json.JSONObject;

class MerchantGalleryAdapter extends BaseAdapter {
    final MerchantSectionView section;
    /**
     * Merchant entries; null gives an empty strip.
     */
    final JSONArray merchants;

    MerchantGalleryAdapter(MerchantSectionView section, Context context, JSONArray merchants) {
        super(context);
        this.section = section;
        this.merchants = merchants;
    }

    public int getCount() {
        if (this.merchants == null) {
            return 0;
        }
        return this.merchants.length();
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View content_view = View.inflate(section.context, R.layout.listcell_merchants_horizon_gallery, null);
        // The section's context must be an Activity for this cast.
        Display display = ((Activity) section.context).getWindowManager().getDefaultDisplay();
        JSONObject merchant = this.merchants.optJSONObject(position);
        LinearLayout item_layout = (LinearLayout) content_view.findViewById(R.id.item_layout);
        // Cards use the same width rule as the goods grid, half the screen width after 36dp, with
        // a fixed 60dp height.
        LinearLayout.LayoutParams item_layout_params = new LinearLayout.LayoutParams((display.getWidth() - CommonUtils.dpToPx(section.context, 36f)) / 2, CommonUtils.dpToPx(section.context, 60f));
        // Every card gets a 12dp left gap. The last one also gets a right gap of 12 / count dp in
        // integer division: 1 merchant gives 12dp, 3 give 4dp, 5 give 2dp, and 13 or more give 0.
        if (this.merchants.length() - 1 == position) {
            item_layout_params.setMargins(CommonUtils.dpToPx(section.context, 12f), 0, CommonUtils.dpToPx(section.context, 12 / merchants.length()), 0);
        } else {
            item_layout_params.setMargins(CommonUtils.dpToPx(section.context, 12f), 0, 0, 0);
        }
        item_layout.setLayoutParams(item_layout_params);
        // The background's corner radius is 2.5dp.
        item_layout.setBackgroundDrawable(DrawableUtils.allRoundedSelectorByHex(section.context,merchant.optString("bgcolor"),CommonUtils.dpToPx(section.context,2.5f)));

        ((TextView) content_view.findViewById(R.id.name_tv)).setText(merchant.optString("name"));

        ImageView iconView = (ImageView) content_view.findViewById(R.id.icon_img);
        ImageLoaderUtils.displayWithCorner(merchant.optString("icon"), iconView, CommonUtils.dpToPx(section.context, 0f), R.drawable.bg_banner_null);
        return content_view;
    }
}
