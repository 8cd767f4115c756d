/*
 * List dialog item handler that writes the chosen entry of sessions into the activity's
 * tv_atte_session view.
 */
package com.calberio.portal;

import android.content.DialogInterface;
import android.widget.TextView;

class SessionPickClickListener implements DialogInterface.OnClickListener {
    final BlankActivity activity;
    final String[] sessions;

    SessionPickClickListener(BlankActivity activity, String[] sessions) {
        this.activity = activity;
        this.sessions = sessions;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        TextView tv_atte_session = (TextView) activity.findViewById(R.id.tv_atte_session);
        // which is the clicked item's index and must be within the sessions array.
        tv_atte_session.setText(sessions[which]);
    }


}
