/*
 * Tests for the campaign screens against the test server: a teacher's class grid in both its
 * activity and tab-page forms, a class's campaign list with search, a campaign's detail and
 * participants, and a parent's list of the child's campaigns. Screens are linked by intents, and
 * the test reads each started intent from the shadow and builds the next activity from it. Loads
 * are asynchronous, so each step waits for the screen's list field to be set and, where the list
 * can be asked for several times, for no server call to be running. The teacher and parent tests
 * log in separately after setUp has started the server.
 */
package com.calberio.portal.campaign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.calberio.portal.BaseActivity;
import com.calberio.portal.R;
import com.calberio.portal.attendance.StudentProfileActivity;
import com.model.PortalTestHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Campaigns: a teacher's activity classes, a class's campaigns with search, a campaign's detail
 * and participants; a parent's campaigns of the child.
 */
@RunWith(RobolectricTestRunner.class)
public class CampaignTest {

    @Before
    public void setUp() {
        PortalTestHelper.startServer();
    }

    /**
     * Renders the row with the list as parent and clicks it, passing the position as both position
     * and id, as a real tap on that row would.
     */
    private void clickRow(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    @Test
    public void teacherOpensAClassCampaignAndItsParticipants() {
        PortalTestHelper.loginAs(PortalTestHelper.TEACHER);
        TeachRoomActivity room = Robolectric.buildActivity(TeachRoomActivity.class).setup().get();
        PortalTestHelper.idleUntil(() -> room.classList != null, 10000);
        GridView grid = room.findViewById(R.id.gridView);
        // Tile 0 is class 1A, and its tile shows that class's campaign count.
        assertEquals("2 activities", ((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.tv_active_num)).getText().toString());
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);

        // Tapping the tile starts the class's campaign list, titled with the class name.
        CampaignListActivity list = Robolectric.buildActivity(CampaignListActivity.class, shadowOf(room).getNextStartedActivity()).setup().get();
        assertEquals("1A", ((TextView) list.findViewById(R.id.navbar_top_title)).getText().toString());
        // the list is asked for more than once at a time; asked again before those are back, it gets no answer
        PortalTestHelper.idleUntil(() -> list.activityList != null && PortalTestHelper.noCallRunning(), 10000);
        assertEquals(2, list.activityList.length());

        // search for one campaign, then clear the search
        list.searchBackground.performClick();
        EditText search = list.searchEditText;
        search.setText("sports");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        PortalTestHelper.idleUntil(() -> list.activityList.length() == 1 && PortalTestHelper.noCallRunning(), 10000);
        assertEquals("Sports Day", list.activityList.optJSONObject(0).optString("name"));
        // Clearing the text reloads the full list without a search action, and the search
        // background shows again.
        search.setText("");
        PortalTestHelper.idleUntil(() -> list.activityList.length() == 2, 10000);
        assertEquals(View.VISIBLE, list.searchBackground.getVisibility());

        ListView rows = (ListView) ((com.utils.widget.FullListView) list.findViewById(R.id.listView)).getPrototype();
        // row 0 is the header
        clickRow(rows, 1);
        Intent detailIntent = shadowOf(list).getNextStartedActivity();
        // Row 1 is Science Fair, and its detail intent carries the campaign id "1" as a string.
        assertEquals("1", detailIntent.getStringExtra("activity_id"));
        CampaignDetailActivity detail = Robolectric.buildActivity(CampaignDetailActivity.class, detailIntent).setup().get();
        assertEquals("Science Fair", ((TextView) detail.findViewById(R.id.navbar_top_title)).getText().toString());
        // The participants tab's label carries the member count, 2 here.
        assertEquals("Participants (2)", ((TextView) detail.tabBarView.getChildAt(1).findViewById(R.id.textView)).getText().toString());
        assertEquals("Ms Chan", ((TextView) detail.findViewById(R.id.tv_camp_teacher)).getText().toString());

        detail.tabBarView.getChildAt(1).performClick();
        // The participants page is found as the fragment whose view holds a listView; if several
        // match, the last one is kept.
        CampaignDetailFragment members = null;
        for (androidx.fragment.app.Fragment fragment : detail.getSupportFragmentManager().getFragments()) {
            if (fragment.getView() != null && fragment.getView().findViewById(R.id.listView) != null) {
                members = (CampaignDetailFragment) fragment;
            }
        }
        final CampaignDetailFragment page = members;
        PortalTestHelper.idleUntil(() -> page.memberArray != null, 10000);
        assertEquals("Wong Siu Ming", page.memberArray.optJSONObject(0).optString("name"));
        assertEquals(2, page.memberArray.length());

        ListView memberRows = ((com.utils.widget.FullListView) page.getView().findViewById(R.id.listView)).getPrototype();
        // Tapping a member opens that student's profile, with the student's id "11" as userid.
        memberRows.getAdapter().getView(0, null, memberRows).performClick();
        Intent profile = shadowOf(detail).getNextStartedActivity();
        assertEquals(StudentProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("11", profile.getStringExtra("userid"));
    }

    @Test
    public void searchesThatFindNothingLeaveNoTipOverTheCampaignsAfterwards() {
        PortalTestHelper.loginAs(PortalTestHelper.TEACHER);
        Intent open = new Intent(PortalTestHelper.context(), CampaignListActivity.class).putExtra("class_id", "1").putExtra("title", "1A");
        CampaignListActivity list = Robolectric.buildActivity(CampaignListActivity.class, open).setup().get();
        PortalTestHelper.idleUntil(() -> list.activityList != null && PortalTestHelper.noCallRunning(), 10000);
        list.searchBackground.performClick();
        // Two searches in a row that both find nothing; after each, the test waits for an empty
        // list and for no call to be running.
        for (String word : new String[]{"chess", "quiz"}) {
            list.searchEditText.setText(word);
            list.searchEditText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            PortalTestHelper.idleUntil(() -> list.activityList.length() == 0 && PortalTestHelper.noCallRunning(), 10000);
        }

        // the search cleared, the class's two campaigns are back and no "nothing found" tip shows
        list.searchEditText.setText("");
        PortalTestHelper.idleUntil(() -> list.activityList.length() == 2 && PortalTestHelper.noCallRunning(), 10000);
        android.view.ViewGroup rows = list.findViewById(R.id.listView);
        // Every child of the list container is checked, and the test passes only if none is a
        // visible TextView showing the isempty_activity_tip text.
        for (int i = 0; i < rows.getChildCount(); i++) {
            View child = rows.getChildAt(i);
            boolean tip = child instanceof TextView && list.getString(R.string.isempty_activity_tip).equals(((TextView) child).getText().toString());
            assertFalse(tip && child.getVisibility() == View.VISIBLE);
        }
    }

    @Test
    public void teachRoomTabOpensAClassesCampaigns() {
        PortalTestHelper.loginAs(PortalTestHelper.TEACHER);
        // the main screen's tab 4 hosts the activity classes as a page
        BaseActivity main = Robolectric.buildActivity(BaseActivity.class).setup().get();
        TeachRoomActivity2 tab = new TeachRoomActivity2();
        // The tab page is added to the main screen's content with commitNow, so its view exists
        // before the wait that follows.
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        PortalTestHelper.idleUntil(() -> tab.classList != null, 10000);
        // In this tab form the back button is hidden.
        assertEquals(View.GONE, tab.getView().findViewById(R.id.btn_left).getVisibility());
        GridView grid = tab.getView().findViewById(R.id.gridView);
        // Tile 1 is 3B, so the list started from the host activity gets class_id "2" and title
        // "3B".
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(CampaignListActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("2", intent.getStringExtra("class_id"));
        assertEquals("3B", intent.getStringExtra("title"));
    }

    @Test
    public void parentSeesTheChildsSchoolAndInterSchoolCampaigns() {
        PortalTestHelper.loginAs(PortalTestHelper.PARENT);
        StudentCampaignListActivity list = Robolectric.buildActivity(StudentCampaignListActivity.class).setup().get();
        PortalTestHelper.idleUntil(() -> list.campaignList != null, 10000);
        // two of the school, then one of other schools
        assertEquals(3, list.campaignList.length());
        // listCount counts only the school's own campaigns, the first two of the three; the one
        // from other schools comes after them.
        assertEquals(2, list.listCount);
        assertEquals(View.GONE, list.findViewById(R.id.rl_search).getVisibility());
        ListView rows = ((com.utils.widget.FullListView) list.findViewById(R.id.listView)).getPrototype();
        // Adapter positions 1 to 3 hold the three campaigns, after the row at position 0.
        View first = rows.getAdapter().getView(1, null, rows);
        assertEquals(list.getString(R.string.activity_type_internal), ((TextView) first.findViewById(R.id.camp_type)).getText().toString());
        View ended = rows.getAdapter().getView(2, null, rows);
        assertEquals(list.getString(R.string.camp_ended), ((TextView) ended.findViewById(R.id.tv_camp_status)).getText().toString());
        View outside = rows.getAdapter().getView(3, null, rows);
        assertEquals(list.getString(R.string.activity_type_interschool), ((TextView) outside.findViewById(R.id.camp_type)).getText().toString());

        outside.findViewById(R.id.camp_cpntent).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        // The inter-school campaign's intent has no activity_id extra, yet the detail page still
        // loads its title and text.
        assertNull(intent.getStringExtra("activity_id"));
        CampaignDetailActivity detail = Robolectric.buildActivity(CampaignDetailActivity.class, intent).setup().get();
        assertEquals("Inter-school Debate", ((TextView) detail.findViewById(R.id.navbar_top_title)).getText().toString());
        // a parent has the detail page only
        assertEquals(View.GONE, detail.tabBarView.getVisibility());
        // The pager holds a single page, the detail, since a parent has no participants tab.
        assertEquals(1, detail.viewPager.getAdapter().getCount());
        assertEquals("Hosted by a neighbouring school.", ((TextView) detail.findViewById(R.id.tv_camp_detail)).getText().toString());
    }
}
