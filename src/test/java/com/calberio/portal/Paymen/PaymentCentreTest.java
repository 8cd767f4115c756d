/*
 * Walks the payment screen's pages for a parent and for a teacher, reading each
 * PaymentListFragment's fields (recordList, headView, currentYear, timeText) alongside the local
 * server's store. The pages are fragments indexed the same way as the tab bar's children: bills,
 * coupons, records and service orders for a parent, and two pages for a teacher. One test seeds
 * twenty paid orders before logging in, so the records run past a first page and a second load
 * adds its month. Another drags sideways across the bills to show the pager does not move, and the
 * last opens the records page through a web link.
 */
package com.calberio.portal.Paymen;

import static com.calberio.portal.Paymen.PaymenScreens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.calberio.portal.R;
import com.calberio.portal.WebViewActivity;
import com.model.PortalTestHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The payment centre: bills to pay, coupons, records by school year, service orders. */
@RunWith(RobolectricTestRunner.class)
public class PaymentCentreTest {

    @Before
    public void setUp() {
        PortalTestHelper.startServer();
    }

    @Test
    public void parentSeesBillsCouponsRecordsAndServiceOrders() {
        PortalTestHelper.loginAs(PortalTestHelper.PARENT);
        PaymentActivity pay = start(PaymentActivity.class);
        // two campaigns are open and unclaimed: the centre offers them first
        View offer = dialogWith(R.id.b2b_receive_btn);
        assertEquals("School fee Mastercard offer", text(offer, R.id.b2b_cardname_tv));
        // The campaign offer dialog covers the screen until it is closed.
        click(offer, R.id.close_img);

        PaymentListFragment bills = (PaymentListFragment) pay.fragments.get(0);
        waitFor(() -> bills.recordList != null);
        // This parent has four pending bills, and their total is shown in the list's header view.
        assertEquals(4, bills.recordList.length());
        assertEquals("$870.00", text(bills.headView, R.id.head_peyment_price));
        assertNotNull(findText(bills.getView(), "School trip to the Science Museum"));

        pay.tabBar.getChildAt(1).performClick();
        View coupons = pay.fragments.get(1).getView();
        waitFor(() -> findText(coupons, "HK$20 off school fees") != null);
        // The coupon page lists only usable coupons, so the expired voucher is absent.
        assertNull(findText(coupons, "Spring fair voucher"));

        // the records page, made beside the coupons, first learns the school years
        PaymentListFragment records = (PaymentListFragment) pay.fragments.get(2);
        // Waiting for currentYear before switching to the page keeps the switch from running ahead
        // of the school-year load.
        waitFor(() -> records.currentYear != null);
        pay.tabBar.getChildAt(2).performClick();
        waitFor(() -> records.recordList != null && records.recordList.length() > 0);
        assertEquals("2024-2025", records.timeText.getText().toString());
        assertEquals("$80.00", text(records.headView, R.id.head_peyment_price));
        // Each element of recordList is a group holding an orders array; the first group's first
        // order is the uniform.
        assertEquals("School uniform", records.recordList.optJSONObject(0).optJSONArray("orders").optJSONObject(0).optString("name"));
        // Each paid record names its channel through the payment_pay_with string.
        waitFor(() -> findText(records.getView(), pay.getString(R.string.payment_pay_with, "Mastercard")) != null);

        pay.tabBar.getChildAt(3).performClick();
        PaymentListFragment service = (PaymentListFragment) pay.fragments.get(3);
        waitFor(() -> service.recordList != null);
        assertEquals(1, service.recordList.length());
        assertNotNull(findText(service.getView(), "Blue Wave Swim School"));
        // the seller link opens the swim school's shop front
        tap(service.getView(), "Swimming class");
        waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
        // The seller link starts a screen whose merchants_code extra is the swim school's code.
        assertEquals("M3003", shadowOf(pay).getNextStartedActivity().getStringExtra("merchants_code"));
    }

    @Test
    public void theNextPageOfRecordsAddsItsMonth() throws Exception {
        // twenty paid bills of June fill the first page of records; January's uniform is on the next
        for (int i = 1; i <= 20; i++) {
            // Twenty paid orders for payer 3 and student 11 in the current year are inserted
            // before login, so the first records load already sees them.
            PortalTestHelper.server().store().insert("pay_orders", new JSONObject().put("tradeno", "N202506" + i).put("name", "Lunch, day " + i)
                    .put("payer_id", 3).put("student_id", 11).put("data_type", 1).put("status", 3).put("original_amount", "30.00")
                    .put("amount", "30.00").put("year", "2024-2025").put("month", "2025-06").put("items", new JSONArray()));
        }
        PortalTestHelper.loginAs(PortalTestHelper.PARENT);
        PaymentActivity pay = start(PaymentActivity.class);
        PaymentListFragment records = (PaymentListFragment) pay.fragments.get(2);
        pay.tabBar.getChildAt(1).performClick();
        waitFor(() -> records.currentYear != null);
        pay.tabBar.getChildAt(2).performClick();
        waitFor(() -> records.recordList != null && records.recordList.length() > 0);
        waitFor(PortalTestHelper::noCallRunning);
        // scrolled to the end: the records after the last row
        new RecordListLoadListener(records).onRetry();
        waitFor(PortalTestHelper::noCallRunning);
        idle();
        assertEquals(2, records.recordList.length());
        assertEquals("School uniform", records.recordList.optJSONObject(1).optJSONArray("orders").optJSONObject(0).optString("name"));
    }

    @Test
    public void aSwipeAcrossTheBillsLeavesTheBillsPageInPlace() {
        PortalTestHelper.loginAs(PortalTestHelper.PARENT);
        PaymentActivity pay = start(PaymentActivity.class);
        click(dialogWith(R.id.b2b_receive_btn), R.id.close_img);
        PaymentListFragment bills = (PaymentListFragment) pay.fragments.get(0);
        waitFor(() -> bills.recordList != null);
        // the pages change by the tabs only: a finger drawn sideways over the bills moves nothing
        float x = pay.pager.getWidth() * 0.8f, y = pay.pager.getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        pay.pager.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++) {
            pay.pager.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + i * 10, android.view.MotionEvent.ACTION_MOVE, x - i * 40, y, 0));
        }
        pay.pager.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 60, android.view.MotionEvent.ACTION_UP, x - 200, y, 0));
        idle();
        // Both the current page and the scroll offset stay at 0.
        assertEquals(0, pay.pager.getCurrentItem());
        assertEquals(0, pay.pager.getScrollX());
    }

    @Test
    public void webLinkOpensTheRecordsAndATeacherHasBillsAndRecordsOnly() {
        PortalTestHelper.loginAs(PortalTestHelper.PARENT);
        WebViewActivity web = start(WebViewActivity.class,
                new Intent(PortalTestHelper.context(), WebViewActivity.class).putExtra("url", "https://help.portal.example/"));
        WebView page = web.findViewById(R.id.webview_view);
        // The web screen's client catches this pay centre link and opens the payment screen on
        // page index 2.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://pay.portal.example/paycentre?winindex=3");
        assertEquals(2, follow(web, PaymentActivity.class).pager.getCurrentItem());

        PortalTestHelper.loginAs(PortalTestHelper.TEACHER);
        PaymentActivity pay = start(PaymentActivity.class);
        // A teacher gets two pages and the teacher title; with no pending bills, the empty layout
        // and its tip are shown.
        assertEquals(2, pay.fragments.size());
        assertEquals(pay.getString(R.string.payment_teacher_title), text(pay.getWindow().getDecorView(), R.id.navbar_top_title));
        PaymentListFragment bills = (PaymentListFragment) pay.fragments.get(0);
        waitFor(() -> bills.recordList != null);
        assertEquals(View.VISIBLE, bills.getView().findViewById(R.id.null_layout).getVisibility());
        assertEquals(pay.getString(R.string.payment_no_waitings), text(bills.getView(), R.id.null_tip));
    }
}
