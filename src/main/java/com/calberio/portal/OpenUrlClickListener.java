/*
 * Dialog button handler for StartupActivity that opens url in whichever app accepts a VIEW intent
 * for it.
 */
package com.calberio.portal;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

class OpenUrlClickListener implements DialogInterface.OnClickListener {
    final StartupActivity activity;
    final String url;
    OpenUrlClickListener(StartupActivity startupActivity, String url) {
        activity = startupActivity;
        this.url = url;
    }

    public void onClick(DialogInterface dialog, int which) {
        // Any exception from starting the activity, such as no app able to handle the link, shows
        // the url_error toast instead.
        try {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse(this.url));
            this.activity.startActivity(intent);
            return;
        }
        catch (Exception e)
        {
            Toast.makeText(this.activity, this.activity.getString(R.string.url_error), Toast.LENGTH_SHORT).show();
        }
    }
}
