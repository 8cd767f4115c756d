/*
 * Flips the isCheck flag of one tag in ClassTagAdapter's array, then redraws the activity's
 * flowAdapter rather than the ClassTagAdapter itself.
 */
package com.calberio.portal.community.merchants;

import android.view.View;

import org.json.JSONException;

class ClassTagClickListener implements View.OnClickListener {
    final ClassTagAdapter owner;
    final int position;

    ClassTagClickListener(ClassTagAdapter classTagAdapter, int position) {
        this.owner = classTagAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        try {
            // Only this item toggles; other tags keep their flags, so several tags can be checked
            // at once.
            if (this.owner.classes.optJSONObject(this.position).optBoolean("isCheck")) {
                this.owner.classes.optJSONObject(this.position).put("isCheck", false);
            } else {
                this.owner.classes.optJSONObject(this.position).put("isCheck", true);
            }
            this.owner.activity.flowAdapter.notifyDataSetChanged();
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
