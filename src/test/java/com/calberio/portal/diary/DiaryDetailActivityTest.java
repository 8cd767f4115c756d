/*
 * These Robolectric tests cover the diary entry detail screen against a test server whose store is
 * kept in a field for direct checks. `setUp` starts the server and fetches the client config
 * before any screen is built. `open` builds the screen for an entry id and waits until its display
 * rule is set. The tests then confirm, comment on and delete an entry, tap a map cell, or insert
 * an entry of their own and check its background colour.
 */
package com.calberio.portal.diary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.calberio.portal.R;
import com.model.ApiClient;
import com.model.PortalTestHelper;
import com.calberio.portal.server.Store;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job D2: reading a diary entry; the main parent confirms, comments and deletes it.
 */
@RunWith(RobolectricTestRunner.class)
public class DiaryDetailActivityTest {
    /**
     * This is the store of the server started for the current test; it is used to read and insert
     * records directly, without going through screens.
     */
    Store store;

    @Before
    public void setUp() {
        // The server is started before every test, and the client config is fetched right after
        // it.
        store = PortalTestHelper.startServer().store();
        // the client config (with the comment expressions) that the start screen fetches
        PortalTestHelper.call(ApiClient.clientConfigParams());
    }

    /**
     * The screen is usable only once `currentRule` is set, so callers get it after up to 10000 ms
     * of idling.
     */
    static DiaryDetailActivity open(String id) {
        Intent intent = new Intent(PortalTestHelper.context(), DiaryDetailActivity.class).putExtra("id", id);
        DiaryDetailActivity activity = Robolectric.buildActivity(DiaryDetailActivity.class, intent).setup().get();
        PortalTestHelper.idleUntil(() -> activity.currentRule != null, 10000);
        return activity;
    }

    @Test
    public void mainParentConfirmsCommentsAndDeletesAnEntry() {
        PortalTestHelper.loginAs(PortalTestHelper.PARENT);
        DiaryDetailActivity activity = open("1");
        assertEquals("Homework", activity.currentRule.getDayInfo().optString("cate_name"));
        // the week's homework hours, the child's against the class's
        assertEquals(View.VISIBLE, activity.contentView.findViewById(R.id.horizontalListView).getVisibility());

        activity.confirmButton.performClick();
        // The confirm button turning disabled is the sign the request answered, and the stored
        // confirm flag is read only after that.
        PortalTestHelper.idleUntil(() -> !activity.confirmButton.isEnabled(), 10000);
        assertEquals(1, store.byId("diaries", 1).optInt("confirm"));

        ((EditText) activity.inputBar.findViewById(R.id.comment_editText)).setText("Well done today");
        // The comment is typed into the input bar's edit text before the reply button sends it.
        activity.inputBar.findViewById(R.id.btn_reply).performClick();
        // The condition checks for null first because the comment list is built only after a
        // comment load.
        PortalTestHelper.idleUntil(() -> activity.comments != null && activity.comments.length() == 1, 10000);
        assertEquals("Well done today", activity.comments.optJSONObject(0).optString("content"));

        activity.navBar.findViewById(R.id.btn_edit).performClick();
        // The edit button opens a menu dialog, and its delete button opens a second dialog, so
        // `getLatestDialog` is read again for the confirm step.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_del).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.confirm_btn).performClick();
        // Once the screen is finishing, the stored entry is expected to be gone.
        PortalTestHelper.idleUntil(activity::isFinishing, 10000);
        assertNull(store.byId("diaries", 1));
    }

    @Test
    public void entryShowsItsPlaceOnTheMap() {
        PortalTestHelper.loginAs(PortalTestHelper.STUDENT);
        DiaryDetailActivity activity = open("2");
        // the cells are laid out in the order of the rule's content list
        FrameLayout cells = activity.contentView.findViewById(R.id.layout_content);
        // The loop finds the position of the cell of type 14 in the rule's content list; if there
        // were none, `get` would throw past the end.
        int index = 0;
        while (activity.currentRule.getContentList().get(index).jsObj.optInt("cell_type") != 14) {
            index++;
        }
        cells.getChildAt(index).performClick();
        // The map screen takes the place's title and latitude as extras; the default of 0 in the
        // check below stands for a missing lat.
        Intent map = shadowOf(activity).getNextStartedActivity();
        assertEquals("Sports centre", map.getStringExtra("title"));
        assertEquals(22.2783, map.getDoubleExtra("lat", 0), 0.0001);
    }

    @Test
    public void longEntryOfLetterHShowsItsCategoryColour() throws Exception {
        // Entry 30 belongs to user 11 and has category code H1 and a time length of 14, and it is
        // inserted before login so the screen loads it from the store.
        store.insert("diaries", new JSONObject().put("id", 30).put("user_id", 11).put("author_user_id", 11)
                .put("cate_code", "H1").put("cate_name", "Volunteering").put("content", "Helped at the food bank")
                .put("diary_date", "2025-09-07").put("time_length", 14));
        PortalTestHelper.loginAs(PortalTestHelper.STUDENT);
        DiaryDetailActivity activity = open("30");
        assertEquals("Volunteering", activity.currentRule.getDayInfo().optString("cate_name"));
        // letter H keeps its own colour however long the entry
        assertEquals(Color.parseColor("#C2BAC6"), ((ColorDrawable) activity.contentView.getBackground()).getColor());
    }
}
