/*
 * Builds one row per payment method from the adapter's JSON data, choosing layout, icon, label and
 * check mark by the method's integer code. Code 1 uses the large layout, a recommended label, a
 * tips line and an arrow, but turns into an empty placeholder row when it carries saved cards.
 * Codes 3, 4, 7, 8 and 11 show a check mark driven by isCheck, and the showRate flag adds each
 * method's own handling rate.
 */
package com.calberio.portal.Paymen;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calberio.portal.R;
import com.model.ApiClient;
import com.utils.widget.BaseAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

public class ModeListAdapter extends BaseAdapter {

    private boolean showRate;

    public ModeListAdapter(Context context) {
        super(context);
    }

    public void setShowRate(boolean showRate) {
        this.showRate = showRate;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        // A fresh view is inflated on every call and the recycled view is never reused, so no
        // state carries over between positions.
        View rs;

        // The layout is chosen before the lookups below, so both layouts must contain every id
        // read here.
        if (data.optJSONObject(position).optInt("code") == 1) {

            rs = LayoutInflater.from(context).inflate(R.layout.item_mode_list_big, null);

        } else {

            rs = LayoutInflater.from(context).inflate(R.layout.item_mode_list, null);
        }

        JSONObject mode = data.optJSONObject(position);


        TextView nameView = rs.findViewById(R.id.name_tv);
        TextView rateView = rs.findViewById(R.id.rate_tv);
        ImageView cardImgView = rs.findViewById(R.id.card_img);
        TextView masterTipsView = rs.findViewById(R.id.tip_tv);
        ImageView arrowImgView = rs.findViewById(R.id.arrow_img);
        ImageView checkImgView = rs.findViewById(R.id.isCheck);

        // Defaults for every code: the plain name in dark gray with arrow and tips hidden; codes
        // outside the switch keep these and the layout's own icon and check mark.
        nameView.setText(mode.optString("name"));
        nameView.setTextColor(Color.parseColor("#282828"));
        arrowImgView.setVisibility(View.GONE);
        masterTipsView.setVisibility(View.GONE);

        int code = mode.optInt("code");

        switch (code) {

            case 1:

                // Word order follows the locale: a Chinese locale puts the recommended text before
                // the name, others put it after.
                if (ApiClient.isChineseLocale(context)) {

                    nameView.setText(context.getString(R.string.recommended) + mode.optString("name"));
                } else {

                    nameView.setText(mode.optString("name") + context.getString(R.string.recommended));
                }

                masterTipsView.setVisibility(View.VISIBLE);
                masterTipsView.setText(context.getString(R.string.payment_methods_master_tips));
                cardImgView.setImageResource(R.drawable.mc_list_logo);
                // Codes 1 and 2 remove the check mark with GONE and show the arrow instead.
                checkImgView.setVisibility(View.GONE);
                arrowImgView.setVisibility(View.VISIBLE);


                break;
            case 2:
                cardImgView.setImageResource(R.drawable.payicon_card);
                // The tips view is made visible but keeps the text the layout gives it, since only
                // code 1 sets that text.
                masterTipsView.setVisibility(View.VISIBLE);
                checkImgView.setVisibility(View.GONE);
                arrowImgView.setVisibility(View.VISIBLE);
                break;

            case 3:

                arrowImgView.setVisibility(View.GONE);
                cardImgView.setImageResource(R.drawable.payicon_gfb);
                int isCheck1 = mode.optInt("isCheck");
                // INVISIBLE keeps the check mark's space when unchecked, so the row layout does
                // not shift between states; optInt reads a missing isCheck as 0.
                if (isCheck1 == 1) {
                    checkImgView.setVisibility(View.VISIBLE);
                }else{
                    checkImgView.setVisibility(View.INVISIBLE);
                }

                break;
            case 4:

                arrowImgView.setVisibility(View.GONE);
                cardImgView.setImageResource(R.drawable.payicon_we);
                int isCheck2 = mode.optInt("isCheck");
                if (isCheck2 == 1) {
                    checkImgView.setVisibility(View.VISIBLE);
                }else{
                    checkImgView.setVisibility(View.INVISIBLE);
                }


                break;
            case 7:
                arrowImgView.setVisibility(View.GONE);
                cardImgView.setImageResource(R.drawable.payicon_fps);
                int isCheck3 = mode.optInt("isCheck");
                if (isCheck3 == 1) {
                    checkImgView.setVisibility(View.VISIBLE);
                }else{
                    checkImgView.setVisibility(View.INVISIBLE);
                }

                break;
            case 8:

                arrowImgView.setVisibility(View.GONE);
                cardImgView.setImageResource(R.drawable.card_tng);
                int isCheck4 = mode.optInt("isCheck");
                if (isCheck4 == 1) {
                    checkImgView.setVisibility(View.VISIBLE);
                }else{
                    checkImgView.setVisibility(View.INVISIBLE);
                }
                break;
                case 11:
                    arrowImgView.setVisibility(View.GONE);
                    cardImgView.setImageResource(R.drawable.payicon_payme);
                    // Only code 11 colors its name red, overriding the dark gray set above.
                    nameView.setTextColor(Color.RED);
                    int isCheck5 = mode.optInt("isCheck");
                    if (isCheck5 == 1) {
                        checkImgView.setVisibility(View.VISIBLE);
                    }else{
                        checkImgView.setVisibility(View.INVISIBLE);
                    }
                    break;

        }

        if (showRate) {

            rateView.setVisibility(View.VISIBLE);
            // The rate comes from each method's own rate field, e.g. "1%" gives "+1% " plus the
            // handling-charges string.
            rateView.setText("+" + mode.optString("rate") + " " + context.getString(R.string.payment_handling_charges));
        } else {

            rateView.setVisibility(View.GONE);
        }

        // Mastercard entry with saved cards is replaced by an empty placeholder row
        if (mode.optInt("code") == 1) {
            JSONArray cardList = mode.optJSONArray("cardlist");
            // An empty cardlist keeps the full row built above.
            if (cardList.length() > 0) {
                return LayoutInflater.from(context).inflate(R.layout.layout_zhanwei_null, null);
            } else {
                return rs;
            }
        }

        return rs;
    }
}
