/*
 * Renders a JSONArray of line items as rows of name and amount, reusing each row's text views
 * through a ViewHolder kept in the view tag. setShowAmount and the user type from ApiClient decide
 * between showing an amount and showing student_num. setData swaps the array and refreshes the
 * list.
 */
package com.calberio.portal.Paymen;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calberio.portal.R;
import com.model.ApiClient;
import com.utils.widget.BaseAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

public class PaymentDialogListAdapater extends BaseAdapter {

    /**
     * May be null when the adapter is built with the one-argument constructor; getCount then
     * reports 0 until setData supplies an array.
     */
    private JSONArray items;
    private Context context;
    private boolean showAmount;

    public PaymentDialogListAdapater(Context context, JSONArray items) {
        super(context);
        this.context = context;
        this.items = items;
    }

    public void setShowAmount(boolean showAmount) {
        this.showAmount = showAmount;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.length();
    }

    /**
     * Rows are not exposed through the adapter: getItem always returns null and getItemId always
     * returns 0, so callers must read the JSONArray themselves.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder itemHolder;
        final View itemView;
        // New rows are inflated and their three text views cached in a ViewHolder. Recycled rows
        // reuse the holder, so each visual state set below must be set again for every position.
        if (view == null) {
            itemView = View.inflate(context, R.layout.list_payname_item, null);
            itemHolder = new ViewHolder();
            itemHolder.nameView = (TextView) itemView.findViewById(R.id.activity_name);
            itemHolder.moneyView = (TextView) itemView.findViewById(R.id.activity_money);
            itemHolder.tagView = (TextView) itemView.findViewById(R.id.eman_tv);
            itemView.setTag(itemHolder);
        } else {
            itemView = view;
            itemHolder = (ViewHolder) itemView.getTag();
        }

        JSONObject dataInfo = items.optJSONObject(position);


        // For user type 1 with showAmount off, the money slot shows student_num and only the tag
        // is hidden; every other case shows the amount, styled by approval_status.
        if (ApiClient.getInstance(context).getUserType() == 1) {
            if (showAmount) {
                // An approval_status of 4 strikes through the amount, colours the name and the
                // amount with the alternate colour, and shows the tag view.
                if (dataInfo.optInt("approval_status") == 4) {
                    itemHolder.moneyView.getPaint()
                            .setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                    itemHolder.nameView.setTextColor(Color.parseColor("#e3639a"));
                    itemHolder.moneyView.setTextColor(Color.parseColor("#e3639a"));
                    itemHolder.moneyView.setText("$" + dataInfo.optString("amount"));
                    itemHolder.tagView.setVisibility(View.VISIBLE);
                } else {
                    // setFlags replaces all paint flags, so this call also clears a strikethrough
                    // left over from a recycled row that showed status 4.
                    itemHolder.moneyView.getPaint()
                            .setFlags(Paint.ANTI_ALIAS_FLAG);
                    itemHolder.nameView.setTextColor(Color.parseColor("#5B7896"));
                    itemHolder.moneyView.setTextColor(Color.parseColor("#5B7896"));
                    itemHolder.moneyView.setText("$" + dataInfo.optString("amount"));
                    itemHolder.tagView.setVisibility(View.GONE);
                }
            } else {
                itemHolder.tagView.setVisibility(View.GONE);
                itemHolder.moneyView.setText(dataInfo.optString("student_num"));
            }
        } else {
            if (dataInfo.optInt("approval_status") == 4) {
                itemHolder.moneyView.getPaint()
                        .setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                itemHolder.nameView.setTextColor(Color.parseColor("#e3639a"));
                itemHolder.moneyView.setTextColor(Color.parseColor("#e3639a"));
                itemHolder.moneyView.setText("$" + dataInfo.optString("amount"));
                itemHolder.tagView.setVisibility(View.VISIBLE);
            } else {
                itemHolder.moneyView.getPaint()
                        .setFlags(Paint.ANTI_ALIAS_FLAG);
                itemHolder.nameView.setTextColor(Color.parseColor("#5B7896"));
                itemHolder.moneyView.setTextColor(Color.parseColor("#5B7896"));
                itemHolder.moneyView.setText("$" + dataInfo.optString("amount"));
                itemHolder.tagView.setVisibility(View.GONE);
            }
        }

        // A quantity above 1 is appended after an X: name Lunch with num 3 shows LunchX3, while a
        // num of 0 or 1 shows the bare name.
        if (dataInfo.optInt("num") > 1) {
            itemHolder.nameView.setText(dataInfo.optString("name") + "X" + dataInfo.optString("num"));
        } else {
            itemHolder.nameView.setText(dataInfo.optString("name"));
        }

        // A ruleStatus of 1 replaces whatever the money view was given above with the deadline
        // text formatted from ruleTime.
        if (dataInfo.optInt("ruleStatus") == 1) {
            itemHolder.moneyView.setText(String.format(context.getString(R.string.eshop_deadline_less), dataInfo.optString("ruleTime")));
        }
        return itemView;
    }


    @Override
    public void setData(JSONArray items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public PaymentDialogListAdapater(Context context) {
        super(context);
    }

    static class ViewHolder {
        private TextView nameView;
        private TextView moneyView;
        private TextView tagView;
    }
}
