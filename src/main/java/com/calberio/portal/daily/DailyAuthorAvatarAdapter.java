/*
 * Adapts the author activity's users JSON array into avatar cells: the count and items come
 * straight from activity.users, and each cell shows the entry's head_img loaded with display type
 * 3. A null users array gives zero cells, and getItem then returns Integer 0 instead of a
 * JSONObject.
 */
package com.calberio.portal.daily;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calberio.portal.R;
import com.calberio.portal.image.ImageLoaderUtils;
import com.utils.widget.BaseAdapter;

class DailyAuthorAvatarAdapter extends BaseAdapter {
    final DailyAuthorDetailActivity activity;

    DailyAuthorAvatarAdapter(DailyAuthorDetailActivity dailyAuthorDetailActivity, Context context) {
        super(context);
        activity = dailyAuthorDetailActivity;
    }

    public int getCount() {
        return activity.users == null ? 0 : activity.users.length();
    }

    public Object getItem(int i) {
        return activity.users == null ? Integer.valueOf(0) : activity.users.optJSONObject(i);
    }

    public View getView(int i, View view, ViewGroup parent) {
        // Recycled views are reused; only a null convertView inflates a new cell.
        if (view == null) {
            view = View.inflate(activity, R.layout.cell_daily_detail_watch_head, null);
        }
        ImageLoaderUtils.displayImageByType(activity.users.optJSONObject(i).optString("head_img"), (ImageView) view.findViewById(R.id.iv_head_item), 3);
        return view;
    }
}
