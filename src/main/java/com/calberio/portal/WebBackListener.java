/*
 * Click handler that moves the held activity's web view back one page in its history.
 */
package com.calberio.portal;

import android.view.View;

class WebBackListener implements View.OnClickListener {

    final WebPageActivity holder;

    WebBackListener(WebPageActivity holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        holder.webView.goBack();
    }
}
