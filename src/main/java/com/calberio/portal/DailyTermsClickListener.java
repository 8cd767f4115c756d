/*
 * Opens the daily terms page in WebViewActivity, picking the Chinese or English page by the app's
 * locale and titling the screen with the daily_terms string.
 */
package com.calberio.portal;

import android.content.Intent;
import android.view.View;

import com.model.ApiClient;

class DailyTermsClickListener implements View.OnClickListener {
    final MainActivity activity;

    DailyTermsClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intentTerms = new Intent(this.activity, WebViewActivity.class);
        // Only a Chinese locale gets the Chinese page; every other locale falls back to the
        // English page.
        if (ApiClient.isChineseLocale(this.activity.context)) {
            intentTerms.putExtra("url", "https://app.schoolhub.example/html/sysm.html");
        } else {
            intentTerms.putExtra("url", "https://app.schoolhub.example/html/sysm_en.html");
        }
        intentTerms.putExtra("title", this.activity.getString(R.string.daily_terms));
        this.activity.startActivity(intentTerms);
    }
}
