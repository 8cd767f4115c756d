/*
 * Supplies one image row for each element of the detail activity's sponsorClassArray. Each row
 * loads the element's image_url with 3dp rounded corners and a placeholder drawable. It also
 * attaches a SponsorItemClickListener that carries that element.
 */
package com.calberio.portal.community;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.calberio.portal.R;
import com.calberio.portal.image.ImageLoaderUtils;
import com.utils.CommonUtils;

import org.json.JSONObject;

class SponsorClassAdapter
        extends BaseAdapter {

    final SponsorDetailActivity activity;

    SponsorClassAdapter(SponsorDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // The length is read live, so the count follows whatever array the activity holds when the
        // list asks.
        return activity.sponsorClassArray.length();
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
    public View getView(int position, View view, ViewGroup viewGroup) {
        // Views are inflated without a parent. A recycled view is kept as it is, and only its
        // image and click listener are rebound.
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.item_sponsor_class, null);
        }
        JSONObject item = activity.sponsorClassArray.optJSONObject(position);
        ImageView imageView = (ImageView) view.findViewById(R.id.sponsors_class_img);

        ImageLoaderUtils.displayWithCorner(item.optString("image_url"), imageView,
                CommonUtils.dpToPx(activity, 3.0F), R.drawable.bg_article_null);
        // A new listener is created on each bind so it always holds the element currently shown in
        // this row.
        imageView.setOnClickListener(new SponsorItemClickListener(this, item));

        return view;
    }
}
