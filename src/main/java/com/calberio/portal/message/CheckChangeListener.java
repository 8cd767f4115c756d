/*
 * Forwards a check change on one subject row to the adapter, which flips that item's JSON check
 * flag and redraws the list; the new state passed in is not used.
 */
package com.calberio.portal.message;

import com.calberio.portal.widget.CustomFormCheckView;

import org.json.JSONObject;

class CheckChangeListener implements CustomFormCheckView.OnCheckChangeListener {

    final JSONObject item;
    final SubjectListAdapter action;

    CheckChangeListener(SubjectListAdapter action, JSONObject item) {
        this.action = action;
        this.item = item;
    }


    @Override
    public void onCheckChanged(boolean isCheck) {
        this.action.toggleCheck(this.item);
    }
}
