package com.calberio.portal.community;

import static com.calberio.portal.community.CommunityScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.calberio.portal.R;
import com.calberio.portal.community.merchants.CommunityMerchantsActivity;
import com.calberio.portal.community.merchants.MerchantContentFragment;
import com.calberio.portal.community.merchants.MerchantGoodsFragment;
import com.model.PortalTestHelper;
import com.utilslibrary.widget.TabBarView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 7: a channel's page: following it, its home, goods and activities tabs. */
@RunWith(RobolectricTestRunner.class)
public class MerchantTest {

    @Before
    public void setUp() {
        PortalTestHelper.startServer();
    }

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
                new Intent(PortalTestHelper.context(), CommunityMerchantsActivity.class).putExtra("id", "2001").putExtra("name", "Harbour Sports Club"));
        waitFor(() -> CommunityMerchantsActivity.tabBar != null && CommunityMerchantsActivity.tabBar.getChildCount() == 5);
        TabBarView tabs = CommunityMerchantsActivity.tabBar;
        assertEquals("Shop", ((TextView) tabs.getChildAt(1).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("Articles", ((TextView) tabs.getChildAt(4).findViewById(R.id.tv_name)).getText().toString());

        View home = page.getSupportFragmentManager().getFragments().get(0).getView();
        waitFor(() -> shows(home, "Junior football camp"));
        assertTrue(shows(home, "Five warm-ups before football"));
        assertFalse(shows(home, "Kowloon art day"));
        home.findViewById(R.id.btn_watch_follow).performClick();
        waitFor(() -> home.findViewById(R.id.view_watch_followed).getVisibility() == View.VISIBLE);
        assertNotNull(PortalTestHelper.server().store().find("channel_follows", "data_id", "2001"));
        assertEquals(page.getString(R.string.community_follow_author_text, "1"), ((TextView) home.findViewById(R.id.tv_num)).getText().toString());

        tabs.getChildAt(1).performClick();
        idle();
        View goods = shown(page, MerchantGoodsFragment.class);
        waitFor(() -> shows(goods, "Swimming goggles"));
        assertTrue(shows(goods, "Football boots"));
        assertFalse(shows(goods, "Watercolour set"));

        tabs.getChildAt(2).performClick();
        idle();
        View activities = shown(page, MerchantContentFragment.class);
        waitFor(() -> shows(activities, "Junior football camp"));
        assertFalse(shows(activities, "Swimming course"));
    }
}
