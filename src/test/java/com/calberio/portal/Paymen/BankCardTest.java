/*
 * Tests the payment module's bank card screens against the local server, logged in as a parent
 * before each test. Screens are driven through the PaymenScreens helpers, which start and follow
 * activities, fill and click fields, and read and dismiss messages. Binding a card takes the pay
 * password, then a 3-D Secure source whose outcome the check screen learns when the bank's
 * redirect comes back to it. The main test sends the same card through that check twice: before
 * gatewayApproves it fails and nothing is stored, and after it the card is stored. Removing a card
 * also goes through the pay password.
 */
package com.calberio.portal.Paymen;

import static com.calberio.portal.Paymen.PaymenScreens.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.net.Uri;

import com.calberio.portal.R;
import com.calberio.portal.widget.gridpassword.GridPasswordView;
import com.model.PortalTestHelper;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Bank cards: the list, binding one after the pay password and the bank's 3-D Secure check, removing one. */
@RunWith(RobolectricTestRunner.class)
public class BankCardTest {

    @Before
    public void setUp() {
        PortalTestHelper.startServer();
        PortalTestHelper.loginAs(PortalTestHelper.PARENT);
    }

    private static void enterPayPassword(PaymentPassWordActivity screen) {
        ((GridPasswordView) screen.findViewById(R.id.pswView)).setPassword(PAY_PASSWORD);
        waitFor(screen::isFinishing);
    }

    /** The bank's page sends the payer back to the check screen, which asks the server how the source stands. */
    private static void bankAnswers(Intent card) throws Exception {
        // The check screen is built with the card's details. Its source is set by hand because the
        // screen holds only a source it made before the payer left for the bank.
        ActivityController<PaymentCheckPayActivity> check = Robolectric.buildActivity(PaymentCheckPayActivity.class, card).setup();
        check.get().source = com.stripe.android.model.Source.fromJson(new JSONObject("{\"id\": \"src_3ds1\", \"object\": \"source\","
                + " \"client_secret\": \"src_client_secret_1\", \"type\": \"three_d_secure\", \"status\": \"pending\"}"));
        // newIntent delivers the bank's redirect. Its client_secret and source match the source
        // set above.
        check.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("payapp://asynccheck?client_secret=src_client_secret_1&source=src_3ds1")));
        waitFor(check.get()::isFinishing);
    }

    @Test
    public void aCardIsBoundOnceTheBankConfirmsIt() throws Exception {
        BankCardActivity cards = start(BankCardActivity.class);
        // Waits until the list shows the stored card ending in 4444.
        waitFor(() -> findText(cards.findViewById(R.id.card_listView), "4444") != null);
        click(cards.getWindow().getDecorView(), R.id.img_add);
        BankCardAddActivity add = follow(cards, BankCardAddActivity.class);
        enterCard(add, "5555 5555 5555 0012");
        PaymentPassWordActivity password = follow(add, PaymentPassWordActivity.class);
        enterPayPassword(password);
        // Hands the password screen's result back to the add screen, which goes on with binding.
        giveBack(password, add);
        // the card's source is asked of the bank's gateway, which this machine cannot reach
        message();
        answer(R.id.confirm_btn);

        Intent card = new Intent(add, PaymentCheckPayActivity.class).putExtra("cardNum", "5555555555550012")
                .putExtra("userName", "WONG TAI MAN").putExtra("expDate", "12/30").putExtra("cardCVC", "123");
        bankAnswers(card);
        // Before the gateway approves, the check ends in a verification-failed message and no card
        // with last4 0012 is stored.
        assertEquals(add.getString(R.string.payment_verification_failed), message());
        answer(R.id.confirm_btn);
        assertNull(find("pay_cards", "last4", "0012"));

        // After approval, the same card intent goes through and the add screen finishes.
        gatewayApproves();
        bankAnswers(card);
        waitFor(add::isFinishing);
        // The stored card's scheme is set when binding.
        assertEquals("MASTERCARD", find("pay_cards", "last4", "0012").optString("scheme"));
    }

    @Test
    public void onlyAHongKongMastercardCanBeBound() {
        BankCardAddActivity add = start(BankCardAddActivity.class, new Intent(PortalTestHelper.context(), BankCardAddActivity.class).putExtra("pageType", 1));
        enterCard(add, "5555 5555 5555 0013");
        // Each of the three numbers is refused with its own message, and answer dismisses a
        // message before the next number is typed.
        assertEquals(add.getString(R.string.payment_cardnum_correct), message());
        answer(R.id.confirm_btn);
        enterCard(add, "5200 8282 8282 8210");
        assertEquals(add.getString(R.string.payment_card_tip4), message());
        answer(R.id.confirm_btn);
        enterCard(add, "4000 0000 0000 0002");
        assertEquals(add.getString(R.string.payment_card_tips2), message());
    }

    @Test
    public void anExpiryWithNoYearAsksForTheDateAgain() {
        BankCardAddActivity add = start(BankCardAddActivity.class, new Intent(PortalTestHelper.context(), BankCardAddActivity.class).putExtra("pageType", 1));
        type(add, R.id.card_number_ed, "5555 5555 5555 0012");
        type(add, R.id.user_name_ed, "WONG TAI MAN");
        // a third digit typed before the slash the field put in
        type(add, R.id.exp_date_ed, "123/");
        type(add, R.id.card_cvs_ed, "123");
        click(add.getWindow().getDecorView(), R.id.next_tv);
        // The expiry check refuses the date before any server call is made.
        assertEquals(add.getString(R.string.payment_date_incorrect), message());
    }

    @Test
    public void theBanksAnswerToACheckTheScreenNoLongerHoldsIsTakenAsCancelled() {
        // the check screen was made anew while the payer was on the bank's page, so it holds no source
        ActivityController<PaymentCheckPayActivity> check = Robolectric.buildActivity(PaymentCheckPayActivity.class).setup();
        check.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("payapp://asynccheck?client_secret=src_client_secret_1&source=src_3ds1")));
        // The screen was built without a card intent or a source, and the redirect alone ends in
        // the cancel message.
        assertEquals(check.get().getString(R.string.payment_cancel), message());
    }

    @Test
    public void aCardIsRemovedAfterThePayPassword() {
        BankCardActivity cards = start(BankCardActivity.class);
        waitFor(() -> findText(cards.findViewById(R.id.card_listView), "4444") != null);
        // Tapping the row that shows 4444 opens the removal screen for that card.
        tap(cards.findViewById(R.id.card_listView), "4444");
        BankCardRelieveActivity relieve = follow(cards, BankCardRelieveActivity.class);
        click(relieve.getWindow().getDecorView(), R.id.relieve_btn);
        PaymentPassWordActivity password = follow(relieve, PaymentPassWordActivity.class);
        enterPayPassword(password);
        // The server deletes the card as soon as the password is accepted, before the result is
        // handed back.
        assertNull(find("pay_cards", "cardid", "card_1001"));
        giveBack(password, relieve);
        // The removal screen finishes once it gets the password screen's result.
        waitFor(relieve::isFinishing);
    }
}
