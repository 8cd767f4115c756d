/*
 * Applies a check change on one child group: checking sets selectNum to num so all members are
 * selected, and unchecking sets it to 0. It then recomputes the root count and redraws the whole
 * layered list, so the parent and child checks agree.
 */
package com.calberio.portal.message;

import com.calberio.portal.bean.Select;
import com.calberio.portal.widget.CustomFormCheckView;

class SelectCheckListener implements CustomFormCheckView.OnCheckChangeListener {
    final GroupsLayersAdapter.MemberListAdapter listener;
    final Select select;

    SelectCheckListener(GroupsLayersAdapter.MemberListAdapter memberListAdapter, Select select) {
        this.listener = memberListAdapter;
        this.select = select;
    }

    @Override
    public void onCheckChanged(boolean isCheck) {
        this.select.selectNum = isCheck ? this.select.num : 0;
        this.listener.owner.activity.updateSelectCount();
        this.listener.owner.activity.adapter.notifyDataSetChanged();
    }
}
