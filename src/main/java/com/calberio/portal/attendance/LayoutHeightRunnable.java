/*
 * Resizes the JavaScript interface's WebView based on a text mode. The value "2" gives it a fixed
 * height, and any other value makes it fill its parent.
 */
package com.calberio.portal.attendance;

import android.widget.LinearLayout;

import com.utils.CommonUtils;

class LayoutHeightRunnable implements Runnable{
    final AttendanceActivity.AttendanceJsInterface holder;
    final String text;
    LayoutHeightRunnable(AttendanceActivity.AttendanceJsInterface holder,String text){
        this.holder=holder;
        this.text=text;
    }
    @Override
    public void run() {
        if ("2".equalsIgnoreCase(text)) {
            // The existing params are reused, so webView must sit in a LinearLayout or this cast
            // fails.
            LinearLayout.LayoutParams layoutParams =  (LinearLayout.LayoutParams)holder.webView.getLayoutParams();
            // Display height is in pixels, so 100dp is converted first. A 1920 px display where
            // dpToPx gives 300 yields 1620.
            layoutParams.height = holder.activity.getWindowManager().getDefaultDisplay().getHeight() - CommonUtils.dpToPx(holder.activity,100.0F);
            holder.webView.setLayoutParams(layoutParams);
        } else {
            holder.webView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
    }

}
