/*
 * Click handler that opens WebViewActivity on the daily terms page, passing the terms title as the
 * screen title. It chooses the Chinese or English page by the app's locale check.
 */
package com.calberio.portal;

import android.content.Intent;
import android.view.View;

import com.model.ApiClient;

class WebOpenListener implements View.OnClickListener {

    final MainActivity activity;

    WebOpenListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, WebViewActivity.class);

        // Any locale that this check does not report as Chinese gets the English page.
        if (ApiClient.isChineseLocale(activity.context)) {
            intent.putExtra("url", "https://app.schoolportal.example/html/sysm.html");
        } else {
            intent.putExtra("url", "https://app.schoolportal.example/html/sysm_en.html");
        }

        intent.putExtra("title", activity.getString(R.string.daily_terms));
        activity.startActivity(intent);
    }
}
