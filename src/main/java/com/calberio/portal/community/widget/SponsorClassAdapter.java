/*
 * Feeds a grid of sponsor class images from a JSON array, one cell per array entry. Each image
 * loads with 3dp rounded corners and gets a MerchantClickListener that reads the detail view's
 * context and this adapter's page title.
 */
package com.calberio.portal.community.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.calberio.portal.R;
import com.calberio.portal.image.ImageLoaderUtils;
import com.utils.CommonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

class SponsorClassAdapter extends BaseAdapter {
    final SponsorDetailView detailView;
    final JSONArray items;
    final String pageTitle;

    SponsorClassAdapter(SponsorDetailView detailView, JSONArray jsonArray, String title) {
        this.detailView = detailView;
        this.items = jsonArray;
        this.pageTitle = title;
    }

    @Override
    public int getCount() {
        return this.items.length();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Cells are inflated without a parent and reused when the grid passes a recycled view
            // back in.
            convertView = LayoutInflater.from(this.detailView.context).inflate(R.layout.item_sponsor_class, null);
        }

        JSONObject jsonObject = this.items.optJSONObject(position);
        ImageView imageView = (ImageView) convertView.findViewById(R.id.sponsors_class_img);
        ImageLoaderUtils.displayWithCorner(jsonObject.optString("image_url"), imageView, CommonUtils.dpToPx(detailView.context, 3.0F), R.drawable.bg_article_null);

        // A new listener is set on every bind, so a recycled cell points at the item for its
        // current position.
        imageView.setOnClickListener(new MerchantClickListener(this, jsonObject));

        return convertView;
    }
}
