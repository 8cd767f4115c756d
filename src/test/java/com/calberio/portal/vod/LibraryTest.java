/*
 * Drives the video library under Robolectric for a teacher login and a parent login, and checks
 * what the tabs, lists, search and tag filter show. Each test logs in, starts
 * VodVideoGrlleryActivity through VodScreens, finds a gallery page by its pageType argument, and
 * polls with waitFor until the server's answers appear on screen. Robolectric only records the
 * screens an activity starts, so the tests take each recorded intent, start the next screen
 * themselves and hand results back with receiveResult. tearDown ends every screen the test
 * started, so none of them answers a later test's events.
 */
package com.calberio.portal.vod;

import static com.calberio.portal.vod.VodScreens.find;
import static com.calberio.portal.vod.VodScreens.layout;
import static com.calberio.portal.vod.VodScreens.page;
import static com.calberio.portal.vod.VodScreens.rowOf;
import static com.calberio.portal.vod.VodScreens.shows;
import static com.calberio.portal.vod.VodScreens.start;
import static com.calberio.portal.vod.VodScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.calberio.portal.R;
import com.model.PortalTestHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * The video library (function 31): a teacher's own, public and received videos, search and the tag
 * filter; a parent's received and public videos and the dots of unplayed ones.
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

    /**
     * The server must be running before any screen starts, because every list, dot and tag group
     * is loaded from it.
     */
    @Before
    public void setUp() {
        PortalTestHelper.startServer();
    }

    @After
    public void tearDown() {
        // Screens started through VodScreens.start are ended newest first; a screen built some
        // other way would not be ended here.
        VodScreens.closeAll();
    }

    /**
     * True when the red dot on the tab at this index is visible. Index 0 is the first tab, and the
     * set of tabs depends on the login: three for a teacher and two for a parent, as the tests
     * assert.
     */
    private static boolean red(VodVideoGrlleryActivity library, int tab) {
        return library.tabBarView.getChildAt(tab).findViewById(R.id.red_point).getVisibility() == View.VISIBLE;
    }

    /** Ticks the tag of a filter group, as a tap on its chip does. */
    private static void tick(VodSelectTagActivity select, int group, String name) {
        ListView groups = select.findViewById(R.id.listView);
        // The group row is built fresh from the adapter with no view to reuse, and its chip grid
        // is read from that row, so this works without the list being laid out.
        GridView chips = groups.getAdapter().getView(group, null, groups).findViewById(R.id.gridView);
        for (int i = 0; i < chips.getAdapter().getCount(); i++) {
            View chip = chips.getAdapter().getView(i, null, chips);
            if (((TextView) chip).getText().toString().equals(name)) {
                chip.performClick();
                return;
            }
        }
        // Reached only when no chip in the group has exactly this text, so a renamed tag fails
        // here instead of silently leaving the filter unchanged.
        throw new AssertionError("no tag " + name);
    }

    @Test
    public void teacherBrowsesSearchesAndFiltersTheLibrary() {
        PortalTestHelper.loginAs(PortalTestHelper.TEACHER);
        VodVideoGrlleryActivity library = start(VodVideoGrlleryActivity.class);
        assertEquals("My videos", ((TextView) library.tabBarView.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        // A teacher gets three tabs (own, public and received), and the dot checks below use
        // indexes 1 and 2.
        assertEquals(3, library.tabBarView.getChildCount());
        // a public video and a received one wait unplayed
        waitFor(() -> red(library, 1) && red(library, 2));

        // pageType 1 is the teacher's own list; the received list is pageType 2 for both logins,
        // even though its tab index differs.
        VodVideoGalleryFragment mine = page(library, VodVideoGalleryFragment.class, "pageType", 1);
        waitFor(() -> shows(library, mine.getView(), "Fractions made easy") && shows(library, mine.getView(), "Plants and light"));
        View row = rowOf(mine.getView(), "Fractions made easy");
        assertEquals("Ms Chan", ((TextView) row.findViewById(R.id.author_tv)).getText().toString());
        // One row shows minutes and seconds and the other adds an hours field, so both duration
        // formats are covered.
        assertEquals("02:05", ((TextView) row.findViewById(R.id.duration_tv)).getText().toString());
        assertEquals("01:02:05", ((TextView) rowOf(mine.getView(), "Plants and light").findViewById(R.id.duration_tv)).getText().toString());
        assertEquals("Fractions", find(row.findViewById(R.id.tag_layout), "Fractions").getText().toString());

        // search, then clear the search
        library.searchEdit.setText("plants");
        // The search is sent with the keyboard's search action; clearing the text below brings the
        // full list back without that action.
        library.searchEdit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> !shows(library, mine.getView(), "Fractions made easy"));
        assertEquals("Plants and light", find(mine.getView(), "Plants").getText().toString());
        library.searchEdit.setText("");
        waitFor(() -> shows(library, mine.getView(), "Fractions made easy"));

        // filter by form, subject and unit
        mine.getView().findViewById(R.id.head_class_layout).performClick();
        // The filter screen is only requested here; the test starts it from the recorded intent
        // and later passes its result back with that same intent.
        ShadowActivity.IntentForResult asked = shadowOf(library).getNextStartedActivityForResult();
        VodSelectTagActivity select = start(VodSelectTagActivity.class, asked.intent);
        // Tag groups load in turn: group 1 has its "list" only after a tag of group 0 is ticked,
        // and groups 2 and 3 only after group 1 is, so each tick waits for its group.
        waitFor(() -> select.tagGroups.optJSONObject(0).has("list"));
        tick(select, 0, "Primary 1");
        waitFor(() -> select.tagGroups.optJSONObject(1).has("list"));
        tick(select, 1, "Maths");
        waitFor(() -> select.tagGroups.optJSONObject(3).has("list") && select.tagGroups.optJSONObject(2).has("list"));
        // Group 2 holds two tags and none of them is ticked, so only three names reach the chosen
        // text.
        assertEquals(2, select.tagGroups.optJSONObject(2).optJSONArray("list").length());
        tick(select, 3, "Fractions");
        select.findViewById(R.id.confirm_btn).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        Intent chosen = shadowOf(select).getResultIntent();
        shadowOf(library).receiveResult(asked.intent, Activity.RESULT_OK, chosen);
        // The ticked tags come back joined by commas, in the order of their groups.
        assertEquals("Primary 1,Maths,Fractions", ((TextView) mine.getView().findViewById(R.id.tag_tv)).getText().toString());
        waitFor(() -> !shows(library, mine.getView(), "Plants and light"));
        assertEquals("Fractions made easy", find(mine.getView(), "Fractions made").getText().toString());

        // the received tab: a video another teacher sent
        library.tabBarView.getChildAt(2).performClick();
        VodVideoGalleryFragment received = page(library, VodVideoGalleryFragment.class, "pageType", 2);
        // The received page may have no view until its tab is shown, so the wait checks the view
        // before searching it.
        waitFor(() -> received.getView() != null && shows(library, received.getView(), "Counting songs"));
        assertEquals("Mr Lee", ((TextView) rowOf(received.getView(), "Counting songs").findViewById(R.id.author_tv)).getText().toString());
    }

    @Test
    public void aParentsUnplayedVideosKeepTheirDotUntilWatched() {
        PortalTestHelper.loginAs(PortalTestHelper.PARENT);
        VodVideoGrlleryActivity library = start(VodVideoGrlleryActivity.class);
        // A parent has two tabs, and the first is the received list, which is still found under
        // pageType 2.
        assertEquals(2, library.tabBarView.getChildCount());
        assertEquals("Received videos", ((TextView) library.tabBarView.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        waitFor(() -> red(library, 0));
        VodVideoGalleryFragment received = page(library, VodVideoGalleryFragment.class, "pageType", 2);
        waitFor(() -> shows(library, received.getView(), "Fractions made easy") && shows(library, received.getView(), "Plants and light"));
        // the child's videos; the one the parent has played has no dot
        assertEquals(View.VISIBLE, rowOf(received.getView(), "Fractions made easy").findViewById(R.id.read_dot).getVisibility());
        // read_dot marks an unplayed video: the row the parent has played hides it with GONE, not
        // INVISIBLE.
        assertEquals(View.GONE, rowOf(received.getView(), "Plants and light").findViewById(R.id.read_dot).getVisibility());

        rowOf(received.getView(), "Fractions made easy").performClick();
        // The tap only records the player intent; the player is then started from it and closed
        // after play begins, which should count as watched.
        Intent play = shadowOf(library).getNextStartedActivity();
        assertEquals(SuperPlayerActivity.class.getName(), play.getComponent().getClassName());
        SuperPlayerActivity player = start(SuperPlayerActivity.class, play);
        waitFor(() -> player.playStarted);
        player.finish();

        ((com.utils.widget.FullListView) received.getView().findViewById(R.id.listView)).startRefresh();
        // the tab's dot and the list come back in two answers
        waitFor(() -> {
            layout(library);
            // Both conditions must hold on the same poll: the tab's dot cleared and the played
            // row's read_dot gone.
            return !red(library, 0) && rowOf(received.getView(), "Fractions made easy").findViewById(R.id.read_dot).getVisibility() == View.GONE;
        });
        // a public video of the school is still unplayed
        assertTrue(red(library, 1));
        // Counting songs is in the teacher's received list but not in this parent's.
        assertNull(find(received.getView(), "Counting songs"));
    }
}
