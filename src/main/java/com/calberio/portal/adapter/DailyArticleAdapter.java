/*
 * Feeds daily article rows from the base class's JSON array `data`, recycling the article cell
 * view. Only view type 0 is rendered. Every article bind shares one selection state, whose
 * selected position setSelectedIndex writes. The compact flag is passed to each cell's user-head
 * setting. Row clicks go to listener objects built with this adapter and position, which can call
 * openArticle to start the detail screen.
 */
package com.calberio.portal.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.calberio.portal.R;
import com.calberio.portal.daily.DailyArticleDetailActivity;
import com.calberio.portal.widget.daily.DailyArticleCateView;
import com.calberio.portal.widget.daily.DailyTopicGalleryView;
import com.utils.widget.BaseAdapter;

import org.json.JSONObject;

public class DailyArticleAdapter extends BaseAdapter {

    public static final String CELL_VIEW_TYPE_KEY = "CellViewType";

    public static final String ITEMS_KEY = "items";

    public static final int VIEW_TYPE_0 = 0;

    public static final int VIEW_TYPE_1 = 1;

    public static final int VIEW_TYPE_2 = 2;

    public static final int VIEW_TYPE_3 = 3;

    public static final int VIEW_TYPE_4 = 4;

    public static final int VIEW_TYPE_6 = 6;

    public static final int VIEW_TYPE_7 = 7;

    public static final int VIEW_TYPE_8 = 8;

    /**
     * Read on every bind, so a change shows only after the rows are drawn again.
     */
    public boolean compact = false;

    private DailyTopicGalleryView.GalleryCategoryHolder topicCellState;

    private DailyArticleCateView.SelectionState articleCellState = new DailyArticleCateView.SelectionState();

    public DailyArticleAdapter(Context context) {
        super(context);
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.length();
    }

    @Override
    public int getViewTypeCount() {
        // ListView requires every value returned by getItemViewType to lie in 0 to 8 for this
        // count.
        return 9;
    }

    @Override
    public int getItemViewType(int position) {
        // A non-object row, or one without CellViewType, falls back to type 0.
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

        // Only type 0 has a case. Any other type returns convertView unchanged.
        switch (itemViewType) {
            case VIEW_TYPE_0: {
                // A recycled view is reused as is. Its tag must hold the DailyArticleCateView that
                // createView set up.
                if (convertView == null) {
                    DailyArticleCateView articleCell = new DailyArticleCateView(context, 0);
                    ret = articleCell.createView();
                }

                DailyArticleCateView cellView = (DailyArticleCateView) ret.getTag();
                cellView.setShowUserHead(compact);
                cellView.bindArticleCell(data, position, articleCellState);
                ret.setOnClickListener(new DailyArticleClickListener(this, position));
                cellView.setActionListener(new DailyArticleSelectListener(this));
                // INVISIBLE keeps the first row's divider space but hides the line.
                ret.findViewById(R.id.top_divider).setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
                break;
            }
        }

        return ret;
    }

    public void setCompact(boolean compact) {
        this.compact = compact;
    }

    /**
     * The listener sees the action before the launch and can stop it by returning true from
     * onIntercept. A missing "id" is passed as an empty string.
     */
    final void openArticle(int position, JSONObject data) {
        if (listener != null) {
            listener.onAction(position, 0);
            if (listener.onIntercept(position, 0)) {
                return;
            }
        }

        Intent intent = DailyArticleDetailActivity.newIntent(context, data, data.optString("id"));
        context.startActivity(intent);
    }

    /**
     * This writes the state that all article cells share. It does not refresh the list, so the
     * caller must redraw it for the change to appear.
     */
    public void setSelectedIndex(int selectedIndex) {
        articleCellState.selectedPosition = selectedIndex;
    }

    public void setTopicCellState(DailyTopicGalleryView.GalleryCategoryHolder topicCellState) {
        this.topicCellState = topicCellState;
    }
}
