/*
 * Renders the base class's JSON array `data` as a list of article rows and header rows, choosing
 * each row's kind from the integer under "CellViewType". Article rows are built from
 * DailyArticleCateView, restyled and bound with one selection state that every article row shares.
 * Header rows (types 20 and 30) use ActivityItemView instead. Click listeners receive this adapter
 * and the row position. openArticle lets the base listener see, and possibly stop, an article open
 * before the detail screen starts.
 */
package com.calberio.portal.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calberio.portal.R;
import com.calberio.portal.community.widget.ActivityItemView;
import com.calberio.portal.daily.DailyArticleDetailActivity;
import com.calberio.portal.widget.daily.DailyArticleCateView;
import com.utils.CommonUtils;
import com.utils.widget.BaseAdapter;

import org.json.JSONObject;

public class AuthorCollectAdapter extends BaseAdapter {

    public static final String CELL_VIEW_TYPE_KEY = "CellViewType";

    public static final String ITEMS_KEY = "items";

    public static final int VIEW_TYPE_ARTICLE = 10;

    public static final int VIEW_TYPE_HEADER = 20;

    public static final int VIEW_TYPE_HEADER_ALT = 30;

    /**
     * A single instance is handed to every article bind, so any selection it records is common to
     * all article rows.
     */
    private DailyArticleCateView.SelectionState articleCellState = new DailyArticleCateView.SelectionState();

    public AuthorCollectAdapter(Context context) {
        super(context);
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.length();
    }

    @Override
    public int getItemViewType(int position) {
        // A row that is not a JSON object, or has no CellViewType key, counts as an article. A
        // non-numeric CellViewType makes optInt return 0, which matches no branch in getView.
        if (data != null && data.length() > 0) {
            JSONObject object = data.optJSONObject(position);
            if (object == null) {
                return VIEW_TYPE_ARTICLE;
            }

            if (object.has(CELL_VIEW_TYPE_KEY)) {
                return object.optInt(CELL_VIEW_TYPE_KEY);
            }
        }

        return VIEW_TYPE_ARTICLE;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View ret = convertView;
        int itemViewType = getItemViewType(position);

        // A type other than 10, 20 or 30 skips both branches, so getView returns convertView
        // exactly as passed in.
        if (itemViewType == VIEW_TYPE_ARTICLE) {
            // convertView is ignored here: each call inflates a new cell, and the cell object is
            // read back from the view's tag further down.
            DailyArticleCateView articleCell = new DailyArticleCateView(context, 0);
            ret = articleCell.createView();
            TextView titleView = (TextView) ret.findViewById(R.id.tv_article_cate_title);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            titleView.setTextColor(Color.parseColor("#282828"));
            titleView.setBackgroundResource(R.drawable.daily_click_bg);
            ((TextView) ret.findViewById(R.id.tv_more)).setBackgroundResource(R.drawable.daily_click_bg);
            ((TextView) ret.findViewById(R.id.tv_more)).setText("更多");
            ret.findViewById(R.id.bottom_more_divider).setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtils.dpToPx(context, 0.5f)));
            DailyArticleCateView cellView = (DailyArticleCateView) ret.getTag();
            cellView.bindArticleCell(data, position, articleCellState);
            ret.setOnClickListener(new AuthorItemClickListener(this, position));
            cellView.setActionListener(new AuthorCollectListener(this));
            // INVISIBLE rather than GONE keeps the top divider's space on the first row while
            // hiding it.
            ret.findViewById(R.id.top_divider).setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
        } else if (itemViewType == VIEW_TYPE_HEADER
                || itemViewType == VIEW_TYPE_HEADER_ALT) {
            ActivityItemView headerView = new ActivityItemView(context, 0);
            ret = headerView.createView();
            TextView titleView = (TextView) ret.findViewById(R.id.tv_activity_header_title);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            titleView.setTextColor(Color.parseColor("#282828"));
            ((TextView) ret.findViewById(R.id.btn_more_article)).setText("更多");
            ret.findViewById(R.id.bg_view).setBackgroundColor(Color.parseColor("#e5e5e5"));
            ret.findViewById(R.id.bg_view).setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtils.dpToPx(context, 0.5f)));
            ActivityItemView cellView = (ActivityItemView) ret.getTag();
            // The header cell receives the raw view type, 20 or 30, as its index.
            cellView.setIndex(itemViewType);
            cellView.bind(data, position);
            ret.setOnClickListener(new AuthorDetailClickListener(this, position));
        }

        return ret;
    }


    /**
     * onAction always runs first. If onIntercept then returns true, no activity starts. The
     * article id comes from optString, so a missing "id" is passed as an empty string.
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
}
