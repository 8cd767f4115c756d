/*
 * These Robolectric tests walk the Daily tab of the main screen as the seeded visitor, and check
 * which screen each tap opens. The test opens the tab, waits for its tab strip, and then moves
 * through the Articles, topics and class pages by tapping the strip. It finishes with the cart,
 * search and scan buttons. `opened` drains the intents the main activity has started since its
 * last call, so each check sees only what the preceding tap started.
 */
package com.calberio.portal.daily;

import static com.calberio.portal.daily.DailyScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.calberio.portal.MainActivity;
import com.calberio.portal.R;
import com.calberio.portal.eshop.ShoppingCartActivity;
import com.galtevik.camera.MipcaActivityCapture;
import com.model.PortalTestHelper;
import com.utilslibrary.widget.TabBarView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job Y1: the Daily tab of the community screen with its articles, topics and class pages, cart, scan and search. */
@RunWith(RobolectricTestRunner.class)
public class DailyTabTest {

    @Before
    public void setUp() {
        // The server is started before every test, so the visitor login and the seeded lists are
        // in place when the test begins.
        PortalTestHelper.startServer();
    }

    @Test
    public void theDailyTabShowsArticlesTopicsAndAPagePerClass() {
        // `loginVisitor` logs in with the visitor account and throws unless the answer holds a
        // token.
        loginVisitor();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabBarView mainTabs = main.findViewById(R.id.tabBarView);
        mainTabs.getChildAt(3).performClick();
        // Running pending transactions attaches the Daily fragment before it is looked up in
        // layout_content.
        main.getSupportFragmentManager().executePendingTransactions();
        VisitorDailySocialFragment daily = (VisitorDailySocialFragment) main.getSupportFragmentManager().findFragmentById(R.id.layout_content);
        // The tab strip is built after the fragment's data arrives, so it is null until then.
        waitFor(() -> daily.tabBar != null);

        // two fixed tabs, then one per interest class
        assertEquals(5, daily.tabBar.getChildCount());
        // Child 0 is the fixed Articles tab and child 4 the last class tab, matching the count of
        // five.
        assertEquals("Articles", ((TextView) daily.tabBar.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("Reading", ((TextView) daily.tabBar.getChildAt(4).findViewById(R.id.tv_name)).getText().toString());

        DailyArticleFragment2 articles = daily.firstFragment;
        waitFor(() -> articles.articleList != null);
        assertTrue(texts(articles.listView).contains("Bedtime stories that build vocabulary"));
        // This call is made only to drain intents started earlier, so the equality below sees the
        // row click alone.
        opened(main);
        row(articles.listView, "Poems to read aloud together").performClick();
        // Exact equality also proves the click started one screen, not several.
        assertEquals(java.util.Arrays.asList(DailyArticleDetailActivity.class.getName()), opened(main));

        daily.tabBar.getChildAt(1).performClick();
        // Tapping strip child 1 moves the pager to page 1.
        assertEquals(1, daily.pager.getCurrentItem());
        DailyTopicFragment topics = daily.secondFragment;
        waitFor(() -> topics.topicList != null);
        assertTrue(texts(topics.listView).contains("Splash into summer"));
        row(topics.listView, "Reading together").performClick();
        assertTrue(opened(main).contains(DailyTopicDetailActivity.class.getName()));

        daily.tabBar.getChildAt(2).performClick();
        // `pageFragments` is indexed like the strip, so entry 2 is the page of the tab just
        // tapped.
        DailyArticleFragment sport = (DailyArticleFragment) daily.pageFragments.get(2);
        waitFor(() -> sport.articles != null);
        assertEquals(2, sport.articles.length());
        assertTrue(texts(sport.listView).contains("A first swim lesson at home"));

        daily.getView().findViewById(R.id.btn_cart).performClick();
        // Each `opened` call drains the queue, so every contains check sees only the button tapped
        // just before it.
        assertTrue(opened(main).contains(ShoppingCartActivity.class.getName()));
        daily.getView().findViewById(R.id.activity_header_search).performClick();
        assertTrue(opened(main).contains(DailySearchActivity.class.getName()));
        daily.getView().findViewById(R.id.activity_header_qr).performClick();
        assertTrue(opened(main).contains(MipcaActivityCapture.class.getName()));
    }
}
