package com.calberio.portal.daily;

import android.os.Bundle;

import com.calberio.portal.BaseActivity;

public class DailyTopicListActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle b) {
        super.onCreate(b);
        // Options reach DailyTopicFragment2 through its own fields, so each screen keeps its own
        // and they must be set before the fragment is shown.
        DailyTopicFragment2 fragment = new DailyTopicFragment2();
        fragment.title = getIntent().getStringExtra("title");
        fragment.includeCache = getIntent().getBooleanExtra("isoneme", false);
        fragment.forceRefresh = getIntent().getBooleanExtra("isshowhot", false);
        showFragment(fragment);
    }
}
