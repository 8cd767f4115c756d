/*
 * Supplies the year picker's rows straight from the fragment's yearsList, building plain padded
 * text rows.
 */
package com.calberio.portal.Paymen;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.utils.CommonUtils;

/**
 * The year picker's rows: one per entry of the fragment's yearsList, showing its year_name. The
 * row order is yearsList's order, which YearPickerItemClickListener relies on.
 */
class StatementConfirmListener extends BaseAdapter {
    final PaymentListFragment fragment;

    StatementConfirmListener(PaymentListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        // A null yearsList yields no rows, so getItem and getView are never asked for a position
        // while it is null.
        return fragment.yearsList == null ? 0 : fragment.yearsList.length();
    }

    @Override
    public Object getItem(int position) {
        return fragment.yearsList.optJSONObject(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) convertView;
        // Only a new row gets its 12dp padding, converted to pixels; a recycled convertView
        // already has it and just gets new text.
        if (row == null) {
            row = new TextView(fragment.hostActivity);
            int padding = CommonUtils.dpToPx(fragment.hostActivity, 12);
            row.setPadding(padding, padding, padding, padding);
        }
        // optString gives an empty string for a missing year_name.
        row.setText(fragment.yearsList.optJSONObject(position).optString("year_name"));
        return row;
    }
}
