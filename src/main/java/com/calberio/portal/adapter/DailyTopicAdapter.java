/*
 * Shows two kinds of topic rows chosen by "CellViewType": type 0 is a single topic cell that opens
 * the topic detail on click, and type 1 is a gallery built from the row's nested "items" array.
 * All gallery rows share one state holder, created on first use unless setTopicCellState supplied
 * one first.
 */
package com.calberio.portal.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.calberio.portal.daily.DailyTopicDetailActivity;
import com.calberio.portal.widget.daily.DailyTopicGalleryView;
import com.calberio.portal.widget.daily.DailyTopicView;
import com.utils.widget.BaseAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

public class DailyTopicAdapter extends BaseAdapter {

    public static final String CELL_VIEW_TYPE_KEY = "CellViewType";

    public static final String ITEMS_KEY = "items";

    public static final int VIEW_TYPE_0 = 0;

    public static final int VIEW_TYPE_1 = 1;

    /**
     * Kept across binds and shared by every gallery row. It is created at the first gallery bind
     * if still null.
     */
    private DailyTopicGalleryView.GalleryCategoryHolder topicCellState;

    public DailyTopicAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(int position) {
        // A non-object row, or one without the key, is treated as a single topic (type 0).
        if (data != null && data.length() > 0) {
            JSONObject object = data.optJSONObject(position);
            if (object == null) {
                return 0;
            }

            if (object.has(CELL_VIEW_TYPE_KEY)) {
                return object.optInt(CELL_VIEW_TYPE_KEY);
            }
        }

        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View ret = convertView;
        int itemViewType = getItemViewType(position);

        switch (itemViewType) {
            case VIEW_TYPE_0: {
                // convertView is ignored, and a new topic cell is inflated on each call.
                DailyTopicView topicCell = new DailyTopicView(context, 0);
                ret = topicCell.createView();
                DailyTopicView cellView = (DailyTopicView) ret.getTag();
                DailyTopicView.TopicStyle style = new DailyTopicView.TopicStyle();
                cellView.bindTopicCell(data, position, style);
                ret.setOnClickListener(new DailyTopicClickListener(this, position));
            }
            break;
            case VIEW_TYPE_1: {
                DailyTopicGalleryView galleryCell = new DailyTopicGalleryView(context, 0);
                ret = galleryCell.createView();
                DailyTopicGalleryView cellView = (DailyTopicGalleryView) ret.getTag();
                // Stays null when the row is not an object or has no "items" array, and null is
                // what the gallery cell then receives.
                JSONArray items = null;

                JSONObject object = this.data.optJSONObject(position);
                if (object != null) {
                    items = object.optJSONArray(ITEMS_KEY);
                }

                if (topicCellState == null) {
                    topicCellState = new DailyTopicGalleryView.GalleryCategoryHolder();
                }
                cellView.bindTopicGallery(items, position, topicCellState);
                break;
            }
        }

        return ret;
    }

    /**
     * The whole row is handed over as its JSON text. A position without an object opens nothing.
     */
    void openTopicDetail(int position) {
        JSONObject object = data.optJSONObject(position);
        if (object == null) {
            return;
        }
        context.startActivity(DailyTopicDetailActivity.newIntent(context, object.toString()));
    }

    public void setTopicCellState(DailyTopicGalleryView.GalleryCategoryHolder topicCellState) {
        this.topicCellState = topicCellState;
    }
}
