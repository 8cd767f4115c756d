/*
 * Backs a popup list of selectable entries taken from a JSON array. Each row shows the entry's
 * "name" and uses its "selected" flag as the text view's selected state. Each row's text gets its
 * own ClassPopupItemClickListener bound to that row's position. Data arrives only through
 * setItems, which also redraws the list. The select listener is stored here for other code in the
 * package to reach.
 */
package com.calberio.portal.community.merchants;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calberio.portal.R;

import org.json.JSONArray;

public class ClassPopupAdapter extends BaseAdapter {
    private Context context;
    /**
     * Stays null until setItems is called; getCount treats null as an empty list.
     */
    JSONArray items;
    OnSelectListener listener;

    public interface OnSelectListener {
        void onSelected(int position, boolean selected);
    }

    @Override // android.widget.Adapter
    public long getItemId(int position) {
        // Rows are read straight from items in getView, so the id and item lookups are not used
        // for display.
        return 0L;
    }

    @Override // android.widget.Adapter
    public Object getItem(int position) {
        return null;
    }

    public ClassPopupAdapter(Context context) {
        this.context = context;
    }

    @Override // android.widget.Adapter
    public int getCount() {
        JSONArray items = this.items;
        if (items == null) {
            return 0;
        }
        return items.length();
    }

    @Override // android.widget.Adapter
    public View getView(int position, View view, ViewGroup parent) {
        // A recycled row view is reused as is, and only its text, selected state and click
        // listener are rebound below.
        if (view == null) {
            view = LayoutInflater.from(this.context).inflate(R.layout.item_address_popup_list, null);
        }
        TextView textView = (TextView) view.findViewById(R.id.item_title);
        textView.setText(this.items.optJSONObject(position).optString("name"));
        // optBoolean yields false when "selected" is absent, so rows without the flag show as
        // unselected.
        textView.setSelected(this.items.optJSONObject(position).optBoolean("selected"));
        // A new listener is bound on every call, so a recycled view never keeps the position of
        // the row it showed before.
        textView.setOnClickListener(new ClassPopupItemClickListener(this, position));
        return view;
    }

    public void setItems(JSONArray items) {
        this.items = items;
        // The whole array is replaced rather than merged, and the list redraws at once with the
        // new length from getCount.
        notifyDataSetChanged();
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.listener = onSelectListener;
    }
}
