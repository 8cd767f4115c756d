/*
 * Covers goods attached to notice 1: the notice's goods list, grouped by category, and the web
 * goods page opened with a goods code and a buy type. In the first test the buy type leads
 * straight to address selection and then to payment, and the resulting pay_orders record is
 * checked. In the second the buy type first asks which child the goods are for, and that choice
 * becomes the buyer's default child.
 */
package com.calberio.portal.eshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.calberio.portal.Paymen.PaymentActivity;
import com.calberio.portal.R;
import com.model.PortalTestHelper;
import com.utils.widget.FullListView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Goods attached to a notice: their list, the goods page, the child and the address, the bill. */
@RunWith(RobolectricTestRunner.class)
public class NoticeGoodsTest {

    @Before
    public void setUp() {
        PortalTestHelper.startServer();
        // Parent 3 logs in before each test; 3 is the payer the bill must name.
        Shop.login(PortalTestHelper.PARENT, 3);
    }

    /** The web goods page as a notice's goods link opens it. */
    static GoodsDetailActivity open(int type) {
        // The page opens with notice 1, goods code G3104 and school S001; the "type" extra chooses
        // which buy flow the buy bar starts.
        Intent intent = Shop.intent(GoodsDetailActivity.class).putExtra("noticeId", "1").putExtra("code", "G3104").putExtra("type", type)
                .putExtra("schoolcode", "S001");
        GoodsDetailActivity page = Shop.start(GoodsDetailActivity.class, intent);
        // The page counts as ready once the title shows the goods name, and the buy bar must then
        // be visible.
        Shop.waitFor(() -> "Art kit".equals(Shop.text(page, R.id.navbar_top_title)));
        assertEquals(View.VISIBLE, page.findViewById(R.id.buy_layout).getVisibility());
        return page;
    }

    @Test
    public void buyANoticesGoodsSentToAnAddress() {
        EShopNoticeGoodsActivity goods = Shop.start(EShopNoticeGoodsActivity.class,
                Shop.intent(EShopNoticeGoodsActivity.class).putExtra("goods_ids", "3103,3104"));
        View list = ((FullListView) goods.findViewById(R.id.listView)).getPrototype();
        Shop.waitFor(() -> Shop.find(list, "Dictionaries") != null);
        // The goods list groups goods under categories: the art kit's row sits inside the
        // Sportswear group.
        assertNotNull(Shop.find(Shop.rowOf(list, "Sportswear"), "Art kit"));
        Shop.tap(list, "Picture dictionary");
        assertEquals("3103", Shop.opened(goods, EShopGoodsDetailActivity.class).getStringExtra("id"));
        // The list's buy button opens the cart.
        Shop.tap(goods, R.id.buy_btn);
        Shop.opened(goods, ShoppingCartActivity.class);

        GoodsDetailActivity page = open(GoodsDetailActivity.TYPE_BUY_1);
        // The web view loads the notice goods page with the goods code as its query.
        assertEquals("https://app.shopportal.example/front/page/eshop/notice_goods.html?code=G3104", shadowOf(page.webView).getLastLoadedUrl());
        Shop.tap(page, R.id.buy_layout);
        ShipSelectAddressActivity select = Shop.follow(page, ShipSelectAddressActivity.class);
        View addresses = ((FullListView) select.findViewById(R.id.listView)).getPrototype();
        Shop.waitFor(() -> Shop.find(addresses, "Flat 5A, 8 Harbour Road, Wan Chai") != null);
        Shop.tap(select, R.id.buy_layout);
        // Choosing the address closes the selection screen and opens payment directly at item 3,
        // with no order screen in between.
        Shop.waitFor(select::isFinishing);
        Intent payment = Shop.opened(select, PaymentActivity.class);
        assertEquals(3, payment.getIntExtra("currentItem", 0));

        // The last pay_orders record is this purchase; its notice id, payer, data_type 1 and
        // address are checked in one string.
        JSONObject bill = Shop.list("pay_orders").optJSONObject(Shop.list("pay_orders").length() - 1);
        assertEquals("Art kit 60.00, notice 1, payer 3, type 1, to Flat 5A, 8 Harbour Road, Wan Chai", bill.optString("name") + " " + bill.optString("original_amount")
                + ", notice " + bill.optInt("notice_id") + ", payer " + bill.optInt("payer_id") + ", type " + bill.optInt("data_type")
                + ", to " + bill.optJSONObject("user_address").optString("address"));
    }

    @Test
    public void theBuyerPicksWhichChildTheGoodsAreFor() {
        GoodsDetailActivity page = open(GoodsDetailActivity.TYPE_BUY_2);
        Shop.tap(page, R.id.buy_layout);
        Dialog children = Shop.dialog();
        assertNotNull(Shop.find(children.getWindow().getDecorView(), "Wong Siu Ming"));
        // The second child is picked; confirming goes on to address selection, which keeps
        // noticeId 1.
        Shop.tap(children.getWindow().getDecorView(), "Wong Siu Fong");
        children.findViewById(R.id.confirm_tv).performClick();
        Shop.waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        assertEquals("1", Shop.opened(page, ShipSelectAddressActivity.class).getStringExtra("noticeId"));
        // After the pick, user 3's default_child is 12.
        assertEquals(12, Shop.record("users", 3).optInt("default_child"));
    }
}
