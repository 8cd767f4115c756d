/*
 * Supplies the horizontal merchant gallery with one cell per JSON entry. Each cell shows a name,
 * identity and head image, and gets two click listeners that receive this adapter and the entry.
 * SponsorGalleryView.bindGallery creates and attaches it.
 */
package com.calberio.portal.community.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calberio.portal.R;
import com.calberio.portal.image.ImageLoaderUtils;
import com.utils.widget.BaseAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

class SponsorGalleryAdapter extends BaseAdapter {
    final SponsorGalleryView gallery;
    final JSONArray items;

    SponsorGalleryAdapter(SponsorGalleryView gallery, Context context, JSONArray items) {
        super(context);

        this.gallery = gallery;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null array yields an empty gallery instead of a crash.
        if (items == null) {
            return 0;
        }
        return items.length();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(this.gallery.context, R.layout.listcell_community_merchant_gallery, null);
        }
        // bind the data here
        JSONObject jsonData = this.items.optJSONObject(position);

        TextView nameTextView = (TextView) convertView.findViewById(R.id.name_tv);
        TextView identView = (TextView) convertView.findViewById(R.id.identity_tv);
        ImageView headImageView = (ImageView) convertView.findViewById(R.id.head_img);

        nameTextView.setText(jsonData.optString("name"));
        identView.setText(jsonData.optString("identity"));
        // The last argument to displayImageByType is 3 here, while the sponsor pager passes 2 for
        // its head images.
        ImageLoaderUtils.displayImageByType(jsonData.optString("head_img"), headImageView, 3);

        // Listeners are replaced on every bind so recycled cells act on their current entry; the
        // store button and the head image each get their own handler.
        convertView.findViewById(R.id.store_btn).setOnClickListener(new MerchantsClickListener(this, jsonData));
        convertView.findViewById(R.id.head_img).setOnClickListener(new MerchantsCardClickListener(this, jsonData));

        return convertView;
    }
}
