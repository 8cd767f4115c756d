/*
 * Finishes the whole activity hosting the agenda fragment on a click, not just the fragment.
 */
package com.calberio.portal.agenda;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final AgendaFragment activity;

    FinishClickListener(AgendaFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.hostActivity.finish();
    }
}
