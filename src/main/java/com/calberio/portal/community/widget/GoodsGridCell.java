/*
 * A list cell that fills a NoScrollGridView with RecommendGoodsAdapter and decides whether to show
 * a bottom more button. setColumnCount and setLabel should be called before bindGoods; the label
 * is read later by GoodsClickListener for tracking.
 */
package com.calberio.portal.community.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.calberio.portal.R;
import com.utilslibrary.widget.BaseCellView;

import org.json.JSONArray;

public class GoodsGridCell extends BaseCellView {

    /**
     * 0 by default, which bindGoods treats as "no limit set".
     */
    private int maxCount;

    public GoodsGridCell(Context context, int resDrawable) {
        super(context, resDrawable == 0 ? R.layout.listcell_goods_grid : resDrawable);
    }

    public void setColumnCount(int max) {
        this.maxCount = max;
    }

    String label;

    public void setLabel(String lbl) {
        this.label = lbl;
    }

    public void bindGoods(JSONArray goods) {
        NoScrollGridView goodsGridView = (NoScrollGridView) rootView.findViewById(R.id.topic_gallery);
        RecommendGoodsAdapter adapter = new RecommendGoodsAdapter(this, goods);
        goodsGridView.setAdapter(adapter);

        TextView tvMore = (TextView) rootView.findViewById(R.id.bottom_more);
        // Without a limit, four or more goods show the more button. With a limit, it shows only
        // when there are fewer goods than maxCount. For example, a limit of 6 with 4 goods shows
        // it, and 6 goods hide it. Null goods always hide it.
        if (maxCount == 0) {
            if (goods != null && goods.length() >= 4) {
                tvMore.setVisibility(View.VISIBLE);
            } else {
                tvMore.setVisibility(View.GONE);
            }
        } else {
            if (goods != null && goods.length() < maxCount) {
                tvMore.setVisibility(View.VISIBLE);
            } else {
                tvMore.setVisibility(View.GONE);
            }
        }
    }
}
