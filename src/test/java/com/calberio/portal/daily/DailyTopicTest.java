/*
 * These Robolectric tests cover a topic's detail screen and the topic lists, checking the screens
 * and the server store's daily_marks records. `open` builds the detail screen for a topic id and
 * waits for its data. The tests then tap follow and like, checking both the counters and the
 * stored marks. They also tap linked rows and read the intents those taps started. Afterwards, a
 * Topics page hosted in a bare BaseActivity leads on to the followed-topics list.
 */
package com.calberio.portal.daily;

import static com.calberio.portal.daily.DailyScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.calberio.portal.BaseActivity;
import com.calberio.portal.R;
import com.calberio.portal.community.merchants.CommunityMerchantsActivity;
import com.model.ApiClient;
import com.model.PortalTestHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Job Y3: a topic with its linked items, following and liking it, and the lists of topics. */
@RunWith(RobolectricTestRunner.class)
public class DailyTopicTest {

    @Before
    public void setUp() {
        // The server is started before every test, so each test's login and any marks it makes
        // come after it.
        PortalTestHelper.startServer();
    }

    /**
     * The intent is built from the id alone, with null as its second argument, and the screen is
     * returned only once its topic detail has loaded.
     */
    private DailyTopicDetailActivity open(String id) {
        DailyTopicDetailActivity topic = start(DailyTopicDetailActivity.class,
                DailyTopicDetailActivity.newIntentWithId(PortalTestHelper.context(), null, id));
        waitFor(() -> topic.topicDetail != null);
        return topic;
    }

    @Test
    public void aParentFollowsAndLikesATopicAndOpensWhatIsLinkedToIt() {
        PortalTestHelper.loginAs(PortalTestHelper.PARENT);
        DailyTopicDetailActivity topic = open("1482");
        View page = topic.getWindow().getDecorView();
        assertEquals("Splash into summer", text(page, R.id.navbar_top_title));
        assertEquals("Swimming and ball games", text(topic.headView, R.id.tv_introduce));
        // Linked items of different kinds (article, author, product) all show up as row texts,
        // read deeply through any lists nested in the rows.
        List<String> linked = texts(topic.listView);
        assertTrue(linked.toString(), linked.contains("A first swim lesson at home"));
        assertTrue(linked.contains("Green Sports"));
        assertTrue(linked.contains("Football boots"));

        topic.findViewById(R.id.collect_layout).performClick();
        // The collect counter reaching "1" is taken as the sign that the follow answered before
        // the store is checked.
        waitFor(() -> "1".equals(text(page, R.id.collect_tv)));
        assertEquals(topic.getString(R.string.community_followed), text(topic.headView, R.id.follow_tv));
        // A follow is stored as kind "topic" and a like as kind "topic_like" in the same
        // daily_marks collection, both keyed by the topic id.
        assertTrue(marked("daily_marks", "topic", 1482));
        topic.findViewById(R.id.like_layout).performClick();
        waitFor(() -> "1".equals(text(page, R.id.like_tv)));
        assertTrue(marked("daily_marks", "topic_like", 1482));

        row(topic.listView, "A first swim lesson at home").performClick();
        // `last` drains every intent the topic screen started and keeps the final one, which here
        // is the article row's.
        Intent article = last(topic);
        assertEquals(DailyArticleDetailActivity.class.getName(), article.getComponent().getClassName());
        // The article screen gets the linked article's id as a string extra.
        assertEquals("1463", article.getStringExtra("id"));
        row(topic.listView, "Games and swimming").performClick();
        assertTrue(opened(topic).contains(CommunityMerchantsActivity.class.getName()));

        // the Topics page lists the followed ones, and its "more" opens them all
        PortalTestHelper.call(ApiClient.getDailyTopicCollectParams("1481"));
        // A bare BaseActivity hosts the Topics fragment, so `follow` below reads the intents from
        // that host.
        BaseActivity host = start(BaseActivity.class, new Intent(PortalTestHelper.context(), BaseActivity.class));
        DailyTopicFragment topicsPage = new DailyTopicFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, topicsPage).commitNow();
        waitFor(() -> topicsPage.topicList != null);
        // Index 2 counts data rows only, with headers left out by `rows`, so this is the third
        // topic row.
        rows(topicsPage.listView).get(2).findViewById(R.id.btn_more_article).performClick();
        DailyTopicListActivity list = follow(host, DailyTopicListActivity.class);
        // The list screen's first fragment holds the followed topics.
        DailyTopicFragment2 followed = (DailyTopicFragment2) list.getSupportFragmentManager().getFragments().get(0);
        waitFor(() -> followed.classList != null);
        // Two topics count as followed here: the one followed through the detail screen and the
        // one followed through the API call above.
        assertEquals(2, followed.classList.length());
        assertTrue(texts(followed.listView).contains("Splash into summer"));
        assertEquals(topic.getString(R.string.community_topic_followed), text(followed.getView(), R.id.navbar_top_title));
    }

    @Test
    public void followingTwiceUnfollowsAndMoreListsTheTopicsArticles() {
        PortalTestHelper.loginAs(PortalTestHelper.STUDENT);
        DailyTopicDetailActivity topic = open("1481");
        topic.findViewById(R.id.follow_btn).performClick();
        // Both the stored mark and the counter are awaited, so the second tap cannot come before
        // the first has answered.
        waitFor(() -> marked("daily_marks", "topic", 1481) && "1".equals(text(topic.getWindow().getDecorView(), R.id.collect_tv)));
        topic.findViewById(R.id.follow_btn).performClick();
        // A second tap on the same button unfollows, bringing the counter back to "0" and removing
        // the mark.
        waitFor(() -> "0".equals(text(topic.getWindow().getDecorView(), R.id.collect_tv)));
        assertFalse(marked("daily_marks", "topic", 1481));
        assertEquals(topic.getString(R.string.community_follow), text(topic.headView, R.id.follow_tv));

        // "more" under the topic's articles lists them all
        View lastArticle = row(topic.listView, "Poems to read aloud together");
        lastArticle.findViewById(R.id.btn_more_recommend).performClick();
        // `follow` builds the category list that the "more" button on that row started from the
        // topic screen.
        DailyCateListActivity articles = follow(topic, DailyCateListActivity.class);
        // The list's title is the topic's name rather than a category name.
        assertEquals("Reading together", text(articles.getWindow().getDecorView(), R.id.navbar_top_title));
        waitFor(() -> articles.dataList != null);
        assertEquals(2, articles.dataList.length());
    }
}
