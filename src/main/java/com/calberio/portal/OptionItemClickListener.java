/*
 * Handles a tap on a row of the absence-cause popup. The row index picks an entry of the
 * activity's absenceCauses array, whose name fills the selected view and whose id is stored on the
 * activity.
 */
package com.calberio.portal;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.json.JSONObject;

class OptionItemClickListener implements AdapterView.OnItemClickListener {

    OptionItemClickListener(BlankActivity activity, View selectedView, PopupWindow popupWindow) {
        this.activity = activity;
        this.selectedView = selectedView;
        this.popupWindow = popupWindow;
    }

    final BlankActivity activity;
    final View selectedView;
    final PopupWindow popupWindow;

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int index, long reserved) {
        JSONObject jsonObject = this.activity.absenceCauses.optJSONObject(index);
        // optJSONObject returns null past the array end or for a non-object entry; then nothing
        // changes, but the popup still closes.
        if (null != jsonObject) {
            ((TextView) selectedView).setText(jsonObject.optString("name"));
            this.activity.selectedCauseId = jsonObject.optString("id");
        }
        popupWindow.dismiss();
    }
}
