/*
 * Filters the area list as the search text changes. An empty query restores the activity's full
 * regions array. Otherwise only regions whose name contains the query are given to the adapter.
 */
package com.calberio.portal.account;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import org.json.JSONArray;

class AreaSearchWatcher implements TextWatcher {
    AreaSearchWatcher(SelectAreaActivity activity){
        this.activity = activity;
    }
    private final SelectAreaActivity activity;
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (TextUtils.isEmpty(s)) {
            this.activity.adapter.setData(this.activity.regions);
        } else {
            // If no regions are loaded yet, a non-empty query leaves the adapter unchanged.
            // Matching is a case-sensitive substring test: the query "an" keeps "Sand" but not
            // "SAND".
            if (this.activity.regions != null) {
                JSONArray regionTmp = new JSONArray();
                for (int i = 0; i < this.activity.regions.length(); i++) {
                    if (this.activity.regions.optJSONObject(i).optString("name").contains(s)) {
                        regionTmp.put(this.activity.regions.optJSONObject(i));
                    }
                }
                this.activity.adapter.setData(regionTmp);
            }
        }
    }
}
