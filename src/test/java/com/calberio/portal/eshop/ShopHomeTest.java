/*
 * Checks the shop home and the path from a merchant type to a merchant's front, with the parent
 * account logged in before each test. openHome starts the home and waits for its banners before
 * any check. The first test adds a cart line and sets the shop reminder beforehand. That lets it
 * check the cart badge and the cleared reminder, along with the merchant types, the newest and
 * hottest goods, and the screens that the cart and a goods tile open. The second test follows a
 * type to its merchants, a merchant to its front, and a tab there.
 */
package com.calberio.portal.eshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;

import com.calberio.portal.R;
import com.model.ApiClient;
import com.model.PortalTestHelper;
import com.utils.widget.FullListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The shop home (function 17) and a merchant's shop front. */
@RunWith(RobolectricTestRunner.class)
public class ShopHomeTest {

    @Before
    public void setUp() {
        PortalTestHelper.startServer();
        // Logs in the parent account with type 3 before every test.
        Shop.login(PortalTestHelper.PARENT, 3);
    }

    private EShopIndexActivity openHome() {
        EShopIndexActivity home = Shop.start(EShopIndexActivity.class, Shop.intent(EShopIndexActivity.class));
        // The home fills from the server, so banners being set marks the first load as done.
        Shop.waitFor(() -> home.banners != null);
        return home;
    }

    @Test
    public void homeShowsMerchantsGoodsBannerAndCartCount() throws Exception {
        // One cart line of two items is added; the badge then reads 1.
        Shop.call(ApiClient.buildAddCartParams("3102", "31021", "2", "", 0));
        // Raises the shop reminder on user 3 so that the visit can be seen to clear it.
        Shop.record("users", 3).getJSONObject("reminds").put("serviceMsgRemind", 1);
        EShopIndexActivity home = openHome();
        View list = ((FullListView) home.findViewById(R.id.listView)).getPrototype();
        Shop.waitFor(() -> "1".equals(Shop.text(home, R.id.cart_number)));
        assertEquals("Uniform week", home.banners.optJSONObject(0).optString("name_en"));
        assertNotNull(Shop.find(list, "Uniforms"));
        assertNotNull(Shop.find(list, "Books"));
        // rowOf climbs from the section title to its list row, so the goods checks below look only
        // in that section.
        View newest = Shop.rowOf(list, home.getString(R.string.eshop_new_service));
        assertNotNull(Shop.find(newest, "School polo shirt"));
        assertNotNull(Shop.find(newest, "HK$120"));
        View hottest = Shop.rowOf(list, home.getString(R.string.eshop_hot_service));
        assertNotNull(Shop.find(hottest, "Sports shorts"));
        // goods sold only through a notice are not in the shop
        assertNull(Shop.find(list, "Art kit"));
        // visiting the shop clears its reminder in the function grid
        assertEquals(0, Shop.record("users", 3).getJSONObject("reminds").getInt("serviceMsgRemind"));

        Shop.tap(home, R.id.btn_cart);
        Shop.opened(home, ShoppingCartActivity.class);
        Shop.tap(newest, "School polo shirt");
        // The tile showing School polo shirt opens goods id 3101.
        assertEquals("3101", Shop.opened(home, EShopGoodsDetailActivity.class).getStringExtra("id"));
    }

    @Test
    public void merchantTypeLeadsToAShopFrontWithItsGoods() {
        EShopIndexActivity home = openHome();
        Shop.tap(((FullListView) home.findViewById(R.id.listView)).getPrototype(), "Uniforms");
        EShopMerchantActivity merchants = Shop.follow(home, EShopMerchantActivity.class);
        // The badge is awaited as 0 because this test adds nothing to the cart.
        Shop.waitFor(() -> "0".equals(Shop.text(merchants, R.id.cart_number)));
        // Only the Uniforms type's merchants are listed, so the bookshop is absent.
        assertNull(Shop.find(merchants, "Page Turner Books"));
        Shop.tap(merchants, "Harbour Uniform Shop");

        MerchantIndexActivity shop = Shop.follow(merchants, MerchantIndexActivity.class);
        // The front's title is the merchant's name.
        assertEquals("Harbour Uniform Shop", Shop.text(shop, R.id.navbar_top_title));
        Shop.waitFor(() -> shop.goodsTypes != null && "0".equals(Shop.text(shop, R.id.cart_number)));
        View goods = shop.findViewById(R.id.listview);
        assertNotNull(Shop.find(goods, "School polo shirt"));
        assertNotNull(Shop.find(goods, "Sports shorts"));
        // the Sportswear tab keeps that type's goods only
        Shop.tap(shop.findViewById(R.id.school_mer_tabbar), "Sportswear");
        // The polo shirt disappears from the same list view once the tab is tapped.
        assertNull(Shop.find(goods, "School polo shirt"));
        assertNotNull(Shop.find(goods, "Sports shorts"));
    }
}
