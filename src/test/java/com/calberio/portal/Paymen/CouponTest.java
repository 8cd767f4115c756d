/*
 * Drives the coupon tab of the payment screen and the card campaign screen under Robolectric, and
 * checks both what the screens show and the records in the local server's store. couponPage and
 * redeem work on the coupon tab's view. tapLink and tapScriptButton reach the campaign page's
 * WebView through its shadow: the first goes through the client's URL override, the second through
 * the registered script interface. Tests that need a user log in before starting a screen, while
 * the two visitor tests start the campaign screen without logging in.
 */
package com.calberio.portal.Paymen;

import static com.calberio.portal.Paymen.PaymenScreens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.EditText;

import com.calberio.portal.Paymen.coupon.PaymentCouponActivity;
import com.calberio.portal.Paymen.coupon.PaymentCouponMastercardActivity;
import com.calberio.portal.R;
import com.model.PortalTestHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

/** Coupons: mine, redeeming a code, used and expired ones, the Mastercard campaign. */
@RunWith(RobolectricTestRunner.class)
public class CouponTest {

    @Before
    public void setUp() {
        PortalTestHelper.startServer();
    }

    private static View couponPage(PaymentActivity pay) {
        // Child 1 of the tab bar is the coupon page, and fragments uses the same index, so the
        // click makes it current before its view is read.
        pay.tabBar.getChildAt(1).performClick();
        View page = pay.fragments.get(1).getView();
        // Waits until a coupon the parent holds is listed and no call is running, so later taps do
        // not race the page's first load.
        waitFor(() -> findText(page, "HK$20 off school fees") != null && PortalTestHelper.noCallRunning());
        idle();
        return page;
    }

    private static void redeem(View page, String code) {
        ((EditText) page.findViewById(R.id.coupon_code_edit)).setText(code);
        // The server's answer arrives either as a new list row or as a message dialog, so each
        // caller waits for one of them.
        click(page, R.id.coupon_code_submit);
    }

    /**
     * The campaign page's link a user taps; the WebView hands it to the page's client as a request,
     * as it does on this SDK, and loads it unless the client says the app took it.
     */
    private static boolean tapLink(Activity page, String url) {
        WebView web = page.findViewById(R.id.webView);
        // Calls the request form of shouldOverrideUrlLoading directly, as a main-frame GET with a
        // gesture and no redirect, and returns its answer: true means the app took the link
        // instead of loading it.
        return shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return new HashMap<>(); }
        });
    }

    /** The campaign page's button calls the app through its script bridge, which runs off the UI thread. */
    private static void tapScriptButton(Activity page) throws InterruptedException {
        WebView web = page.findViewById(R.id.webView);
        // Runs bang_ka of the object registered as jsInterface on its own thread and joins it, so
        // the call happens off the main thread, as a page script's does, and the test goes on only
        // once it has returned.
        Thread bridge = new Thread(((PaymentCouponMastercardActivity.JsInterface) shadowOf(web).getJavascriptInterface("jsInterface"))::bang_ka);
        bridge.start();
        bridge.join();
    }

    @Test
    public void aCodeIsRedeemedOnceAndExpiredCouponsAreApart() {
        PortalTestHelper.loginAs(PortalTestHelper.PARENT);
        PaymentActivity pay = start(PaymentActivity.class);
        View page = couponPage(pay);
        redeem(page, "WELCOME30");
        waitFor(() -> findText(page, "HK$30 welcome voucher") != null);
        // A successful redeem lists the new voucher and empties the code field.
        assertEquals("", text(page, R.id.coupon_code_edit));
        // Redeeming the same code again is refused with a dialog, which must be dismissed before
        // the next redeem can show its own message.
        redeem(page, "WELCOME30");
        assertEquals("This coupon code has been used", message());
        answer(R.id.confirm_btn);
        redeem(page, "NOSUCHCODE");
        assertEquals("No coupon has this code", message());

        // Opens the used and expired list, which holds the spent voucher but not the coupon that
        // is still valid on the tab.
        click(page, R.id.expired_coupon);
        PaymentCouponActivity used = follow(pay, PaymentCouponActivity.class);
        waitFor(() -> findText(used.findViewById(R.id.listView), "Spring fair voucher") != null);
        assertNull(findText(used.findViewById(R.id.listView), "HK$20 off school fees"));
    }

    @Test
    public void theMastercardCampaignGivesItsCouponToACardHolder() {
        PortalTestHelper.loginAs(PortalTestHelper.PARENT);
        PaymentActivity pay = start(PaymentActivity.class);
        // Starting the payment screen first shows the campaign offer dialog, which must be closed
        // before the coupon tab is reached.
        answer(R.id.close_img);
        View page = couponPage(pay);
        View banner = page.findViewById(R.id.banner_img);
        // The banner is hidden until its data arrives, so the click waits for it to show.
        waitFor(() -> banner.getVisibility() == View.VISIBLE);
        banner.performClick();
        answer(R.id.b2b_receive_btn);
        PaymentCouponMastercardActivity campaign = follow(pay, PaymentCouponMastercardActivity.class);
        assertEquals("https://pay.portal.example/campaign/b2b", shadowOf((WebView) campaign.findViewById(R.id.webView)).getLastLoadedUrl());

        // For a parent with a card, this link claims the campaign: the reward dialog shows the
        // amount 20 and the voucher is stored in user_coupons.
        tapLink(campaign, "http://bang_ka.reward_points");
        assertEquals(String.format(campaign.getString(R.string.coupon_dialog_tip2), "20"), text(dialogWith(R.id.tip2_tv), R.id.tip2_tv));
        assertNotNull(find("user_coupons", "name", "HK$20 Mastercard school voucher"));

        // the next campaign, for someone with no Mastercard: bind one first
        PortalTestHelper.loginAs(PortalTestHelper.TEACHER);
        PaymentCouponMastercardActivity other = start(PaymentCouponMastercardActivity.class);
        tapLink(other, "http://bang_ka.reward_points");
        // A user without a card is sent to the card screen in bind mode, and no claim is stored.
        assertEquals(BankCardAddActivity.PAGE_TYPE_BIND, follow(other, BankCardAddActivity.class).pageType);
        assertNull(find("campaign_claims", "user_id", 1));
    }

    @Test
    public void aVisitorTappingTheCampaignsLinkIsAskedToLogInOnceAndThePageStays() {
        // With no one logged in, the link returns true and exactly one login dialog appears.
        assertTrue(tapLink(start(PaymentCouponMastercardActivity.class), "http://bang_ka.coupon_500_100"));
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.login_btn) != null).count());
    }

    @Test
    public void aVisitorTappingTheCampaignsButtonIsAskedToLogIn() throws Exception {
        tapScriptButton(start(PaymentCouponMastercardActivity.class));
        assertNotNull(dialogWith(R.id.login_btn));
    }
}
