/*
 * Lists interest groups from a JSON array, with each row a titled MultiLineGridView of the group's
 * items. The selectable flag picks one of two modes. When it is true, only groups of type
 * character or goodsclass are shown, bound to InterestGridAdapter and InterestItemClickListener.
 * When it is false, goodsclass groups are hidden and all others get InterestFilterGridAdapter and
 * InterestFilterItemClickListener. Hidden groups still take a position but render as an empty
 * View.
 */
package com.calberio.portal.community.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calberio.portal.R;
import com.calberio.portal.widget.MultiLineGridView;

import org.json.JSONArray;
import org.json.JSONObject;

public class InterestSelectAdapter extends BaseAdapter
{
    /**
     * Defaults to false, which is the filter mode; this class has only a getter for it, so any
     * change has to come from code in the same package.
     */
    boolean selectable = false;
    private JSONArray items;
    Context context;

    /**
     * Stored by setItemClickListener; nothing in this class reads it.
     */
    AdapterView.OnItemClickListener itemClickListener;

    public InterestSelectAdapter(Context context)
    {
        this.context = context;
    }

    public InterestSelectAdapter(JSONArray items, Context context)
    {
        this.items = items;
        this.context = context;
    }

    public JSONArray getItems()
    {
        return items;
    }

    /**
     * Replacing the array triggers a refresh, so the list redraws with the new groups.
     */
    public void setItems(JSONArray items)
    {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override public int getCount()
    {
        return this.items == null ? 0 : this.items.length();
    }

    @Override public Object getItem(int position)
    {
        return null;
    }

    @Override public long getItemId(int position)
    {
        return 0;
    }

    @Override public View getView(int position, View convertView, ViewGroup parent)
    {
        // convertView is ignored and every call builds a new row, so rows are never recycled,
        // whichever layout the previous row had.
        View cellView = null;

        JSONObject jsonObject = this.items.optJSONObject(position);
        if (selectable)
        {
            if (jsonObject.optString("type").equals("character") || jsonObject.optString("type").equals("goodsclass"))
            {
                cellView = View.inflate(context, R.layout.item_select_listview, null);
                TextView title = (TextView)cellView.findViewById(R.id.item_header_title);
                MultiLineGridView gridView = (MultiLineGridView)cellView.findViewById(R.id.list_grid);
                title.setText(jsonObject.optString("name"));
                JSONArray list = jsonObject.optJSONArray("items");
                // A ColorDrawable of 0 is fully transparent, so tapping a cell shows no default
                // highlight.
                gridView.setSelector(new ColorDrawable(0));
                gridView.setAdapter(new InterestGridAdapter(this, list));
                // The group's list position is kept as the grid's tag.
                gridView.setTag(position);
                gridView.setOnItemClickListener(new InterestItemClickListener(this, list, jsonObject));
            }
            else
            {
                cellView = new View(context);
            }
        }
        else
        {
            if (jsonObject.optString("type").equals("goodsclass"))
            {
                cellView = new View(context);
            }
            else
            {
                cellView = View.inflate(context, R.layout.item_select_listview, null);
                TextView title = (TextView)cellView.findViewById(R.id.item_header_title);
                MultiLineGridView gridView = (MultiLineGridView)cellView.findViewById(R.id.list_grid);
                title.setText(jsonObject.optString("name"));
                JSONArray list = jsonObject.optJSONArray("items");
                gridView.setSelector(new ColorDrawable(0));
                gridView.setAdapter(new InterestFilterGridAdapter(this, list));
                gridView.setTag(position);
                gridView.setOnItemClickListener(new InterestFilterItemClickListener(this, list, jsonObject));
            }
        }

        return cellView;
    }

    public boolean isSelectable()
    {
        return selectable;
    }

    public void setItemClickListener(AdapterView.OnItemClickListener itemClickListener)
    {
        this.itemClickListener = itemClickListener;
    }
}
