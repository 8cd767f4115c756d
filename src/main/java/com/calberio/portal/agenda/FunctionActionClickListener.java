/*
 * Starts one of two list requests depending on the action code. Code 1 loads the department list
 * and turns the arrow down, 3 loads the student list, and any other code does nothing. Both
 * requests show the loading dialog first and deliver their result to the fragment.
 */
package com.calberio.portal.agenda;

import android.view.View;

import com.calberio.portal.BaseActivity;
import com.calberio.portal.R;

class FunctionActionClickListener implements View.OnClickListener {
    final AgendaFragment activity;
    final int action;

    FunctionActionClickListener(AgendaFragment activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        if (action == 1) {
            ((BaseActivity) activity.hostActivity).showLoadingDialog(1002);
            com.model.ApiClient.getInstance(activity.hostActivity).executeTask(com.model.ApiClient.getDeptListTask(), activity);
            activity.rootView.findViewById(R.id.view_arrow).setBackgroundResource(R.drawable.icon_list_arrow_down);
        } else if (action == 3) {
            ((BaseActivity) activity.hostActivity).showLoadingDialog(1002);
            com.model.ApiClient.getInstance(activity.hostActivity).executeTask(com.model.ApiClient.getStudentListTask(), activity);
        }
    }
}
