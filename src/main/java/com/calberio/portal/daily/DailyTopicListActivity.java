package com.calberio.portal.daily;

import android.os.Bundle;

import com.calberio.portal.BaseActivity;

public class DailyTopicListActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle b) {
        super.onCreate(b);
        // Options reach DailyTopicFragment2 through its static fields, so they must be set before
        // the fragment is created.
        DailyTopicFragment2.title = getIntent().getStringExtra("title");
        DailyTopicFragment2.includeCache = getIntent().getBooleanExtra("isoneme", false);
        DailyTopicFragment2.forceRefresh = getIntent().getBooleanExtra("isshowhot", false);
        showFragment(new DailyTopicFragment2());
    }
}
