/*
 * Feeds coupon rows to a list: a CouponListCell is built only for views the list cannot recycle,
 * then rebound to the whole JSON array and a position on every getView call. The viewType and
 * selectable flag given at construction go to each new cell.
 */
package com.calberio.portal.Paymen.coupon;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.calberio.portal.widget.ImageItemView;
import com.utils.widget.BaseAdapter;

import org.json.JSONArray;

public class CouponAdapter extends BaseAdapter {
    private Boolean selectable = false;

    private ImageItemView.ItemClickListener itemClickListener;
    private int viewType;

    public CouponAdapter(Context context, int viewType) {
        super(context);
        this.viewType = viewType;
    }

    @Override
    public JSONArray getData() {
        return data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast below relies on createView having stored the cell as the view's tag.
        if(convertView == null) {
            convertView = new CouponListCell(context, 0, viewType, selectable.booleanValue()).createView();
        }
        CouponListCell listCell = (CouponListCell) convertView.getTag();
        listCell.bindData(data, position);

        // Reapplied on each bind so a recycled cell carries the current listener.
        listCell.setItemClickListener(itemClickListener);

        return convertView;
    }

    public void setItemClickListener(ImageItemView.ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public CouponAdapter(Context context, int viewType,boolean selectable) {
        super(context);
        this.viewType = viewType;
        this.selectable = selectable;
    }
}
