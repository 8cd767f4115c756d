/*
 * Drives the goods, sponsor and coupon screens under Robolectric against the test server, with the
 * CommunityScreens helpers doing the login, the text lookups, the taps and the following of
 * started activities. Each test logs in before it opens a screen, then polls with waitFor until
 * the server's answer has been drawn, because the screens load asynchronously. Order checks
 * compare adapter positions found by walking up from a text to its RecyclerView row, and the store
 * is read back to confirm what a click saved.
 */
package com.calberio.portal.community;

import static com.calberio.portal.community.CommunityScreens.*;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.calberio.portal.R;
import com.calberio.portal.community.merchants.GoodsClassActivity;
import com.calberio.portal.community.merchants.GoodsListActivity;
import com.model.PortalTestHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 8 and 9: goods by class and the best sold first; a sponsor's page; what a coupon is good for. */
@RunWith(RobolectricTestRunner.class)
public class GoodsAndSponsorTest {

    /**
     * Runs before every test, so the server is up before any login or screen call reaches it.
     */
    @Before
    public void setUp() {
        PortalTestHelper.startServer();
    }

    /** The row the text is on, in the list's order. */
    private static int position(View list, String text) {
        // The text must be on screen: findText returns null otherwise, and the loop below then
        // fails with a NullPointerException instead of an assertion message.
        View row = findText(list, text);
        // Climbs to the view whose parent is the RecyclerView itself, because
        // getChildAdapterPosition accepts only a direct child (the row's item view), not a
        // TextView nested inside it.
        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            row = (View) row.getParent();
        }
        // The adapter position follows the data order, so the comparisons below do not depend on
        // where the rows were drawn; findText has already laid the list out 20000 pixels tall so
        // that every row exists.
        return ((androidx.recyclerview.widget.RecyclerView) row.getParent()).getChildAdapterPosition(row);
    }

    @Test
    public void goodsOfAClassAndTheBestSoldFirst() {
        loginMember();
        GoodsClassActivity classes = start(GoodsClassActivity.class);
        // Waiting on the right grid first also gives the left list time to fill, since both come
        // from the same screen load.
        waitFor(() -> shows(classes.findViewById(R.id.right_grid), "Sports gear"));
        assertTrue(shows(classes.findViewById(R.id.left_list), "Children"));
        tap(classes.findViewById(R.id.right_grid), "Sports gear");
        // follow waits for the activity the tap started, checks that it is the goods list, and
        // starts it with that same intent, so the list receives the class that was picked.
        GoodsListActivity sportsGear = follow(classes, GoodsListActivity.class);
        View list = sportsGear.findViewById(R.id.recyclerView);
        waitFor(() -> shows(list, "Football boots"));
        assertTrue(shows(list, "Swimming goggles"));
        // The hot list below does show this item, so its absence here comes from the class filter
        // and not from an empty store.
        assertFalse(shows(list, "Watercolour set"));

        // the shop's hot goods: most sold first
        GoodsListActivity hot = start(GoodsListActivity.class, intent(GoodsListActivity.class)
                .putExtra("title", "Hot goods").putExtra("sort", "hot"));
        // This screen gets only a title and the "hot" sort extra, with no class, so it should list
        // goods from every class.
        View hotList = hot.findViewById(R.id.recyclerView);
        waitFor(() -> shows(hotList, "Watercolour set"));
        // Expected order by sales: goggles at a lower position than boots, and boots lower than
        // the watercolour set.
        assertTrue(position(hotList, "Swimming goggles") < position(hotList, "Football boots"));
        assertTrue(position(hotList, "Football boots") < position(hotList, "Watercolour set"));
    }

    @Test
    public void aSponsorsPageIsLikedAndFilteredByMerchantClass() {
        loginMember();
        // The id is passed as a String, and the like record below is looked up by that same string
        // "2003".
        SponsorDetailActivity sponsor = start(SponsorDetailActivity.class,
                intent(SponsorDetailActivity.class).putExtra("id", "2003"));
        View page = sponsor.getWindow().getDecorView();
        waitFor(() -> shows(page, "Harbour walk"));
        assertTrue(shows(page, "Harbour Bank"));
        assertTrue(shows(page, "Junior football camp"));
        assertTrue(shows(page, "Five warm-ups before football"));
        assertFalse(shows(page, "Kowloon art day"));

        // One click from the member should raise the count shown from nothing to "1" and leave a
        // sponsor_likes row in the store.
        sponsor.findViewById(R.id.like_layout).performClick();
        waitFor(() -> "1".equals(text(sponsor.findViewById(R.id.like_tv))));
        assertNotNull(store().find("sponsor_likes", "data_id", "2003"));

        // the sponsor's art studios only
        tap(page, "Art studios");
        // Once the merchant-class filter applies, the football camp drops out while the harbour
        // walk stays, so the filter narrows the list without clearing it.
        waitFor(() -> !shows(page, "Junior football camp"));
        assertTrue(shows(page, "Harbour walk"));
    }

    @Test
    public void aCouponShowsWhatItIsGoodForAndAnotherOnesIsRefused() {
        // As the parent the coupon is found: its activity shows, one of its goods shows and goods
        // it does not cover do not.
        PortalTestHelper.loginAs(PortalTestHelper.PARENT);
        CouponAboutActivity coupon = start(CouponAboutActivity.class,
                intent(CouponAboutActivity.class).putExtra("coupon_id", "202"));
        View page = coupon.getWindow().getDecorView();
        waitFor(() -> shows(page, "Swimming course"));
        assertTrue(shows(page, "Swimming goggles"));
        assertFalse(shows(page, "Football boots"));

        // the member holds no such coupon
        loginMember();
        // The same coupon id opened as the member is refused; dialogShows checks the latest
        // dialog, since a loading dialog can sit on top until the answer arrives.
        CouponAboutActivity other = start(CouponAboutActivity.class,
                intent(CouponAboutActivity.class).putExtra("coupon_id", "202"));
        waitFor(() -> dialogShows("No such coupon"));
        assertFalse(shows(other.getWindow().getDecorView(), "Swimming course"));
    }

    @Test
    public void aCouponsListScrolledBackUpShowsItsGoodsAgain() {
        PortalTestHelper.loginAs(PortalTestHelper.PARENT);
        CouponAboutActivity coupon = start(CouponAboutActivity.class,
                intent(CouponAboutActivity.class).putExtra("coupon_id", "202"));
        waitFor(() -> shows(coupon.getWindow().getDecorView(), "Swimming course"));
        // scrolled back up, the list hands the goods row the activity row that went out of sight
        android.widget.ListView rows = ((com.utils.widget.FullListView) coupon.findViewById(R.id.listView)).getPrototype();
        // Row 1 is built first and then handed back as the convertView for row 0, as a ListView
        // does when it recycles a row while scrolling; the goods row must still show its goods
        // even though it was given a row of another kind.
        View goods = rows.getAdapter().getView(0, rows.getAdapter().getView(1, null, rows), rows);
        assertTrue(shows(goods, "Swimming goggles"));
    }
}
