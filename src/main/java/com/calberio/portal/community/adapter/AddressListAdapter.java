/*
 * Shows a list of areas, each row being the area's name_zh header above a multi-line grid of its
 * sub_area entries. setAreas supplies the array and refreshes the list. Each bind gives the grid a
 * new AddressGridAdapter and an AddressItemClickListener, both holding this adapter and that row's
 * sub-area array. The listener passed to setItemClickListener is kept in a package-visible field
 * of this adapter.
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

public class AddressListAdapter extends BaseAdapter {
    private JSONArray areas;
    Context context;
    AdapterView.OnItemClickListener itemClickListener;

    public AddressListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // The count stays 0 until setAreas receives a non-null array, so getView never reads a
        // null areas.
        return areas!=null?areas.length():0;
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

        AreaHolder item;
        View view=convertView;
        // The holder is stored as the view's tag so that recycled rows skip the findViewById
        // lookups.
        if(view==null){
            view = View.inflate(context, R.layout.item_address_listview, null);
            item = new AreaHolder();
            item.gridView=view.findViewById(R.id.list_grid);
            item.title=(TextView)view.findViewById(R.id.item_header_title);
            view.setTag(item);
        }else {
            item=(AreaHolder)view.getTag();
        }

        JSONObject area=areas.optJSONObject(position);

        item.title.setText(area.optString("name_zh"));
        JSONArray subArea=area.optJSONArray("sub_area");

        // A fully transparent selector stops the grid from drawing its default press highlight
        // over the cells.
        item.gridView.setSelector(new ColorDrawable(0x00000000));

        AddressGridAdapter gridAdapter=new AddressGridAdapter(this,subArea);
        item.gridView.setAdapter(gridAdapter);

        // The tag records which area row this grid belongs to.
        item.gridView.setTag(position);
        item.gridView.setOnItemClickListener(new AddressItemClickListener(this,subArea));

        return view;
    }

    public void setItemClickListener(AdapterView.OnItemClickListener listener){
        itemClickListener=listener;
    }

    public void setAreas(JSONArray areas){
        this.areas=areas;
        this.notifyDataSetChanged();
    }
    public class AreaHolder{
        TextView title;
        MultiLineGridView gridView;
    }
}
