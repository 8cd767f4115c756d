/*
 * Tests the Daily article screen: collecting, following the channel, opening the author page and
 * the comments, handling the article's links, sharing, and how the screen behaves with no login or
 * with a missing article. Every test opens the article through the open helper, which waits until
 * articleData is loaded before any click, because the buttons act on that data. The web part is
 * driven through Robolectric's WebView shadow: the registered JavaScript interface and the
 * WebViewClient are called directly, standing in for the page's script and its link taps.
 */
package com.calberio.portal.daily;

import static com.calberio.portal.daily.DailyScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.calberio.portal.R;
import com.calberio.portal.community.merchants.CommunityMerchantsActivity;
import com.calberio.portal.community.merchants.GoodsListActivity;
import com.calberio.portal.eshop.CommentWebActivity;
import com.calberio.portal.eshop.EShopGoodsDetailActivity;
import com.model.PortalTestHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job Y2: reading an article, collecting it, following its author, its comments, links and sharing. */
@RunWith(RobolectricTestRunner.class)
public class DailyArticleTest {

    /**
     * Starts the server before each test; the last two tests make no login, so they run as a
     * guest.
     */
    @Before
    public void setUp() {
        PortalTestHelper.startServer();
    }

    private DailyArticleDetailActivity open(String id) {
        // newIntent gets null for its second argument and the id as a String; waiting for
        // articleData below keeps clicks from running before the load has finished.
        DailyArticleDetailActivity article = start(DailyArticleDetailActivity.class,
                DailyArticleDetailActivity.newIntent(PortalTestHelper.context(), null, id));
        waitFor(() -> article.articleData != null);
        return article;
    }

    @Test
    public void aParentCollectsAnArticleFollowsItsAuthorAndOpensItsCommentsAndLinks() {
        PortalTestHelper.loginAs(PortalTestHelper.PARENT);
        DailyArticleDetailActivity article = open("1461");
        View page = article.getWindow().getDecorView();
        // The author name, the comment count and the visible bottom bar all come from the loaded
        // article.
        assertEquals("Reading Corner", text(page, R.id.author_name_tv));
        assertEquals("3", text(page, R.id.comment_num_tv));
        assertEquals(View.VISIBLE, article.findViewById(R.id.bottom_layout).getVisibility());

        article.findViewById(R.id.collect_layout).performClick();
        // Waits for the label to change to the collected string, then checks that the mark really
        // reached the server for article 1461.
        waitFor(() -> article.getString(R.string.collected).equals(text(page, R.id.collect_tv)));
        assertTrue(marked("daily_marks", "article", 1461));
        article.findViewById(R.id.follow_btn).performClick();
        waitFor(() -> article.getString(R.string.community_followed).equals(text(page, R.id.follow_tv)));
        assertTrue(marked("channel_follows", "channel", 1451));

        // The channel tap opens the author page with the channel id as a String extra, matching
        // the channel 1451 followed above.
        article.findViewById(R.id.channel_layout).performClick();
        Intent author = last(article);
        assertEquals(CommunityMerchantsActivity.class.getName(), author.getComponent().getClassName());
        assertEquals("1451", author.getStringExtra("id"));

        // the page's script asks for all comments
        WebView web = article.findViewById(R.id.webView);
        // The interface is fetched under the exact name the activity registered it with, then
        // called the way the page's script would call it.
        DailyArticleDetailActivity.WebJsInterface js = (DailyArticleDetailActivity.WebJsInterface) shadowOf(web).getJavascriptInterface("imagelistner");
        js.goToAllComment("{\"url\":\"h5/comment?article_id=1461\"}");
        CommentWebActivity comments = follow(article, CommentWebActivity.class);
        // The comment page receives the full URL, with the relative path from the JSON joined onto
        // the app's web address.
        assertEquals("https://app.portal.example/h5/comment?article_id=1461", comments.getIntent().getStringExtra("url"));

        // links in the article: a channel, a goods class and goods
        WebViewClient links = shadowOf(web).getWebViewClient();
        // The link handler opens the channel screen asynchronously, so the test waits for a
        // started activity before reading the latest one.
        links.shouldOverrideUrlLoading(web, "https://app.portal.example/transfer?type=7&id=1453");
        waitFor(() -> shadowOf(article).peekNextStartedActivity() != null);
        assertEquals("Green Sports", last(article).getStringExtra("name"));
        links.shouldOverrideUrlLoading(web, "https://app.portal.example/transfer?type=8&id=2700");
        waitFor(() -> shadowOf(article).peekNextStartedActivity() != null);
        Intent goodsClass = last(article);
        assertEquals(GoodsListActivity.class.getName(), goodsClass.getComponent().getClassName());
        // The goods-class link turns into a GoodsListActivity whose type_code extra is a JSON
        // array holding one string.
        assertEquals("[\"27\"]", goodsClass.getStringExtra("type_code"));
        links.shouldOverrideUrlLoading(web, "https://app.portal.example/transfer?type=6&id=2601");
        // The goods link is checked only through the list of opened activities, not through the
        // latest intent.
        assertTrue(opened(article).contains(EShopGoodsDetailActivity.class.getName()));
    }

    @Test
    public void sharingAnArticleReportsThatNothingWasShared() {
        PortalTestHelper.loginAs(PortalTestHelper.STUDENT);
        DailyArticleDetailActivity article = open("1463");
        article.findViewById(R.id.share_layout).performClick();
        // The share button opens a PopupWindow rather than a dialog, so the shadow application's
        // latest popup is where the platform grid is found.
        PopupWindow menu = shadowOf(article.getApplication()).getLatestPopupWindow();
        GridView platforms = menu.getContentView().findViewById(R.id.my_gridview);
        // Clicking the first platform ends with the share-cancelled toast, which is how the test
        // detects that nothing was shared.
        platforms.performItemClick(platforms.getAdapter().getView(0, null, platforms), 0, 0);
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(article.getString(R.string.ssdk_oks_share_canceled), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutALoginCollectingAsksToLogInAndAMissingArticleSaysSo() {
        DailyArticleDetailActivity article = open("1462");
        article.findViewById(R.id.collect_layout).performClick();
        // Without a login, collecting shows a dialog that has a login button and records no mark
        // for the article.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.login_btn) != null);
        assertFalse(marked("daily_marks", "article", 1462));

        DailyArticleDetailActivity missing = start(DailyArticleDetailActivity.class,
                DailyArticleDetailActivity.newIntent(PortalTestHelper.context(), null, "999"));
        // A missing id still loads, but the app shows a message dialog; the test waits until that
        // dialog exists and holds a message view.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.message) != null);
        assertEquals("This article is no longer available", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.message));
        // With no article, the bottom bar is left INVISIBLE, unlike the VISIBLE bar of a loaded
        // article.
        assertEquals(View.INVISIBLE, missing.findViewById(R.id.bottom_layout).getVisibility());
    }

    @Test
    public void aLinkToTheDailyTabInAnArticleOpenedWithoutTheMainScreenKeepsTheArticleOpen() {
        // the article alone, with no main screen under it (as when the system brings the app back at it)
        DailyArticleDetailActivity article = open("1463");
        WebView web = article.findViewById(R.id.webView);
        // The Daily-tab link is handled and returns true, yet the article does not finish, so the
        // user is not left with no screen when there is no MainActivity under it.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://app.portal.example/calberio/daily"));
        assertFalse(article.isFinishing());
    }
}
