/*
 * Handles a tap on a saved card row by making that card the selected payment source, with pay code
 * 01. It marks the card as the only checked row across both lists and labels it with the first
 * channel's name plus the card's last four digits. Then it closes the mode list and re-queries the
 * order. Every step writes straight into the fragment's shared selection fields, and the query
 * comes last, after all of them are set.
 */
package com.calberio.portal.Paymen;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;

import com.calberio.portal.R;

import org.json.JSONException;

class BankCardItemClickListener implements AdapterView.OnItemClickListener {
    final PaymentDialogFragment fragment;

    BankCardItemClickListener(PaymentDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Choosing a card drops any locked coupon, both the object and its id.
        fragment.lockCoupon=null;
        fragment.lockCouponId="";
        fragment.isCard=true;
        fragment.payCode="01";
        fragment.isAmount=true;
        fragment.selectedPayChannel =fragment.masterCardArray.optJSONObject(position);
        try {
            // optJSONObject returns the row object itself, so the isCard flag stays on that row of
            // masterCardArray.
            fragment.selectedPayChannel.put("isCard",1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        fragment.cardIdSelected= fragment.masterCardArray.optJSONObject(position).optString("cardid");
        // Label example: channel 0 named Card and a row with last4 1234 gives Card(1234).
        fragment.payModeTv.setText(fragment.payChannelArray.optJSONObject(0).optString("name")+"("+ fragment.masterCardArray.optJSONObject(position).optString("last4")+")");
        fragment.payModeTv.setTextColor(Color.parseColor("#282828"));

        fragment.pwdModeTv.setText(fragment.payChannelArray.optJSONObject(0).optString("name")+"("+ fragment.masterCardArray.optJSONObject(position).optString("last4")+")");
        fragment.payModeImg.setVisibility(View.VISIBLE);
        fragment.payModeImg.setImageResource(R.drawable.payicon_master);
        fragment.isCheckImg.setVisibility(View.GONE);

        // Unchecks every channel row so no channel shows as selected alongside the card.
        for(int j=0;j<fragment.payChannelArray.length();j++){
            try {
                fragment.payChannelArray.optJSONObject(j).put("isCheck",0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        fragment.modeListAdapter.setData(fragment.payChannelArray);


        // Sets all cards to 0, then only the tapped position to 1, leaving exactly one card
        // checked.
        for(int j=0;j<fragment.masterCardArray.length();j++){
            try {
                fragment.masterCardArray.optJSONObject(j).put("isCheck",0);
                if (position==j){
                    fragment.masterCardArray.optJSONObject(position).put("isCheck",1);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        fragment.masterCardAdapter.setData(fragment.masterCardArray);

        fragment.orderDetailLayout.startAnimation(fragment.orderDetailExitAnim);
        fragment.orderDetailLayout.setVisibility(View.VISIBLE);

        fragment.modeDetailLayout.startAnimation(fragment.modeDetailExitAnim);
        fragment.modeDetailLayout.setVisibility(View.GONE);
        fragment.queryOrder(fragment.orderId, fragment.payCode);
    }
}
