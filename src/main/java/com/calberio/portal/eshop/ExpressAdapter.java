/*
 * Binds the delivery options held in ChooseExpressActivity's data array to list rows. Each row
 * shows the name, a price text, the remarks and a check icon driven by is_default. It reveals a
 * cabinet_code input only for the selected option. Row taps go to ExpressDefaultClickListener,
 * which rewrites is_default in that same array and refreshes the list, so every row is redrawn
 * from the shared data.
 */
package com.calberio.portal.eshop;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calberio.portal.R;

import org.json.JSONObject;

class ExpressAdapter extends BaseAdapter {
    final ChooseExpressActivity activity;

    ExpressAdapter(ChooseExpressActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // A null data array shows an empty list instead of failing.
        return this.activity.data == null ? 0 : this.activity.data.length();
    }

    @Override
    public Object getItem(int position) {
        // Rows are read straight from activity.data by position, so getItem and getItemId carry no
        // information.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call, so the text watcher and click listeners attached
        // below always land on a new view rather than stacking on a recycled one.
        View row = LayoutInflater.from(this.activity).inflate(R.layout.item_express_list, null);
        TextView nametv = (TextView) row.findViewById(R.id.name_tv);
        TextView pricetv = (TextView) row.findViewById(R.id.price_tv);
        TextView desctv = (TextView) row.findViewById(R.id.desc_tv);
        ImageView ischeck = (ImageView) row.findViewById(R.id.ischeck_img);
        EditText edittext = (EditText) row.findViewById(R.id.code_edit);
        TextView list = (TextView) row.findViewById(R.id.code_list_tv);
        LinearLayout codelayout = (LinearLayout) row.findViewById(R.id.code_layout);
        JSONObject json = this.activity.data.optJSONObject(position);
        nametv.setText(json.optString("express_name"));
        // A missing express_sales gives NaN, not 0, so it takes the else branch and shows "+$"
        // with an empty string; for example, "12.5" shows "+$12.5".
        if (json.optDouble("express_sales") == 0.0d) {
            pricetv.setText(R.string.eshop_free);
        } else {
            pricetv.setText("+$" + json.optString("express_sales"));
        }
        // Type 5 overrides whatever price text was set just above.
        if (json.optInt("express_type") == 5) {
            pricetv.setText(R.string.freight_collect);
        }
        desctv.setText(json.optString("express_remarks"));
        if (json.optInt("is_default") == 1) {
            ischeck.setImageResource(R.drawable.form_check_on);
        } else {
            ischeck.setImageResource(R.drawable.attendanceicon_check_fill);
        }
        // The code input is shown only on the selected option of express type 3 or 5
        if ((json.optInt("express_type") == 5 || json.optInt("express_type") == 3) && json.optInt("is_default") == 1) {
            codelayout.setVisibility(View.VISIBLE);
            edittext.setText(json.optString("cabinet_code"));
        } else {
            codelayout.setVisibility(View.GONE);
            edittext.setText("");
        }
        // Each listener captures this row's JSON or position, tying its actions to the item that
        // was bound.
        list.setOnClickListener(new ExpressAddressLinkClickListener(this, json));
        edittext.addTextChangedListener(new CabinetCodeTextWatcher(this, position));
        row.setOnClickListener(new ExpressDefaultClickListener(this, position));
        return row;
    }
}
