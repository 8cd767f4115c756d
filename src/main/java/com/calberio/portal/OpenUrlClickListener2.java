/*
 * Click handler that opens the stored url with an ACTION_VIEW intent, optionally finishes the
 * activity, and then dismisses the dialog.
 */
package com.calberio.portal;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

class OpenUrlClickListener2 implements View.OnClickListener {

    final boolean finishActivity;
    final Dialog dialog;
    final BaseActivity activity;
    final String url;

    OpenUrlClickListener2(BaseActivity baseActivity, String url, boolean finishActivity, Dialog dialog) {
        this.activity = baseActivity;
        this.url = url;
        this.finishActivity = finishActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        try {
            // If no app can handle the url, or the url is null, an exception is thrown here or in
            // startActivity, and the catch turns it into a toast.
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse(this.url));
            this.activity.startActivity(intent);
            // finish runs only after a successful start, because an exception skips it.
            if (this.finishActivity) {
                this.activity.finish();
            }
        } catch (Exception e) {
            Toast.makeText(this.activity, this.activity.getString(R.string.url_error), Toast.LENGTH_SHORT).show();
        }
        // Placed outside the try, so the dialog closes whether or not the url opened.
        this.dialog.dismiss();
    }
}
