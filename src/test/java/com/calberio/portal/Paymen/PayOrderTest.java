/*
 * Pays pending bills through the payment screen's pay sheet, checking the sheet's dialogs and
 * toasts and the orders and payments in the local server's store. setUp logs the parent in and
 * builds the screen. openBill looks the sheet fragment up by its tag and keeps it in a field that
 * payWithPassword and payBy read, so openBill must run first in each test. Card payments are
 * declined until gatewayApproves is called, which is how one test sees both a decline and a
 * success. In these tests an order reads status 2 while unpaid, 3 once paid, and 31 after the
 * payer reports a transfer.
 */
package com.calberio.portal.Paymen;

import static com.calberio.portal.Paymen.PaymenScreens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;

import com.calberio.portal.Paymen.coupon.PaymentCouponSelectActivity;
import com.calberio.portal.R;
import com.calberio.portal.WeChatTest;
import com.calberio.portal.wxapi.WXEntryActivity;
import com.model.ApiClient;
import com.model.PortalTestHelper;
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessWebview;

import org.json.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Paying a bill: the pay sheet, the pay password, a coupon, each channel; gateways decline unless the test approves. */
@RunWith(RobolectricTestRunner.class)
public class PayOrderTest {
    /**
     * Kept so that a test can hand a new intent to the running screen, as happens when a wallet
     * link brings the app back.
     */
    private ActivityController<PaymentActivity> controller;
    private PaymentActivity pay;
    /**
     * Set by openBill and read by the helpers below; it is null until a bill has been opened.
     */
    private PaymentDialogFragment sheet;

    @Before
    public void setUp() {
        PortalTestHelper.startServer();
        PortalTestHelper.loginAs(PortalTestHelper.PARENT);
        // setup takes the screen through create, start and resume, so its fragments exist before
        // any test touches them.
        controller = Robolectric.buildActivity(PaymentActivity.class).setup();
        pay = controller.get();
    }

    /** Taps the bill in the pending list; returns the pay sheet once it shows. */
    private View openBill(String name) {
        PaymentListFragment bills = (PaymentListFragment) pay.fragments.get(0);
        // recordList stays null until the bills have loaded, and tapping before then would find no
        // row.
        waitFor(() -> bills.recordList != null);
        tap(bills.getView(), name);
        // The sheet is a dialog fragment added to the list fragment's child manager under this
        // tag, so it can be fetched only once it has been added.
        waitFor(() -> bills.getChildFragmentManager().findFragmentByTag("payDetailFragment") != null);
        sheet = (PaymentDialogFragment) bills.getChildFragmentManager().findFragmentByTag("payDetailFragment");
        waitFor(() -> sheet.getDialog() != null && sheet.getDialog().isShowing());
        // The dialog's decor view is the root used to find the sheet's own views.
        return sheet.getDialog().getWindow().getDecorView();
    }

    private void payWithPassword(View bill, String password) {
        click(bill, R.id.order_show_pay_submit);
        // Filling the grid is what submits the password here, since the tests confirm nothing
        // else; idle then lets the resulting call and dialog run.
        sheet.passwordGridView.setPassword(password);
        idle();
    }

    /** Picks a channel in the sheet's list of methods, waits for the new price and pays. */
    private void payBy(View bill, String channel) {
        click(bill, R.id.pay_mode_layout);
        tap(bill.findViewById(R.id.mode_listview), channel);
        // Choosing a channel re-prices the bill behind a loading dialog, and paying before that
        // dialog closes would use the old price.
        waitFor(() -> !sheet.loadingDialog.isShowing());
        click(bill, R.id.order_show_pay_submit);
    }

    private void toast(String text) {
        // Toasts come after the call that causes them, so this polls until the newest toast has
        // exactly this text.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aFreeBillIsPaidAfterThePayPassword() {
        View bill = openBill("Library book replacement");
        // A bill of 0.00 still goes through the default saved card and the pay password.
        assertEquals("0.00", text(bill, R.id.totle_money_text));
        assertEquals("Mastercard(4444)", text(bill, R.id.pay_mode_text));
        payWithPassword(bill, "111111");
        assertEquals("The pay password is not right", message());
        answer(R.id.confirm_btn);
        // A wrong password leaves order 105 at 2; the right one sets it to 3 and stores one
        // payment of 0.00.
        assertEquals(2, record("pay_orders", 105).optInt("status"));

        sheet.passwordGridView.setPassword(PAY_PASSWORD);
        assertEquals("0.00", text(dialogWith(R.id.money_text), R.id.money_text));
        assertEquals(3, record("pay_orders", 105).optInt("status"));
        assertEquals("0.00", record("pay_payments", 1).optString("amount"));
    }

    @Test
    public void aDeclinedCardLeavesTheBillUnpaidAndAnApprovedOneWithACouponPaysIt() {
        View bill = openBill("Lunch box, April");
        assertEquals("300.00", text(bill, R.id.totle_money_text));
        payWithPassword(bill, PAY_PASSWORD);
        assertEquals("The card was declined", message());
        answer(R.id.confirm_btn);
        // While the gateway declines, the payment is stored as declined and the order stays at 2.
        assertEquals("declined", record("pay_payments", 1).optString("state"));
        assertEquals(2, record("pay_orders", 102).optInt("status"));

        click(bill, R.id.pay_coupon_layout);
        PaymentCouponSelectActivity select = follow(pay, PaymentCouponSelectActivity.class);
        waitFor(() -> findText(select.findViewById(R.id.listView), "HK$20 off school fees") != null);
        tap(select.findViewById(R.id.listView), "HK$20 off school fees");
        // The coupon screen was started for a result, and handing that result back re-prices the
        // sheet: 300.00 less the 20 coupon gives 280.00.
        giveBack(select, pay);
        waitFor(() -> "280.00".equals(text(bill, R.id.totle_money_text)));
        assertEquals("HK$20 off school fees", text(bill, R.id.coupon_name_tv));

        // From here on the gateway approves, so the same steps pay order 102 at 280.00 and mark
        // coupon 201 as used.
        gatewayApproves();
        payWithPassword(bill, PAY_PASSWORD);
        assertEquals("280.00", text(dialogWith(R.id.money_text), R.id.money_text));
        assertEquals(3, record("pay_orders", 102).optInt("status"));
        assertEquals("280.00", record("pay_orders", 102).optString("amount"));
        // the records show the channel it was paid with by its name
        assertEquals("Mastercard", record("pay_orders", 102).optString("pay_type_name"));
        assertEquals(1, record("user_coupons", 201).optInt("used"));
    }

    @Test
    public void walletsAnswerUnpaidAndAnFpsTransferWaitsForTheSchool() {
        View bill = openBill("School trip to the Science Museum");
        // Each wallet fails in its own way: the first with a cancel dialog, the second with a
        // failure toast, and the third with a not-installed toast while its app is absent.
        payBy(bill, "Alipay HK");
        assertEquals(pay.getString(R.string.payment_cancel), message());
        answer(R.id.confirm_btn);
        payBy(bill, "WeChat Pay");
        toast(pay.getString(R.string.payment_wechat_failed));
        payBy(bill, "Tap & Go");
        toast(pay.getString(R.string.not_instanll_tapandgo));
        // with the wallet on the phone, its SDK checks the merchant's keys, which the app has not got
        PackageInfo wallet = new PackageInfo();
        wallet.packageName = "com.qualevia.tapngo";
        // Registering the package and its payment activity makes the app find the wallet, so
        // paying again reaches that wallet's SDK and its error toast.
        shadowOf(pay.getPackageManager()).installPackage(wallet);
        shadowOf(pay.getPackageManager()).addActivityIfNotPresent(new ComponentName(wallet.packageName,
                "com.pccwmobile.tapandgo.activity.ptom.MerchantPaymentActivity"));
        click(bill, R.id.order_show_pay_submit);
        toast("Invalid app ID");

        // PayMe's page opens; coming back, the order is queried, and PayMe has no money for it
        payBy(bill, "PayMe");
        // This wallet's page opens as a link under the portal's pay address; its return comes back
        // as a new intent carrying order id 101.
        waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
        assertTrue(shadowOf(pay).getNextStartedActivity().getDataString().startsWith("https://pay.portal.example/payme/"));
        // The new intent makes the screen query the order, and the server reports no money
        // received.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("calberio://payme?status=1&orderId=101")));
        assertEquals("PayMe has not received this payment", message());
        answer(R.id.confirm_btn);
        // By now five payments are stored: the first still waiting and the fifth declined, while
        // the order stays unpaid.
        assertEquals(5, payments().length());
        assertEquals("waiting", record("pay_payments", 1).optString("state"));
        assertEquals("declined", record("pay_payments", 5).optString("state"));
        assertEquals(2, record("pay_orders", 101).optInt("status"));

        // FPS: the QR to pay in the bank's app; the payer reports the transfer
        payBy(bill, "FPS");
        PayFpsQrActivity qr = follow(pay, PayFpsQrActivity.class);
        // The QR screen shows the price with its own prefix. Its confirm asks once more, and after
        // the second confirm the screen finishes and its result is handed back to the sheet.
        assertEquals("HK120.00", text(qr.getWindow().getDecorView(), R.id.price_tv));
        click(qr.getWindow().getDecorView(), R.id.confirm_btn);
        answer(R.id.confirm_btn);
        waitFor(qr::isFinishing);
        giveBack(qr, pay);
        assertEquals("120.00", text(dialogWith(R.id.money_text), R.id.money_text));
        // The reported transfer sets order 101 to 31 and stores the sixth payment as
        // transfer_reported.
        assertEquals(31, record("pay_orders", 101).optInt("status"));
        assertEquals("transfer_reported", record("pay_payments", 6).optString("state"));
    }

    @Test
    public void aCouponPricedWithNoMethodLocksNothingAndTheSheetOpensOnTheDefault() {
        // after a failed re-price the sheet has no method, and a coupon picked then is priced without one
        PortalTestHelper.call(ApiClient.orderAmountParams("101", "", "201"));
        View bill = openBill("School trip to the Science Museum");
        assertEquals("Mastercard(4444)", text(bill, R.id.pay_mode_text));
    }

    @Test
    public void weChatIsAskedForThePrepaysTokenAndItsAnswerReachesTheSheet() throws Exception {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(pay.getPackageManager()).installPackage(weChat);
        // Registers the test provider under the authority the WeChat SDK queries, so the SDK's
        // request is recorded in asked; clearing asked first means the wait below sees only this
        // test's request.
        Robolectric.setupContentProvider(WeChatTest.WeChatProvider.class, "com.tencent.mm.sdk.comm.provider");
        WeChatTest.WeChatProvider.asked = null;
        View bill = openBill("School trip to the Science Museum");
        payBy(bill, "WeChat Pay");
        waitFor(() -> WeChatTest.WeChatProvider.asked != null);
        // The third recorded argument is JSON, and its token must equal the trade number of the
        // first stored payment.
        assertEquals(record("pay_payments", 1).optString("trade_no"), new JSONObject(WeChatTest.WeChatProvider.asked[2]).optString("token"));
        WXOpenBusinessWebview.Resp cancelled = new WXOpenBusinessWebview.Resp();
        // -2 is the SDK's user-cancel code. Building the entry activity with this response makes
        // the sheet show the cancel message.
        cancelled.errCode = -2;
        Robolectric.buildActivity(WXEntryActivity.class, WeChatTest.fromWeChat(cancelled)).setup();
        assertEquals(pay.getString(R.string.payment_cancel), message());
    }

    @Test
    public void aNewCardGoesToTheBanksCheckWhichCannotBeReached() {
        View bill = openBill("School trip to the Science Museum");
        click(bill, R.id.pay_mode_layout);
        tap(bill.findViewById(R.id.mode_listview), "Visa");
        BankCardAddActivity add = follow(pay, BankCardAddActivity.class);
        // After the card is entered, the card screen finishes, and its result makes the sheet show
        // the new card with its last four digits.
        enterCard(add, "4000 0000 0000 0002");
        waitFor(add::isFinishing);
        giveBack(add, pay);
        waitFor(() -> "Visa(0002)".equals(text(bill, R.id.pay_mode_text)));

        // the card's source is asked of the bank's gateway, which this machine cannot reach
        click(bill, R.id.order_show_pay_submit);
        // Paying with the new card fails before any payment is stored: a message shows, no payment
        // exists and the order stays at 2.
        assertFalse(message().isEmpty());
        assertEquals(0, payments().length());
        assertEquals(2, record("pay_orders", 101).optInt("status"));
    }
}
