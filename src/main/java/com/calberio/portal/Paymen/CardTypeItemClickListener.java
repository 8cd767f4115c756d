/*
 * Handles a tap on a payment channel row by branching on the row's integer code; position must
 * index payChannelArray. Codes 1 and 2 open BankCardAddActivity as page type 2 for fragment result
 * 101 and change no selection here. Codes 3, 4, 7, 8 and 11 make that row the selected channel,
 * uncheck every saved card, set the pay code, return to the order view, update both labels and the
 * icon, and re-query the order. A code not listed only clears the coupon and recolors the label.
 */
package com.calberio.portal.Paymen;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;

import com.calberio.portal.R;

import org.json.JSONException;

class CardTypeItemClickListener implements AdapterView.OnItemClickListener {
    final PaymentDialogFragment fragment;

    CardTypeItemClickListener(PaymentDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // card channels (1, 2) keep the coupon selection; every other channel clears it
        if (fragment.payChannelArray.optJSONObject(position).optInt("code")==1||
                fragment.payChannelArray.optJSONObject(position).optInt("code")==2){
        }else{
            // Resets both the coupon object and its id, matching the reset done when a saved card
            // is tapped.
            fragment.lockCoupon=null;
            fragment.lockCouponId="";
        }
        // The color is reset before branching, which undoes the red that code 11 applies; code 11
        // sets red again further down.
        fragment.payModeTv.setTextColor(Color.parseColor("#282828"));
        // The intent is built for every tap, but only the code 1 and code 2 branches launch it.
        Intent intent=new Intent(fragment.getActivity(),BankCardAddActivity.class);
        intent.putExtra("pageType",2);
        // Code 1 sends the fixed code "01" and takes its name from the tapped
        // row.
        if (fragment.payChannelArray.optJSONObject(position).optInt("code")==1){
            // Code 1 sends tip string 3, the same one the add-card tip button sends.
            intent.putExtra("cardTip", fragment.getString(R.string.payment_card_tips3));
            intent.putExtra("code","01");
            intent.putExtra("name", fragment.payChannelArray.optJSONObject(position).optString("name"));
            // Request code 101 returns to the fragment's onActivityResult, as with the add-card
            // tip button.
            fragment.startActivityForResult(intent,101);
            fragment.getActivity().overridePendingTransition(R.anim.activity_open_bottom, R.anim.activity_stay);
        }else if (fragment.payChannelArray.optJSONObject(position).optInt("code")==2){
            // Code 2 sends tip string 4 instead.
            intent.putExtra("cardTip", fragment.getString(R.string.payment_card_tips4));
            // Unlike code 1, the row's own integer code is forwarded as text, so optString yields
            // 2 rather than 02.
            intent.putExtra("code", fragment.payChannelArray.optJSONObject(position).optString("code"));
            intent.putExtra("name", fragment.payChannelArray.optJSONObject(position).optString("name"));
            fragment.startActivityForResult(intent,101);
            fragment.getActivity().overridePendingTransition(R.anim.activity_open_bottom, R.anim.activity_stay);
        }else if (fragment.payChannelArray.optJSONObject(position).optInt("code")==3){
            // Radio-style check: every channel row gets isCheck 0 and only the tapped position
            // gets 1, so the list has a single checked channel.
            for(int j=0;j<fragment.payChannelArray.length();j++){
                try {
                    fragment.payChannelArray.optJSONObject(j).put("isCheck",0);
                    if (position==j){
                        fragment.payChannelArray.optJSONObject(position).put("isCheck",1);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // The rows were edited in place and the same array is handed back to the list adapter
            // through setData.
            fragment.modeListAdapter.setData(fragment.payChannelArray);

            // Saved cards are all unchecked, because a non-card channel replaces any card
            // selection.
            for(int j=0;j<fragment.masterCardArray.length();j++){
                try {
                    fragment.masterCardArray.optJSONObject(j).put("isCheck",0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            fragment.masterCardAdapter.setData(fragment.masterCardArray);

            // The pay code is the channel code as two digits: 3 becomes 03, and the later branches
            // use 04, 07, 08 and 11.
            fragment.payCode="03";
            // isCard false marks a non-card payment; cardIdSelected is not cleared here and keeps
            // its value from the last card tap.
            fragment.isCard=false;
            // selectedPayChannel is the same JSON object as the list row, which now carries
            // isCheck 1.
            fragment.selectedPayChannel =fragment.payChannelArray.optJSONObject(position);
            fragment.isAmount=true;
            fragment.isCheckImg.setVisibility(View.GONE);
            // queryOrder receives the pay code just assigned, here 03, together with the current
            // order id.
            fragment.queryOrder(fragment.orderId, fragment.payCode);

            // Shows order detail and hides the mode list, each with the fragment's exit animation,
            // which returns the dialog to the order view.
            fragment.orderDetailLayout.startAnimation(fragment.orderDetailExitAnim);
            fragment.orderDetailLayout.setVisibility(View.VISIBLE);

            fragment.modeDetailLayout.startAnimation(fragment.modeDetailExitAnim);
            fragment.modeDetailLayout.setVisibility(View.GONE);
            // The main label and the password-screen label both get the plain channel name, with
            // no card digits.
            fragment.payModeTv.setText(fragment.payChannelArray.optJSONObject(position).optString("name"));
            fragment.payModeImg.setVisibility(View.VISIBLE);
            fragment.payModeImg.setImageResource(R.drawable.payicon_gfb);

            fragment.pwdModeTv.setText(fragment.payChannelArray.optJSONObject(position).optString("name"));

        }
        else if (fragment.payChannelArray.optJSONObject(position).optInt("code")==4){
            // Code 4 runs the same selection steps as code 3 and differs only in pay code 04 and
            // its icon, so a change to the steps has to be copied into each branch.
            for(int j=0;j<fragment.payChannelArray.length();j++){
                try {
                    fragment.payChannelArray.optJSONObject(j).put("isCheck",0);
                    if (position==j){
                        fragment.payChannelArray.optJSONObject(position).put("isCheck",1);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            fragment.modeListAdapter.setData(fragment.payChannelArray);

            for(int j=0;j<fragment.masterCardArray.length();j++){
                try {
                    fragment.masterCardArray.optJSONObject(j).put("isCheck",0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            fragment.masterCardAdapter.setData(fragment.masterCardArray);

            fragment.isCheckImg.setVisibility(View.GONE);
            fragment.isCard=false;
            fragment.payCode="04";
            fragment.isAmount=true;
            fragment.selectedPayChannel =fragment.payChannelArray.optJSONObject(position);
            fragment.queryOrder(fragment.orderId, fragment.payCode);

            fragment.orderDetailLayout.startAnimation(fragment.orderDetailExitAnim);
            fragment.orderDetailLayout.setVisibility(View.VISIBLE);

            fragment.modeDetailLayout.startAnimation(fragment.modeDetailExitAnim);
            fragment.modeDetailLayout.setVisibility(View.GONE);
            fragment.payModeTv.setText(fragment.payChannelArray.optJSONObject(position).optString("name"));
            fragment.payModeImg.setVisibility(View.VISIBLE);
            fragment.payModeImg.setImageResource(R.drawable.payicon_we);

            fragment.pwdModeTv.setText(fragment.payChannelArray.optJSONObject(position).optString("name"));

        }
        else if (fragment.payChannelArray.optJSONObject(position).optInt("code")==7){
            // Code 7 repeats the steps with pay code 07; for example, tapping row 2 of a
            // three-channel list leaves the isCheck values at 0, 0, 1.
            for(int j=0;j<fragment.payChannelArray.length();j++){
                try {
                    fragment.payChannelArray.optJSONObject(j).put("isCheck",0);
                    if (position==j){
                        fragment.payChannelArray.optJSONObject(position).put("isCheck",1);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            fragment.modeListAdapter.setData(fragment.payChannelArray);

            for(int j=0;j<fragment.masterCardArray.length();j++){
                try {
                    fragment.masterCardArray.optJSONObject(j).put("isCheck",0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            fragment.masterCardAdapter.setData(fragment.masterCardArray);

            fragment.isCheckImg.setVisibility(View.GONE);
            fragment.isCard=false;
            fragment.payCode="07";
            fragment.isAmount=true;
            fragment.selectedPayChannel =fragment.payChannelArray.optJSONObject(position);
            fragment.queryOrder(fragment.orderId, fragment.payCode);

            fragment.orderDetailLayout.startAnimation(fragment.orderDetailExitAnim);
            fragment.orderDetailLayout.setVisibility(View.VISIBLE);

            fragment.modeDetailLayout.startAnimation(fragment.modeDetailExitAnim);
            fragment.modeDetailLayout.setVisibility(View.GONE);
            fragment.payModeTv.setText(fragment.payChannelArray.optJSONObject(position).optString("name"));
            fragment.payModeImg.setVisibility(View.VISIBLE);
            fragment.payModeImg.setImageResource(R.drawable.payicon_fps);

            fragment.pwdModeTv.setText(fragment.payChannelArray.optJSONObject(position).optString("name"));

        }else if (fragment.payChannelArray.optJSONObject(position).optInt("code")==8){
            // Code 8 repeats the same steps with pay code 08 and its own icon.
            for(int j=0;j<fragment.payChannelArray.length();j++){
                try {
                    fragment.payChannelArray.optJSONObject(j).put("isCheck",0);
                    if (position==j){
                        fragment.payChannelArray.optJSONObject(position).put("isCheck",1);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            fragment.modeListAdapter.setData(fragment.payChannelArray);

            for(int j=0;j<fragment.masterCardArray.length();j++){
                try {
                    fragment.masterCardArray.optJSONObject(j).put("isCheck",0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            fragment.masterCardAdapter.setData(fragment.masterCardArray);

            fragment.isCheckImg.setVisibility(View.GONE);
            fragment.isCard=false;
            fragment.payCode="08";
            fragment.isAmount=true;
            fragment.selectedPayChannel =fragment.payChannelArray.optJSONObject(position);
            fragment.queryOrder(fragment.orderId, fragment.payCode);

            fragment.orderDetailLayout.startAnimation(fragment.orderDetailExitAnim);
            fragment.orderDetailLayout.setVisibility(View.VISIBLE);

            fragment.modeDetailLayout.startAnimation(fragment.modeDetailExitAnim);
            fragment.modeDetailLayout.setVisibility(View.GONE);
            fragment.payModeTv.setText(fragment.payChannelArray.optJSONObject(position).optString("name"));
            fragment.payModeImg.setVisibility(View.VISIBLE);
            fragment.payModeImg.setImageResource(R.drawable.card_tng);

            fragment.pwdModeTv.setText(fragment.payChannelArray.optJSONObject(position).optString("name"));

        }

        else if (fragment.payChannelArray.optJSONObject(position).optInt("code")==11){
            // Code 11 repeats the steps with pay code 11, which already has two digits, and also
            // turns the label red.
            for(int j=0;j<fragment.payChannelArray.length();j++){
                try {
                    fragment.payChannelArray.optJSONObject(j).put("isCheck",0);
                    if (position==j){
                        fragment.payChannelArray.optJSONObject(position).put("isCheck",1);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            fragment.modeListAdapter.setData(fragment.payChannelArray);

            for(int j=0;j<fragment.masterCardArray.length();j++){
                try {
                    fragment.masterCardArray.optJSONObject(j).put("isCheck",0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            fragment.masterCardAdapter.setData(fragment.masterCardArray);

            fragment.isCheckImg.setVisibility(View.GONE);
            fragment.isCard=false;
            fragment.payCode="11";
            fragment.isAmount=true;
            fragment.selectedPayChannel =fragment.payChannelArray.optJSONObject(position);
            fragment.queryOrder(fragment.orderId, fragment.payCode);

            fragment.orderDetailLayout.startAnimation(fragment.orderDetailExitAnim);
            fragment.orderDetailLayout.setVisibility(View.VISIBLE);

            fragment.modeDetailLayout.startAnimation(fragment.modeDetailExitAnim);
            fragment.modeDetailLayout.setVisibility(View.GONE);
            fragment.payModeTv.setText(fragment.payChannelArray.optJSONObject(position).optString("name"));
            // Red is applied after the earlier reset to #282828, so this label stays red until the
            // next tap resets it.
            fragment.payModeTv.setTextColor(Color.RED);
            fragment.payModeImg.setVisibility(View.VISIBLE);
            fragment.payModeImg.setImageResource(R.drawable.payicon_payme);

            fragment.pwdModeTv.setText(fragment.payChannelArray.optJSONObject(position).optString("name"));

        }

    }
}
