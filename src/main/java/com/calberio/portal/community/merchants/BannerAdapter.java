/*
 * Feeds a looping banner carousel from the owning fragment's banners JSON array. getCount reports
 * an effectively unbounded size whenever banners exist, getItem folds any position back onto a
 * real banner, and getView inflates a banner cell and loads that banner's image into it. The
 * adapter keeps no data of its own, so every call reflects owner.banners as it stands at that
 * moment.
 */
package com.calberio.portal.community.merchants;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calberio.portal.R;
import com.calberio.portal.image.ImageLoaderUtils;
import com.utils.CommonUtils;
import com.utils.widget.BaseAdapter;

import org.json.JSONObject;

class BannerAdapter extends BaseAdapter {
    final CommunityMerchantsFragment owner;

    BannerAdapter(CommunityMerchantsFragment owner, Context context) {
        super(context);
        this.owner = owner;
    }

    // endless banner: positions wrap around the banner list in getItem
    @Override
    public int getCount() {
        return null == owner.banners || owner.banners.length() == 0 ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public Object getItem(int position) {
        JSONObject o = null;
        // Both branches give the position modulo the banner count; for example, with 3 banners
        // position 7 maps to index 1. The modulo assumes banners is non-empty, which is the case
        // whenever getCount is nonzero.
        if (position < owner.banners.length()) {
            o = owner.banners.optJSONObject(position);
        } else {
            int real_pos = (position % owner.banners.length());
            o = owner.banners.optJSONObject(real_pos);
        }
        return o;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Without a host activity there is nothing to inflate the cell with, so the base adapter's
        // view is returned instead.
        if (null == owner.hostActivity) {
            return super.getView(position, convertView, parent);
        }
        if (convertView == null) {
            convertView = View.inflate(owner.hostActivity, R.layout.daily_banner_item, null);
            LinearLayout layout = (LinearLayout) convertView.findViewById(R.id.banner_ll);
        }
        JSONObject o = (JSONObject) getItem(position);
        if (null != o) {
            ImageView imageView = (ImageView) convertView.findViewById(R.id.banner_iv);
            // The corner radius is converted from 0 dp, so the banner image is drawn without
            // rounded corners.
            ImageLoaderUtils.displayWithCorner(
                    o.optString("img_url"),
                    imageView, CommonUtils.dpToPx(owner.hostActivity, 0), R.drawable.bg_banner_null);
        }
        // This is hidden on every bind, so recycled cells get the same treatment as new ones.
        convertView.findViewById(R.id.banner_bgv).setVisibility(View.GONE);
        return convertView;
    }
}
