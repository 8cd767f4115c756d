/*
 * Robolectric tests drive a channel's page and the Mine tab against the test server, checking what
 * each screen shows and the follow and collect rows in the server's store. The channel page's tab
 * bar is read from a static field of CommunityMerchantsActivity, and its fragments exist only once
 * the page's menu answer has come, so the tests wait for them before touching views. The shown
 * helper picks the visible fragment of a given type after a tab click. One test opens a second
 * channel over the first and checks that the first page's follow button still acts on its own
 * channel.
 */
package com.calberio.portal.community;

import static com.calberio.portal.community.CommunityScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.calberio.portal.MainActivity;
import com.calberio.portal.R;
import com.calberio.portal.community.merchants.CommunityMerchantsActivity;
import com.calberio.portal.community.merchants.CommunityMineFragment;
import com.calberio.portal.community.merchants.MerchantContentFragment;
import com.calberio.portal.community.merchants.MerchantGoodsFragment;
import com.model.ApiClient;
import com.model.PortalTestHelper;
import com.utilslibrary.widget.TabBarView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 7 and 11: a channel's page (follow, goods and activities tabs); the "Mine" tab (followed channels' news, followed channels, collections). */
@RunWith(RobolectricTestRunner.class)
public class ChannelAndMineTest {

    @Before
    public void setUp() {
        // Runs before every test, so each test talks to a running server.
        PortalTestHelper.startServer();
    }

    /**
     * Returns the view of the first fragment of this type that is visible, so fragments that are
     * added but hidden are skipped; if none is shown it throws AssertionError and fails the test.
     */
    private static <T extends Fragment> View shown(CommunityMerchantsActivity page, Class<T> type) {
        for (Fragment fragment : page.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && fragment.isVisible()) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }

    @Test
    public void followTheChannelAndBrowseItsGoodsAndActivities() {
        loginMember();
        CommunityMerchantsActivity page = start(CommunityMerchantsActivity.class,
                intent(CommunityMerchantsActivity.class).putExtra("id", "2001").putExtra("name", "Harbour Sports Club"));
        // The tab bar is static, so it is read from the class; five children mean the menu answer
        // has built every tab, Shop at index 1 and Articles at 4.
        waitFor(() -> CommunityMerchantsActivity.tabBar != null && CommunityMerchantsActivity.tabBar.getChildCount() == 5);
        TabBarView tabs = CommunityMerchantsActivity.tabBar;
        assertEquals("Shop", text(tabs.getChildAt(1).findViewById(R.id.tv_name)));
        assertEquals("Articles", text(tabs.getChildAt(4).findViewById(R.id.tv_name)));

        // Fragment 0 is the channel's home tab.
        View home = page.getSupportFragmentManager().getFragments().get(0).getView();
        waitFor(() -> shows(home, "Junior football camp"));
        assertTrue(shows(home, "Five warm-ups before football"));
        assertEquals("Sports club", text(home.findViewById(R.id.title1_tv)));
        assertFalse(shows(home, "Kowloon art day"));
        // Following turns the button into its followed view and makes the follower count read 1.
        home.findViewById(R.id.btn_watch_follow).performClick();
        waitFor(() -> home.findViewById(R.id.view_watch_followed).getVisibility() == View.VISIBLE);
        assertNotNull(store().find("channel_follows", "data_id", "2001"));
        assertEquals(page.getString(R.string.community_follow_author_text, "1"), text(home.findViewById(R.id.tv_num)));

        // idle() lets the tab's fragment transaction commit before shown looks for the visible
        // fragment.
        tabs.getChildAt(1).performClick();
        idle();
        View goods = shown(page, MerchantGoodsFragment.class);
        waitFor(() -> shows(goods, "Swimming goggles"));
        assertTrue(shows(goods, "Football boots"));
        // The watercolour set belongs to another channel, so the shop must not list it.
        assertFalse(shows(goods, "Watercolour set"));

        tabs.getChildAt(2).performClick();
        idle();
        View activities = shown(page, MerchantContentFragment.class);
        waitFor(() -> shows(activities, "Junior football camp"));
        assertFalse(shows(activities, "Swimming course"));
    }

    @Test
    public void aChannelLeftOpenUnderAnotherFollowsItself() {
        loginMember();
        CommunityMerchantsActivity first = start(CommunityMerchantsActivity.class,
                intent(CommunityMerchantsActivity.class).putExtra("id", "2001").putExtra("name", "Harbour Sports Club"));
        // a page's fragments are made when its menu answers, after the calls queued before it
        waitFor(() -> !first.getSupportFragmentManager().getFragments().isEmpty());
        // Kept before the second page opens, so the click below goes to the first page's view.
        View home = first.getSupportFragmentManager().getFragments().get(0).getView();
        waitFor(() -> shows(home, "Junior football camp"));
        // another channel's page opens over it
        CommunityMerchantsActivity second = start(CommunityMerchantsActivity.class,
                intent(CommunityMerchantsActivity.class).putExtra("id", "2002").putExtra("name", "Little Artists Studio"));
        waitFor(() -> !second.getSupportFragmentManager().getFragments().isEmpty()
                && shows(second.getSupportFragmentManager().getFragments().get(0).getView(), "Harbour walk"));

        home.findViewById(R.id.btn_watch_follow).performClick();
        // Waiting until no call is running makes sure the follow request has finished before the
        // store is checked.
        waitFor(PortalTestHelper::noCallRunning);
        assertNotNull(store().find("channel_follows", "data_id", "2001"));
        assertNull(store().find("channel_follows", "data_id", "2002"));
        assertTrue(shows(home, "Junior football camp"));
    }

    @Test
    public void mineShowsFollowedChannelsNewsAndTheCollectedActivities() {
        // The follow of 2001 and the collect of 2102 go straight to the API, so Mine starts with
        // data to show.
        loginMember();
        PortalTestHelper.call(ApiClient.submitFavUserParams("2001"));
        PortalTestHelper.call(ApiClient.buildActivityCollectParams("2102"));
        MainActivity main = start(MainActivity.class);
        ((TabBarView) main.findViewById(R.id.tabBarView)).getChildAt(4).performClick();
        // Committing the tab's transaction now lets the fragment be found in layout_content at
        // once.
        main.getSupportFragmentManager().executePendingTransactions();
        Fragment mine = main.getSupportFragmentManager().findFragmentById(R.id.layout_content);
        assertTrue(mine instanceof CommunityMineFragment);
        View feed = mine.getView().findViewById(R.id.listView);
        // The feed shows news from the followed channel only, so another channel's art day must be
        // absent.
        waitFor(() -> shows(feed, "Junior football camp"));
        assertTrue(shows(feed, "Five warm-ups before football"));
        assertFalse(shows(feed, "Kowloon art day"));

        // The channels row opens the list of followed channels: 2001 but not 2002.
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

        // the interests row opens the Daily collection page on its interests tab
        mine.getView().findViewById(R.id.interest_layout).performClick();
        // follow fails the test unless this click started DailyCollectActivity.
        follow(main, com.calberio.portal.daily.DailyCollectActivity.class);
    }
}
