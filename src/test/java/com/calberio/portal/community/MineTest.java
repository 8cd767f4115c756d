package com.calberio.portal.community;

import static com.calberio.portal.community.CommunityScreens.*;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.calberio.portal.MainActivity;
import com.calberio.portal.R;
import com.calberio.portal.community.merchants.CommunityMineFragment;
import com.model.ApiClient;
import com.model.PortalTestHelper;
import com.utilslibrary.widget.TabBarView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 11: the "Mine" tab: the followed channels' news, the followed channels, the collections. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {

    @Before
    public void setUp() {
        PortalTestHelper.startServer();
    }

    @Test
    public void mineShowsFollowedChannelsNewsAndTheCollectedActivities() {
        loginMember();
        PortalTestHelper.call(ApiClient.submitFavUserParams("2001"));
        PortalTestHelper.call(ApiClient.buildActivityCollectParams("2102"));
        MainActivity main = start(MainActivity.class);
        ((TabBarView) main.findViewById(R.id.tabBarView)).getChildAt(4).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        Fragment mine = main.getSupportFragmentManager().findFragmentById(R.id.layout_content);
        assertTrue(mine instanceof CommunityMineFragment);
        View feed = mine.getView().findViewById(R.id.listView);
        waitFor(() -> shows(feed, "Junior football camp"));
        assertTrue(shows(feed, "Five warm-ups before football"));
        assertFalse(shows(feed, "Kowloon art day"));

        mine.getView().findViewById(R.id.cannel_layout).performClick();
        ActivityListActivity channels = follow(main, ActivityListActivity.class);
        waitFor(() -> shows(channels.findViewById(R.id.listView), "Harbour Sports Club"));
        assertFalse(shows(channels.findViewById(R.id.listView), "Little Artists Studio"));

        mine.getView().findViewById(R.id.collect_layout).performClick();
        ActivityCollectActivity collections = follow(main, ActivityCollectActivity.class);
        ((TabBarView) collections.findViewById(R.id.tabBarView)).getChildAt(2).performClick();
        idle();
        View page = collections.getWindow().getDecorView();
        waitFor(() -> shows(page, "Harbour walk"));
        assertFalse(shows(page, "Junior football camp"));
    }
}
