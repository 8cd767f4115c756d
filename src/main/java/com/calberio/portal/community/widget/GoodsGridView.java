/*
 * Cell that shows a fixed set of goods entries in a NoScrollGridView. The same titles list feeds
 * both the adapter and the item-click listener, so grid positions match title indexes.
 */
package com.calberio.portal.community.widget;

import android.content.Context;

import com.calberio.portal.R;
import com.utilslibrary.widget.BaseCellView;

import java.util.ArrayList;

public class GoodsGridView extends BaseCellView {


    public GoodsGridView(Context context, int layoutForId) {
        super(context, R.layout.listcell_community_item_goods);
    }

    /**
     * Each call installs a new adapter and a new listener built around the lists passed in.
     */
    public void bind(final ArrayList<String> titles, final ArrayList<Integer> icons) {

        NoScrollGridView noScrollGridView = (NoScrollGridView) rootView.findViewById(R.id.noscroll_grid);
        noScrollGridView.setAdapter(new GoodsAdapter(this, titles, icons));
        noScrollGridView.setOnItemClickListener(new GoodsItemClickListener(this, titles));
    }

}
