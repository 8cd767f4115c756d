/*
 * Robolectric tests drive the community activity screens through real view clicks against a test
 * server, then check both what the screens show and the rows the server's store holds. The
 * statically imported CommunityScreens helpers do the starting, following, waiting and text
 * lookups. Two private helpers lay down the shared path: openFootballCamp opens item 2101 and
 * returns once it has loaded, and signUp carries that page through the sign-up sheet and the
 * address picker to a filled-in confirmation screen. Tests acting as a member call loginMember
 * before opening any screen; the visitor test skips it so the app asks for a login.
 */
package com.calberio.portal.community;

import static com.calberio.portal.community.CommunityScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;

import com.calberio.portal.Paymen.PaymentActivity;
import com.calberio.portal.R;
import com.calberio.portal.community.merchants.CommunityMerchantsActivity;
import com.calberio.portal.eshop.ShipSelectAddressActivity;
import com.calberio.portal.eshop.SubmitSignupActivity;
import com.model.ApiClient;
import com.model.PortalTestHelper;
import com.utils.widget.FullListView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 4 and 5: an activity's page (collect, follow, sign up for a period with tickets, then pay); the paged lists the "more" links open. */
@RunWith(RobolectricTestRunner.class)
public class ActivitiesTest {

    /**
     * Runs before every test, so each test talks to a running server.
     */
    @Before
    public void setUp() {
        PortalTestHelper.startServer();
    }

    /**
     * The contact the address picker hands back in signUp as its "data" extra; the confirmation
     * screen must show its user_name.
     */
    private static final String CONTACT = "{\"id\":1,\"user_name\":\"Ms Lee\",\"phone\":\"95550101\",\"email\":\"member@home.example\",\"address\":\"1 Nathan Road\"}";

    /**
     * Opens item 2101 as an activity, with null as the third argument, and returns only once the
     * organiser's name has loaded, so callers click buttons on a page that has its answer.
     */
    private static ActivityClassDetailActivity openFootballCamp() {
        ActivityClassDetailActivity detail = start(ActivityClassDetailActivity.class,
                ActivityClassDetailActivity.createIntent(PortalTestHelper.context(), "2101", null, ActivityClassDetailActivity.TYPE_ACTIVITY));
        // The organiser name appearing is the sign that the detail answer has arrived and been
        // bound.
        waitFor(() -> "Harbour Sports Club".equals(text(detail.findViewById(R.id.author_name_tv))));
        return detail;
    }

    /** Opens the sign-up sheet, picks the afternoon and adds tickets, and confirms with a contact. */
    private static SubmitSignupActivity signUp(ActivityClassDetailActivity detail, int tickets) {
        // The button opens the sign-up sheet as a dialog fragment tagged "signUpDialog"; idle()
        // runs the main looper so the fragment is committed before the lookup by tag.
        detail.findViewById(R.id.bookmark_right_btn).performClick();
        idle();
        Dialog sheet = ((DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("signUpDialog")).getDialog();
        tap(sheet.findViewById(R.id.period_list), "July 1 to 5 afternoon");
        // Each pass clicks the add button in the same row as the "Afternoon, child" label once, so
        // the ticket count equals the tickets argument.
        for (int i = 0; i < tickets; i++) {
            View ticket = findText(sheet.findViewById(R.id.tickets_list), "Afternoon, child");
            ((View) ticket.getParent()).findViewById(R.id.add_btn).performClick();
        }
        // The sheet's price is the string form of a double: 2 tickets give 320.0 * 2 = 640.0,
        // shown as "HK$640.0"; 0 tickets would give "HK$0.0".
        assertEquals("HK$" + (320.0 * tickets), text(sheet.findViewById(R.id.price_tv)));
        sheet.findViewById(R.id.buy_btn).performClick();
        // The buy click starts the confirmation screen from the detail page, and follow hands back
        // that screen.
        SubmitSignupActivity confirm = follow(detail, SubmitSignupActivity.class);
        // the contact comes from the address picker
        confirm.findViewById(R.id.choose_address_tv).performClick();
        // Under Robolectric the picker is not launched; its intent is only recorded, so the test
        // checks its target and answers it itself.
        Intent pick = shadowOf(confirm).getNextStartedActivity();
        assertEquals(ShipSelectAddressActivity.class.getName(), pick.getComponent().getClassName());
        // Delivering RESULT_OK with CONTACT makes the confirmation screen fill its contact fields
        // as if the picker had returned.
        shadowOf(confirm).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("data", CONTACT));
        assertEquals("Ms Lee", text(confirm.findViewById(R.id.name_tv)));
        return confirm;
    }

    /**
     * Covers the whole member path: collect and follow on the page, sign up two tickets, pay, then
     * from the success dialog to the payment screen and on to the organiser's page.
     */
    @Test
    public void collectFollowSignUpAndGoOnToPayTheOrder() {
        loginMember();
        ActivityClassDetailActivity detail = openFootballCamp();
        detail.findViewById(R.id.collect_layout).performClick();
        waitFor(() -> detail.getString(R.string.collected).equals(text(detail.findViewById(R.id.collect_tv))));
        // Collecting writes a community_collects row keyed by the item id; following writes a
        // channel_follows row for channel 2001, the organiser of item 2101.
        assertNotNull(store().find("community_collects", "data_id", "2101"));
        detail.findViewById(R.id.follow_btn).performClick();
        waitFor(() -> detail.getString(R.string.community_followed).equals(text(detail.findViewById(R.id.follow_tv))));
        assertNotNull(store().find("channel_follows", "data_id", "2001"));

        SubmitSignupActivity confirm = signUp(detail, 2);
        // The confirmation screen formats the same 640.0 total with its own "$HK" prefix, unlike
        // the sheet's "HK$".
        assertEquals("$HK640.0", text(confirm.findViewById(R.id.total_price_tv)));
        confirm.findViewById(R.id.pay_btn).performClick();
        // Paying ends with the confirmation screen finishing, so the order row exists once this
        // wait passes.
        waitFor(confirm::isFinishing);
        // The order is found by the afternoon period 2112; payer 2901 is the member, and two
        // tickets at 320 give the two-place order of "640.00", kept as a two-decimal string.
        JSONObject order = store().find("pay_orders", "period_id", "2112");
        assertEquals(2901, order.optInt("payer_id"));
        assertEquals(2, order.optInt("places"));
        assertEquals("640.00", order.optString("original_amount"));

        // the app says the sign-up is made, and paying opens the payment screen on the orders to pay
        shadowOf(detail).receiveResult(confirm.getIntent(), shadowOf(confirm).getResultCode(), shadowOf(confirm).getResultIntent());
        // Handing the confirmation screen's result code and intent back to the detail page makes
        // it show the success dialog, the latest one made.
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals(detail.getString(R.string.signup_dialog_success), text(done.findViewById(R.id.title_tv)));
        done.findViewById(R.id.confirm_btn).performClick();
        Intent pay = shadowOf(detail).getNextStartedActivity();
        assertEquals(PaymentActivity.class.getName(), pay.getComponent().getClassName());
        // The payment screen must open on tab 3; the default of 0 would fail the check if the
        // extra were left out.
        assertEquals(3, pay.getIntExtra("currentItem", 0));

        // the order names its organiser, whose strip opens the organiser's page
        PaymentActivity payment = start(PaymentActivity.class, pay);
        View orders = payment.getWindow().getDecorView();
        waitFor(() -> shows(orders, "Junior football camp, July 1 to 5 afternoon"));
        View strip = findText(orders, "Junior football camp, July 1 to 5 afternoon");
        // Climbs from the order title up the parent chain to the organiser strip; if no ancestor
        // had that id, the cast of a non-View parent would throw and fail the test.
        while (strip.getId() != R.id.order_merchant_layout) {
            strip = (View) strip.getParent();
        }
        strip.performClick();
        CommunityMerchantsActivity organiser = follow(payment, CommunityMerchantsActivity.class);
        // The strip passes the organiser's channel id and name as intent extras.
        assertEquals("2001", organiser.getIntent().getStringExtra("id"));
        assertEquals("Harbour Sports Club", organiser.getIntent().getStringExtra("name"));
    }

    /**
     * The other family's order goes straight to the API, so only the member's attempt goes through
     * the screens.
     */
    @Test
    public void aPeriodWithoutPlacesLeftIsRefused() {
        // another family takes one of the afternoon's two places
        int seededOrders = store().list("pay_orders").length();
        // The parent's order is sent under the parent's login; loginMember then switches back so
        // the screens run as the member.
        PortalTestHelper.loginAs(PortalTestHelper.PARENT);
        PortalTestHelper.call(ApiClient.buildActivityOrderSubmitParams("2101", "2112",
                "[{\"goods_id\":\"2101\",\"specifications_id\":\"2133\",\"number\":1}]", "", "Mr Wong", "", "", "", ""));
        loginMember();
        ActivityClassDetailActivity detail = openFootballCamp();
        SubmitSignupActivity confirm = signUp(detail, 2);
        confirm.findViewById(R.id.pay_btn).performClick();
        // The member asks for two places in a period that has only one left, so paying must be
        // refused with this message.
        waitFor(() -> dialogShows("Not enough places left in this period"));
        // the member's order was not made: the period keeps the other family's only
        assertEquals(1, store().list("pay_orders").length() - seededOrders);
    }

    /**
     * The course page uses TYPE_CURRICULUM with item 2201, and is opened without a login.
     */
    @Test
    public void aCoursePageListsItsClasses() {
        ActivityClassDetailActivity course = start(ActivityClassDetailActivity.class,
                ActivityClassDetailActivity.createIntent(PortalTestHelper.context(), "2201", null, ActivityClassDetailActivity.TYPE_CURRICULUM));
        waitFor(() -> "Harbour Sports Club".equals(text(course.findViewById(R.id.author_name_tv))));
        // the page's script asks for the course's classes
        WebView web = course.findViewById(R.id.webView);
        ((ActivityClassDetailActivity.JsInterface) shadowOf(web).getJavascriptInterface("imagelistner")).selectCourse();
        // Calling selectCourse on the object the WebView registered under "imagelistner" does what
        // the page's script would, and starts the class list.
        ClassListActivity classes = follow(course, ClassListActivity.class);
        View list = classes.findViewById(R.id.listview);
        assertTrue(shows(list, "Saturday morning"));
        assertTrue(shows(list, "堂數：12"));
    }

    @Test
    public void aVisitorIsAskedToLogInToCollect() throws Exception {
        ActivityClassDetailActivity detail = openFootballCamp();
        detail.findViewById(R.id.collect_layout).performClick();
        // The login dialog is recognised by its login_btn, since other dialogs may be the latest
        // one.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.login_btn) != null);
        // The collection table stays empty, so the click sent no collect request.
        assertEquals(0, store().list("community_collects").length());

        // the page's script asks for a login too, from the bridge's own thread
        Dialog collectTip = ShadowDialog.getLatestDialog();
        WebView web = detail.findViewById(R.id.webView);
        // checkToken runs on a thread of its own, as a script bridge call would, and join waits
        // for it to return before the main looper is run.
        Thread bridge = new Thread(() -> ((ActivityClassDetailActivity.JsInterface) shadowOf(web).getJavascriptInterface("imagelistner")).checkToken("{}"));
        bridge.start();
        bridge.join();
        // Comparing against collectTip proves the bridge made a second, new login dialog instead
        // of the check seeing the first one again.
        waitFor(() -> ShadowDialog.getLatestDialog() != collectTip && ShadowDialog.getLatestDialog().findViewById(R.id.login_btn) != null);
    }

    /**
     * FullListView wraps a ListView reached through getPrototype; the list tests read, tap and
     * scroll rows through it.
     */
    private static ListView rows(ActivityListActivity screen) {
        return ((FullListView) screen.findViewById(R.id.listView)).getPrototype();
    }

    @Test
    public void hotArticlesComeMostReadFirstAndTheNewChannelsOpenTheirPage() {
        loginMember();
        ActivityListActivity hot = start(ActivityListActivity.class, ActivityListActivity.newCateIntent(PortalTestHelper.context(),
                "Hot articles", ActivityListActivity.CateType.ArticleHot));
        assertEquals("Hot articles", text(hot.findViewById(R.id.nav_title)));
        // dataArray stays null until the first page's answer is bound.
        waitFor(() -> hot.dataArray != null);
        // Checks each neighbouring pair for non-increasing read_count; with zero or one article
        // the loop does not run.
        for (int i = 1; i < hot.dataArray.length(); i++) {
            assertTrue(hot.dataArray.optJSONObject(i - 1).optInt("read_count") >= hot.dataArray.optJSONObject(i).optInt("read_count"));
        }
        assertTrue(shows(rows(hot), "Choosing a first paint box"));

        ActivityListActivity channels = start(ActivityListActivity.class, ActivityListActivity.newCateIntent(PortalTestHelper.context(),
                "New channels", ActivityListActivity.CateType.AuthorNew));
        waitFor(() -> shows(rows(channels), "Little Artists Studio"));
        tap(rows(channels), "Little Artists Studio");
        CommunityMerchantsActivity page = follow(channels, CommunityMerchantsActivity.class);
        // 2002 is the channel id of Little Artists Studio.
        assertEquals("2002", page.getIntent().getStringExtra("id"));
    }

    @Test
    public void aChannelListLinkOpensTheSponsorsList() {
        loginMember();
        // The screen is opened by a channellist link; the title query is URL-decoded to "Harbour
        // Bank" before the screen adds its fixed suffix.
        ActivityListActivity channels = start(ActivityListActivity.class, intent(ActivityListActivity.class)
                .setData(Uri.parse("calberio://channellist?sponsorId=2003&title=Harbour%20Bank")));
        assertEquals("Harbour Bank-商户列表", text(channels.findViewById(R.id.nav_title)));
        // From the link the screen chooses the Sponsor list and copies sponsorId into its own
        // intent under SPONSOR_ID_KEY.
        assertEquals(ActivityListActivity.CateType.Sponsor, channels.cateType);
        assertEquals("2003", channels.getIntent().getStringExtra(ActivityListActivity.SPONSOR_ID_KEY));
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageOfAnAreasNewActivities() throws Exception {
        loginMember();
        // Inserts 12 new-activity items in area 00020101, the day zero-padded by %02d (i = 3 gives
        // day 03), so that with the art day the area has 13 items.
        for (int i = 1; i <= 12; i++) {
            store().insert("community_items", new JSONObject().put("type", 1).put("name", "Kowloon walk " + i)
                    .put("title", "Kowloon walk " + i).put("area_code", "00020101").put("channel_id", 2002)
                    .put("publish_time", String.format("2026-06-%02d 09:00:00", i)));
        }
        ActivityListActivity list = start(ActivityListActivity.class, ActivityListActivity.newAreaIntent(PortalTestHelper.context(),
                "New activities", ActivityListActivity.CateType.ActivityNew, "0002"));
        // The first page holds 10 items, and the art day is not among them.
        waitFor(() -> list.dataArray != null && list.dataArray.length() == 10);
        assertFalse(shows(rows(list), "Kowloon art day"));
        // The list is its own scroll listener; reporting SCROLL_STATE_IDLE at the end asks it to
        // load the next page.
        ListView rows = rows(list);
        ((AbsListView.OnScrollListener) rows).onScrollStateChanged(rows, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // 12 new walks and the art day: three more on the second page, none from other areas
        waitFor(() -> list.dataArray.length() == 13);
        assertTrue(shows(rows(list), "Kowloon art day"));
        // The football camp belongs to area 0001, so it must not appear in area 0002's list.
        assertFalse(shows(rows(list), "Junior football camp"));
    }
}
