/*
 * Adapter for an endless banner carousel on the merchant index screen. When banners exist,
 * getCount reports Integer.MAX_VALUE items, and getItem and getView fold every position back onto
 * the real array with a modulo, so the user can keep scrolling in either direction. Each newly
 * inflated item view gets one indicator dot per banner. The dot for the shown banner is switched
 * on before its image loads at the fixed banner size passed to the constructor.
 */
package com.calberio.portal.eshop;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calberio.portal.R;
import com.calberio.portal.image.ImageLoaderUtils;
import com.utils.widget.BaseAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

class BannerPagerAdapter extends BaseAdapter {
    final int bannerWidth;
    final int bannerHeight;
    final MerchantIndexActivity activity;
    final JSONArray banners;

    BannerPagerAdapter(MerchantIndexActivity activity, Context context, JSONArray banners, int bannerWidth, int bannerHeight) {
        super(context);
        this.activity = activity;
        this.banners = banners;
        this.bannerWidth = bannerWidth;
        this.bannerHeight = bannerHeight;
    }

    @Override
    public int getCount() {
        // Reporting zero items for a null or empty array also keeps the modulo in getItem and
        // getView from dividing by zero.
        if (banners == null || banners.length() == 0) {
            return 0;
        }
        return Integer.MAX_VALUE;
    }

    @Override
    public Object getItem(int position) {
        JSONObject obj = null;
        // Positions past the end wrap around. With 3 banners, position 7 becomes 7 % 3 = 1, the
        // second banner.
        if (position < banners.length()) {
            obj = banners.optJSONObject(position);
        } else {
            position %= banners.length();
            obj = banners.optJSONObject(position);
        }
        return obj;
    }

    @SuppressWarnings("deprecation")
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.daily_banner_item, null);

            // Dots are added only when a view is first inflated. Their view ids are the banner
            // indexes 0 to n-1, so the lookup below can find the dot for a banner by its index.
            LinearLayout view = (LinearLayout) convertView.findViewById(R.id.banner_ll);
            for (int i = 0; i < banners.length(); i++) {
                View dot = new View(activity);
                // Each dot is 30 by 10 pixels, with a 20 pixel gap on its left, and starts in the
                // off state.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(30, 10);
                params.setMargins(20, 0, 0, 0);
                dot.setId(i);
                dot.setLayoutParams(params);
                dot.setBackground(activity.getResources().getDrawable(R.drawable.banner_dot_off));
                view.addView(dot);
            }
        }
        JSONObject json = (JSONObject) getItem(position);

        // The dot lookup uses the same wrapped index as getItem. With 3 banners, position 5
        // switches on the dot with id 2.
        if (json != null) {
            if (position < banners.length()) {
                convertView.findViewById(position).setBackground(activity.getResources().getDrawable(R.drawable.banner_dot_on));
            } else {
                position %= banners.length();
                convertView.findViewById(position).setBackground(activity.getResources().getDrawable(R.drawable.banner_dot_on));
            }

            ((TextView) convertView.findViewById(R.id.banner_tv)).setText("");

            ImageView dailyIv = (ImageView) convertView.findViewById(R.id.banner_iv);
            // The image view is forced to the width and height given to the constructor before the
            // image at the banner's img field is loaded into it, with bg_default as the fallback.
            dailyIv.setLayoutParams(new RelativeLayout.LayoutParams(bannerWidth, bannerHeight));
            ImageLoaderUtils.displayImageByType(json.optString("img"), dailyIv, R.drawable.bg_default);
        }
        return convertView;
    }
}
