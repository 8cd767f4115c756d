/*
 * Binds saved-card rows: each JSON entry of the adapter's data shows the set card brand with that
 * card's last four digits, an optional handling-charge line using one shared rate, and a check
 * mark when isCheck is 1. The setters must be called before the list draws, since getView reads
 * them on every bind.
 */
package com.calberio.portal.Paymen;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calberio.portal.R;
import com.utils.widget.BaseAdapter;

import org.json.JSONObject;

public class MasterCardAdapter extends BaseAdapter {

    private String cardBrand;
    private String handlingRate;
    private boolean showHandlingCharges;
    public MasterCardAdapter(Context context) {
        super(context);
    }

    public void setCardBrand(String cardBrand) {
        this.cardBrand = cardBrand;
    }
    public void setHandlingRate(String handlingRate) {
        this.handlingRate = handlingRate;
    }
    @Override
    public View getView(int position, View view, ViewGroup parent) {

        // A recycled row is reused as is, so every visibility below is set on both branches to
        // clear state left by an earlier position.
        if (view == null) {

            view = LayoutInflater.from(context).inflate(R.layout.item_mode_list, null);
        }

        JSONObject mode = data.optJSONObject(position);


        TextView nameView = view.findViewById(R.id.name_tv);
        TextView rateView = view.findViewById(R.id.rate_tv);
        ImageView arrowView = view.findViewById(R.id.arrow_img);
        TextView masterTipsView = view.findViewById(R.id.tip_tv);
        arrowView.setVisibility(View.GONE);
        masterTipsView.setVisibility(View.GONE);
        // E.g. cardBrand "Card" with last4 "1234" shows "Card(1234)".
        nameView.setText(cardBrand+"("+mode.optString("last4")+")");

        if (showHandlingCharges) {
            rateView.setVisibility(View.VISIBLE);
            // With handlingRate "2%" this reads "+2% " followed by the handling-charges string.
            rateView.setText("+" + handlingRate + " " + context.getString(R.string.payment_handling_charges));
        } else {
            rateView.setVisibility(View.GONE);
        }

        int isChecks = mode.optInt("isCheck");
        if (isChecks == 1) {
            view.findViewById(R.id.isCheck).setVisibility(View.VISIBLE);
        }else{
            view.findViewById(R.id.isCheck).setVisibility(View.INVISIBLE);
        }

        return view;
    }
    public void setShowHandlingCharges(boolean showHandlingCharges) {
        this.showHandlingCharges = showHandlingCharges;
    }
}
