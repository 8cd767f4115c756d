/*
 * Click handler that opens url in another app through an ACTION_VIEW intent and, if finishAfter is
 * set, finishes the activity. It dismisses the dialog in every case.
 */
package com.calberio.portal;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

class OpenUrlListener implements View.OnClickListener {

    final Dialog dialog;
    final AppCompatBaseActivity activity;
    final String url;
    final boolean finishAfter;

    OpenUrlListener(AppCompatBaseActivity activity, String url, boolean finishAfter, Dialog dialog) {
        this.activity = activity;
        this.url = url;
        this.finishAfter = finishAfter;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // If starting the activity throws, for example because no app handles the intent, the
        // catch shows a url_error toast and the activity is not finished.
        try {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse(url));
            activity.startActivity(intent);
            if (finishAfter) {
                activity.finish();
            }
        } catch (Exception e) {
            Toast.makeText(activity, activity.getString(R.string.url_error), Toast.LENGTH_SHORT).show();
        }
        // This runs after the try and catch, so the dialog closes whether or not the launch
        // worked.
        dialog.dismiss();
    }
}
