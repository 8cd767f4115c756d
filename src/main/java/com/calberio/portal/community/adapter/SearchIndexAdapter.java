/*
 * Renders the mixed search index list from the inherited data array, where each JSON object names
 * its own cell kind under CellViewType. getItemViewType reads that key, and getView switches on
 * the result. When no view is recycled, getView creates the matching widget helper; it then
 * rebinds through the helper stored in the view's tag. Article, goods, topic, author, activity and
 * footer-logo rows each attach their own click listeners, and the more buttons get separate
 * listeners that receive this adapter. A SearchQueryListener can be registered for query
 * callbacks.
 */
package com.calberio.portal.community.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calberio.portal.R;
import com.calberio.portal.community.widget.ActivityItemView;
import com.calberio.portal.community.widget.GoodsItemCell;
import com.calberio.portal.widget.daily.DailyArticleCateView;
import com.calberio.portal.widget.daily.DailyAuthorView;
import com.calberio.portal.widget.daily.DailyTopicView;
import com.model.ApiClient;
import com.utils.widget.BaseAdapter;

import org.json.JSONObject;

public class SearchIndexAdapter extends BaseAdapter
{
    /**
     * Key each data object uses to pick its row layout; its int value is expected to be one of the
     * VIEW_TYPE constants below.
     */
    public static final String CELL_VIEW_TYPE_KEY = "CellViewType";
    public static final String ITEMS_KEY = "items";
    public static final String ITEMS_TITLE_KEY = "items_title";

    /**
     * Used for null entries, for entries without CellViewType and for an empty list.
     */
    public static final int VIEW_TYPE_BLANK = 0;

    public static final int VIEW_TYPE_ITEM = 1;
    public static final int VIEW_TYPE_RECOMMEND = 2;
    public static final int VIEW_TYPE_MORE_SECTION = 3;
    public static final int VIEW_TYPE_TITLED_SECTION = 4;
    public static final int VIEW_TYPE_ACTIVITY = 5;
    public static final int VIEW_TYPE_ACTIVITY_LIST = 6;

    public static final int VIEW_TYPE_FOOTER_LOGO = 7;

    public interface SearchQueryListener
    {
        void onQuery(String query);
    }
    /**
     * Stored by setOnSearchListener; this class never calls it itself.
     */
    SearchQueryListener onSearchListener;

    public void setOnSearchListener(SearchQueryListener onSearchListener)
    {
        this.onSearchListener = onSearchListener;
    }

    public SearchIndexAdapter(Context context)
    {
        super(context);
    }

    @Override public int getViewTypeCount()
    {
        return 9;
    }

    @Override public int getCount()
    {
        return data == null ? 0 : data.length();
    }

    @Override public int getItemViewType(int position)
    {
        // A position past the end, or an entry that is not a JSON object, gives null from
        // optJSONObject and is shown blank. For example, {"CellViewType":3} yields the topic row,
        // while {} yields blank.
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
        // ListView passes back only views created for the same view type, which is why each case
        // can cast the recycled view's tag to its own helper.
        View cellView = convertView;
        int viewType = getItemViewType(position);
        data.optJSONObject(position);

        switch (viewType)
        {
            case VIEW_TYPE_BLANK:
                // Blank rows get a fresh empty View every time and ignore any recycled one.
                cellView = new View(context);
                break;
            case VIEW_TYPE_ITEM:
                if (cellView == null)
                {
                    DailyArticleCateView view = new DailyArticleCateView(context, 0);
                    // createView() returns the root view with its DailyArticleCateView stored as the
                    // tag, which the next line reads back.
                    cellView = view.createView();
                }

                DailyArticleCateView _dailyArticleView = (DailyArticleCateView)cellView.getTag();
                // Binding takes the whole data array plus the position, so the helper reads the
                // entry itself.
                _dailyArticleView.bindArticleCell(data, position, new DailyArticleCateView.SelectionState());
                cellView.setOnClickListener(new SearchArticleClickListener(this, position));

                _dailyArticleView.setActionListener(new SearchSelectionForwarder(this));

                View topDivider = cellView.findViewById(R.id.top_divider);
                // The first row hides its top divider but keeps its space by using INVISIBLE;
                // later rows show the divider.
                topDivider.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);

                break;
            case VIEW_TYPE_RECOMMEND:
            {
                if (cellView == null)
                {
                    GoodsItemCell view = new GoodsItemCell(context, 0);
                    cellView = view.createView();
                }

                GoodsItemCell goodsGridCell = ((GoodsItemCell) cellView.getTag());
                goodsGridCell.bindGoodsItem(data, position);
                cellView.setOnClickListener(new GoodsDetailClickListener(this, position));
                View btnMore = cellView.findViewById(R.id.btn_more);
                // The goods row's more button gets its own listener, separate from the tap on the
                // row itself.
                btnMore.setOnClickListener(new SearchTabTwoClickListener(this));
            }
                break;
            case VIEW_TYPE_MORE_SECTION:
            {
                if (cellView == null)
                {
                    DailyTopicView view = new DailyTopicView(context, 0);
                    cellView = view.createView();
                }

                DailyTopicView topicView = (DailyTopicView)cellView.getTag();
                topicView.bindTopicCell(data, position, new DailyTopicView.TopicStyle());
                cellView.setOnClickListener(new TopicDetailClickListener(this, position));
                View btnMore = cellView.findViewById(R.id.btn_more);
                btnMore.setOnClickListener(new SearchTabFiveClickListener(this));
            }
                break;
            case VIEW_TYPE_TITLED_SECTION:
            {
                if (cellView == null)
                {
                    DailyAuthorView view = new DailyAuthorView(context, 0);
                    cellView = view.createView();
                }
                DailyAuthorView _dailyAuthorView = (DailyAuthorView)cellView.getTag();

                _dailyAuthorView.bindAuthorCell(data, position, new DailyAuthorView.AuthorStyle());
                _dailyAuthorView.setListener(new SearchIndexItemListener(this));

                JSONObject sectionObject = data.optJSONObject(position);
                TextView tvTopTitle = (TextView)cellView.findViewById(R.id.tv_top_title);

                // A CATE_TITLE_TAG field shows a heading above the author row. Without it the
                // heading is set GONE and takes no space, and this has to be reset on every bind
                // because views are recycled.
                if (sectionObject.has("CATE_TITLE_TAG"))
                {
                    tvTopTitle.setVisibility(View.VISIBLE);
                    tvTopTitle.setText(sectionObject.optString("CATE_TITLE_TAG"));
                }
                else
                {
                    tvTopTitle.setVisibility(View.GONE);
                }

                // This listener keeps the section object itself, not the position.
                cellView.setOnClickListener(new SearchIndexMerchantClickListener(this, sectionObject));
                View btnMore = cellView.findViewById(R.id.btn_more);
                btnMore.setOnClickListener(new SearchTabClickListener(this));
            }
                break;
            case VIEW_TYPE_ACTIVITY:
            case VIEW_TYPE_ACTIVITY_LIST:
            {
                if (cellView == null)
                {
                    cellView =  new ActivityItemView(context, R.layout.listcell_activity_item).createView();
                }
                ActivityItemView activityItemView = (ActivityItemView) cellView.getTag();
                // Activity and activity-list rows share one layout. The view type itself, 5 or 6,
                // is passed as the index and is also passed to the more-button listener.
                activityItemView.setIndex(viewType);
                activityItemView.bind(data, position);
                cellView.setOnClickListener(new ActivityClassClickListener2(this, position));

                View btnMore = cellView.findViewById(R.id.btn_more);
                btnMore.setOnClickListener(new SearchTabThreeFourClickListener(this, viewType));
            }
            break;
            case VIEW_TYPE_FOOTER_LOGO:
            {
                if (cellView == null)
                    cellView = LayoutInflater.from(context).inflate(R.layout.layout_community_bottom_logo, null);

                // The footer background color is set on every bind, whether the view is new or
                // reused.
                cellView.setBackgroundColor(Color.parseColor("#ECEDEC"));

                ImageView logoImg = (ImageView)cellView.findViewById(R.id.logo_img);
                // The logo image follows the context locale: the Chinese logo for a Chinese
                // locale, and the English one otherwise.
                if (ApiClient.isChineseLocale(context))
                {
                    logoImg.setImageResource(R.drawable.icon_bottom_logo);
                }
                else
                {
                    logoImg.setImageResource(R.drawable.icon_bottom_logo_en);
                }
            }
            break;
            default:
                break;
        }

        return cellView;
    }
}
