/*
 * Tests the main screen's function grid under Robolectric against the local server that
 * PortalTestHelper starts. Every test logs in as a parent or a teacher, builds MainActivity and
 * opens its last tab. The test then reads the FunctionFragment's list of sections and the GridView
 * inside each section. serveFeatures rewrites the server's stored app config before the activity
 * is built, so the grid shows the codes a test picks. openGrid waits for ApiClient's pending tasks
 * to drain and throws away every intent started so far. walk then taps cells in order and checks
 * what each tap started. The other tests cover a disabled cell, the switch into community mode,
 * and the parent's child picker and the teacher's school picker.
 */
package com.calberio.portal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.calberio.portal.Paymen.PaymentActivity;
import com.calberio.portal.Paymen.coupon.PaymentCouponMastercardActivity;
import com.calberio.portal.account.PairAccountActivity;
import com.calberio.portal.account.ProfileActivity;
import com.calberio.portal.account.RecordActivity;
import com.calberio.portal.agenda.HomeWork2Activity;
import com.calberio.portal.agenda.HomeWorkActivity;
import com.calberio.portal.attendance.AttendanceActivity;
import com.calberio.portal.attendance.AttendanceClassesActivity;
import com.calberio.portal.campaign.StudentCampaignListActivity;
import com.calberio.portal.campaign.TeachRoomActivity;
import com.calberio.portal.community.ActivityClassDetailActivity;
import com.calberio.portal.community.merchants.CommunityMerchantsActivity;
import com.calberio.portal.daily.DailyActivity;
import com.calberio.portal.daily.DailyArticleDetailActivity;
import com.calberio.portal.daily.DailyTopicDetailActivity;
import com.calberio.portal.eshop.EShopGoodsDetailActivity;
import com.calberio.portal.eshop.EShopIndexActivity;
import com.calberio.portal.message.AdminProfileActivity;
import com.calberio.portal.message.NoticeTabFragment;
import com.calberio.portal.vod.VodVideoGrlleryActivity;
import com.model.ApiClient;
import com.model.PortalTestHelper;
import com.utilslibrary.widget.TabBarView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Base64;

/**
 * The function grid (tab 9999): a parent picks a child, a teacher a school, and each cell opens
 * its feature by its actionType.
 */
@RunWith(RobolectricTestRunner.class)
public class FunctionGridTest {

    @Before
    public void setUp() {
        // Runs before every test, ahead of any login or activity build that calls the server.
        PortalTestHelper.startServer();
    }

    /** The user type's function list as the server sends it: one section of these codes. */
    private static void serveFeatures(String userType, Object[][] cells) throws Exception {
        // One cell object is built per table row. cell[0] serves as the "code" and also goes into
        // the name "code N", which walk reuses as its assertion message. Every cell gets data_id
        // "7", which the main test later reads back as the "id" extra of row 19.
        JSONArray list = new JSONArray();
        for (Object[] cell : cells) {
            list.put(new JSONObject().put("name", "code " + cell[0]).put("code", cell[0]).put("data_id", "7")
                    .put("jump_url", "https://www.school.example/page"));
        }
        // Replaces the given user type's features in the stored app_config with one section named
        // "All". That section becomes row 0 of the section list, which is the one cell reads, and
        // it holds these codes in table order. optJSONObject gives null for a user type that is
        // not stored, and the put would then throw.
        PortalTestHelper.server().store().object("app_config").optJSONObject(userType)
                .put("features", new JSONArray().put(new JSONObject().put("name", "All").put("list", list)));
    }

    /** The main screen on its Functions tab (the last one). */
    private static FunctionFragment openGrid(MainActivity main) {
        TabBarView tabBar = main.findViewById(R.id.tabBarView);
        // The tab bar's last child is the Functions tab. executePendingTransactions commits the
        // fragment swap at once, so findFragmentById further down sees the new fragment.
        tabBar.getChildAt(tabBar.getChildCount() - 1).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        // the screen is shown once its calls are answered
        PortalTestHelper.idleUntil(() -> ApiClient.getInstance(main).getTaskMap().isEmpty(), 10000);
        // Takes every intent started up to this point and drops it. Without this, walk's first
        // getNextStartedActivity could return a prompt the main screen opened, not the screen the
        // tapped cell opened.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the main screen's own prompts (Daily interests)
        }
        // The cast relies on layout_content holding the FunctionFragment once the tab has been
        // clicked.
        return (FunctionFragment) main.getSupportFragmentManager().findFragmentById(R.id.layout_content);
    }

    /**
     * Asks the section list's adapter for a new view of row 0 and takes that row's GridView. It
     * then asks the GridView's adapter for a new view of the cell at index. No convertView is
     * passed, so every call builds a new view that is not attached to the screen. A click on it
     * still runs the click handling that the adapter set up.
     */
    private static View cell(FunctionFragment grid, int index) {
        ListView sections = grid.rootView.findViewById(R.id.listView);
        GridView cells = sections.getAdapter().getView(0, null, sections).findViewById(R.id.gridView);
        return cells.getAdapter().getView(index, null, cells);
    }

    /** Taps the first count cells; each opens its screen (a class, an action, null: none). */
    private static void walk(MainActivity main, FunctionFragment grid, Object[][] cells, int count) {
        // Cells are tapped and checked one at a time. Each tap's started intent is taken off the
        // queue before the next tap, so a tap that starts nothing reads null and is never confused
        // with an earlier tap's intent.
        for (int i = 0; i < count; i++) {
            cell(grid, i).performClick();
            Intent started = shadowOf(main).getNextStartedActivity();
            // An explicit intent is compared by its class name, and an intent with no component by
            // its action, as for code 403's ACTION_VIEW. No start at all gives null, which matches
            // rows such as {3, null}.
            Object opened = started == null ? null : started.getComponent() == null ? started.getAction() : started.getComponent().getClassName();
            // Class entries are turned into names so they compare equal to the string that
            // getClassName returns.
            Object expected = cells[i][1] instanceof Class ? ((Class<?>) cells[i][1]).getName() : cells[i][1];
            assertEquals("code " + cells[i][0], expected, opened);
        }
    }

    @Test
    public void eachCellOpensItsFeature() throws Exception {
        // server code -> the screen of its actionType (comment)
        Object[][] cells = {
                {114, PairAccountActivity.class}, // 1
                {104, HomeWorkActivity.class}, // 4 (parent)
                {102, AddFragActivity.class}, // 5
                {101, AddFragActivity.class}, // 6
                {3, null}, // 7: teachers only
                {301, AttendanceActivity.class}, // 8 (parent)
                {113, RecordActivity.class}, // 9
                {4, StudentCampaignListActivity.class}, // 10 (parent)
                {5, DailyActivity.class}, // 11 (Daily on)
                {112, ProfileActivity.class}, // 12
                {6, PaymentActivity.class}, // 14
                {110, AddFragActivity.class}, // 15
                {7, WebViewActivity.class}, // 16
                {602, EShopIndexActivity.class}, // 17
                {401, DailyArticleDetailActivity.class}, // 18
                {402, DailyTopicDetailActivity.class}, // 19
                {403, Intent.ACTION_VIEW}, // 20
                {404, ActivityClassDetailActivity.class}, // 21
                {405, ActivityClassDetailActivity.class}, // 22
                {406, EShopGoodsDetailActivity.class}, // 23
                {407, CommunityMerchantsActivity.class}, // 24
                {409, PaymentCouponMastercardActivity.class}, // 26
                {8, VodVideoGrlleryActivity.class}, // 31
                {411, null}, // 28: the community side (last)
        };
        // Stored under user type "3" before any login or activity build, so the grid built below
        // comes from this table.
        serveFeatures("3", cells);
        // the teacher posts homework to 1A
        PortalTestHelper.loginAs(PortalTestHelper.TEACHER);
        // The upload is made while logged in as the teacher. After the switch to the parent, the
        // homework cell at index 1 shows the count "1" checked below.
        PortalTestHelper.call(ApiClient.uploadGroupImageTask(Base64.getEncoder().encodeToString(new byte[]{1, 2, 3}), "1", "2"));
        PortalTestHelper.loginAs(PortalTestHelper.PARENT);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        FunctionFragment grid = openGrid(main);
        // the child's new homework and unplayed video are marked
        assertEquals("1", ((TextView) cell(grid, 1).findViewById(R.id.function_red_point)).getText().toString());
        assertEquals(View.VISIBLE, cell(grid, 22).findViewById(R.id.function_red_point).getVisibility());
        // Walks every row but the last one, code 411. That code switches the main screen into
        // community mode and starts no screen.
        walk(main, grid, cells, cells.length - 1);

        cell(grid, 11).performClick();
        // Index 11 is code 110. Besides opening AddFragActivity, it must pass 5 as the
        // activityType extra.
        assertEquals(5, shadowOf(main).getNextStartedActivity().getIntExtra("activityType", 0));
        cell(grid, 19).performClick();
        // Index 19 is code 406. Its "id" extra carries the data_id "7" that serveFeatures gave
        // every cell.
        assertEquals("7", shadowOf(main).getNextStartedActivity().getStringExtra("id"));
        cell(grid, cells.length - 1).performClick();
        // The last row, code 411, changes the mode of the screen already showing and starts no new
        // activity.
        assertTrue(main.isCommunityMode);
    }

    @Test
    public void aTeacherOpensTheTeachersScreens() throws Exception {
        // the teacher's seeded grid
        Object[][] cells = {
                {101, AddFragActivity.class},
                {102, AddFragActivity.class},
                {104, HomeWork2Activity.class},
                {301, AttendanceClassesActivity.class},
                {3, AdminProfileActivity.class},
                {4, TeachRoomActivity.class},
                {8, VodVideoGrlleryActivity.class},
                {5, DailyActivity.class},
        };
        PortalTestHelper.loginAs(PortalTestHelper.TEACHER);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        FunctionFragment grid = openGrid(main);
        // The header shows the teacher's current school as soon as the grid is open.
        assertEquals("Harbour View Primary School", ((TextView) grid.rootView.findViewById(R.id.user_school)).getText().toString());
        walk(main, grid, cells, cells.length);
    }

    @Test
    public void aStoppedFunctionSaysSoAndOpensNothing() {
        // the parent's seeded Diary cell is disabled
        PortalTestHelper.loginAs(PortalTestHelper.PARENT);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Index 4 of the parent's seeded first section is the disabled cell.
        View diary = cell(openGrid(main), 4);
        assertEquals("Diary", ((TextView) diary.findViewById(R.id.function_name)).getText().toString());
        diary.performClick();
        assertEquals(main.getString(R.string.function_stop_tip), ShadowToast.getTextOfLatestToast());
        // A disabled cell shows the stop tip as a toast and starts nothing, so the
        // started-activity queue stays empty.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void aParentBackFromTheCommunityOpensTheReplySlipsTab() {
        PortalTestHelper.loginAs(PortalTestHelper.PARENT);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the grid's Community cell (the second section's fourth)
        ListView sections = openGrid(main).rootView.findViewById(R.id.listView);
        // Row 1 of the section list is the second section. Cell 3 of its grid is the Community
        // cell.
        GridView more = sections.getAdapter().getView(1, null, sections).findViewById(R.id.gridView);
        more.getAdapter().getView(3, null, more).performClick();
        assertTrue(main.isCommunityMode);
        // the centre tab goes back to school, where the parent's third tab is Reply slips
        TabBarView tabBar = main.findViewById(R.id.tabBarView);
        // The first click on index 2 leaves community mode. The second click, now landing on the
        // school tab bar, selects that bar's third tab. executePendingTransactions commits that
        // fragment before the checks.
        tabBar.getChildAt(2).performClick();
        tabBar.getChildAt(2).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        assertFalse(main.isCommunityMode);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.layout_content) instanceof NoticeTabFragment);
    }

    @Test
    public void aParentPicksTheOtherChild() {
        PortalTestHelper.loginAs(PortalTestHelper.PARENT);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        FunctionFragment grid = openGrid(main);
        // startsWith is used because the label holds more text after the child's class.
        assertTrue(((TextView) grid.rootView.findViewById(R.id.user_name)).getText().toString().startsWith("Wong Siu Ming - 1A"));
        grid.rootView.findViewById(R.id.headbar).performClick();
        // The header click shows neither the popup nor the fetched children at once, so the test
        // waits until both are there.
        PortalTestHelper.idleUntil(() -> grid.popupWindow.isShowing() && grid.parentStudents != null, 10000);
        ListView children = grid.popupWindow.getContentView().findViewById(R.id.list_view);
        // Row 1 of the popup list is the second child.
        children.getAdapter().getView(1, null, children).performClick();
        // The switch is done once ApiClient's current user id is the second child's "12".
        PortalTestHelper.idleUntil(() -> "12".equals(ApiClient.getInstance(main).getCurrentUserId()), 10000);
        // The server stores the choice as default_child on user 3, so the choice also holds for
        // later sessions.
        assertEquals(12, PortalTestHelper.server().store().byId("users", 3).optInt("default_child"));
        // Reopening the grid rebuilds its header for the newly chosen child.
        FunctionFragment again = openGrid(main);
        assertTrue(((TextView) again.rootView.findViewById(R.id.user_name)).getText().toString().startsWith("Wong Siu Fong - 3B"));
    }

    @Test
    public void aTeacherSwitchesToAnotherSchool() {
        PortalTestHelper.loginAs(PortalTestHelper.TEACHER);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        FunctionFragment grid = openGrid(main);
        grid.rootView.findViewById(R.id.headbar).performClick();
        PortalTestHelper.idleUntil(() -> grid.popupWindow.isShowing(), 10000);
        ListView schools = grid.popupWindow.getContentView().findViewById(R.id.list_view);
        // Row 1 of the popup list is the teacher's second school.
        View hillside = schools.getAdapter().getView(1, null, schools);
        assertEquals("Hillside Secondary School", ((TextView) hillside.findViewById(R.id.name)).getText().toString());
        hillside.performClick();
        // confirmed
        ShadowDialog.getLatestDialog().findViewById(R.id.left_btn).performClick();
        PortalTestHelper.idleUntil(() -> !grid.popupWindow.isShowing(), 10000);
        // After the popup closes, the stored user info carries the new school's code "S002".
        assertEquals("S002", ApiClient.getInstance(main).loadUserInfo().optString("school_code"));
    }
}
