/*
 * Supplies the gallery items of a topic gallery cell from a JSON array. Each item shows the
 * topic's title and a rounded image loaded from its imgs field.
 */
package com.calberio.portal.widget.daily;

import android.content.Context;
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

class TopicGalleryAdapter extends BaseAdapter {

    final DailyTopicGalleryView holder;
    final JSONArray topics;

    TopicGalleryAdapter(DailyTopicGalleryView holder, Context context, JSONArray topics) {
        super(context);
        this.holder = holder;
        this.topics = topics;
    }

    @Override
    public int getCount() {
        // A null array counts as zero items, so getView is not asked for any position.
        return topics == null ? 0 : topics.length();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A view handed back for reuse is filled again in place. A new item is inflated only when
        // none is given.
        if (view == null) {
            view = View.inflate(holder.context, R.layout.listcell_daily_topic_horizon_gallery, null);
        }
        JSONObject topic = topics.optJSONObject(i);
        // An index without a JSON object leaves the reused view as it was, showing whatever it
        // held before.
        if (topic != null) {
            TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
            tvTitle.setText(topic.optString("title"));
            ImageView itemImg = (ImageView) view.findViewById(R.id.imageView);
            ImageLoaderUtils.displayWithCorner(topic.optString("imgs"), itemImg, CommonUtils.dpToPx(holder.context, 5.0F), R.drawable.bg_topic_hor_null);
        }
        return view;
    }
}
