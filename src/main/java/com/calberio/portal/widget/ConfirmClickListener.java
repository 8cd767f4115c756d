/*
 * Handles a tap on a message cell's confirm control. It writes confirm = 1 into the cell's JSON
 * record in place, swaps the label for a check icon, and sends a diary confirm request for the
 * record's id through ApiClient, with null as the second executeTask argument. The view changes
 * happen before the request and do not depend on its result.
 */
package com.calberio.portal.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calberio.portal.R;
import com.model.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

class ConfirmClickListener implements View.OnClickListener {
    
    final MessageCellView owner;
    final JSONObject      data;
    final ImageView       icon;
    final TextView        label;
    
    ConfirmClickListener(MessageCellView owner, JSONObject data, ImageView icon, TextView label) {
        this.owner = owner;
        this.data = data;
        this.icon = icon;
        this.label = label;
    }

    @Override
    public void onClick(View view) {
        try {
            // Changes the shared object, so any code holding the same JSONObject sees the
            // confirmed state.
            data.put("confirm", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        icon.setImageResource(R.drawable.status_check);
        icon.setVisibility(View.VISIBLE);
        label.setVisibility(View.GONE);
    
        ApiClient.getInstance(owner.context)
                .executeTask(ApiClient.buildDiaryConfirmParams(data.optString("id")), null);
    }
     
}
