/*
 * On a button click, confirms the pending JavaScript dialog result, then finishes the activity
 * held by the DongYaWebChromeClient, so confirming closes the web screen.
 */
package com.calberio.portal.Paymen;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsConfirmClickListener implements android.content.DialogInterface.OnClickListener {
    final DongYaWebChromeClient holder;
    final JsResult result;

    JsConfirmClickListener(DongYaWebChromeClient window, JsResult jsresult) {
        holder = window;
        result = jsresult;
    }

    public void onClick(DialogInterface dialog, int paramInt) {
        result.confirm();
        holder.activity.finish();
    }
}
