/*
 * Adapter for the row of watcher avatars on the topic detail screen. It reads the activity's users
 * array each time it is asked, so it holds no copy of its own.
 */
package com.calberio.portal.daily;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calberio.portal.R;
import com.calberio.portal.image.ImageLoaderUtils;
import com.utils.widget.BaseAdapter;

class DailyWatcherHeadAdapter extends BaseAdapter {
    private final DailyTopicDetailActivity activity;

    DailyWatcherHeadAdapter(DailyTopicDetailActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // A null users array counts as empty, so no positions are requested while it is null.
        return this.activity.users == null ? 0 : this.activity.users.length();
    }

    @Override
    public Object getItem(int position) {
        // With no array, a boxed 0 is returned rather than null.
        return this.activity.users == null ? 0 : this.activity.users.optJSONObject(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused, and a new cell is inflated only when none is given.
        if (convertView == null) {
            convertView = View.inflate(this.activity, R.layout.cell_daily_detail_watch_head, null);
        }
        // The entry's head_img is loaded into iv_head_item with display type 3. A missing field
        // passes an empty string to the loader.
        ImageLoaderUtils.displayImageByType(this.activity.users.optJSONObject(position).optString("head_img"), (ImageView) convertView.findViewById(R.id.iv_head_item), 3);
        return convertView;
    }
}
