/*
 * Binds a JSON topic array into a horizontal gallery cell. TopicGalleryAdapter draws the items,
 * and TopicGalleryItemClickListener opens the topic that was tapped. Both hold the same array, so
 * a position means the same entry in each. The item alignment is posted through
 * GalleryAlignRunnable, so it runs after this bind returns. The "more" button opens the full topic
 * list.
 */
package com.calberio.portal.widget.daily;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.calberio.portal.R;
import com.calberio.portal.daily.DailyCateListActivity;
import com.utilslibrary.widget.BaseCellView;
import com.utilslibrary.widget.GalleryAlign;

import org.json.JSONArray;

public class DailyTopicGalleryView extends BaseCellView {

    public static class GalleryCategoryHolder {
        public DailyCateListActivity.CateType category;
    }

    public DailyTopicGalleryView(Context context, int layoutId) {
        super(context,layoutId == 0 ? R.layout.listcell_daily_topic_horizon : layoutId);
    }

    public void bindTopicGallery(JSONArray topics, int position, GalleryCategoryHolder data) {
        if (topics == null) return;

        GalleryAlign galleryTopics = (GalleryAlign) rootView.findViewById(R.id.topic_gallery);
        // post() delays the alignment to a later pass of the UI thread, after the adapter set on
        // the next line is in place.
        galleryTopics.post(new GalleryAlignRunnable(this, galleryTopics));
        galleryTopics.setAdapter(new TopicGalleryAdapter(this, context, topics));
        galleryTopics.setOnItemClickListener(new TopicGalleryItemClickListener(this, topics));

        TextView btnMore = (TextView) rootView.findViewById(R.id.btn_more);

        // The button shows only when there are at least 10 topics. Below that it is INVISIBLE
        // rather than GONE, so it keeps its space. For example, 9 topics leave a blank slot.
        if (topics != null && topics.length() >= 10) {
            btnMore.setVisibility(View.VISIBLE);
        } else {
            btnMore.setVisibility(View.INVISIBLE);
        }
        btnMore.setOnClickListener(new TopicMoreClickListener(this));
    }
}
