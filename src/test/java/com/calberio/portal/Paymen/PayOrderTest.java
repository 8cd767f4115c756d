package com.calberio.portal.Paymen;

import static com.calberio.portal.Paymen.PaymenScreens.PAY_PASSWORD;
import static com.calberio.portal.Paymen.PaymenScreens.answer;
import static com.calberio.portal.Paymen.PaymenScreens.dialogWith;
import static com.calberio.portal.Paymen.PaymenScreens.findText;
import static com.calberio.portal.Paymen.PaymenScreens.follow;
import static com.calberio.portal.Paymen.PaymenScreens.giveBack;
import static com.calberio.portal.Paymen.PaymenScreens.idle;
import static com.calberio.portal.Paymen.PaymenScreens.lastPayment;
import static com.calberio.portal.Paymen.PaymenScreens.message;
import static com.calberio.portal.Paymen.PaymenScreens.record;
import static com.calberio.portal.Paymen.PaymenScreens.tap;
import static com.calberio.portal.Paymen.PaymenScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.calberio.portal.Paymen.coupon.PaymentCouponSelectActivity;
import com.calberio.portal.R;
import com.model.PortalTestHelper;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Paying a bill from the payment centre: the pay sheet, the pay password, a coupon, and each
 * channel. The gateways' stand-ins answer unpaid or declined unless the test approves.
 */
@RunWith(RobolectricTestRunner.class)
public class PayOrderTest {
    private ActivityController<PaymentActivity> controller;
    private PaymentActivity pay;

    @Before
    public void setUp() {
        PortalTestHelper.startServer();
        PortalTestHelper.loginAs(PortalTestHelper.PARENT);
        controller = Robolectric.buildActivity(PaymentActivity.class).setup();
        pay = controller.get();
    }

    /** Taps the bill in the pending list; returns the pay sheet once it shows. */
    private PaymentDialogFragment openBill(String name) {
        PaymentListFragment bills = (PaymentListFragment) pay.fragments.get(0);
        waitFor(() -> bills.recordList != null);
        tap(bills.getView(), name);
        waitFor(() -> bills.getChildFragmentManager().findFragmentByTag("payDetailFragment") != null);
        PaymentDialogFragment sheet = (PaymentDialogFragment) bills.getChildFragmentManager().findFragmentByTag("payDetailFragment");
        waitFor(() -> sheet.getDialog() != null && sheet.getDialog().isShowing());
        return sheet;
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private void payWithPassword(PaymentDialogFragment sheet, String password) {
        sheet.getDialog().findViewById(R.id.order_show_pay_submit).performClick();
        idle();
        sheet.passwordGridView.setPassword(password);
        idle();
    }

    /** Picks a channel in the sheet's list of methods and waits for the new price. */
    private void choose(PaymentDialogFragment sheet, String channel) {
        sheet.getDialog().findViewById(R.id.pay_mode_layout).performClick();
        tap(sheet.getDialog().findViewById(R.id.mode_listview), channel);
        waitFor(() -> !sheet.loadingDialog.isShowing());
    }

    @Test
    public void aFreeBillIsPaidAfterThePayPassword() {
        PaymentDialogFragment sheet = openBill("Library book replacement");
        assertEquals("0.00", text(sheet.getDialog(), R.id.totle_money_text));
        assertEquals("Mastercard(4444)", text(sheet.getDialog(), R.id.pay_mode_text));
        payWithPassword(sheet, "111111");
        assertEquals("The pay password is not right", message());
        answer(R.id.confirm_btn);
        assertEquals(2, record("pay_orders", 105).optInt("status"));

        sheet.passwordGridView.setPassword(PAY_PASSWORD);
        Dialog paid = dialogWith(R.id.money_text);
        assertEquals("0.00", text(paid, R.id.money_text));
        assertEquals(3, record("pay_orders", 105).optInt("status"));
        assertEquals("0.00", lastPayment().optString("amount"));
        assertEquals("paid", lastPayment().optString("state"));
    }

    @Test
    public void aDeclinedCardLeavesTheBillUnpaidAndAnApprovedOneWithACouponPaysIt() {
        PaymentDialogFragment sheet = openBill("Lunch box, April");
        assertEquals("300.00", text(sheet.getDialog(), R.id.totle_money_text));
        payWithPassword(sheet, PAY_PASSWORD);
        assertEquals("The card was declined", message());
        answer(R.id.confirm_btn);
        assertEquals("declined", lastPayment().optString("state"));
        assertEquals(2, record("pay_orders", 102).optInt("status"));

        // a coupon of HK$20 off
        sheet.getDialog().findViewById(R.id.pay_coupon_layout).performClick();
        PaymentCouponSelectActivity select = follow(pay, PaymentCouponSelectActivity.class);
        waitFor(() -> findText(select.findViewById(R.id.listView), "HK$20 off school fees") != null);
        tap(select.findViewById(R.id.listView), "HK$20 off school fees");
        assertTrue(select.isFinishing());
        giveBack(select, pay);
        waitFor(() -> "280.00".equals(text(sheet.getDialog(), R.id.totle_money_text)));
        assertEquals("HK$20 off school fees", text(sheet.getDialog(), R.id.coupon_name_tv));

        // the bank approves this time
        PaymenScreens.gatewayApproves();
        payWithPassword(sheet, PAY_PASSWORD);
        Dialog paid = dialogWith(R.id.money_text);
        assertEquals("280.00", text(paid, R.id.money_text));
        assertEquals(3, record("pay_orders", 102).optInt("status"));
        assertEquals("280.00", record("pay_orders", 102).optString("amount"));
        assertEquals(1, record("user_coupons", 201).optInt("used"));
    }

    @Test
    public void walletsAnswerUnpaidAndAnFpsTransferWaitsForTheSchool() {
        PaymentDialogFragment sheet = openBill("School trip to the Science Museum");
        choose(sheet, "Alipay HK");
        sheet.getDialog().findViewById(R.id.order_show_pay_submit).performClick();
        assertEquals(pay.getString(R.string.payment_cancel), message());
        answer(R.id.confirm_btn);

        choose(sheet, "WeChat Pay");
        sheet.getDialog().findViewById(R.id.order_show_pay_submit).performClick();
        waitFor(() -> pay.getString(R.string.payment_wechat_failed).equals(ShadowToast.getTextOfLatestToast()));

        choose(sheet, "Tap & Go");
        sheet.getDialog().findViewById(R.id.order_show_pay_submit).performClick();
        waitFor(() -> pay.getString(R.string.not_instanll_tapandgo).equals(ShadowToast.getTextOfLatestToast()));

        // PayMe's page opens; coming back, the order is queried, and PayMe has no money for it
        choose(sheet, "PayMe");
        sheet.getDialog().findViewById(R.id.order_show_pay_submit).performClick();
        waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
        Intent web = shadowOf(pay).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertTrue(web.getDataString().startsWith("https://pay.portal.example/payme/"));
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("calberio://payme?status=1&orderId=101")));
        assertEquals("PayMe has not received this payment", message());
        answer(R.id.confirm_btn);

        JSONArray payments = PortalTestHelper.server().store().list("pay_payments");
        assertEquals(4, payments.length());
        for (int i = 0; i < payments.length(); i++) {
            assertEquals(i < 3 ? "waiting" : "declined", payments.optJSONObject(i).optString("state"));
        }
        assertEquals(2, record("pay_orders", 101).optInt("status"));

        // FPS: the QR to pay in the bank's app; the payer reports the transfer
        choose(sheet, "FPS");
        sheet.getDialog().findViewById(R.id.order_show_pay_submit).performClick();
        PayFpsQrActivity qr = follow(pay, PayFpsQrActivity.class);
        assertEquals("HK120.00", ((TextView) qr.findViewById(R.id.price_tv)).getText().toString());
        qr.findViewById(R.id.confirm_btn).performClick();
        answer(R.id.confirm_btn);
        waitFor(qr::isFinishing);
        giveBack(qr, pay);
        Dialog reported = dialogWith(R.id.money_text);
        assertEquals("120.00", text(reported, R.id.money_text));
        assertEquals(31, record("pay_orders", 101).optInt("status"));
        assertEquals("transfer_reported", lastPayment().optString("state"));
    }

    @Test
    public void aNewCardGoesToTheBanksCheckWhichCannotBeReached() {
        PaymentDialogFragment sheet = openBill("School trip to the Science Museum");
        sheet.getDialog().findViewById(R.id.pay_mode_layout).performClick();
        tap(sheet.getDialog().findViewById(R.id.mode_listview), "Visa");
        BankCardAddActivity add = follow(pay, BankCardAddActivity.class);
        ((EditText) add.findViewById(R.id.card_number_ed)).setText("4000 0000 0000 0002");
        ((EditText) add.findViewById(R.id.user_name_ed)).setText("WONG TAI MAN");
        ((EditText) add.findViewById(R.id.exp_date_ed)).setText("12/30");
        ((EditText) add.findViewById(R.id.card_cvs_ed)).setText("123");
        add.findViewById(R.id.next_tv).performClick();
        waitFor(add::isFinishing);
        giveBack(add, pay);
        waitFor(() -> "Visa(0002)".equals(text(sheet.getDialog(), R.id.pay_mode_text)));

        sheet.getDialog().findViewById(R.id.order_show_pay_submit).performClick();
        // the card's source is asked of the bank's gateway, which this machine cannot reach
        waitFor(() -> PaymenScreens.dialog() != null && PaymenScreens.dialog().findViewById(R.id.message) != null);
        assertNull(lastPayment());
        assertEquals(2, record("pay_orders", 101).optInt("status"));
    }
}
