/*
 * Renders the saved-card list, where getCount reports one row even with no cards so that an empty
 * row can still render. Each card row shows its last4; the first row carries the header tip, and
 * the last row carries the bottom tip plus, while fewer than three rows exist, the add-card area.
 * The empty row stays blank until setData is first called, after which it shows the tips and the
 * add-card area. The cached user info has the final say on whether the header tip shows.
 */
package com.calberio.portal.Paymen;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calberio.portal.R;
import com.model.ApiClient;
import com.utils.widget.BaseAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

public class BankCardListAdapter extends BaseAdapter {

    /**
     * True until setData is first called, and never set back to true afterwards.
     */
    private boolean showDefaultEmpty = true;

    public BankCardListAdapter(Context context) {
        super(context);
    }

    @Override
    public int getCount() {
        // Returns 1 for null or empty data so getView still runs once for the empty row.
        if (data == null || data.length() == 0)
            return 1;

        return data.length();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if(view == null){
             view = LayoutInflater.from(context).inflate(R.layout.item_card_list,null);
        }

        TextView tipTv_01 = (TextView) view.findViewById(R.id.head_tips_tv);
        TextView bottomTip_01 = (TextView) view.findViewById(R.id.bottom_tip_tv);
        RelativeLayout addCardLayout = (RelativeLayout) view.findViewById(R.id.card_add_layout);
        RelativeLayout cardDetailLayout = (RelativeLayout) view.findViewById(R.id.card_detail_layout);
        TextView cardNumberTv = (TextView) view.findViewById(R.id.card_number_tv);
        TextView defaultTv = (TextView) view.findViewById(R.id.default_tv);
        TextView cardUserTv = (TextView) view.findViewById(R.id.name_tv);

        cardUserTv .setVisibility(View.INVISIBLE);

        if (data!=null && data.length() != 0){
            cardDetailLayout.setVisibility(View.VISIBLE);
            if (position == 0)
                tipTv_01.setVisibility(View.VISIBLE);
            else
                tipTv_01.setVisibility(View.GONE);
            // Example: with two cards getCount is 2, so the second row shows the add-card area;
            // with three cards it is hidden.
            if(position == getCount() - 1){
                bottomTip_01.setVisibility(View.VISIBLE);
                if(getCount() < 3 )
                    addCardLayout.setVisibility(View.VISIBLE);
                else
                    addCardLayout.setVisibility(View.GONE);
            }
            else {
              bottomTip_01.setVisibility(View.GONE);
              addCardLayout.setVisibility(View.GONE);
            }
            defaultTv.setVisibility(View.INVISIBLE);
            String last4 = data.optJSONObject(position).optString("last4");
            cardNumberTv.setText(last4);
        }
        else {
            if (showDefaultEmpty){
                cardDetailLayout.setVisibility(View.GONE);
                tipTv_01.setVisibility(View.GONE);
                bottomTip_01.setVisibility(View.GONE);
                addCardLayout.setVisibility(View.GONE);

            }
            else{
                cardDetailLayout.setVisibility(View.GONE);
                tipTv_01.setVisibility(View.VISIBLE);
                bottomTip_01.setVisibility(View.VISIBLE);
                addCardLayout.setVisibility(View.VISIBLE);

            }

        }
        // Listeners are set on every bind because rows are recycled; the empty row also gets a
        // CardRelieveClickListener with position 0.
        cardDetailLayout.setOnClickListener(new CardRelieveClickListener(this,position));
        addCardLayout.setOnClickListener(new AddCardClickListener(this));

        JSONObject userInfo = ApiClient.getInstance(context).loadUserInfo().optJSONObject("user");
        // Runs last so it overrides the position rules: the header tip is hidden unless the user
        // type is 1 or has_coupon is 1.
        if (ApiClient.getInstance(context).getUserType() != 1 && userInfo.optInt("has_coupon") != 1) {
            tipTv_01.setVisibility(View.GONE);
        }
        return view;
    }
    @Override
    public void setData(JSONArray data) {
        // Cleared before the base class stores the data, so even an empty list passed here makes
        // the empty row show the add-card prompt.
        showDefaultEmpty = false;

        super.setData(data);
    }

}
