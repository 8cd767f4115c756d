/*
 * Turns the flat row array built by GrowthDetailActivity.renderDetail into list views. Each row's
 * CellViewType picks its layout, and rows without one, such as articles, count as type 1. Types 1
 * to 5 share the article view, 6 and 7 share the activity/class view but attach different "more"
 * listeners, and 8 uses the goods section view. The "more" link is shown for sections of eight or
 * more items.
 */
package com.calberio.portal.community.growth;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calberio.portal.R;
import com.calberio.portal.community.growth.cell.GoodsSectionHolder;
import com.calberio.portal.community.growth.cell.GrowthActivityClassView;
import com.calberio.portal.community.growth.cell.GrowthArticleView;
import com.utils.widget.BaseAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

public class GrowthDetailAdapter extends BaseAdapter {
    public static final int VIEW_TYPE_1 = 1;
    public static final int VIEW_TYPE_2 = 2;
    public static final int VIEW_TYPE_3 = 3;
    public static final int VIEW_TYPE_4 = 4;
    public static final int VIEW_TYPE_5 = 5;
    public static final int VIEW_TYPE_6 = 6;
    public static final int VIEW_TYPE_7 = 7;
    public static final int VIEW_TYPE_8 = 8;

    /**
     * Row keys written by renderDetail: the section title, the row's view type and the section's
     * item list.
     */
    public static final String KEY_TITLE_TAG = "CATE_TITLE_TAG";
    public static final String KEY_CELL_VIEW_TYPE = "CellViewType";
    public static final String KEY_ITEMS = "items";

    public GrowthDetailAdapter(Context context) {
        super(context);
    }

    /**
     * Returns type 1 for an empty list, a missing row object or a row without CellViewType;
     * otherwise the stored value as is.
     */
    @Override
    public int getItemViewType(int postion) {
        int viewType = VIEW_TYPE_1;
        if (data == null || data.length() == 0) {
            return viewType;
        }
        JSONObject object = data.optJSONObject(postion);
        if (object == null) {
            return viewType;
        }
        if (object.has(KEY_CELL_VIEW_TYPE)) {
            return object.optInt(KEY_CELL_VIEW_TYPE);
        }
        return viewType;
    }

    @Override
    public View getView(int postion, View convertView, ViewGroup parent) {
        int viewType = getItemViewType(postion);
        switch (viewType) {
            case VIEW_TYPE_1:
            case VIEW_TYPE_2:
            case VIEW_TYPE_3:
            case VIEW_TYPE_4:
            case VIEW_TYPE_5:
                // A new view is made only when none is passed in for reuse; its holder sits in the
                // view's tag and is rebound on every call.
                if (convertView == null) {
                    convertView = new GrowthArticleView(context, 0).createView();
                }
                GrowthArticleView articleView = (GrowthArticleView) convertView.getTag();
                articleView.bindArticle(data.optJSONObject(postion));
                break;
            case VIEW_TYPE_6:
                //活动列表布局
                if (convertView == null) {
                    convertView = new GrowthActivityClassView(context, 0).createView();
                }
                GrowthActivityClassView classView = (GrowthActivityClassView) convertView.getTag();
                classView.setTitle(data.optJSONObject(postion).optString(KEY_TITLE_TAG));
                classView.bindClasses(data.optJSONObject(postion).optJSONArray(KEY_ITEMS));
                TextView moreView = convertView.findViewById(R.id.more_tv);
                JSONArray classArray = data.optJSONObject(postion).optJSONArray(KEY_ITEMS);
                // The "more" link shows only from eight items up, e.g. 8 shows it and 7 hides it;
                // courses and goods use the same rule.
                if (classArray.length() >= 8) {
                    moreView.setVisibility(View.VISIBLE);
                } else {
                    moreView.setVisibility(View.GONE);
                }
                // The listener gets the adapter and the row position, so a tap can find this row's
                // data.
                moreView.setOnClickListener(new GrowthDetailActivityTagClickListener(GrowthDetailAdapter.this, postion));
                break;
            case VIEW_TYPE_7:
                //课程列表布局
                if (convertView == null) {
                    convertView = new GrowthActivityClassView(context, 0).createView();
                }
                GrowthActivityClassView courseView = (GrowthActivityClassView) convertView.getTag();
                courseView.setTitle(data.optJSONObject(postion).optString(KEY_TITLE_TAG));
                courseView.bindClasses(data.optJSONObject(postion).optJSONArray(KEY_ITEMS));
                TextView courseMoreView = convertView.findViewById(R.id.more_tv);
                JSONArray courseArray = data.optJSONObject(postion).optJSONArray(KEY_ITEMS);
                if (courseArray.length() >= 8) {
                    courseMoreView.setVisibility(View.VISIBLE);
                } else {
                    courseMoreView.setVisibility(View.GONE);
                }
                // Courses reuse the activity layout and differ only in this listener.
                courseMoreView.setOnClickListener(new GrowthDetailClassTagClickListener(GrowthDetailAdapter.this, postion));
                break;
            case VIEW_TYPE_8:
                //商品列表布局
                if (convertView == null) {
                    convertView = new GoodsSectionHolder(context, 0).createView();
                }
                // Goods rows set no title, unlike the two sections above.
                GoodsSectionHolder sectionHolder = (GoodsSectionHolder) convertView.getTag();
                sectionHolder.bindItems(data.optJSONObject(postion).optJSONArray(KEY_ITEMS));
                TextView goodsMoreView = convertView.findViewById(R.id.more_tv);
                JSONArray goodsArray = data.optJSONObject(postion).optJSONArray(KEY_ITEMS);
                if (goodsArray.length() >= 8) {
                    goodsMoreView.setVisibility(View.VISIBLE);
                } else {
                    goodsMoreView.setVisibility(View.GONE);
                }
                goodsMoreView.setOnClickListener(new GrowthDetailGoodsTagClickListener(GrowthDetailAdapter.this, postion));
                break;
        }
        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        // Nine types cover ids 0 to 8, so each type from 1 to 8 gets its own recycling pool.
        return 9;
    }


}
