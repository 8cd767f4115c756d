/*
 * Builds the sponsor detail page as a list whose rows are typed by each data object's
 * CellViewType. The row kinds are article cards, a recommended-activities grid, a goods grid
 * section, a merchant section and single activity entries. getView handles article and blank rows
 * in a switch, then checks the other types one by one. Each type creates its widget helper when
 * nothing is recycled and reads it back from the view's tag. Taps on article cards go through
 * openItem, which lets the adapter's listener intercept before the article opens and a view event
 * is logged with the sponsorId from setSponsorId.
 */
package com.calberio.portal.community.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calberio.portal.BaseActivity;
import com.calberio.portal.CalberioApp;
import com.calberio.portal.R;
import com.calberio.portal.community.widget.ActivityItemView;
import com.calberio.portal.community.widget.CommunityGridView;
import com.calberio.portal.community.widget.GoodsGridCell;
import com.calberio.portal.community.widget.SponsorDetailView;
import com.calberio.portal.daily.DailyArticleDetailActivity;
import com.calberio.portal.widget.daily.DailyArticleCateView;
import com.utils.widget.BaseAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

public class SponsorDetailAdapter extends BaseAdapter
{
    public static final String CELL_VIEW_TYPE_KEY = "CellViewType";
    public static final String ITEMS_KEY = "items";
    public static final String ITEMS_TITLE_KEY = "items_title";
    public static final String ID_KEY = "id";
    /**
     * Read by the recommend row as the threshold for its more control, and passed by the goods
     * section to setColumnCount.
     */
    public static final String TOTAL_NUM_KEY = "total_num";

    public static final int VIEW_TYPE_BLANK = 0;
    public static final int VIEW_TYPE_ITEM = 1;
    public static final int VIEW_TYPE_RECOMMEND = 2;
    public static final int VIEW_TYPE_SECTION = 3;
    public static final int VIEW_TYPE_MERCHANT = 4;
    public static final int VIEW_TYPE_ACTIVITY = 5;

    /**
     * Null until setSponsorId is called; it is sent with every tracked view event from this
     * adapter and from SponsorActivityClickListener.
     */
    String sponsorId;

    public SponsorDetailAdapter(Context context)
    {
        super(context);
    }

    @Override public int getViewTypeCount()
    {
        // Six types, matching the constants 0 through 5.
        return 6;
    }

    @Override public int getItemViewType(int position)
    {
        // Null entries, entries without CellViewType and an empty array all count as blank.
        if (data != null && data.length() > 0)
        {
            JSONObject item = data.optJSONObject(position);
            if (item == null)
                return VIEW_TYPE_BLANK;
            else if (item.has(CELL_VIEW_TYPE_KEY))
                return item.optInt(CELL_VIEW_TYPE_KEY);
        }
        return VIEW_TYPE_BLANK;
    }

    @Override public View getView(int position, View convertView, ViewGroup parent)
    {
        View cellView = convertView;
        int viewType = getItemViewType(position);

        switch (viewType)
        {
            // Blank rows fall through to the article card here, so a typeless entry is drawn and
            // bound as an article.
            case VIEW_TYPE_BLANK:
            case VIEW_TYPE_ITEM:
            {
                if (cellView == null)
                {
                    DailyArticleCateView view = new DailyArticleCateView(context, 0);
                    cellView = view.createView();
                }

                DailyArticleCateView _dailyArticleView = (DailyArticleCateView)cellView.getTag();
                _dailyArticleView.bindArticleCell(data, position, new DailyArticleCateView.SelectionState());
                cellView.setOnClickListener(new SponsorItemClickListener(this, position));

                _dailyArticleView.setActionListener(new SponsorCardEventListener(this));

                View topDivider = cellView.findViewById(R.id.top_divider);
                // INVISIBLE hides the divider on the first row while keeping its space; other rows
                // show it.
                topDivider.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);

            }
            break;
        }

        // The remaining types are handled outside the switch; each check reuses cellView only when
        // the list has recycled a view of the same type.
        if (viewType == VIEW_TYPE_RECOMMEND)
        {
            if (cellView == null)
            {
                cellView = new CommunityGridView(context, 0).createView();
            }

            ((TextView)cellView.findViewById(R.id.tv_title)).setText(context.getString(R.string.community_activity_recommend));
            ((TextView)cellView.findViewById(R.id.btn_more)).setText(context.getResources().getString(R.string.community_recommend_more));

            CommunityGridView _communityGridView = ((CommunityGridView) cellView.getTag());

            _communityGridView.setMode(3);

            JSONObject sectionObject = data.optJSONObject(position);
            // The grid gets the section's own id as its sponsor id, not the adapter's sponsorId.
            _communityGridView.setSponsorId(sectionObject.optString(ID_KEY));

            JSONArray sectionItems = null;
            if (sectionObject != null)
                sectionItems = sectionObject.optJSONArray(ITEMS_KEY);
            _communityGridView.setMoreThreshold(sectionObject.optInt(TOTAL_NUM_KEY));
            _communityGridView.bind(sectionItems);
        }

        if (viewType == VIEW_TYPE_ACTIVITY)
        {
            if (cellView == null)
                cellView = new ActivityItemView(context, R.layout.listcell_activity_item).createView();

            ActivityItemView activityItemView = (ActivityItemView) cellView.getTag();
            // Activity rows always use index 22 here, whereas the search index passes 5 or 6.
            activityItemView.setIndex(22);
            activityItemView.bind(data, position);
            cellView.setOnClickListener(new SponsorActivityClickListener(this, position));
        }

        if (viewType == VIEW_TYPE_SECTION)
        {
            if (cellView == null)
                cellView =  new GoodsGridCell(context, 0).createView();

            GoodsGridCell _goodsGridView = ((GoodsGridCell) cellView.getTag());

            TextView tvTitle = (TextView)cellView.findViewById(R.id.tv_title);
            // The title color and 20dp size are set on every bind, overriding the layout.
            tvTitle.setTextColor(Color.parseColor("#282828"));
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
            JSONObject sectionObject = data.optJSONObject(position);
            ((TextView)cellView.findViewById(R.id.tv_title)).setText(sectionObject.optString(ITEMS_TITLE_KEY));
            // The bottom more control opens the sponsor's goods list through
            // SponsorGoodsClickListener with this section object.
            cellView.findViewById(R.id.bottom_more).setOnClickListener(new SponsorGoodsClickListener(this, sectionObject));

            // total_num, the sponsor's whole goods count, only decides when "more" shows: while
            // fewer goods are listed than that. The columns stay as the layout sets them, and a
            // missing field gives 0, the default of 4 goods or more.
            _goodsGridView.setColumnCount(sectionObject.optInt(TOTAL_NUM_KEY));
            _goodsGridView.bindGoods(sectionObject.optJSONArray(ITEMS_KEY));
        }

        if (viewType == VIEW_TYPE_MERCHANT)
        {
            if (cellView == null)
                cellView = new SponsorDetailView(context, 0).createView();
            SponsorDetailView merchantCell = ((SponsorDetailView) cellView.getTag());

            JSONObject sectionObject = data.optJSONObject(position);
            ((TextView)cellView.findViewById(R.id.tv_title)).setText(sectionObject.optString(ITEMS_TITLE_KEY));

            TextView merchantMore = (TextView)cellView.findViewById(R.id.btn_more);
            // The more button's text is replaced with the all-merchants label for this row type.
            merchantMore.setText(context.getString(R.string.community_merchant_all));
            cellView.findViewById(R.id.btn_more).setOnClickListener(new SponsorMerchantClickListener(this, sectionObject));
            // The merchant items are bound together with the section's id.
            merchantCell.bindItems(sectionObject.optJSONArray(ITEMS_KEY), sectionObject.optString(ID_KEY));
        }

        return cellView;
    }

    public void setSponsorId(String sponsorId)
    {
        this.sponsorId = sponsorId;
    }

    /**
     * Called by SponsorItemClickListener with the row's position and data object. The listener
     * first receives onAction(position, 0). If onIntercept then returns true nothing opens;
     * otherwise the article detail opens for the item's id. With no listener set, the article
     * always opens.
     */
    final void openItem(int position, JSONObject item)
    {
        if (listener != null)
        {
            listener.onAction(position, 0);
            // the listener may take over the click
            if (listener.onIntercept(position, 0))
                return;
        }

        // The tracking call that follows casts the context, so the context has to be a
        // BaseActivity.
        Intent intent = DailyArticleDetailActivity.newIntent(context, item, item.optString("id"));
        ((BaseActivity)context).trackEvent(CalberioApp.defaultTabKey, sponsorId, "sponsor_content_view_id", item.optString("id"));
        context.startActivity(intent);
    }
}
