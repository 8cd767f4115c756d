/*
 * Makes the tapped delivery option the only default. It sets is_default to 1 at its position and
 * to 0 at every other index of the shared data array, then refreshes the adapter.
 */
package com.calberio.portal.eshop;

import android.view.View;

import org.json.JSONException;

class ExpressDefaultClickListener implements View.OnClickListener {
    final ExpressAdapter adapter;
    final int position;

    ExpressDefaultClickListener(ExpressAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < this.adapter.activity.data.length(); i++) {
            if (i == this.position) {
                try {
                    this.adapter.activity.data.optJSONObject(i).put("is_default", 1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    this.adapter.activity.data.optJSONObject(i).put("is_default", 0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // The refresh reruns getView, which moves the check icon and the cabinet code input to the
        // new selection.
        this.adapter.notifyDataSetChanged();
    }
}
