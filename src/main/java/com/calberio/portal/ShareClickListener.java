/*
 * Opens the in-app web page screen with a terms page. The page address is chosen by the activity
 * context's locale, Chinese or English, and the daily terms string becomes the title.
 */
package com.calberio.portal;

import android.content.Intent;
import android.view.View;

import com.model.ApiClient;

class ShareClickListener implements View.OnClickListener {
    final MainActivity activity;

    ShareClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        if (ApiClient.isChineseLocale(activity.context)) {
            intent.putExtra("url", "https://app.portal.example/html/sysm.html");
        } else {
            intent.putExtra("url", "https://app.portal.example/html/sysm_en.html");
        }
        // Only the URL depends on locale; the title is a localized resource either way.
        intent.putExtra("title", activity.getString(R.string.daily_terms));
        activity.startActivity(intent);
    }
}
