package com.calberio.portal.community;

import static com.calberio.portal.community.CommunityScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.calberio.portal.R;
import com.calberio.portal.community.merchants.CommunityMerchantsActivity;
import com.model.PortalTestHelper;
import com.utils.widget.FullListView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 5: the paged lists the "more" links open, by category. */
@RunWith(RobolectricTestRunner.class)
public class ActivityListTest {

    @Before
    public void setUp() {
        PortalTestHelper.startServer();
    }

    private static ListView rows(ActivityListActivity screen) {
        return ((FullListView) screen.findViewById(R.id.listView)).getPrototype();
    }

    @Test
    public void hotArticlesComeMostReadFirstAndTheNewChannelsOpenTheirPage() {
        loginMember();
        ActivityListActivity hot = start(ActivityListActivity.class, ActivityListActivity.newCateIntent(PortalTestHelper.context(),
                "Hot articles", ActivityListActivity.CateType.ArticleHot));
        assertEquals("Hot articles", ((TextView) hot.findViewById(R.id.nav_title)).getText().toString());
        waitFor(() -> hot.dataArray != null);
        assertEquals("Five warm-ups before football", hot.dataArray.optJSONObject(0).optString("title"));
        for (int i = 1; i < hot.dataArray.length(); i++) {
            assertTrue(hot.dataArray.optJSONObject(i - 1).optInt("read_count") >= hot.dataArray.optJSONObject(i).optInt("read_count"));
        }
        assertTrue(shows(rows(hot), "Choosing a first paint box"));

        ActivityListActivity channels = start(ActivityListActivity.class, ActivityListActivity.newCateIntent(PortalTestHelper.context(),
                "New channels", ActivityListActivity.CateType.AuthorNew));
        waitFor(() -> shows(rows(channels), "Little Artists Studio"));
        tap(rows(channels), "Little Artists Studio");
        CommunityMerchantsActivity page = follow(channels, CommunityMerchantsActivity.class);
        assertEquals("2002", page.getIntent().getStringExtra("id"));
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageOfAnAreasNewActivities() throws Exception {
        loginMember();
        for (int i = 1; i <= 12; i++) {
            PortalTestHelper.server().store().insert("community_items", new JSONObject().put("type", 1).put("name", "Kowloon walk " + i)
                    .put("title", "Kowloon walk " + i).put("area_code", "00020101").put("channel_id", 2002)
                    .put("publish_time", String.format("2026-06-%02d 09:00:00", i)));
        }
        ActivityListActivity list = start(ActivityListActivity.class, ActivityListActivity.newAreaIntent(PortalTestHelper.context(),
                "New activities", ActivityListActivity.CateType.ActivityNew, "0002"));
        waitFor(() -> list.dataArray != null && list.dataArray.length() == 10);
        assertFalse(shows(rows(list), "Kowloon art day"));
        ListView rows = rows(list);
        shows(rows, "");
        ((AbsListView.OnScrollListener) rows).onScrollStateChanged(rows, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // 12 new walks and the art day: three more on the second page, none from other areas
        waitFor(() -> list.dataArray.length() == 13);
        assertTrue(shows(rows(list), "Kowloon art day"));
        assertFalse(shows(rows(list), "Junior football camp"));
        assertEquals(View.GONE, list.findViewById(R.id.content_null).getVisibility());
    }
}
