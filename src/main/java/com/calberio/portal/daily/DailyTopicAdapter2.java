/*
 * Renders the topic activity's listItems as a mixed list whose row kind comes from each item's
 * CellViewType: article, author, link, related goods, activity and sponsor cells. Row count and
 * most per-row reads use activity.listItems, while article, goods and activity rows bind from the
 * inherited data array at the same position. Each bind attaches fresh click listeners that capture
 * this adapter plus the row's position or item. The shared SelectionState callback is passed to
 * article cells.
 */
package com.calberio.portal.daily;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calberio.portal.R;
import com.calberio.portal.adapter.DailyArticleAdapter;
import com.calberio.portal.image.ImageLoaderUtils;

import org.json.JSONObject;

class DailyTopicAdapter2 extends DailyArticleAdapter {
    final DailyTopicDetailActivity activity;
    /**
     * One SelectionState object shared by all article rows; its selectedPosition is reset before
     * every article bind.
     */
    final com.calberio.portal.widget.daily.DailyArticleCateView.SelectionState callback;

    DailyTopicAdapter2(DailyTopicDetailActivity dailyTopicDetailActivity, Context context, com.calberio.portal.widget.daily.DailyArticleCateView.SelectionState selectionState) {
        super(context);
        activity = dailyTopicDetailActivity;
        callback = selectionState;
    }

    @Override
    public int getCount() {
        // A null listItems yields an empty list.
        return activity.listItems == null ? 0 : activity.listItems.length();
    }

    @Override
    public int getItemViewType(int position) {
        // A missing item or a missing CellViewType falls back to type 0, the article cell.
        JSONObject item = activity.listItems.optJSONObject(position);
        if (item == null) {
            return 0;
        }
        return item.has("CellViewType") ? item.optInt("CellViewType") : 0;
    }

    /**
     * Android requires getItemViewType to return values from 0 up to this count minus one, so
     * CellViewType must stay within 0 to 8.
     */
    public int getViewTypeCount() {
        return 9;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        // item comes from listItems; the article, goods and activity cases read this.data instead,
        // so both arrays are indexed by the same position.
        JSONObject item = this.activity.listItems.optJSONObject(position);
        switch (type) {
            case 0:
                if (convertView == null) {
                    // A new cell is created only when no recycled view is offered; the cast below
                    // relies on the view's tag being its DailyArticleCateView.
                    convertView = new com.calberio.portal.widget.daily.DailyArticleCateView(this.context, 0).createView();
                }
                com.calberio.portal.widget.daily.DailyArticleCateView artbean = (com.calberio.portal.widget.daily.DailyArticleCateView) convertView.getTag();
                // Cleared to -1 on each article bind, so every bind starts the shared selection
                // state empty.
                this.callback.selectedPosition = -1;
                artbean.bindArticleCell(this.data, position, this.callback);
                convertView.setOnClickListener(new DailyArticleOpenClickListener(this, position));
                artbean.setActionListener(new MoreArticleClickListener(this));
                break;
            case 2:
                if (convertView == null) {
                    convertView = new com.calberio.portal.widget.daily.DailyAuthorView(this.context, 0).createView();
                }
                com.calberio.portal.widget.daily.DailyAuthorView authorBean = (com.calberio.portal.widget.daily.DailyAuthorView) convertView.getTag();
                // Author cells bind from listItems with a default AuthorStyle.
                authorBean.bindAuthorCell(this.activity.listItems, position, new com.calberio.portal.widget.daily.DailyAuthorView.AuthorStyle());
                authorBean.setListener(new DailyItemActionListener(this));
                TextView topTv = convertView.findViewById(R.id.tv_top_title);
                LinearLayout topLayout = convertView.findViewById(R.id.top_layout);
                // Both branches set visibility because a recycled view may still show the previous
                // row's header.
                if (item.has("CATE_TITLE_TAG")) {
                    topLayout.setVisibility(View.VISIBLE);
                    topTv.setText(item.optString("CATE_TITLE_TAG"));
                } else {
                    topLayout.setVisibility(View.GONE);
                }
                // The cell click captures this item; tv_more gets a listener that captures only
                // the adapter.
                convertView.setOnClickListener(new MerchantClickListener(this, item));
                convertView.findViewById(R.id.tv_more).setOnClickListener(new RelatedChannelClickListener(this));
                break;
            case 3:
                if (convertView == null) {
                    convertView = View.inflate(this.activity.context, R.layout.listcell_daily_article_link, null);
                }
                // A null item returns the view without rebinding it.
                if (item != null) {
                    ((TextView) convertView.findViewById(R.id.tv_link_url)).setText(item.optString("url"));
                    ((TextView) convertView.findViewById(R.id.tv_link_name)).setText(item.optString("title"));
                    ImageView iv_link = convertView.findViewById(R.id.image_link);
                    ImageLoaderUtils.displayImage(item.optString("img"), iv_link);
                    TextView topTitle = convertView.findViewById(R.id.tv_top_title);
                    if (item.has("CATE_TITLE_TAG")) {
                        topTitle.setVisibility(View.VISIBLE);
                        topTitle.setText(item.optString("CATE_TITLE_TAG"));
                    } else {
                        topTitle.setVisibility(View.GONE);
                    }
                    // optBoolean reads a missing flag as false, so CATE_BOTTOM_DIVIDER governs the
                    // tv_more button and line governs the bottom divider, each hidden by default.
                    if (item.optBoolean("CATE_BOTTOM_DIVIDER")) {
                        convertView.findViewById(R.id.tv_more).setVisibility(View.VISIBLE);
                    } else {
                        convertView.findViewById(R.id.tv_more).setVisibility(View.GONE);
                    }
                    if (item.optBoolean("line")) {
                        convertView.findViewById(R.id.bottom_more_divider).setVisibility(View.VISIBLE);
                    } else {
                        convertView.findViewById(R.id.bottom_more_divider).setVisibility(View.GONE);
                    }
                    convertView.findViewById(R.id.tv_more).setOnClickListener(new RelatedLinkClickListener(this));
                    convertView.setOnClickListener(new DailyLinkClickListener(this, item));
                    break;
                }
                break;
            case 4:
                // Goods rows always build a fresh cell, ignoring convertView.
                convertView = new com.calberio.portal.community.widget.GoodsGridCell(this.context, 0).createView();
                com.calberio.portal.community.widget.GoodsGridCell goodsCell = (com.calberio.portal.community.widget.GoodsGridCell) convertView.getTag();
                TextView title = convertView.findViewById(R.id.tv_title);
                // The header is styled dark at 20dip; its text is then set to the related-goods
                // string.
                title.setTextColor(Color.parseColor("#282828"));
                title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20.0F);
                JSONObject goodsItem = this.data.optJSONObject(position);
                ((TextView) convertView.findViewById(R.id.tv_title)).setText(R.string.community_related_goods);
                convertView.findViewById(R.id.bottom_more).setOnClickListener(new DailyRelatedGoodsClickListener(this));
                // The goods grid receives the items array of the same-position entry in data.
                goodsCell.bindGoods(goodsItem.optJSONArray("items"));
                break;
            // Type 6 has no statements and falls through to 7, so both render an ActivityItemView
            // and setIndex receives 6 or 7.
            case 6:

            case 7:
                if (convertView == null) {
                    convertView = new com.calberio.portal.community.widget.ActivityItemView(this.context, R.layout.listcell_activity_item).createView();
                }
                com.calberio.portal.community.widget.ActivityItemView activityBean = (com.calberio.portal.community.widget.ActivityItemView) convertView.getTag();
                activityBean.setIndex(type);
                activityBean.bind(this.data, position);
                // The listener keeps only the position, not the row object.
                convertView.setOnClickListener(new DailyActivityClassClickListener(this, position));
                break;
            case 8:
                if (convertView == null) {
                    convertView = LayoutInflater.from(this.activity.context).inflate(R.layout.listcell_daily_topic_sp, null);
                }
                // has checks presence, not value: "line": false still shows bg_view, unlike case
                // 3's optBoolean test.
                if (item.has("line")) {
                    convertView.findViewById(R.id.bg_view).setVisibility(View.VISIBLE);
                } else {
                    convertView.findViewById(R.id.bg_view).setVisibility(View.GONE);
                }
                ImageView bg_image = convertView.findViewById(R.id.image);
                if (!TextUtils.isEmpty(item.optString("head_img"))) {
                    bg_image.setVisibility(View.VISIBLE);
                    // Header images use display type 2; an empty head_img hides the view.
                    ImageLoaderUtils.displayImageByType(item.optString("head_img"), bg_image, 2);
                } else {
                    bg_image.setVisibility(View.GONE);
                }
                TextView address_tv = convertView.findViewById(R.id.address_tv);
                if (!TextUtils.isEmpty(item.optString("address"))) {
                    address_tv.setVisibility(View.VISIBLE);
                    address_tv.setText(item.optString("address"));
                } else {
                    address_tv.setVisibility(View.GONE);
                }
                TextView num_tv = convertView.findViewById(R.id.num_tv);
                if (!TextUtils.isEmpty(item.optString("num"))) {
                    num_tv.setVisibility(View.VISIBLE);
                    num_tv.setText(item.optString("num"));
                } else {
                    num_tv.setVisibility(View.GONE);
                }
                TextView name_tv = convertView.findViewById(R.id.name_tv);
                // The name is 20sp when both num and address are empty, else 16sp; an item with
                // only an address gets 16sp.
                if (TextUtils.isEmpty(item.optString("num")) && TextUtils.isEmpty(item.optString("address"))) {
                    name_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                } else {
                    name_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                }
                ((TextView) convertView.findViewById(R.id.name_tv)).setText(item.optString("name"));
                // No break follows, so control falls into default, which only breaks.
                convertView.findViewById(R.id.content_layout).setOnClickListener(new SponsorListClickListener(this, item));

            default:
                break;
        }
        // Every case ends here; types 1 and 5 have no case and return convertView as given.
        return convertView;
    }
}
