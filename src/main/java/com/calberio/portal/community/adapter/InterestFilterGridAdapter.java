/*
 * Grid adapter that draws one text cell per entry of a JSON array. Each cell shows the entry's
 * "name" and mirrors its "selected" flag. The item click listeners in this package write those
 * flags.
 */
package com.calberio.portal.community.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calberio.portal.R;

import org.json.JSONArray;
import org.json.JSONObject;

class InterestFilterGridAdapter extends BaseAdapter {
    final InterestSelectAdapter adapter;
    final JSONArray items;

    InterestFilterGridAdapter(InterestSelectAdapter adapter, JSONArray items) {
        this.adapter = adapter;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null array counts as zero cells, so the grid stays empty instead of failing.
        return null == items ? 0 : items.length();
    }

    /**
     * Positions map to no item object and no id; getView reads the array directly.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // A recycled cell is reused as is, and only a null view inflates a fresh layout.
        if (view == null) {
            view = View.inflate(adapter.context, R.layout.item_address_list_gridview, null);
        }
        JSONObject item = items.optJSONObject(position);

        TextView title = (TextView) view.findViewById(R.id.item_title);
        title.setText(item.optString("name"));

        // A missing "selected" key reads as false, so the cell is drawn unselected.
        title.setSelected(item.optBoolean("selected"));

        return view;
    }
}
