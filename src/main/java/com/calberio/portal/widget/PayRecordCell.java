/*
 * Displays one month of payment records. bind shows the month label, gives that month's orders to
 * a PaymentRecordAdapter and wires click forwarders that report this cell's position. The
 * ItemClickListener and the selectable flag set here are read later by those forwarders and by the
 * adapter.
 */
package com.calberio.portal.widget;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calberio.portal.R;
import com.utilslibrary.widget.BaseCellView;
import com.utilslibrary.widget.StaticListView;

import org.json.JSONArray;
import org.json.JSONObject;

public class PayRecordCell extends BaseCellView{


    /**
     * The int argument is not used, and the layout is fixed.
     */
    public PayRecordCell(Context context, int i) {
        super(context, R.layout.listcell_pay_record);
    }


    public void bind(JSONArray array,int position){


        JSONObject object = array.optJSONObject(position);
        // Position is stored before the null check, so it changes even when the entry is missing
        // and the rest of bind is skipped.
        this.position=position;

        if (object == null)
            return;


        //当前月份
        TextView month = (TextView)rootView.findViewById(R.id.tv_year);
        String newstring = object.optString("month");
        month.setText(newstring);

        //当前item
        JSONArray orders = object.optJSONArray("orders");
        ListView lv = (StaticListView)rootView.findViewById(R.id.lv_order_item);
        // A fresh adapter and fresh listeners are created on every bind, so a reused cell always
        // reflects the array and position passed last.
        lv.setAdapter(new PaymentRecordAdapter(this,orders));
        rootView.setOnClickListener(new ItemClickForwarder(this));
        lv.setOnItemClickListener(new ListItemClickForwarder(this));

    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public static interface ItemClickListener {
        public void onItemClick(int position, View view);
    }

    public void setItemClickListener(ItemClickListener l) {
        this.itemClickListener = l;
    }

    public static interface StringIntCallback {
        public void onValueSelected(String value, int position);
    }

    public void setValueListener(StringIntCallback l) {
        this.valueListener = l;
    }


    ItemClickListener itemClickListener;
    PayRecordCell.StringIntCallback valueListener;
    /**
     * Read by PaymentRecordAdapter, which hides the order detail link and the delivery link when
     * this is false. Defaults to true.
     */
    boolean selectable = true;
    int position = 0;

    public static class PayRecordHolder {

    }

}
