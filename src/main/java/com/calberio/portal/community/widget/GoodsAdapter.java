/*
 * Adapter for GoodsGridView. Two parallel lists give each cell a title and an icon resource id.
 */
package com.calberio.portal.community.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calberio.portal.R;

import java.util.ArrayList;

class GoodsAdapter extends BaseAdapter {

    final ArrayList titles;
    final ArrayList icons;
    final GoodsGridView owner;

    GoodsAdapter(GoodsGridView goodsGridView, ArrayList titles, ArrayList icons) {
        owner = goodsGridView;
        this.titles = titles;
        this.icons = icons;
    }

    @Override
    public int getCount() {
        // The count follows titles alone. icons must hold at least as many entries, or getView
        // fails with an index error for the extra positions.
        return titles.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater flater = LayoutInflater.from(owner.context);
            convertView = flater.inflate(R.layout.item_community_goods_item, null);
        }
        TextView tab_name = (TextView) convertView.findViewById(R.id.tab_name);
        ImageView tab_img = (ImageView) convertView.findViewById(R.id.tab_img);

        // The raw lists are cast per item. titles must hold CharSequence values and icons must
        // hold Integer resource ids, or a ClassCastException is thrown.
        tab_name.setText((CharSequence) titles.get(position));
        tab_img.setImageResource((Integer) icons.get(position));

        return convertView;
    }

}
