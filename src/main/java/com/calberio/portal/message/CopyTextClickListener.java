/*
 * Copies a fixed string, captured when the listener is built, to the system clipboard on click,
 * then confirms with a short toast.
 */
package com.calberio.portal.message;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.calberio.portal.R;

class CopyTextClickListener implements View.OnClickListener {
    final String text;
    final AddNewActivity activity;

    CopyTextClickListener(AddNewActivity activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    public void onClick(View v) {
        // The clipboard service is looked up through the activity's context on each click rather
        // than held in a field.
        ClipboardManager cm = (ClipboardManager) activity.context.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setText(text);
        Toast.makeText(activity.context, R.string.copy_success, Toast.LENGTH_SHORT).show();
    }
}
