/*
 * An item click listener whose handler does nothing, so a click on a list row has no effect
 * through it.
 */
package com.calberio.portal.attendance;

import android.view.View;
import android.widget.AdapterView;

class EmptyItemClickListener implements AdapterView.OnItemClickListener{
    final StudyReportWebActivity activity;
    EmptyItemClickListener(StudyReportWebActivity activity){
        this.activity=activity;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

}
