package com.calberio.portal.community;

import static com.calberio.portal.community.CommunityScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.calberio.portal.MainActivity;
import com.calberio.portal.R;
import com.calberio.portal.community.merchants.GoodsListActivity;
import com.model.PortalTestHelper;
import com.utils.widget.FullListView;
import com.utilslibrary.widget.TabBarView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 3: the plaza's menu tabs, and filtering activities and courses by interest and area. */
@RunWith(RobolectricTestRunner.class)
public class PlazaTest {

    @Before
    public void setUp() {
        PortalTestHelper.startServer();
    }

    private static String tabText(TabBarView bar, int index) {
        return ((TextView) bar.getChildAt(index).findViewById(R.id.tab_name)).getText().toString();
    }

    @Test
    public void thePlazaTabsShowTheAreasActivitiesAndTheFilterFindsAFreeOneElsewhere() {
        loginMember();
        MainActivity main = start(MainActivity.class);
        ((TabBarView) main.findViewById(R.id.tabBarView)).getChildAt(1).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        CommunityServiceFragment plaza = (CommunityServiceFragment) main.getSupportFragmentManager().findFragmentById(R.id.layout_content);
        waitFor(() -> plaza.fragments != null && CommunityServiceFragment.firstTabBar.getChildCount() == 5);
        TabBarView tabs = CommunityServiceFragment.firstTabBar;
        assertEquals("Activities", tabText(tabs, 2));
        tabs.getChildAt(2).performClick();
        idle();
        Fragment page = plaza.fragments.get(2);
        ListView list = ((FullListView) page.getView().findViewById(R.id.listView)).getPrototype();
        waitFor(() -> shows(list, "Kowloon art day"));
        assertFalse(shows(list, "Junior football camp"));

        // the last tab is the filter
        tabs.getChildAt(4).performClick();
        SelectInterestActivity filter = follow(main, SelectInterestActivity.class);
        ListView groups = filter.findViewById(R.id.list_view);
        waitFor(() -> shows(groups, "Free"));
        assertEquals("Kowloon", ((TextView) filter.findViewById(R.id.currunt_address_text)).getText().toString());
        tap(groups, "Free");

        filter.findViewById(R.id.select_header).performClick();
        Intent pick = shadowOf(filter).peekNextStartedActivity();
        SelectAdressActivity areas = follow(filter, SelectAdressActivity.class);
        waitFor(() -> areas.mFragments.size() == 3);
        idle();
        ListView subAreas = areas.mFragments.get(0).getView().findViewById(R.id.list_view);
        tap(subAreas, "Sheung Wan");
        assertTrue(areas.isFinishing());
        shadowOf(filter).receiveResult(pick, shadowOf(areas).getResultCode(), shadowOf(areas).getResultIntent());
        assertEquals("Sheung Wan", ((TextView) filter.findViewById(R.id.currunt_address_text)).getText().toString());

        filter.findViewById(R.id.certain_button).performClick();
        FilterContentActivity found = follow(filter, FilterContentActivity.class);
        ListView results = ((FullListView) found.findViewById(R.id.listView)).getPrototype();
        waitFor(() -> shows(results, "Harbour walk"));
        assertEquals(1, found.items.length());
        assertTrue(shows(found.findViewById(R.id.lv_tag), "Free"));
    }

    @Test
    public void choosingShopGoodsInTheFilterLooksForGoodsOfTheChosenClass() {
        loginMember();
        SelectInterestActivity filter = start(SelectInterestActivity.class);
        ListView groups = filter.findViewById(R.id.list_view);
        waitFor(() -> shows(groups, "Shop goods"));
        assertFalse(shows(groups, "Art supplies"));
        tap(groups, "Shop goods");
        // goods mode: the nature and the goods classes only
        assertTrue(shows(groups, "Art supplies"));
        assertFalse(shows(groups, "Free"));
        tap(groups, "Art supplies");
        filter.findViewById(R.id.certain_button).performClick();
        GoodsListActivity goods = follow(filter, GoodsListActivity.class);
        View list = goods.findViewById(R.id.recyclerView);
        waitFor(() -> shows(list, "Watercolour set"));
        assertFalse(shows(list, "Football boots"));
    }
}
