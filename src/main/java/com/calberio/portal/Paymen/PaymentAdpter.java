/*
 * Turns each data row into an ImageItemView cell and reuses the row view when one is passed in.
 * The mode set in the constructor (1 when omitted) and the single click listener are applied again
 * on every getView call, so a recycled row never keeps another row's mode or listener.
 */
package com.calberio.portal.Paymen;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.calberio.portal.widget.ImageItemView;
import com.utils.widget.BaseAdapter;

public class PaymentAdpter extends BaseAdapter {

    private ImageItemView.ItemClickListener listener;
    private int type = 1;

    public PaymentAdpter(Context context) {
        super(context);
    }

    public PaymentAdpter(Context context, int type) {
        super(context);
        this.type = type;
    }

    public void setPaymentListener(ImageItemView.ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        ImageItemView cell;
        if (v == null) {
            cell = new ImageItemView(this.context, 0);
            v = cell.createView();
        }
        cell = (ImageItemView) v.getTag();
        cell.setMode(type);
        cell.bindData(this.data, position);
        cell.setItemClickListener(this.listener);
        return v;
    }
}
