package com.calberio.portal.Paymen;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.calberio.portal.widget.PayRecordCell;
import com.utils.widget.BaseAdapter;

/**
 * Binds each row of the shared list to a PayRecordCell and hands it both click listeners.
 */
public class PayRecordAdapter extends BaseAdapter {

    private PayRecordCell.ItemClickListener clickListener;
    private PayRecordCell.StringIntCallback actionListener;

    public PayRecordAdapter(Context context) {
        super(context);
    }

    public void setRecordClickListener(PayRecordCell.ItemClickListener listener) {
        this.clickListener = listener;
    }

    public void setRecordActionListener(PayRecordCell.StringIntCallback listener) {
        this.actionListener = listener;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        PayRecordCell cell;
        if (v==null) {
            cell = new PayRecordCell(this.context, 0);
            v = cell.createView();
        }
        // The cell is always read back from the view tag, so createView must leave the cell
        // there. Listeners are set on every call because rows are recycled.
        cell = (PayRecordCell)v.getTag();
        cell.bind(this.data, position);
        cell.setItemClickListener(this.clickListener);
        cell.setValueListener(this.actionListener);
        return v;
    }
}
