/*
 * Exercises the goods page for goods 3101: keeping it, picking colour and size, adding it to the
 * cart, buying it now, the page's script bridge, and the refusals for stock and for a student
 * buyer. The page loads from the server, so open waits until goodsDetail is set and the buy bar
 * shows. The specifications dialog is a DialogFragment tagged "specsDialog". The helpers wait for
 * it to show, lay it out at a fixed size, tap options by their labels and lay it out again after
 * each choice. The dialog's quantity carries over between uses on the same page, which the buy-now
 * step relies on.
 */
package com.calberio.portal.eshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.calberio.portal.R;
import com.model.PortalTestHelper;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.function.Consumer;

/** A goods page: keep it, pick its specifications, add it to the cart or buy it now. */
@RunWith(RobolectricTestRunner.class)
public class GoodsTest {

    @Before
    public void setUp() {
        // Nothing is logged in here: each test logs in itself, and one test begins as a visitor.
        PortalTestHelper.startServer();
    }

    /** The goods page as a goods card opens it. */
    static EShopGoodsDetailActivity open(String id) {
        Intent intent = Shop.intent(EShopGoodsDetailActivity.class).putExtra("id", id);
        EShopGoodsDetailActivity page = Shop.start(EShopGoodsDetailActivity.class, intent);
        // A visible buy bar is the sign that the page has finished loading.
        Shop.waitFor(() -> page.goodsDetail != null && page.findViewById(R.id.goods_buy_layout).getVisibility() == View.VISIBLE);
        return page;
    }

    /** The specifications dialog the page shows, laid out. */
    static Dialog specs(EShopGoodsDetailActivity page) {
        // A DialogFragment is committed asynchronously, so the helper waits until the fragment
        // exists and its dialog is showing.
        Shop.waitFor(() -> {
            DialogFragment fragment = (DialogFragment) page.getSupportFragmentManager().findFragmentByTag("specsDialog");
            return fragment != null && fragment.getDialog() != null && fragment.getDialog().isShowing();
        });
        Dialog dialog = ((DialogFragment) page.getSupportFragmentManager().findFragmentByTag("specsDialog")).getDialog();
        layout(dialog);
        return dialog;
    }

    static void layout(Dialog dialog) {
        View root = dialog.getWindow().getDecorView();
        // A Robolectric dialog is not laid out on its own; measuring and laying out the decor view
        // at exactly 1080 by 1920 gives its views sizes and positions before they are searched and
        // tapped.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    static void choose(Dialog dialog, String... options) {
        for (String option : options) {
            // Options are tapped by label in the given order, for example "White" then "M".
            Shop.tap(dialog.getWindow().getDecorView(), option);
            layout(dialog);
        }
    }

    static void tap(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        // Shop.idle lets the work the click posted run before the test goes on.
        Shop.idle();
    }

    @Test
    public void keepGoodsAddThemToTheCartAndBuyNow() throws Exception {
        Shop.login(PortalTestHelper.PARENT, 3);
        EShopGoodsDetailActivity page = open("3101");
        assertEquals("School polo shirt", Shop.text(page, R.id.navbar_top_title));
        // For parent 3 the cart badge starts at 0.
        Shop.waitFor(() -> "0".equals(Shop.text(page, R.id.cart_number)));

        Shop.tap(page, R.id.collect_layout);
        Shop.waitFor(() -> page.goodsDetail.optInt("followed") == 1);
        // The last community_collects record is the one this keep added, and it must name goods
        // 3101 and user 3.
        JSONObject kept = Shop.list("community_collects").optJSONObject(Shop.list("community_collects").length() - 1);
        assertEquals("goods 3101 of 3", kept.optString("kind") + " " + kept.optString("data_id") + " of " + kept.optInt("user_id"));

        Shop.tap(page, R.id.add_cart);
        Dialog dialog = specs(page);
        choose(dialog, "White", "M");
        assertEquals("HK$120", ((android.widget.TextView) dialog.findViewById(R.id.goods_price_tv)).getText().toString());
        // add_btn raises the quantity from 1 to 2 before buy_btn adds the line, giving one cart
        // line for sku 31011 with number 2 and a badge of 1.
        tap(dialog, R.id.add_btn);
        tap(dialog, R.id.buy_btn);
        Shop.waitFor(() -> "1".equals(Shop.text(page, R.id.cart_number)));
        JSONObject line = Shop.list("eshop_carts").optJSONObject(0);
        assertEquals("31011 x2", line.optString("sku_id") + " x" + line.optInt("number"));

        // buy now: straight to the order with the quantity last picked; the cart keeps its count
        Shop.tap(page, R.id.buy_btn);
        // Buying now reuses the dialog, and the quantity of 2 picked earlier still stands.
        Dialog buyNow = specs(page);
        choose(buyNow, "Navy", "L");
        tap(buyNow, R.id.buy_btn);
        Intent order = Shop.opened(page, SubmitOrderActivity.class);
        // The order screen gets the goods as JSON in its "cart" extra; Navy、L at quantity 2 totals
        // 260.00, that is 130.00 each.
        JSONObject goods = new JSONObject(order.getStringExtra("cart")).optJSONArray("goods").optJSONObject(0);
        assertEquals("School polo shirt Navy、L 2 260.00", goods.optString("name") + " " + goods.optString("spec_des") + " "
                + goods.optInt("number") + " " + goods.optString("amount"));
        // Buying now adds no cart line, so the badge stays at 1.
        assertEquals("1", Shop.text(page, R.id.cart_number));
    }

    @Test
    public void theFirstAddToTheCartLeadsOnToTheOrder() {
        Shop.login(PortalTestHelper.PARENT, 3);
        EShopGoodsDetailActivity page = open("3101");
        Shop.tap(page, R.id.add_cart);
        Dialog dialog = specs(page);
        choose(dialog, "White", "M");
        // With an empty cart, the first add shows a dialog about where the cart is, and its submit
        // button goes on to the order.
        tap(dialog, R.id.buy_btn);
        // the first time, a dialog tells where the cart is; its button goes on to the order
        Shop.answer(R.id.submit_btn);
        Shop.opened(page, SubmitOrderActivity.class);
    }

    /** The page's own script calls the bridge from its own thread, as a tap on the page's buy button does. */
    static void fromPage(EShopGoodsDetailActivity page, Consumer<EShopGoodsDetailActivity.WebJsBridge> call) throws InterruptedException {
        // The bridge call runs on a new thread that is joined, the way page script reaches a
        // JavaScript interface off the main thread; the interface is looked up by its registered
        // name "imagelistner".
        Thread bridge = new Thread(() -> call.accept((EShopGoodsDetailActivity.WebJsBridge) shadowOf(page.webView).getJavascriptInterface("imagelistner")));
        bridge.start();
        bridge.join();
    }

    @Test
    public void thePagesOwnBuyButtonAsksAVisitorToLogInAndTellsAStudentNo() throws Exception {
        // Nobody is logged in yet, so the bridge answers the visitor with a dialog that has a
        // login button.
        EShopGoodsDetailActivity visitor = open("3101");
        fromPage(visitor, EShopGoodsDetailActivity.WebJsBridge::showGoodsItem);
        // The bridge's work reaches the main thread later, so the test waits for the dialog to
        // show.
        Shop.waitFor(() -> Shop.dialog() != null && Shop.dialog().isShowing() && Shop.dialog().findViewById(R.id.login_btn) != null);

        Shop.login(PortalTestHelper.STUDENT, 2);
        EShopGoodsDetailActivity student = open("3101");
        fromPage(student, EShopGoodsDetailActivity.WebJsBridge::showGoodsItem);
        // A logged-in student gets the community_tip1 message instead.
        assertEquals(student.getString(R.string.community_tip1), Shop.message());
    }

    @Test
    public void aCommunityLinkWithoutTheHomeScreenKeepsThePage() {
        Shop.login(PortalTestHelper.PARENT, 3);
        // opened on its own, as from a notification: no home screen under it
        EShopGoodsDetailActivity page = open("3101");
        // Returning true means the page handles the community link itself; with no home screen
        // beneath it, the page must stay open.
        assertTrue(shadowOf(page.webView).getWebViewClient().shouldOverrideUrlLoading(page.webView, "https://app.portal.example/calberio/community"));
        assertFalse(page.isFinishing());
    }

    @Test
    public void specificationsAreCheckedAgainstTheStockAndTheBuyer() {
        Shop.login(PortalTestHelper.PARENT, 3);
        EShopGoodsDetailActivity page = open("3101");
        Shop.tap(page, R.id.add_cart);
        Dialog dialog = specs(page);
        choose(dialog, "White");
        // White in L is sold out
        assertFalse(Shop.find(dialog.getWindow().getDecorView(), "L").isEnabled());
        assertTrue(Shop.find(dialog.getWindow().getDecorView(), "M").isEnabled());
        tap(dialog, R.id.buy_btn);
        // Buying with no size chosen only shows the eshop_choose_specs toast.
        assertEquals(page.getString(R.string.eshop_choose_specs), ShadowToast.getTextOfLatestToast());

        choose(dialog, "M");
        // Five taps raise the quantity from 1 to 6, more than the 5 in stock, so the server
        // refuses and no cart line is made.
        for (int i = 0; i < 5; i++) {
            tap(dialog, R.id.add_btn);
        }
        tap(dialog, R.id.buy_btn);
        assertEquals("Only 5 left in stock", Shop.message());
        assertEquals(0, Shop.list("eshop_carts").length());

        // a student can't buy
        Shop.login(PortalTestHelper.STUDENT, 2);
        // The student's page still loads its goods details, even though adding to the cart is
        // refused.
        EShopGoodsDetailActivity student = open("3101");
        Shop.tap(student, R.id.add_cart);
        assertEquals(student.getString(R.string.community_tip1), Shop.message());
        assertNotNull(student.goodsDetail);
    }
}
