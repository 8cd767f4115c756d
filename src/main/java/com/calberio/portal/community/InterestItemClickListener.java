/*
 * Item-click handler for SelectInterestActivity. Its onItemClick body is empty, so a click changes
 * nothing from here.
 */
package com.calberio.portal.community;

import android.view.View;
import android.widget.AdapterView;

class InterestItemClickListener implements AdapterView.OnItemClickListener {

    final SelectInterestActivity activity;
    InterestItemClickListener(SelectInterestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
