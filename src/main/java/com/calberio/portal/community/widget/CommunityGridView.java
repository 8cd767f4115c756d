/*
 * Shows a JSON array as a grid cell with a "more" button. The fields set before bind (mode, source
 * id, sponsor id, threshold) are read later by MoreClickListener and GridItemClickListener when
 * the user taps, not when the cell is bound. So mode and ids should be set before the user can tap
 * the cell. The mode picks which list screen the "more" button opens and whether a tapped grid
 * item is tracked.
 */
package com.calberio.portal.community.widget;

import android.content.Context;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.calberio.portal.R;
import com.utilslibrary.widget.BaseCellView;

import org.json.JSONArray;

public class CommunityGridView extends BaseCellView {

    public static final int MODE_RECOMMEND_ACTIVITY = 1;
    public static final int MODE_NEW_ACTIVITY = 2;
    public static final int MODE_SPONSOR_ACTIVITY = 3;
    public static final int MODE_SPONSOR_CLASS = 4;
    public static final int MODE_ESHOP_RELATED = 5;

    /**
     * The default mode of 1 equals MODE_RECOMMEND_ACTIVITY.
     */
    int mode = 1;
    String sourceId;
    String sponsorId;
    /**
     * When this is 0, which is the default, bind uses a fixed rule of four or more items. Any
     * other value switches bind to a comparison against this number.
     */
    private int moreThreshold;

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setMoreThreshold(int moreThreshold) {
        this.moreThreshold = moreThreshold;
    }

    public void setSourceId(String source_id) {
        this.sourceId = source_id;
    }

    public void setSponsorId(String sponsorId) {
        this.sponsorId = sponsorId;
    }

    public CommunityGridView(Context context, int layoutForId) {
        super(context, layoutForId != 0 ? layoutForId : R.layout.listcell_community_item_grid);
    }

    /**
     * A null list returns early, so the grid keeps whatever adapter it had before. Each call
     * builds a new adapter and a new item listener around the given array.
     */
    public void bind(JSONArray list) {
        if (list == null) {
            return;
        }

        GridView gridView = (GridView) rootView.findViewById(R.id.gridview);
        gridView.setAdapter(new CurriculumGridAdapter(this, context, list));
        gridView.setOnItemClickListener(new GridItemClickListener(this, list));

        // 查看更多点击事件

        TextView more_button = (TextView) rootView.findViewById(R.id.btn_more);

        // With no threshold, 4 items show the button and 3 hide it. With a threshold of 6, 5 items
        // show the button and 6 hide it. INVISIBLE keeps the button's space in the layout, whereas
        // GONE would remove it.
        if (moreThreshold == 0) {
            if (list != null && list.length() >= 4) {
                more_button.setVisibility(View.VISIBLE);
            } else {
                more_button.setVisibility(View.INVISIBLE);
            }
        } else {
            if (list != null && list.length() < moreThreshold) {
                more_button.setVisibility(View.VISIBLE);
            } else {
                more_button.setVisibility(View.INVISIBLE);
            }
        }

        more_button.setOnClickListener(new MoreClickListener(this));

    }

}
