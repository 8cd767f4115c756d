package com.calberio.portal.daily;

import static com.calberio.portal.daily.DailyScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.AdapterView;

import com.calberio.portal.R;
import com.model.PortalTestHelper;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job Y4: the authors of a class and following them, an author's page, and the article lists. */
@RunWith(RobolectricTestRunner.class)
public class DailyListsTest {

    @Before
    public void setUp() {
        PortalTestHelper.startServer();
    }

    @Test
    public void aParentFollowsAClassAuthorAndListsTheFollowedAuthorsArticles() throws Exception {
        PortalTestHelper.loginAs(PortalTestHelper.PARENT);
        DailyActivity daily = start(DailyActivity.class, new android.content.Intent(PortalTestHelper.context(), DailyActivity.class));
        DailyMainFragment main = (DailyMainFragment) daily.getSupportFragmentManager().findFragmentById(R.id.daily_main_fragment);
        waitFor(() -> main.authorList != null);
        assertTrue(texts(main.listView).contains("Little Makers"));
        // the class strip: Sport, Art, Reading
        assertEquals(3, main.classList.length());
        AdapterView<?> classes = main.headerView.findViewById(R.id.listview_tag);
        classes.performItemClick(null, 0, 0);

        DailyCateListActivity sport = follow(daily, DailyCateListActivity.class);
        assertEquals("Sport", text(sport.getWindow().getDecorView(), R.id.navbar_top_title));
        waitFor(() -> sport.dataList != null);
        assertEquals(1, sport.dataList.length());
        row(sport.listView, "Green Sports").findViewById(R.id.icon_add).performClick();
        waitFor(() -> "1".equals(sport.dataList.optJSONObject(0).optString("followed")));
        assertTrue(marked("channel_follows", "channel", 1453));

        // "articles of the authors you follow"
        DailyCateListActivity followed = start(DailyCateListActivity.class, DailyCateListActivity.newTypedIntent(PortalTestHelper.context(),
                daily.getString(R.string.community_potential_interests), DailyCateListActivity.CateType.ArticleInterest, 2));
        waitFor(() -> followed.dataList != null);
        assertEquals(2, followed.dataList.length());
        assertTrue(texts(followed.listView).contains("Picking a football for small feet"));

        // the author's page: articles, and unfollowing
        JSONObject author = new JSONObject(PortalTestHelper.server().store().byId("channels", 1453).toString());
        author.put("followed", "1");
        DailyAuthorDetailActivity page = start(DailyAuthorDetailActivity.class, DailyAuthorDetailActivity.newIntent(PortalTestHelper.context(),
                "1453", DailyCateListActivity.CateType.Author, author.toString()));
        assertEquals("Green Sports", text(page.headerView, R.id.tv_author_name));
        waitFor(() -> page.dataList != null);
        assertTrue(texts(page.listView).contains("A first swim lesson at home"));
        page.headerView.findViewById(R.id.view_watch_followed).performClick();
        waitFor(() -> page.headerView.findViewById(R.id.btn_watch_follow).getVisibility() == View.VISIBLE);
        assertTrue(!marked("channel_follows", "channel", 1453));
    }

    @Test
    public void theArticlesOfAClassAndOfChosenInterests() {
        PortalTestHelper.loginAs(PortalTestHelper.STUDENT);
        DailyCateListActivity art = start(DailyCateListActivity.class, DailyCateListActivity.newClassIntent(PortalTestHelper.context(),
                "Art", "1402", DailyCateListActivity.CateType.Article));
        waitFor(() -> art.dataList != null);
        assertEquals(1, art.dataList.length());
        assertEquals("Drawing with found objects", art.dataList.optJSONObject(0).optString("title"));

        // no interests chosen yet: the list of chosen interests is empty
        DailyCateListActivity interests = start(DailyCateListActivity.class, DailyCateListActivity.newTypedIntent(PortalTestHelper.context(),
                art.getString(R.string.community_gifted_talent), DailyCateListActivity.CateType.ArticleInterest, 1));
        waitFor(() -> interests.dataList != null);
        assertEquals(0, interests.dataList.length());
        PortalTestHelper.call(com.model.ApiClient.buildDailySubmitTagsParams("1421,1432"));
        interests.listView.startRefresh();
        waitFor(() -> interests.dataList.length() == 2);
        assertTrue(texts(interests.listView).contains("Poems to read aloud together"));
    }
}
