/*
 * Applies a term picked in a list dialog. The index selects an entry of the activity's
 * achievementTerms: its name goes into the text_term view and its id becomes selectedTermId. The
 * index must be within the list's range.
 */
package com.calberio.portal.account;

import android.widget.TextView;

import com.calberio.portal.R;
import com.calberio.portal.widget.ListDialog;

class TermSelectListener implements ListDialog.ItemSelectListener {
    TermSelectListener(EditActivityActivity activity) {
        this.activity = activity;
    }

    final EditActivityActivity activity;

    @Override
    public void onItemSelected(int idx) {
        ((TextView) activity.findViewById(R.id.text_term)).setText(activity.achievementTerms.get(idx).name);
        activity.selectedTermId = activity.achievementTerms.get(idx).id;
    }
}
