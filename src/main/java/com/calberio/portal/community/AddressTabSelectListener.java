/*
 * Tab-select handler that swaps the fragment in layout_content for the one at the same index in
 * the activity's mFragments.
 */
package com.calberio.portal.community;

import com.calberio.portal.R;
import com.utilslibrary.widget.TabBarView;

class AddressTabSelectListener implements TabBarView.TabSelectListener {

    final SelectAdressActivity activity;
    AddressTabSelectListener(SelectAdressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSelected(int contentIndex) {
        // A new transaction starts on each selection because a FragmentTransaction can be
        // committed only once. It is stored on the activity.
        activity.fragmentTransaction = activity.fragmentManager.beginTransaction();
        activity.fragmentTransaction.replace(R.id.layout_content, activity.mFragments.get(contentIndex));
        activity.fragmentTransaction.commit();
    }
}
