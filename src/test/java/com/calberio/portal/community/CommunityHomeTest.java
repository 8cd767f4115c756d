/*
 * Robolectric tests drive the member's community home inside MainActivity and the message centre
 * against the test server. The home fragment loads its list, areas, banner and message count in
 * separate answers, so each check waits on what it reads, and picking an area sets the static
 * areaCode and reloads the list. The layOut helper gives the list a short fixed size so rows leave
 * the window as it scrolls, which the banner test needs to take the banner off screen and back.
 * The message tests check the read mark on a row and the push switch both on screen and in the
 * store.
 */
package com.calberio.portal.community;

import static com.calberio.portal.community.CommunityScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.calberio.portal.MainActivity;
import com.calberio.portal.R;
import com.calberio.portal.community.message.CommunityNewMessageActivity;
import com.calberio.portal.community.message.NewMessageFragment;
import com.model.PortalTestHelper;
import com.utils.widget.FullListView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** Jobs 1 and 2: the community home of a member, its areas and bell, and the message centre. */
@RunWith(RobolectricTestRunner.class)
public class CommunityHomeTest {

    @Before
    public void setUp() {
        // Runs before every test, so each test talks to a running server.
        PortalTestHelper.startServer();
    }

    @Test
    public void theHomeShowsTheMembersAreaAndAnotherAreasActivities() {
        loginMember();
        MainActivity main = start(MainActivity.class);
        // The home fragment is the one MainActivity puts in layout_content on start.
        CommunityHomeFragment home = (CommunityHomeFragment) main.getSupportFragmentManager().findFragmentById(R.id.layout_content);
        ListView list = ((FullListView) home.getView().findViewById(R.id.listView)).getPrototype();
        waitFor(() -> shows(list, "Kowloon art day"));
        // the areas come in their own answer
        waitFor(() -> "Kowloon".equals(home.addressSelect.getText().toString()));
        assertFalse(shows(list, "Junior football camp"));
        // The expression gives -1 while the banner has no child views, so the check fails unless
        // the banner is built and banners holds 2 entries.
        assertEquals(2, home.banner.getChildCount() > 0 ? home.banners.length() : -1);
        // the sponsor's card links what it sponsors; the hot topics show their titles
        assertTrue(shows(list, "Summer outdoors"));
        tap(list, "Five warm-ups before football");
        // Tapping the hot topic opens the article page with its id 2801.
        assertEquals("2801", follow(main, com.calberio.portal.daily.DailyArticleDetailActivity.class).getIntent().getStringExtra("id"));
        // three messages, none read by the member: the bell shows its mark
        waitFor(() -> home.getView().findViewById(R.id.push_number).getVisibility() == View.VISIBLE);

        home.getView().findViewById(R.id.activity_header_address_select).performClick();
        // The area grid is inside the popup the header click opens.
        GridView areas = home.addressPopup.getContentView().findViewById(R.id.grid_view);
        waitFor(() -> shows(areas, "Hong Kong Island"));
        tap(areas, "Hong Kong Island");
        // Picking Hong Kong Island sets the static areaCode to 0001, and the list reloads with
        // that area's activities.
        assertEquals("0001", CommunityHomeFragment.areaCode);
        waitFor(() -> shows(list, "Junior football camp"));
        assertFalse(shows(list, "Kowloon art day"));

        // the sticker banner at the foot of the list
        list.findViewById(R.id.banner_whatsapp).performClick();
        follow(main, com.calberio.portal.Sticker.EntryActivity.class);

        // The bell opens the message centre.
        home.getView().findViewById(R.id.btn_push).performClick();
        follow(main, CommunityNewMessageActivity.class);
    }

    @Test
    public void theBannerTurnsByItselfAfterTheListScrollsPastItAndBack() {
        loginMember();
        MainActivity main = start(MainActivity.class);
        CommunityHomeFragment home = (CommunityHomeFragment) main.getSupportFragmentManager().findFragmentById(R.id.layout_content);
        ListView list = ((FullListView) home.getView().findViewById(R.id.listView)).getPrototype();
        // The banner must be attached before the test scrolls it out of the window.
        waitFor(() -> shows(list, "Kowloon art day") && home.banner.isAttachedToWindow());
        ViewPager pages = (ViewPager) home.banner.getChildAt(0);
        // down to the last row on a short screen, the banner out of sight, then back up to it
        layOut(list);
        // Selects the last row before the footers, e.g. 8 rows with 1 footer gives index 6, far
        // enough down on a 300-pixel list to drop the banner.
        list.setSelection(list.getCount() - list.getFooterViewsCount() - 1);
        layOut(list);
        assertFalse(home.banner.isAttachedToWindow());
        list.setSelection(0);
        layOut(list);
        // Moves the main looper's clock on 5 seconds so the banner's timed turn can run; one turn
        // must bring the pager to item 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(1, pages.getCurrentItem());
    }

    /**
     * Measures and lays the list out at exactly 1080 by 300, so it keeps only the rows that fit
     * and detaches the rest.
     */
    private static void layOut(ListView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 300);
    }

    @Test
    public void aMemberWhoseAreaIsNoLongerOfferedSeesTheFirstAreasActivities() throws Exception {
        // Region 0009 is set on the stored user before login, so the member's login carries an
        // area that is not offered and the home must fall back to the first area.
        store().find("users", "account", "member").put("base_region", new JSONObject().put("code", "0009").put("name", "Lantau"));
        loginMember();
        MainActivity main = start(MainActivity.class);
        CommunityHomeFragment home = (CommunityHomeFragment) main.getSupportFragmentManager().findFragmentById(R.id.layout_content);
        ListView list = ((FullListView) home.getView().findViewById(R.id.listView)).getPrototype();
        waitFor(() -> "Hong Kong Island".equals(home.addressSelect.getText().toString()));
        waitFor(() -> shows(list, "Junior football camp"));
        assertFalse(shows(list, "Kowloon art day"));
    }

    @Test
    public void readingAMessageMarksItAndTheSwitchTurnsPushesOff() {
        loginMember();
        CommunityNewMessageActivity centre = start(CommunityNewMessageActivity.class);
        NewMessageFragment messages = (NewMessageFragment) centre.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        ListView list = ((FullListView) messages.getView().findViewById(R.id.listview)).getPrototype();
        waitFor(() -> shows(list, "Junior football camp opens its sign-up"));
        assertTrue(shows(list, "The plaza has a new look"));
        // Climbs from the title to the view that holds see_detail_tv, the whole message row.
        View row = findText(list, "Junior football camp opens its sign-up");
        while (row.findViewById(R.id.see_detail_tv) == null) {
            row = (View) row.getParent();
        }
        View dot = row.findViewById(R.id.read_dot);
        // The dot is shown while the member has not read the message.
        assertEquals(View.VISIBLE, dot.getVisibility());
        row.findViewById(R.id.see_detail_tv).performClick();
        follow(centre, ActivityClassDetailActivity.class);
        // Opening the detail stores a push_reads row for message 2401.
        waitFor(() -> store().find("push_reads", "message_id", 2401) != null);
        waitFor(() -> {
            // The row is found again on each pass, so the check holds even if the list has rebuilt
            // its views.
            View again = findText(list, "Junior football camp opens its sign-up");
            while (again.findViewById(R.id.read_dot) == null) {
                again = (View) again.getParent();
            }
            return again.findViewById(R.id.read_dot).getVisibility() == View.GONE;
        });

        CompoundButton pushSwitch = centre.findViewById(R.id.push_switch);
        assertTrue(pushSwitch.isChecked());
        pushSwitch.performClick();
        // Turning the switch off must store status 2 on user 2901 and in the client's own push
        // status alike.
        waitFor(() -> store().byId("users", 2901).optInt("push_status") == 2
                && com.model.ApiClient.getInstance(centre).getPushStatus() == 2);
        assertFalse(pushSwitch.isChecked());
    }
}
