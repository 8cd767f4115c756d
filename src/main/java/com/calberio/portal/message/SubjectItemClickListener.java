/*
 * Toggles a subject's check flag when its row is clicked anywhere, using the same adapter method
 * as the check view's listener.
 */
package com.calberio.portal.message;

import android.view.View;

import org.json.JSONObject;

class SubjectItemClickListener implements View.OnClickListener {

    final JSONObject item;
    final SubjectListAdapter action;

    SubjectItemClickListener(SubjectListAdapter action, JSONObject item) {
        this.action = action;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        this.action.toggleCheck(this.item);
    }
}
