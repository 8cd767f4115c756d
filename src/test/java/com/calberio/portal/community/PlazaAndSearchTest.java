/*
 * Exercises the community plaza inside MainActivity, the interest and area filter with its result
 * list, and the search flow with its hot keywords and history, all against the test server started
 * before each test. The tests read screen fields such as the plaza's fragments, the static first
 * tab bar, the area picker's fragments and the filter result's items in order to wait for loads,
 * then check text through the CommunityScreens lookups. Activity hand-offs are followed through
 * the next started intent, and the area picker's result is fed back by hand because Robolectric
 * does not return results to the caller by itself.
 */
package com.calberio.portal.community;

import static com.calberio.portal.community.CommunityScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.calberio.portal.MainActivity;
import com.calberio.portal.R;
import com.calberio.portal.community.merchants.GoodsListActivity;
import com.calberio.portal.daily.DailySearchActivity;
import com.model.PortalTestHelper;
import com.utils.widget.FullListView;
import com.utilslibrary.widget.TabBarView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 3 and 6: the plaza's tabs and its filter by interest and area; searching everything, with the history and hot keywords. */
@RunWith(RobolectricTestRunner.class)
public class PlazaAndSearchTest {

    /**
     * Starts the server before each test, ahead of the login calls made inside the tests.
     */
    @Before
    public void setUp() {
        PortalTestHelper.startServer();
    }

    private static String tabText(TabBarView bar, int index) {
        // Reads the tab_name label inside the bar's child at this index, so index 2 is the third
        // tab.
        return text(bar.getChildAt(index).findViewById(R.id.tab_name));
    }

    @Test
    public void thePlazaTabsShowTheAreasActivitiesAndTheFilterFindsAFreeOneElsewhere() {
        loginMember();
        // Tab index 1 is the plaza; executing the pending transactions afterwards attaches its
        // fragment, so findFragmentById can return it right away.
        MainActivity main = start(MainActivity.class);
        ((TabBarView) main.findViewById(R.id.tabBarView)).getChildAt(1).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        CommunityServiceFragment plaza = (CommunityServiceFragment) main.getSupportFragmentManager().findFragmentById(R.id.layout_content);
        // firstTabBar is a static field read through the class, so the wait requires both the
        // fragments list and a bar that has all five tabs before either one is used.
        waitFor(() -> plaza.fragments != null && CommunityServiceFragment.firstTabBar.getChildCount() == 5);
        TabBarView tabs = CommunityServiceFragment.firstTabBar;
        // the recommend page: the area's activities and courses, an activity with its price
        ListView recommend = ((FullListView) plaza.fragments.get(0).getView().findViewById(R.id.listView)).getPrototype();
        // The expected text is the area name joined with the activity_class string, for example
        // "Kowloon" followed by that resource's text.
        waitFor(() -> shows(recommend, "Kowloon" + main.getString(R.string.activity_class)));
        assertTrue(shows(recommend, "HK$120"));
        assertTrue(shows(recommend, main.getString(R.string.community_class_recommned)));
        assertEquals("Activities", tabText(tabs, 2));
        // Clicking the tab alone is not enough: idle runs the main looper so the page's fragment
        // view exists before its list is read.
        tabs.getChildAt(2).performClick();
        idle();
        Fragment page = plaza.fragments.get(2);
        ListView list = ((FullListView) page.getView().findViewById(R.id.listView)).getPrototype();
        waitFor(() -> shows(list, "Kowloon art day"));
        // The football camp is absent from this page although it does appear on a sponsor page
        // elsewhere, so this tab narrows the list rather than showing everything.
        assertFalse(shows(list, "Junior football camp"));

        // the last tab is the filter
        tabs.getChildAt(4).performClick();
        // The fifth tab, index 4, opens the filter screen from MainActivity rather than switching
        // a page.
        SelectInterestActivity filter = follow(main, SelectInterestActivity.class);
        ListView groups = filter.findViewById(R.id.list_view);
        waitFor(() -> shows(groups, "Free"));
        // Before anything is changed, the shown area starts as the member's area.
        assertEquals("Kowloon", text(filter.findViewById(R.id.currunt_address_text)));
        tap(groups, "Free");

        filter.findViewById(R.id.select_header).performClick();
        // The intent is peeked before follow consumes it, because receiveResult below needs the
        // original request intent to match the result to its request.
        Intent pick = shadowOf(filter).peekNextStartedActivity();
        SelectAdressActivity areas = follow(filter, SelectAdressActivity.class);
        // The picker is ready only once it holds three fragments; idle then creates their views so
        // the first page's list can be read.
        waitFor(() -> areas.mFragments.size() == 3);
        idle();
        ListView subAreas = areas.mFragments.get(0).getView().findViewById(R.id.list_view);
        tap(subAreas, "Sheung Wan");
        // Tapping a sub-area finishes the picker at once, which is why its result code and intent
        // can be read on the next line.
        assertTrue(areas.isFinishing());
        shadowOf(filter).receiveResult(pick, shadowOf(areas).getResultCode(), shadowOf(areas).getResultIntent());
        assertEquals("Sheung Wan", text(filter.findViewById(R.id.currunt_address_text)));

        filter.findViewById(R.id.certain_button).performClick();
        FilterContentActivity found = follow(filter, FilterContentActivity.class);
        ListView results = ((FullListView) found.findViewById(R.id.listView)).getPrototype();
        waitFor(() -> shows(results, "Harbour walk"));
        // Free activities in Sheung Wan give exactly one result, and the chosen "Free" tag is
        // shown above the list.
        assertEquals(1, found.items.length());
        assertTrue(shows(found.findViewById(R.id.lv_tag), "Free"));
    }

    @Test
    public void choosingShopGoodsInTheFilterLooksForGoodsOfTheChosenClass() {
        loginMember();
        SelectInterestActivity filter = start(SelectInterestActivity.class);
        ListView groups = filter.findViewById(R.id.list_view);
        // Goods classes stay hidden until "Shop goods" is chosen, which changes which groups the
        // list offers.
        waitFor(() -> shows(groups, "Shop goods"));
        assertFalse(shows(groups, "Art supplies"));
        tap(groups, "Shop goods");
        // goods mode: the nature and the goods classes only
        assertTrue(shows(groups, "Art supplies"));
        // In goods mode the price group disappears, so "Free" can no longer be combined with a
        // goods class.
        assertFalse(shows(groups, "Free"));
        tap(groups, "Art supplies");
        filter.findViewById(R.id.certain_button).performClick();
        // Confirming in goods mode opens the goods list instead of the activity results, filtered
        // to the chosen class.
        GoodsListActivity goods = follow(filter, GoodsListActivity.class);
        View list = goods.findViewById(R.id.recyclerView);
        waitFor(() -> shows(list, "Watercolour set"));
        assertFalse(shows(list, "Football boots"));
    }

    /** The result page of this search type, as the pager holds it. */
    private static View page(CommunitySearchActivity results, int type) {
        // Several fragments can be held at once, so the page is chosen by its pageType argument;
        // if none of that type is attached yet, an AssertionError is thrown rather than null
        // returned.
        for (Fragment fragment : results.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CommunitySearchFragment && fragment.getArguments().getInt("pageType") == type) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no result page of type " + type);
    }

    @Test
    public void aKeywordFindsEveryKindAndIsKeptInTheHistory() {
        loginMember();
        DailySearchActivity search = start(DailySearchActivity.class);
        View tags = search.findViewById(R.id.layout_flow);
        waitFor(() -> shows(tags, "paint"));
        // The hot keywords and interest tags fill the same flow layout as the history, so this one
        // view holds all three kinds.
        assertTrue(shows(tags, "football"));    // searched by two others: hot
        assertTrue(shows(tags, "Swimming"));    // an interest tag

        EditText input = search.findViewById(R.id.et_search);
        input.setText("swim");
        // onEditorAction with IME_ACTION_SEARCH calls the field's editor-action listener just as
        // the keyboard's search key would, and that listener starts the results screen.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        CommunitySearchActivity results = follow(search, CommunitySearchActivity.class);
        View all = page(results, CommunitySearchFragment.TYPE_ALL);
        waitFor(() -> shows(all, "Swimming course"));
        assertTrue(shows(all, "Swimming safety for beginners"));
        assertFalse(shows(all, "Junior football camp"));
        // The search itself records the keyword in the store, which is what later puts it in the
        // history.
        assertNotNull(store().find("search_keywords", "text", "swim"));

        // the Courses tab
        ((TabBarView) results.findViewById(R.id.tabBarView)).getChildAt(4).performClick();
        idle();
        View courses = page(results, CommunitySearchFragment.TYPE_COURSE);
        waitFor(() -> shows(courses, "Swimming course"));
        assertFalse(shows(courses, "Watercolour course"));

        // back to the search page: the new keyword heads the history, and clearing empties it
        DailySearchActivity again = start(DailySearchActivity.class);
        View history = again.findViewById(R.id.layout_flow);
        waitFor(() -> shows(history, "swim"));
        history.findViewById(R.id.clear_img).performClick();
        // Waits for "paint" to go as the sign that the clear call has finished; no keyword row for
        // user 2901 is left afterwards.
        waitFor(() -> !shows(again.findViewById(R.id.layout_flow), "paint"));
        assertNull(store().find("search_keywords", "user_id", 2901));
        // "football" is still shown after clearing, since hot keywords are kept apart from the
        // member's own history.
        assertTrue(shows(again.findViewById(R.id.layout_flow), "football"));
    }
}
