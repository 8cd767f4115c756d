/*
 * These Robolectric tests drive the Daily author and article screens against a test server. They
 * check both what the lists show and what the server's store records after taps. Each test logs
 * in, builds a screen, waits until its list data is non-null, then reads or taps rows through the
 * DailyScreens helpers. Whenever a tap starts another screen, `follow` picks that screen's intent
 * off the current activity and builds it, so the test moves from screen to screen. `articlesPage`
 * hosts the Articles fragment in a bare BaseActivity, so it can be checked without the Daily tab
 * around it.
 */
package com.calberio.portal.daily;

import static com.calberio.portal.daily.DailyScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.calberio.portal.BaseActivity;
import com.calberio.portal.R;
import com.model.ApiClient;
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
        // The server is started before every test, so each test's login and store inserts come
        // after it.
        PortalTestHelper.startServer();
    }

    @Test
    public void aParentFollowsAClassAuthorAndListsTheFollowedAuthorsArticles() throws Exception {
        PortalTestHelper.loginAs(PortalTestHelper.PARENT);
        DailyActivity daily = start(DailyActivity.class, new Intent(PortalTestHelper.context(), DailyActivity.class));
        DailyMainFragment main = (DailyMainFragment) daily.getSupportFragmentManager().findFragmentById(R.id.daily_main_fragment);
        // `waitFor` idles the looper until the condition holds, failing after 20000 ms; a non-null
        // author list means the first load has answered.
        waitFor(() -> main.authorList != null);
        // `texts` gathers every visible TextView in the data rows, including items of lists nested
        // in a row; header and footer rows are skipped.
        assertTrue(texts(main.listView).contains("Little Makers"));
        // the class strip: Sport, Art, Reading
        assertEquals(3, main.classList.length());
        AdapterView<?> classes = main.headerView.findViewById(R.id.listview_tag);
        // A click at position 0 with no view and id 0 picks the first class in the strip, which
        // the title check below shows to be Sport.
        classes.performItemClick(null, 0, 0);

        // `follow` drains every intent `daily` has started, builds the last one aimed at
        // DailyCateListActivity, and fails if there is none.
        DailyCateListActivity sport = follow(daily, DailyCateListActivity.class);
        assertEquals("Sport", text(sport.getWindow().getDecorView(), R.id.navbar_top_title));
        waitFor(() -> sport.dataList != null);
        assertEquals(1, sport.dataList.length());
        // `row` matches only texts outside nested lists in each row, so the author's own name
        // picks the row whose follow icon is tapped.
        row(sport.listView, "Green Sports").findViewById(R.id.icon_add).performClick();
        waitFor(() -> "1".equals(sport.dataList.optJSONObject(0).optString("followed")));
        // `marked` scans the store's channel_follows records for kind "channel" and a data_id
        // equal to `String.valueOf(1453)`.
        assertTrue(marked("channel_follows", "channel", 1453));

        // the Articles page now shows the followed authors' articles, and "more" lists them
        DailyArticleFragment2 home = articlesPage();
        row(home.listView, "Picking a football for small feet").findViewById(R.id.btn_more_recommend).performClick();
        // The fragment's activity is the BaseActivity host, so that is where the started intent is
        // read from.
        DailyCateListActivity followed = follow(home.getActivity(), DailyCateListActivity.class);
        assertEquals(daily.getString(R.string.community_potential_interests), text(followed.getWindow().getDecorView(), R.id.navbar_top_title));
        waitFor(() -> followed.dataList != null);
        assertEquals(2, followed.dataList.length());
        assertTrue(texts(followed.listView).contains("A first swim lesson at home"));

        // the author's page: articles, and unfollowing
        JSONObject author = new JSONObject(PortalTestHelper.server().store().byId("channels", 1453).toString());
        // Parsing the record's text makes a separate JSONObject, so setting followed here changes
        // only the extra handed to the page, not the stored record.
        author.put("followed", "1");
        DailyAuthorDetailActivity page = start(DailyAuthorDetailActivity.class, DailyAuthorDetailActivity.newIntent(PortalTestHelper.context(),
                "1453", DailyCateListActivity.CateType.Author, author.toString()));
        assertEquals("Green Sports", text(page.headerView, R.id.tv_author_name));
        waitFor(() -> page.dataList != null);
        assertTrue(texts(page.listView).contains("A first swim lesson at home"));
        page.headerView.findViewById(R.id.view_watch_followed).performClick();
        // Reaching the visible follow button is the sign the unfollow answered; the store is
        // checked only after that.
        waitFor(() -> page.headerView.findViewById(R.id.btn_watch_follow).getVisibility() == View.VISIBLE);
        assertFalse(marked("channel_follows", "channel", 1453));
    }

    @Test
    public void scrollingToTheEndOfTheArticlesLoadsEveryPage() throws Exception {
        PortalTestHelper.loginAs(PortalTestHelper.STUDENT);
        // Interests are submitted before the page is built, so its first load already includes
        // them.
        PortalTestHelper.call(ApiClient.buildDailySubmitTagsParams("1421,1432"));
        // 41 articles, three pages of the list, under the articles of the chosen interests
        for (int i = 1; PortalTestHelper.server().store().list("articles").length() < 41; i++) {
            PortalTestHelper.server().store().insert("articles", new JSONObject().put("title", "Rainy day game " + i)
                    .put("channel_id", 1452).put("class_id", 1402).put("publish_time", String.format("2026-04-01 08:%02d:00", i)));
        }
        DailyArticleFragment2 home = articlesPage();
        // Scrolling acts on the ListView inside the FullListView, not on the wrapper.
        ListView rows = home.listView.getPrototype();
        for (int page = 2; page <= 3; page++) {
            // The count is taken before each scroll, so growth past it can only come from the page
            // loaded by that scroll.
            int held = home.articleList.length();
            waitFor(() -> {
                rows.scrollListBy(rows.getHeight());
                // Each poll scrolls one list height and stops once the adapter's last position is
                // on screen.
                return rows.getLastVisiblePosition() == rows.getCount() - 1;
            });
            ((AbsListView.OnScrollListener) rows).onScrollStateChanged(rows, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
            waitFor(() -> home.articleList.length() > held);
        }
        // Game 1 carries the earliest publish minute of the inserted articles, and it is checked
        // once both extra pages have arrived.
        assertTrue(texts(home.listView).contains("Rainy day game 1"));
    }

    /** The Articles page of the Daily tab. */
    private static DailyArticleFragment2 articlesPage() {
        BaseActivity host = start(BaseActivity.class, new Intent(PortalTestHelper.context(), BaseActivity.class));
        DailyArticleFragment2 page = new DailyArticleFragment2();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        // Waiting here for the article list lets every caller read the list at once.
        waitFor(() -> page.articleList != null);
        return page;
    }

    @Test
    public void theArticlesOfTheChosenInterests() {
        PortalTestHelper.loginAs(PortalTestHelper.STUDENT);
        // Each `articlesPage` call builds a new host and fragment, so this first page reflects the
        // state before any interests were submitted.
        assertFalse(texts(articlesPage().listView).contains(PortalTestHelper.context().getString(R.string.community_gifted_talent)));
        PortalTestHelper.call(ApiClient.buildDailySubmitTagsParams("1421,1432"));
        DailyArticleFragment2 home = articlesPage();
        assertTrue(texts(home.listView).contains(home.getString(R.string.community_gifted_talent)));
        row(home.listView, "Drawing with found objects").findViewById(R.id.btn_more_recommend).performClick();
        DailyCateListActivity interests = follow(home.getActivity(), DailyCateListActivity.class);
        waitFor(() -> interests.dataList != null);
        assertEquals(2, interests.dataList.length());
        assertTrue(texts(interests.listView).contains("Poems to read aloud together"));
    }
}
