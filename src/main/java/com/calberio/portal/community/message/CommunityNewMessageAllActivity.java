package com.calberio.portal.community.message;

import android.os.Bundle;

import com.calberio.portal.BaseActivity;
import com.calberio.portal.R;

/**
 * All push messages, today's and the earlier ones, opened from the "more" button of a message
 * section header.
 */
public class CommunityNewMessageAllActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_new_message_all);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, NewMessageFragment.newInstance(NewMessageFragment.PAGE_TYPE_ALL))
                .commit();
    }
}
