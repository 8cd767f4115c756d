/*
 * Resizes the profile web view. Flag "2", in any case, sets its height to the display height minus
 * 100 dp and keeps its other layout params. Any other flag, null included, makes it fill its
 * parent.
 */
package com.calberio.portal.attendance;

import android.widget.LinearLayout;

import com.utils.CommonUtils;

class ProfileLayoutRunnable implements Runnable {

    final String flag;
    final StudentProfileActivity.WebBridge holder;

    ProfileLayoutRunnable(StudentProfileActivity.WebBridge holder, String flag) {
        this.holder = holder;
        this.flag = flag;
    }

    @Override
    public void run() {
        if ("2".equalsIgnoreCase(this.flag)) {
            // The cast holds only while the web view sits in a LinearLayout.
            LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) this.holder.webView.getLayoutParams();
            llp.height = this.holder.activity.getWindowManager().getDefaultDisplay
                    ().getHeight() - CommonUtils.dpToPx(this.holder.activity.context, 100.0f);
            this.holder.webView.setLayoutParams(llp);
        } else {
            // Fresh params replace every earlier setting, including the reduced height.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            this.holder.webView.setLayoutParams(lp);
        }
    }
}
