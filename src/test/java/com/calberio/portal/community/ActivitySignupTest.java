package com.calberio.portal.community;

import static com.calberio.portal.community.CommunityScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.calberio.portal.Paymen.PaymentActivity;
import com.calberio.portal.R;
import com.calberio.portal.eshop.ShipSelectAddressActivity;
import com.calberio.portal.eshop.SubmitSignupActivity;
import com.model.ApiClient;
import com.model.PortalTestHelper;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job 4: an activity's page: collect, follow its channel, sign up for a period with tickets, then pay. */
@RunWith(RobolectricTestRunner.class)
public class ActivitySignupTest {
    private static final String CONTACT = "{\"id\":1,\"user_name\":\"Ms Lee\",\"phone\":\"95550101\",\"email\":\"member@home.example\",\"address\":\"1 Nathan Road\"}";

    @Before
    public void setUp() {
        PortalTestHelper.startServer();
    }

    private static ActivityClassDetailActivity openFootballCamp() {
        ActivityClassDetailActivity detail = start(ActivityClassDetailActivity.class,
                ActivityClassDetailActivity.createIntent(PortalTestHelper.context(), "2101", null, ActivityClassDetailActivity.TYPE_ACTIVITY));
        waitFor(() -> "Harbour Sports Club".equals(((TextView) detail.findViewById(R.id.author_name_tv)).getText().toString()));
        return detail;
    }

    /** Opens the sign-up sheet, picks the afternoon and adds tickets, and confirms with a contact. */
    private static SubmitSignupActivity signUp(ActivityClassDetailActivity detail, int tickets) {
        detail.findViewById(R.id.bookmark_right_btn).performClick();
        idle();
        Dialog sheet = ((DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("signUpDialog")).getDialog();
        tap(sheet.findViewById(R.id.period_list), "July 1 to 5 afternoon");
        View ticket = findText(sheet.findViewById(R.id.tickets_list), "Afternoon, child");
        while (ticket.findViewById(R.id.add_btn) == null) {
            ticket = (View) ticket.getParent();
        }
        for (int i = 0; i < tickets; i++) {
            ticket.findViewById(R.id.add_btn).performClick();
            ticket = findText(sheet.findViewById(R.id.tickets_list), "Afternoon, child");
            while (ticket.findViewById(R.id.add_btn) == null) {
                ticket = (View) ticket.getParent();
            }
        }
        assertEquals("HK$" + (320.0 * tickets), ((TextView) sheet.findViewById(R.id.price_tv)).getText().toString());
        sheet.findViewById(R.id.buy_btn).performClick();
        SubmitSignupActivity confirm = follow(detail, SubmitSignupActivity.class);
        // the contact comes from the address picker
        confirm.findViewById(R.id.choose_address_tv).performClick();
        Intent pick = shadowOf(confirm).getNextStartedActivity();
        assertEquals(ShipSelectAddressActivity.class.getName(), pick.getComponent().getClassName());
        shadowOf(confirm).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("data", CONTACT));
        assertEquals("Ms Lee", ((TextView) confirm.findViewById(R.id.name_tv)).getText().toString());
        return confirm;
    }

    @Test
    public void collectFollowSignUpAndGoOnToPayTheOrder() {
        loginMember();
        ActivityClassDetailActivity detail = openFootballCamp();
        detail.findViewById(R.id.collect_layout).performClick();
        waitFor(() -> detail.getString(R.string.collected).equals(((TextView) detail.findViewById(R.id.collect_tv)).getText().toString()));
        assertNotNull(PortalTestHelper.server().store().find("community_collects", "data_id", "2101"));
        detail.findViewById(R.id.follow_btn).performClick();
        waitFor(() -> detail.getString(R.string.community_followed).equals(((TextView) detail.findViewById(R.id.follow_tv)).getText().toString()));
        assertNotNull(PortalTestHelper.server().store().find("channel_follows", "data_id", "2001"));

        SubmitSignupActivity confirm = signUp(detail, 2);
        assertEquals("$HK640.0", ((TextView) confirm.findViewById(R.id.total_price_tv)).getText().toString());
        confirm.findViewById(R.id.pay_btn).performClick();
        waitFor(confirm::isFinishing);
        JSONObject order = PortalTestHelper.server().store().find("pay_orders", "period_id", "2112");
        assertEquals(2901, order.optInt("payer_id"));
        assertEquals(2, order.optInt("places"));
        assertEquals("640.00", order.optString("original_amount"));

        // the app says the sign-up is made, and paying opens the payment screen on the orders to pay
        shadowOf(detail).receiveResult(confirm.getIntent(), shadowOf(confirm).getResultCode(), shadowOf(confirm).getResultIntent());
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals(detail.getString(R.string.signup_dialog_success), ((TextView) done.findViewById(R.id.title_tv)).getText().toString());
        done.findViewById(R.id.confirm_btn).performClick();
        Intent pay = shadowOf(detail).getNextStartedActivity();
        assertEquals(PaymentActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(3, pay.getIntExtra("currentItem", 0));
    }

    @Test
    public void aPeriodWithoutPlacesLeftIsRefused() {
        // another family takes one of the afternoon's two places
        PortalTestHelper.loginAs(PortalTestHelper.PARENT);
        PortalTestHelper.call(ApiClient.buildActivityOrderSubmitParams("2101", "2112",
                "[{\"goods_id\":\"2101\",\"specifications_id\":\"2133\",\"number\":1}]", "", "Mr Wong", "", "", "", ""));
        loginMember();
        ActivityClassDetailActivity detail = openFootballCamp();
        SubmitSignupActivity confirm = signUp(detail, 2);
        confirm.findViewById(R.id.pay_btn).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.message) != null
                && shows(ShadowDialog.getLatestDialog().findViewById(R.id.message), "Not enough places left in this period"));
        // the member's order was not made: the period keeps the other family's only
        assertEquals(1, ordersOfThePeriod());
    }

    private static int ordersOfThePeriod() {
        int count = 0;
        org.json.JSONArray orders = PortalTestHelper.server().store().list("pay_orders");
        for (int i = 0; i < orders.length(); i++) {
            count += "2112".equals(orders.optJSONObject(i).optString("period_id")) ? 1 : 0;
        }
        return count;
    }
}
