/*
 * Click handler on each period row. It makes the tapped period the only checked one, then redraws
 * the rows and has the signup sheet rebuild its ticket specs, summary text, buy button and total.
 */
package com.calberio.portal.eshop.goods;

import android.view.View;

import org.json.JSONException;

class PeriodSelectListener implements View.OnClickListener {

    final SignupDialogFragment.PeriodAdapter adapter;
    final int index;

    PeriodSelectListener(SignupDialogFragment.PeriodAdapter adapter, int index) {
        this.adapter = adapter;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        // Rewrites isCheck on every entry, so with three periods and index 1 the flags become
        // false, true, false.
        for(int i=0;i<adapter.data.length();i++){
            if(index==i){
                try {
                    adapter.data.optJSONObject(i).put("isCheck",true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else{
                try {
                    adapter.data.optJSONObject(i).put("isCheck",false);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }
        adapter.notifyDataSetChanged();
        // refreshSelection must run before the summary, button and total updates, because all
        // three read the selectedGoods it rebuilds for the new period.
        adapter.dialogFragment.refreshSelection();
        adapter.dialogFragment.chooseText.setText(adapter.dialogFragment.buildChooseText());
        adapter.dialogFragment.updateBuyButton();
        adapter.dialogFragment.updateTotal();
    }
}
