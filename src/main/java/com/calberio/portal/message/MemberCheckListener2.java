/*
 * Connects the select-all checkbox to the member list adapter, so one toggle sets or clears all
 * members through setAllChecked.
 */
package com.calberio.portal.message;

import com.calberio.portal.widget.CustomFormCheckView;

class MemberCheckListener2 implements CustomFormCheckView.OnCheckChangeListener {
    final SelectMembersActivity.MemberListAdapter listener;
    MemberCheckListener2(SelectMembersActivity.MemberListAdapter listener) {
        this.listener=listener;
    }

    @Override
    public void onCheckChanged(boolean checked) {
        listener.setAllChecked(checked);
    }
}
