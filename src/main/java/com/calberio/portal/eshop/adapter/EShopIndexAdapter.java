/*
 * Builds the e-shop index list from a JSON array in which each element names its row kind in
 * CellViewType and usually carries its content under items. On every call getView creates a fresh
 * cell view for that kind, ignoring the recycled view, then reads the cell object back from the
 * view's tag and binds the items to it. Article section rows route clicks through
 * IndexItemClickListener into onItemClick, which lets the inherited listener observe or intercept
 * before the article detail screen opens. Actions raised inside those rows reach the same listener
 * via IndexActionForwarder, and the related-goods button opens a goods list via
 * RelatedGoodsClickListener.
 */
package com.calberio.portal.eshop.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calberio.portal.R;
import com.calberio.portal.community.widget.CommunityGridView;
import com.calberio.portal.community.widget.CommunityHorizonView;
import com.calberio.portal.community.widget.GoodsGridCell;
import com.calberio.portal.daily.DailyArticleDetailActivity;
import com.calberio.portal.eshop.goods.GoodsSectionView;
import com.calberio.portal.eshop.goods.MerchantSectionView;
import com.calberio.portal.widget.daily.DailyArticleCateView;
import com.utils.widget.BaseAdapter;

import org.json.JSONObject;

public class EShopIndexAdapter extends BaseAdapter {
    /**
     * Key of the per-row integer that selects which of the TYPE_ constants below renders the row.
     */
    public static final String KEY_CELL_VIEW_TYPE = "CellViewType";
    public static final String KEY_ITEMS = "items";
    public static final int TYPE_BANNER = 0;
    public static final int TYPE_GRID_ONE = 1;
    public static final int TYPE_GRID_TWO = 2;
    public static final int TYPE_ACTIVITY = 3;
    public static final int TYPE_ARTICLE = 4;
    public static final int TYPE_GOODS = 5;
    public static final int TYPE_SECTION = 6;

    public EShopIndexAdapter(Context context) {
        super(context);
    }

    @Override
    public int getCount() {
        // A null array counts as an empty list instead of failing.
        return data == null ? 0 : data.length();
    }

    @Override
    public int getViewTypeCount() {
        return 8;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        JSONObject obj = data.optJSONObject(position);
        // A row without CellViewType falls back to TYPE_BANNER, so such rows are drawn as merchant
        // sections.
        int type = obj.optInt(KEY_CELL_VIEW_TYPE, TYPE_BANNER);

        // Each type check replaces convertView with a newly created view, so a row never reuses
        // another row's cell. The cast relies on createView storing the cell object as the view's
        // tag.
        if (type == TYPE_BANNER) {
            convertView = new MerchantSectionView(context, 0).createView();
            MerchantSectionView merchantSectionView = (MerchantSectionView) convertView.getTag();

            JSONObject jsonObject = data.optJSONObject(position);
            // A missing row object passes null items to the section rather than throwing.
            merchantSectionView.bindMerchants(jsonObject != null ? jsonObject.optJSONArray(KEY_ITEMS) : null);
        }

        // TYPE_GRID_ONE and TYPE_GRID_TWO both use GoodsSectionView and differ only in the second
        // argument, 1 or 2, passed to showGoodsByType.
        if (type == TYPE_GRID_ONE) {
            convertView = new GoodsSectionView(context, 0).createView();
            GoodsSectionView goodsSectionView = (GoodsSectionView) convertView.getTag();

            JSONObject jsonObject = data.optJSONObject(position);
            goodsSectionView.showGoodsByType(jsonObject != null ? jsonObject.optJSONArray(KEY_ITEMS) : null,
                    1);
        }

        if (type == TYPE_GRID_TWO) {
            convertView = new GoodsSectionView(context, 0).createView();
            GoodsSectionView goodsSectionView = (GoodsSectionView) convertView.getTag();

            JSONObject jsonObject = data.optJSONObject(position);
            goodsSectionView.showGoodsByType(jsonObject != null ? jsonObject.optJSONArray(KEY_ITEMS) : null,
                    2);
        }

        if (type == TYPE_SECTION) {
            convertView = new DailyArticleCateView(context, 0).createView();
            DailyArticleCateView dailyArticleCateView = (DailyArticleCateView) convertView.getTag();
            // The section receives the whole array and the position rather than just the row
            // object. It gets a fresh SelectionState on every bind, so no selection state carries
            // over between binds.
            dailyArticleCateView.bindArticleCell(data, position, new DailyArticleCateView.SelectionState());

            // The divider above the more link shows only when the row object has a CATE_TITLE_TAG
            // key, whatever that key's value is.
            convertView.findViewById(R.id.top_more_divider).setVisibility(data.optJSONObject(position).has("CATE_TITLE_TAG") ? View.VISIBLE : View.GONE);

            // Only the position is captured; the row object is re-read from data when the click
            // happens.
            convertView.setOnClickListener(new IndexItemClickListener(this, position));

            // Article actions from inside the row are forwarded to the adapter's
            // listener.
            dailyArticleCateView.setActionListener(new IndexActionForwarder(this));
        }

        // 相关活动
        if (type == TYPE_ACTIVITY) {
            convertView = new CommunityGridView(context, 0).createView();

            ((TextView) (convertView.findViewById(R.id.tv_title))).setText(context.getString(R.string.community_related_activity));
            ((TextView) (convertView.findViewById(R.id.btn_more))).setText(context.getResources().getString(R.string.community_more_ZH));
            // The activity row hides its background view; the title and the more label are filled
            // from string resources before the items are bound.
            convertView.findViewById(R.id.bg_view).setVisibility(View.GONE);
            CommunityGridView actView = (CommunityGridView) convertView.getTag();
            actView.setMode(5);
            JSONObject rowData = data.optJSONObject(position);
            actView.bind(rowData != null ? rowData.optJSONArray(KEY_ITEMS) : null);
        }

        // 相关资讯
        if (type == TYPE_ARTICLE) {
            convertView = new CommunityHorizonView(context, 0).createView();
            CommunityHorizonView horizonView = (CommunityHorizonView) convertView.getTag();

            JSONObject rowData = data.optJSONObject(position);
            // Unlike the sections above, this row and the goods row read items without a null
            // check on the row object, so each of these rows must be a JSON object.
            horizonView.bind(rowData.optJSONArray(KEY_ITEMS), CommunityHorizonView.TYPE_RELATED_COURSE);
        }

        // 相关商品
        if (type == TYPE_GOODS) {
            convertView = new GoodsGridCell(context, 0).createView();
            GoodsGridCell cell = (GoodsGridCell) convertView.getTag();

            TextView tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            // The title is restyled in code with the given hex color and a 20dp text size,
            // overriding whatever the cell's layout sets.
            tvTitle.setTextColor(Color.parseColor("#282828"));
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);

            JSONObject jsonObject = data.optJSONObject(position);
            ((TextView) convertView.findViewById(R.id.tv_title)).setText(R.string.community_related_goods);
            convertView.findViewById(R.id.btn_more).setVisibility(View.VISIBLE);
            // The more button opens the full related-goods list. The cell's own bottom more link
            // is hidden, so only this button remains.
            convertView.findViewById(R.id.btn_more).setOnClickListener(new RelatedGoodsClickListener(this));

            cell.bindGoods(jsonObject.optJSONArray(KEY_ITEMS));
            convertView.findViewById(R.id.bottom_more).setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * First reports the click to the listener with the position and action 0, then asks whether it
     * intercepts. The article detail screen opens, with the row object and its id, only when no
     * listener is set or the listener declines. Callers must pass a non-null object, because its
     * id is read directly.
     */
    final void onItemClick(int position, JSONObject jsonObject) {
        if (listener != null) {
            listener.onAction(position, 0);
            if (listener.onIntercept(position, 0)) {
                return;
            }
        }
        Intent intent = DailyArticleDetailActivity.newIntent(context, jsonObject, jsonObject.optString("id"));
        context.startActivity(intent);
    }


}
