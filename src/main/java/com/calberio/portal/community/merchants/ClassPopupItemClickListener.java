/*
 * Keeps single selection in a ClassPopupAdapter list: tapping the selected item clears it, and
 * tapping another clears all and selects that one. The adapter's listener, if set, gets the
 * position and new state, and the list is redrawn.
 */
package com.calberio.portal.community.merchants;

import android.view.View;

import org.json.JSONException;

class ClassPopupItemClickListener implements View.OnClickListener {
    final ClassPopupAdapter adapter;
    final int position;

    ClassPopupItemClickListener(ClassPopupAdapter classPopupAdapter, int position) {
        this.adapter = classPopupAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (this.adapter.items.optJSONObject(this.position).optBoolean("selected")) {
            try {
                this.adapter.items.optJSONObject(this.position).put("selected", false);
            }
            catch (JSONException e) {
                e.printStackTrace();
            }
            if (this.adapter.listener != null) {
                this.adapter.listener.onSelected(this.position, false);
            }
        } else {
            // Clearing every item first keeps at most one selected; with item 0 selected, tapping
            // item 2 leaves only item 2 selected.
            for (int i = 0; i < this.adapter.items.length(); ++i) {
                try {
                    this.adapter.items.optJSONObject(i).put("selected", false);
                    continue;
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            try {
                this.adapter.items.optJSONObject(this.position).put("selected", true);
            }
            catch (JSONException e) {
                e.printStackTrace();
            }
            if (this.adapter.listener != null) {
                this.adapter.listener.onSelected(this.position, true);
            }
        }
        // Runs in both branches so every row redraws with its new selected flag.
        this.adapter.notifyDataSetChanged();
    }
}
