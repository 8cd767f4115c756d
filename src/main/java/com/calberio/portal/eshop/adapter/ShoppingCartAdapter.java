/*
 * Renders the shopping cart as one ShoppingCartCell per merchant object in the data array,
 * building a new cell on every getView call. The CartListener given to setListener is handed to
 * each cell as it binds, so it should be set before the list draws.
 */
package com.calberio.portal.eshop.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.calberio.portal.eshop.goods.ShoppingCartCell;
import com.utils.widget.BaseAdapter;

public class ShoppingCartAdapter extends BaseAdapter {

    private ShoppingCartCell.CartListener listener;

    public ShoppingCartAdapter(Context context) {
        super(context);
    }

    public void setListener(ShoppingCartCell.CartListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.length();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        convertView = new ShoppingCartCell(context, 0).createView();

        final ShoppingCartCell cell = (ShoppingCartCell) convertView.getTag();
        cell.bind(data.optJSONObject(position));
        cell.setListener(listener);

        return convertView;
    }

}
