/*
 * Takes parent 3 from a cart to an order and up to the payment screen, against the test server.
 * The first test builds a cart over several shops, follows each shop link, removes the one line of
 * one shop, and orders the rest with home delivery. The second starts with no address: the order
 * is refused until an address is added through the selection and form screens. Each step waits for
 * the screen's server data before acting. The pay helper ends both tests by submitting the order
 * and reading back the pay_orders record the server made.
 */
package com.calberio.portal.eshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.calberio.portal.Paymen.PaymentActivity;
import com.calberio.portal.R;
import com.calberio.portal.community.merchants.CommunityMerchantsActivity;
import com.model.ApiClient;
import com.model.PortalTestHelper;
import com.utils.widget.FullListView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The cart, the order with its delivery and contact, up to the payment screen. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutTest {

    /**
     * Each test starts from the seeded data with the parent logged in as user 3, the same 3 that
     * the orders' payer_id is checked against.
     */
    @Before
    public void setUp() {
        PortalTestHelper.startServer();
        Shop.login(PortalTestHelper.PARENT, 3);
    }

    /** Submits the order on screen; the payment screen it opens, with the order the server made. */
    static JSONObject pay(SubmitOrderActivity order) {
        Shop.tap(order, R.id.pay_btn);
        // Submitting finishes the order screen, so waiting for isFinishing ensures the payment
        // screen's intent has been recorded before it is read.
        Shop.waitFor(order::isFinishing);
        Intent payment = Shop.opened(order, PaymentActivity.class);
        // Both orders open the payment screen at currentItem 3, a value the test pins.
        assertEquals(3, payment.getIntExtra("currentItem", 0));
        // The pay_orders record is fetched by the order_id the payment intent carries, so the
        // checks run against what the server stored.
        return Shop.record("pay_orders", payment.getStringExtra("order_id"));
    }

    @Test
    public void cartToAnOrderWithHomeDeliveryThenThePaymentScreen() {
        // Three goods go into the cart, each by goods id and sku id at quantity 1.
        Shop.call(ApiClient.buildAddCartParams("3101", "31011", "1", "", 0));
        Shop.call(ApiClient.buildAddCartParams("3102", "31021", "1", "", 0));
        Shop.call(ApiClient.buildAddCartParams("3103", "31031", "1", "", 0));
        ShoppingCartActivity cart = Shop.start(ShoppingCartActivity.class, Shop.intent(ShoppingCartActivity.class));
        View list = ((FullListView) cart.findViewById(R.id.listView)).getPrototype();
        // The cart loads from the server, so the test waits until a shop's name shows.
        Shop.waitFor(() -> Shop.find(list, "Page Turner Books") != null);
        // each group's shop link opens its shop: a community shop's channel page, the school's shop front
        Shop.rowOf(list, "Page Turner Books").findViewById(R.id.merchant_tv).performClick();
        Intent channel = Shop.opened(cart, CommunityMerchantsActivity.class);
        // Id and name are joined into one string so that a failed check shows both.
        assertEquals("1451 Reading Corner", channel.getStringExtra("id") + " " + channel.getStringExtra("name"));
        Shop.rowOf(list, "Harbour Uniform Shop").findViewById(R.id.merchant_tv).performClick();
        MerchantIndexActivity front = Shop.follow(cart, MerchantIndexActivity.class);
        Shop.waitFor(() -> front.goodsTypes != null);
        assertNotNull(Shop.find(front.findViewById(R.id.listview), "School polo shirt"));
        // Removing the dictionary needs the confirm dialog. Afterwards its shop's group
        // disappears, so the dictionary was that shop's only line.
        Shop.rowOf(list, "Picture dictionary").findViewById(R.id.close_btn).performClick();
        Shop.answer(R.id.confirm_btn);
        Shop.waitFor(() -> Shop.find(list, "Page Turner Books") == null && Shop.find(list, "Harbour Uniform Shop") != null);
        View shop = Shop.rowOf(list, "Harbour Uniform Shop");
        assertNotNull(Shop.find(shop, "School polo shirt"));
        // HK$210.0 is the shop's subtotal as the cart shows it; the order screen shows the same
        // amount as HK$210.00.
        assertNotNull(Shop.find(shop, "HK$210.0"));
        shop.findViewById(R.id.pay_btn).performClick();

        SubmitOrderActivity order = Shop.follow(cart, SubmitOrderActivity.class);
        // it asks for its price twice as it opens; a price asked again before those are back gets no answer
        Shop.waitFor(() -> "HK$210.00".equals(Shop.text(order, R.id.total_price_tv)) && "Mr Wong".equals(Shop.text(order, R.id.name_tv))
                && PortalTestHelper.noCallRunning());
        assertEquals("Collect at school", Shop.text(order, R.id.express_name_tv));
        Shop.tap(order, R.id.choose_express_tv);
        Intent request = Shop.opened(order, ChooseExpressActivity.class);
        ChooseExpressActivity express = Shop.start(ChooseExpressActivity.class, request);
        Shop.tap(express, "Home delivery");
        Shop.tap(express, R.id.navbar_top_right_text);
        Shop.giveBack(order, request, express);
        // Home delivery adds HK$30: 210.00 + 30 = 240.00, the total the wait expects and the
        // original_amount the server records.
        Shop.waitFor(() -> "HK$240.00".equals(Shop.text(order, R.id.total_price_tv)));
        assertEquals("+HK$30", Shop.text(order, R.id.express_price_tv));

        JSONObject made = pay(order);
        // The order holds the two lines left after the removal, and the server stores it as status
        // 2 and data_type 3.
        assertEquals("payer 3, status 2, 240.00, type 3, 2 items", "payer " + made.optInt("payer_id") + ", status " + made.optInt("status") + ", "
                + made.optString("original_amount") + ", type " + made.optInt("data_type") + ", " + made.optJSONArray("items").length() + " items");
        JSONObject to = made.optJSONObject("user_address");
        assertEquals("Home delivery to Mr Wong, Flat 5A, 8 Harbour Road, Wan Chai", to.optString("express_name") + " to " + to.optString("name") + ", " + to.optString("address"));
        // Paying clears the cart: no eshop_carts line remains.
        assertEquals(0, Shop.list("eshop_carts").length());
    }

    @Test
    public void anOrderWithNoAddressIsRefusedUntilOneIsAdded() throws Exception {
        // Deleting the seeded address 3601 leaves the parent with no address.
        Shop.call(ApiClient.buildDeleteAddressParams("3601"));
        JSONObject bought = Shop.call(ApiClient.buildAddCartParams("3103", "31031", "1", "", 1));
        // The add's answer carries a cart; its first carts entry goes to the order screen as the
        // "cart" extra, so the order opens without the cart screen.
        Intent intent = Shop.intent(SubmitOrderActivity.class).putExtra("cart", bought.getJSONObject("cart").getJSONArray("carts").getJSONObject(0).toString());
        SubmitOrderActivity order = Shop.start(SubmitOrderActivity.class, intent);
        // 175.00 is the dictionary's price at quantity 1.
        Shop.waitFor(() -> "HK$175.00".equals(Shop.text(order, R.id.total_price_tv)));
        // Paying with no address shows the eshop_tip17 message, and confirming it opens address
        // selection.
        Shop.tap(order, R.id.pay_btn);
        assertEquals(order.getString(R.string.eshop_tip17), Shop.message());
        Shop.answer(R.id.confirm_btn);

        Intent pick = Shop.opened(order, ShipSelectAddressActivity.class);
        ShipSelectAddressActivity select = Shop.start(ShipSelectAddressActivity.class, pick);
        // with no address yet, the form opens
        Shop.waitFor(() -> shadowOf(select).peekNextStartedActivity() != null);
        Intent form = Shop.opened(select, ShipAddAddressActivity.class);
        ShipAddAddressActivity add = Shop.start(ShipAddAddressActivity.class, form);
        ((EditText) add.findViewById(R.id.name_edit)).setText("Mr Wong");
        ((EditText) add.findViewById(R.id.email_edit)).setText("wong@home.org");
        ((EditText) add.findViewById(R.id.phone_edit)).setText("91112222");
        ((EditText) add.findViewById(R.id.address_edit)).setText("Flat 2B, 3 Garden Road");
        Shop.tap(add, R.id.navbar_top_right_text);
        // Saving before the terms box is ticked only shows the terms toast; the second save, after
        // ticking, goes through.
        assertEquals(add.getString(R.string.terms_check_tip), ShadowToast.getTextOfLatestToast());
        ((CheckBox) add.findViewById(R.id.bottom_check)).setChecked(true);
        Shop.tap(add, R.id.navbar_top_right_text);
        Shop.waitFor(add::isFinishing);
        // The form's result is handed back to the selection screen, which then lists the new
        // address.
        Shop.giveBack(select, form, add);

        View addresses = ((FullListView) select.findViewById(R.id.listView)).getPrototype();
        Shop.waitFor(() -> Shop.find(addresses, "Flat 2B, 3 Garden Road") != null);
        Shop.tap(select, R.id.buy_layout);
        // Choosing the address returns it to the order screen, which shows it before paying.
        Shop.giveBack(order, pick, select);
        assertEquals("Flat 2B, 3 Garden Road", Shop.text(order, R.id.address_tv));

        JSONObject made = pay(order);
        assertEquals("Page Turner Books 175.00 type 4", made.optString("name") + " " + made.optString("original_amount") + " type " + made.optInt("data_type"));
        // The bill keeps the phone entered in the form.
        assertEquals("91112222", made.optJSONObject("user_address").optString("phone"));
        // the bill's seller link opens the community shop's channel page
        OrderDetailActivity bill = OrderTest.open(OrderDetailActivity.PAGE_TYPE_ORDER, made);
        Shop.tap(bill, R.id.order_merchant_layout);
        assertEquals("1451", Shop.opened(bill, CommunityMerchantsActivity.class).getStringExtra("id"));
    }
}
