/*
 * Checks the in-app web screens under Robolectric by handing links directly to each web view's
 * client and reading which screen that client starts. ROUTES pairs each link with the expected
 * class or action, plus an optional extra. checkRoutes runs the same table against WebViewActivity
 * and X5WebViewActivity, so both route links alike. Other tests cover tab switching on a running
 * MainActivity, login prompts for visitors, a picture upload that ends in a javascript: call, the
 * FAQ tab, and the agenda list's mark-all-read.
 */
package com.calberio.portal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.TextView;

import com.calberio.portal.Paymen.BankCardActivity;
import com.calberio.portal.Paymen.PaymentActivity;
import com.calberio.portal.account.LoginActivity;
import com.calberio.portal.account.ParentRegisterActivity;
import com.calberio.portal.photoalbum.PhotoAlbumActivity;
import com.calberio.portal.photoalbum.PhotoAlbumState;
import com.model.PortalTestHelper;
import com.utilslibrary.widget.TabBarView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * In-app web pages: WebViewActivity, X5WebViewActivity and the FAQ tab's WebPageActivity open
 * their page, and the links the app knows open its screens; ListViewActivity lists a kind of
 * agenda item.
 */
@RunWith(RobolectricTestRunner.class)
public class WebRoutesTest {

    /**
     * PhotoAlbumState's lists and index are static, so they are cleared here to keep the upload
     * test's selection out of other tests.
     */
    @Before
    public void setUp() {
        PortalTestHelper.startServer();
        PhotoAlbumState.selectedPaths.clear();
        PhotoAlbumState.bitmaps.clear();
        PhotoAlbumState.uploadPaths.clear();
        PhotoAlbumState.currentIndex = 0;
    }

    /**
     * Builds WebViewActivity with title and url extras and runs it through setup.
     */
    private static WebViewActivity openPage(String url) {
        Intent intent = new Intent(PortalTestHelper.context(), WebViewActivity.class);
        intent.putExtra("title", "Notice");
        intent.putExtra("url", url);
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    /** The page's link as the web view hands it to the app's client. */
    private static boolean follow(WebView view, String url) {
        // Calls shouldOverrideUrlLoading directly. True means the app took the link instead of
        // letting the view load it.
        return shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, url);
    }

    /** Hands the page's client a certificate error: true when it cancelled the load at once. */
    private static boolean cancelsBadCertificate(WebView view) {
        // Slot 0 records proceed and slot 1 records cancel. A handler that both proceeds and
        // cancels does not count as cancelling.
        boolean[] answer = new boolean[2];
        shadowOf(view).getWebViewClient().onReceivedSslError(view, new SslErrorHandler() {
            @Override
            public void proceed() {
                answer[0] = true;
            }

            @Override
            public void cancel() {
                answer[1] = true;
            }
        }, null);
        return answer[1] && !answer[0];
    }

    /** Follows each link: the screen it opens (a class, else an action) and an extra of it. */
    private static void checkRoutes(Activity page, WebView view, Object[][] routes) {
        // Each row holds a link, then the expected class or action, then optionally an extra's key
        // and value, so a row has two or four entries.
        for (Object[] route : routes) {
            assertTrue(follow(view, (String) route[0]));
            // The started intent is read right after each link, so a link that starts nothing
            // fails on the null intent.
            Intent started = shadowOf(page).getNextStartedActivity();
            // An implicit intent has no component, so its action is compared instead. The last
            // route, for example, gives ACTION_VIEW.
            Object opened = started.getComponent() == null ? started.getAction() : started.getComponent().getClassName();
            // The link is the assertion message, so a failing route names itself.
            assertEquals((String) route[0], route[1] instanceof Class ? ((Class<?>) route[1]).getName() : route[1], opened);
            if (route.length > 2) {
                assertEquals((String) route[0], route[3], started.getExtras().get((String) route[2]));
            }
        }
    }

    /**
     * winindex maps to currentItem as follows: 1 gives 1, 2 gives 0 and 4 gives 3, while 5 opens
     * the bank card screen. inappwebview=1 keeps a link inside WebViewActivity, with the full URL
     * as its url extra. The same page without that parameter goes out as an ACTION_VIEW intent.
     */
    private static final Object[][] ROUTES = {
            {"https://app.portal.example/paycentre?winindex=1", PaymentActivity.class, "currentItem", 1},
            {"https://app.portal.example/paycentre?winindex=2", PaymentActivity.class, "currentItem", 0},
            {"https://app.portal.example/paycentre?winindex=4", PaymentActivity.class, "currentItem", 3},
            {"https://app.portal.example/paycentre?winindex=5", BankCardActivity.class},
            {"https://app.portal.example/login?usertype=3", LoginActivity.class, "identify", 3},
            {"https://app.portal.example/enroll.html", ParentRegisterActivity.class},
            {"https://www.school.example/news.html?inappwebview=1", WebViewActivity.class, "url",
                    "https://www.school.example/news.html?inappwebview=1"},
            {"https://www.school.example/news.html", Intent.ACTION_VIEW},
    };

    @Test
    public void aPageOpensAndItsLinksOpenTheAppsScreens() {
        PortalTestHelper.loginAs(PortalTestHelper.PARENT);
        WebViewActivity page = openPage("https://app.portal.example/notice/1.html");
        // The title extra becomes the navigation bar's title.
        assertEquals("Notice", ((TextView) page.findViewById(R.id.navbar_top_title)).getText().toString());
        assertEquals("https://app.portal.example/notice/1.html", shadowOf(page.webView).getLastLoadedUrl());
        checkRoutes(page, page.webView, ROUTES);
        // a page whose certificate fails is not shown
        assertTrue(cancelsBadCertificate(page.webView));

        X5WebViewActivity x5 = Robolectric.buildActivity(X5WebViewActivity.class, X5WebViewActivity.newIntent(
                PortalTestHelper.context(), "Campaign", "https://app.portal.example/campaign.html", null)).setup().get();
        // The X5 page loads its URL only after the main looper has idled 100 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("https://app.portal.example/campaign.html", shadowOf(x5.webView).getLastLoadedUrl());
        checkRoutes(x5, x5.webView, ROUTES);
    }

    @Test
    public void theMainScreensLinksSwitchItsTabAndCloseThePage() {
        PortalTestHelper.loginAs(PortalTestHelper.PARENT);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The page is opened after MainActivity is built, so its links reach the running main
        // screen.
        WebViewActivity page = openPage("https://app.portal.example/daily.html");
        // The daily link closes the page, turns on community mode and selects tab 3.
        follow(page.webView, "https://app.portal.example/calberio/daily");
        assertTrue(page.isFinishing());
        assertTrue(main.isCommunityMode);
        TabBarView tabs = main.findViewById(R.id.tabBarView);
        assertEquals(3, tabs.getCurrentPosition());
        // the plaza's third sub-tab
        WebViewActivity plaza = openPage("https://app.portal.example/news.html");
        // winindex=3 selects tab 1 and sub-tab index 2, one less than winindex.
        follow(plaza.webView, "https://app.portal.example/plaza?winindex=3");
        assertTrue(plaza.isFinishing());
        assertEquals(1, tabs.getCurrentPosition());
        assertEquals(2, main.selectedChildIndex);
    }

    @Test
    public void aVisitorIsAskedToLogIn() {
        // No login precedes this, so the page is a visitor's.
        WebViewActivity page = openPage("https://app.portal.example/plaza.html");
        // The openpush link brings up the login dialog rather than opening anything.
        follow(page.webView, "localaccess://openpush?on=1");
        ShadowDialog.getLatestDialog().findViewById(R.id.login_btn).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        // the payment centre is not for visitors: they too are asked to log in, and nothing else opens
        follow(page.webView, "https://app.portal.example/paycentre?winindex=1");
        // Nothing starts before the dialog's login button is pressed.
        assertNull(shadowOf(page).getNextStartedActivity());
        ShadowDialog.getLatestDialog().findViewById(R.id.login_btn).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    /** The campaign page in the X5 web view, once it has loaded. */
    private static X5WebViewActivity openCampaign() {
        X5WebViewActivity x5 = Robolectric.buildActivity(X5WebViewActivity.class, X5WebViewActivity.newIntent(
                PortalTestHelper.context(), "Campaign", "https://app.portal.example/campaign.html", null)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return x5;
    }

    @Test
    public void aVisitorOnACampaignPageIsAskedToLogInForThePaymentCentre() {
        X5WebViewActivity x5 = openCampaign();
        follow(x5.webView, "https://app.portal.example/paycentre?winindex=1");
        assertNull(shadowOf(x5).getNextStartedActivity());
        ShadowDialog.getLatestDialog().findViewById(R.id.login_btn).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(x5).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theMainScreensLinksOpenNothingBeforeItRuns() {
        // pages opened from the login screen
        WebViewActivity page = openPage("https://app.portal.example/teacher_apply.html");
        // No MainActivity runs in this test, so the link is still taken but the page stays open.
        assertTrue(follow(page.webView, "https://app.portal.example/calberio/daily"));
        X5WebViewActivity x5 = openCampaign();
        assertTrue(follow(x5.webView, "https://app.portal.example/calberio/community"));
        assertFalse(page.isFinishing() || x5.isFinishing());
    }

    @Test
    public void aCampaignPageLeftAtOnceCloses() {
        // setup runs the activity to resume, and back is pressed before any idling lets the page
        // load. The activity must then reach destroyed through the rest of the lifecycle.
        ActivityController<X5WebViewActivity> x5 = Robolectric.buildActivity(X5WebViewActivity.class, X5WebViewActivity.newIntent(
                PortalTestHelper.context(), "Campaign", "https://app.portal.example/campaign.html", null)).setup();
        // back before the page has started loading
        x5.get().onBackPressed();
        x5.pause().stop().destroy();
        assertTrue(x5.get().isDestroyed());
    }

    @Test
    public void aPageAsksForAPictureAndGetsItsUploadedName() throws Exception {
        PortalTestHelper.loginAs(PortalTestHelper.PARENT);
        WebViewActivity page = openPage("https://app.portal.example/enrol_form.html");
        // The upload link shows a chooser dialog, and its second item opens the photo album.
        follow(page.webView, "localaccess://gotopage?type=appuploadimg");
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_item2).performClick();
        Intent album = shadowOf(page).getNextStartedActivity();
        assertEquals(PhotoAlbumActivity.class.getName(), album.getComponent().getClassName());

        // Writes a real 40×30 JPEG to the cache dir so the upload has a file to send.
        File photo = new File(PortalTestHelper.context().getCacheDir(), "form.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The album's choice reaches the page through PhotoAlbumState, since the result intent is
        // null.
        PhotoAlbumState.selectedPaths.add(photo.getAbsolutePath());
        shadowOf(page).receiveResult(album, Activity.RESULT_OK, null);
        // Polls for up to 10000 ms until the last loaded URL is a javascript: call. String.valueOf
        // turns a null URL into "null", so the check does not throw.
        PortalTestHelper.idleUntil(() -> String.valueOf(shadowOf(page.webView).getLastLoadedUrl()).startsWith("javascript:"), 10000);
        JSONArray files = PortalTestHelper.server().store().list("files");
        assertEquals(1, files.length());
        String name = files.optJSONObject(0).optString("name");
        // The page receives the stored file's name inside setUploadImg.
        assertEquals("javascript:setUploadImg(\"" + name + "\")", shadowOf(page.webView).getLastLoadedUrl());
    }

    @Test
    public void theFaqTabShowsTheHelpPage() throws Exception {
        JSONObject config = PortalTestHelper.server().store().object("app_config").optJSONObject("1");
        // Appends an FAQ tab with code 8888 to the teacher's config before the login reads it.
        config.getJSONArray("tabbars").put(new JSONObject().put("name", "FAQ").put("code", 8888));
        PortalTestHelper.loginAs(PortalTestHelper.TEACHER);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabBarView tabBar = main.findViewById(R.id.tabBarView);
        // The appended tab is the last child of the tab bar.
        tabBar.getChildAt(tabBar.getChildCount() - 1).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        // The content frame holds WebPageActivity, taken from the fragment lookup.
        WebPageActivity faq = (WebPageActivity) main.getSupportFragmentManager().findFragmentById(R.id.layout_content);
        assertEquals(main.getString(R.string.account_set_use_desc),
                ((TextView) faq.rootView.findViewById(R.id.navbar_top_title)).getText().toString());
        assertEquals("http://www.school-portal.example/help/", shadowOf(faq.webView).getLastLoadedUrl());
        // its links open in the same page
        String link = "http://www.school-portal.example/help/login.html";
        // Help links are taken by the client and loaded in the same view.
        assertTrue(follow(faq.webView, link));
        assertEquals(link, shadowOf(faq.webView).getLastLoadedUrl());
        // Finishing a page load hides the progress bar.
        shadowOf(faq.webView).getWebViewClient().onPageFinished(faq.webView, link);
        assertEquals(View.GONE, faq.progressBar.getVisibility());
        assertTrue(cancelsBadCertificate(faq.webView));
    }

    @Test
    public void anAgendaListShowsItsKindAndMarksItAllRead() {
        PortalTestHelper.loginAs(PortalTestHelper.PARENT);
        Intent intent = new Intent(PortalTestHelper.context(), ListViewActivity.class);
        // Type 1 with data_type 2 gives the agenda_header_item2 title.
        intent.putExtra("type", 1);
        intent.putExtra("data_type", 2);
        ListViewActivity list = Robolectric.buildActivity(ListViewActivity.class, intent).setup().get();
        assertEquals(list.getString(R.string.agenda_header_item2), ((TextView) list.findViewById(R.id.navbar_top_title)).getText().toString());
        // dataList stays null until the server has answered.
        PortalTestHelper.idleUntil(() -> list.dataList != null, 10000);
        assertEquals(1, list.dataList.length());
        // Before marking, the one item has is_read 2; after marking, it has 1.
        assertEquals(2, list.dataList.optJSONObject(0).optInt("is_read"));
        list.findViewById(R.id.navbar_top_right_text).performClick();
        PortalTestHelper.idleUntil(() -> list.dataList.optJSONObject(0).optInt("is_read") == 1, 10000);
        // The server's agenda record 3 changes as well, not only the local list.
        assertEquals(1, PortalTestHelper.server().store().byId("agenda", 3).optInt("is_read"));
    }
}
