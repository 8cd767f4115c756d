/*
 * Drives the order detail screen against the test server that setUp starts before each test. Each
 * test logs in and opens the detail through open, which waits until detailData is filled. It then
 * taps through to the screens the detail launches, starts them from the captured intents, and
 * hands their results back with Shop.giveBack so the detail reacts. Cancel and refund forms share
 * chooseReason, which runs the reason picker round trip. Assertions check both what the screens
 * show and the records in the server's store.
 */
package com.calberio.portal.eshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.calberio.portal.Paymen.PaymentActivity;
import com.calberio.portal.R;
import com.model.ApiClient;
import com.model.PortalTestHelper;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An order's detail: pay it, cancel it with a reason, ask for a refund, its gift voucher. */
@RunWith(RobolectricTestRunner.class)
public class OrderTest {

    @Before
    public void setUp() {
        // Logins, Shop.call and Shop.record all go through PortalTestHelper, so the server is
        // started before anything else in each test.
        PortalTestHelper.startServer();
    }

    /** The detail as the payment lists open it: a bill (page 1) or a record (page 2). */
    static OrderDetailActivity open(int pageType, JSONObject order) {
        // pageType picks which kind of detail is shown, and the order travels as a JSON string in
        // the data extra.
        Intent intent = Shop.intent(OrderDetailActivity.class).putExtra("pageType", pageType).putExtra("data", order.toString());
        OrderDetailActivity detail = Shop.start(OrderDetailActivity.class, intent);
        // The detail loads its data from the server, so callers get it only once detailData is
        // set; waitFor gives up at its 20000 limit.
        Shop.waitFor(() -> detail.detailData != null);
        return detail;
    }

    /** Picks a reason on the reason screen the form opened, and hands it back. */
    static void chooseReason(android.app.Activity form, String reason) {
        Shop.tap(form, R.id.change_reason_tv);
        // opened fails unless ChooseReasonActivity is the next screen the form started.
        Intent request = Shop.opened(form, ChooseReasonActivity.class);
        ChooseReasonActivity reasons = Shop.start(ChooseReasonActivity.class, request);
        // causes fills from the server, so the reason rows exist only once it is set; tapping
        // before that would fail with no such text on screen.
        Shop.waitFor(() -> reasons.causes != null);
        Shop.tap(reasons, reason);
        // giveBack requires the picker to have finished after the tap, then delivers its result to
        // the form as the answer to request.
        Shop.giveBack(form, request, reasons);
        assertEquals(reason, Shop.text(form, R.id.change_reason_tv));
    }

    @Test
    public void payOrCancelAnOrderNotPaidYet() throws Exception {
        Shop.login(PortalTestHelper.PARENT, 3);
        // Two of spec 31021 of goods 3102 go into the cart, and the cart line's id is sent as a
        // one-element JSON array when the order is submitted.
        JSONObject line = Shop.call(ApiClient.buildAddCartParams("3102", "31021", "2", "", 0));
        JSONObject made = Shop.call(ApiClient.buildOrderSubmitParams("[" + line.getInt("id") + "]", "", "parent@home.example", "98765432", "3601", "Mr Wong", "", "", "3401", ""));
        JSONObject order = Shop.record("pay_orders", made.getInt("order_id"));
        // With the order for 2 submitted, 8 remain in stock for that spec.
        assertEquals(8, Shop.record("goods", 3102).getJSONArray("specs_items").getJSONObject(0).getInt("inventory"));
        OrderDetailActivity detail = open(OrderDetailActivity.PAGE_TYPE_ORDER, order);

        // the bill's card pays it
        ((LinearLayout) detail.findViewById(R.id.content_layout)).getChildAt(0).performClick();
        // The payment screen must get the new order's id as a string extra.
        assertEquals(made.getString("order_id"), Shop.opened(detail, PaymentActivity.class).getStringExtra("order_id"));

        // The cancel button is found by its label, so Shop.tap climbs from the text to the nearest
        // clickable view.
        Shop.tap(detail, detail.getString(R.string.eshop_order_cancel_btn));
        Intent request = Shop.opened(detail, EShopCancelActivity.class);
        EShopCancelActivity cancel = Shop.start(EShopCancelActivity.class, request);
        // no reason chosen: the server refuses
        Shop.tap(cancel, R.id.cancel_btn);
        // The confirm dialog's button sends the cancel, and the refusal comes back as a message
        // dialog.
        Shop.answer(R.id.confirm_btn);
        assertEquals("Please choose a reason", Shop.message());
        // Dismisses the refusal so that the next dialog can be found on top.
        Shop.answer(R.id.confirm_btn);
        chooseReason(cancel, "Ordered by mistake");
        Shop.tap(cancel, R.id.cancel_btn);
        Shop.answer(R.id.confirm_btn);
        assertEquals(cancel.getString(R.string.eshop_cancel_success), Shop.message());
        Shop.answer(R.id.confirm_btn);
        // Status and reason are joined into one string so that a single assertion checks both; the
        // reason is stored as a code, not as the text chosen.
        assertEquals("4 C1", order.getInt("status") + " " + order.getString("cancel_reason"));
        // 8 + 2 = 10, so cancelling puts the ordered quantity back into stock.
        assertEquals(10, Shop.record("goods", 3102).getJSONArray("specs_items").getJSONObject(0).getInt("inventory"));

        // back on the detail, the order shows as a cancelled record
        Shop.giveBack(detail, request, cancel);
        // The cancel result makes the detail start another OrderDetailActivity, and follow starts
        // it from that intent.
        OrderDetailActivity record = Shop.follow(detail, OrderDetailActivity.class);
        Shop.waitFor(() -> Shop.find(record, record.getString(R.string.eshop_refund_status4)) != null);
        assertNull(Shop.find(record, record.getString(R.string.eshop_order_cancel_btn)));
    }

    @Test
    public void askForARefundOfAPaidOrderAndSeeItsGiftVoucher() throws Exception {
        // Order 3701 in the store is already paid, as the card shown below confirms.
        Shop.login("member", 5);
        JSONObject order = Shop.record("pay_orders", 3701);
        OrderDetailActivity detail = open(OrderDetailActivity.PAGE_TYPE_PAYMENT, order);
        Shop.waitFor(() -> Shop.find(detail, detail.getString(R.string.eshop_refund_app)) != null);
        // payment_pay_with is a format string that is filled with the card name.
        assertNotNull(Shop.find(detail, detail.getString(R.string.payment_pay_with, "Mastercard")));
        // the seller link opens the school shop's front
        Shop.tap(detail, R.id.order_merchant_layout);
        // The merchant's code reaches its front as the merchants_code extra.
        assertEquals("M3001", Shop.opened(detail, MerchantIndexActivity.class).getStringExtra("merchants_code"));
        assertNotNull(Shop.find(detail, "Collect at school"));
        assertNotNull(Shop.find(detail, "Your order is ready at the school office"));
        assertNotNull(Shop.find(detail, "Bookshop voucher HK$20"));

        Shop.tap(detail, detail.getString(R.string.voucher_detail));
        GiftVoucherDetailActivity voucher = Shop.follow(detail, GiftVoucherDetailActivity.class);
        // The voucher page's web view must load the URL held in the order record.
        assertEquals(order.getString("order_gift_voucher_h5_url"), org.robolectric.Shadows.shadowOf(voucher.webView).getLastLoadedUrl());

        Shop.tap(detail, detail.getString(R.string.eshop_refund_app));
        Intent request = Shop.opened(detail, EShopRefundActivity.class);
        EShopRefundActivity refund = Shop.start(EShopRefundActivity.class, request);
        // The refund form comes prefilled with the contact name.
        assertEquals("Ms Lee", Shop.text(refund, R.id.contact_ed));
        chooseReason(refund, "Wrong size");
        Shop.tap(refund, R.id.refund_btn);
        Shop.answer(R.id.confirm_btn);
        assertEquals(refund.getString(R.string.eshop_app_success), Shop.message());
        Shop.answer(R.id.confirm_btn);
        JSONObject asked = order.getJSONObject("refund");
        // The refund status, reason code, contact name and phone are checked in one string.
        assertEquals("1 R1 Ms Lee 95550101", order.getInt("refund_status") + " " + asked.getString("reason") + " "
                + asked.getString("contact_name") + " " + asked.getString("contact_phone"));

        // the detail reloads: the refund is asked for, and can't be asked again
        Shop.giveBack(detail, request, refund);
        // Waits for the reloaded detail to show the requested status before checking that the
        // refund button is gone.
        Shop.waitFor(() -> Shop.find(detail, detail.getString(R.string.eshop_refund_status1)) != null);
        assertNull(Shop.find(detail, detail.getString(R.string.eshop_refund_app)));
    }
}
