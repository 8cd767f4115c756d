package com.utils.widget;

import android.view.View;
import android.view.ViewGroup;

import org.json.JSONArray;

/**
 * A list adapter over a JSONArray: one row per entry. Subclasses draw the rows in getView, and
 * may count them their own way in getCount.
 */
public class BaseListAdapter extends android.widget.BaseAdapter {
    public JSONArray data;

    /**
     * Replaces the rows and refreshes the list.
     */
    public void setData(JSONArray data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public JSONArray getData() {
        return data;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.length();
    }

    @Override
    public Object getItem(int position) {
        return data == null ? null : data.opt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return convertView;
    }
}
