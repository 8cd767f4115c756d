/*
 * Tests that drive the student profile page and the student record of the attendance screen under
 * Robolectric, against the test server started in setUp, logged in as the teacher. Each test opens
 * the page on tab 2, the memo tab, and waits for that tab's entry in memoLists to load. It then
 * works the page through its views, dialogs and popups, and checks both the page's lists and the
 * server's store. One test walks through a photo from the album, a sent memo and the parents tab;
 * the other two check that an empty memo is refused and that deleting a memo removes it from both
 * list and store.
 */
package com.calberio.portal.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calberio.portal.R;
import com.calberio.portal.photoalbum.PhotoAlbumState;
import com.model.PortalTestHelper;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * A teacher's page of a student: memos (with a photo) and the parents.
 */
@RunWith(RobolectricTestRunner.class)
public class StudentProfileTest {

    @Before
    public void setUp() {
        PortalTestHelper.startServer();
        PortalTestHelper.loginAs(PortalTestHelper.TEACHER);
    }

    /**
     * Builds the page's intent from a student JSON string, user id "11" and the tab to show;
     * setup() takes the activity through create, start and resume, so its first load has started
     * by the time it returns.
     */
    private StudentProfileActivity open(int tab) throws Exception {
        JSONObject student = new JSONObject().put("name", "Wong Siu Ming").put("classno", "1A12");
        Intent intent = StudentProfileActivity.createIntent(PortalTestHelper.context(), student.toString(), "11", tab);
        return Robolectric.buildActivity(StudentProfileActivity.class, intent).setup().get();
    }

    @Test
    public void teacherWritesAMemoWithAPhotoAndSeesTheParents() throws Exception {
        StudentProfileActivity page = open(2);
        // memoLists is keyed by tab and holds no entry for a tab until that tab's data has
        // arrived, so every test waits before reading it.
        PortalTestHelper.idleUntil(() -> page.memoLists.get(2) != null, 10000);
        assertEquals(1, page.memoLists.get(2).length());
        assertEquals(View.VISIBLE, page.findViewById(R.id.btn_comment).getVisibility());

        // a photo picked in the album comes back to the page
        File photo = new File(PortalTestHelper.context().getCacheDir(), "board.jpg");
        // Writes a real 40x30 JPEG into the cache dir so the page has a file it can decode; the
        // try block closes the stream before the page opens the file.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        page.findViewById(R.id.comment_icon_image).performClick();
        // The photo icon opens a chooser dialog; dialog_item2 is the album choice, which starts
        // the album activity taken on the next line.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_item2).performClick();
        Intent album = shadowOf(page).getNextStartedActivity();
        // The album hands its pick back through the static PhotoAlbumState.selectedPaths, not
        // through the result intent, which is why null is passed as the result's data.
        PhotoAlbumState.selectedPaths.add(photo.getAbsolutePath());
        shadowOf(page).receiveResult(album, Activity.RESULT_OK, null);
        PortalTestHelper.idleUntil(() -> page.photoItems != null && page.photoItems.size() == 1, 10000);
        // One photo gives two children in the strip, so the strip holds one more child than
        // photoItems.
        assertEquals(2, ((LinearLayout) page.findViewById(R.id.horizontalListView)).getChildCount());

        ((EditText) page.findViewById(R.id.comment_editText)).setText("Drew the school hall");
        page.findViewById(R.id.btn_reply).performClick();
        PortalTestHelper.idleUntil(() -> page.memoLists.get(2).length() == 2, 10000);
        JSONObject memo = page.memoLists.get(2).optJSONObject(1);
        assertEquals("Drew the school hall", memo.optString("comment"));
        assertEquals("Ms Chan", memo.optString("tea_name"));
        assertTrue(memo.optString("imgs").endsWith(".jpg"));
        // Sending the memo empties PhotoAlbumState.uploadPaths, so a photo of this memo is not
        // carried into the next one.
        assertEquals(0, PhotoAlbumState.uploadPaths.size());

        // Tab 3 lists the parents and loads on its own, so its memoLists entry is awaited
        // separately.
        page.tabBarView.getChildAt(3).performClick();
        PortalTestHelper.idleUntil(() -> page.memoLists.get(3) != null, 10000);
        assertEquals(2, page.memoLists.get(3).length());
        assertEquals("Mr Wong", page.memoLists.get(3).optJSONObject(1).optString("name"));
        // Renders row 1, Mr Wong, straight from the adapter with the inner ListView as parent,
        // without scrolling the list.
        View parent = page.adapters.get(3).getView(1, null, page.listViews.get(3).getPrototype());
        assertEquals("98765432", ((TextView) parent.findViewById(R.id.text_phone)).getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.btn_im).getVisibility());
    }

    @Test
    public void anEmptyMemoIsNotSentAndADeletedOneLeavesTheList() throws Exception {
        StudentProfileActivity page = open(2);
        PortalTestHelper.idleUntil(() -> page.memoLists.get(2) != null, 10000);
        // Neither text nor photo has been given, so the reply is refused with the atte_add_pic
        // toast and nothing reaches the server.
        page.findViewById(R.id.btn_reply).performClick();
        assertEquals(page.getString(R.string.atte_add_pic), ShadowToast.getTextOfLatestToast());

        // the memo's menu offers delete
        View row = page.adapters.get(2).getView(0, null, page.listViews.get(2).getPrototype());
        row.findViewById(R.id.btn_select).performClick();
        // The row's menu is a popup window whose content view is itself the delete action.
        View delete = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        delete.performClick();
        PortalTestHelper.idleUntil(() -> page.memoLists.get(2).length() == 0, 10000);
        // The store is checked too, so the delete must have reached the server and not only the
        // local list.
        assertEquals(0, PortalTestHelper.server().store().list("atte_memos").length());
    }

    @Test
    public void teacherDeletesAMemoFromTheStudentsRecord() throws Exception {
        // the student's record opened from the class's member list, on its memo tab
        Intent intent = new Intent(PortalTestHelper.context(), AttendanceActivity.class).putExtra("activityType", 1).putExtra("tabIndex", 2)
                .putExtra("studentObj", new JSONObject().put("userid", 11).put("name", "Wong Siu Ming").toString()).putExtra("userid", "11");
        // The attendance screen, opened with activityType 1 and tabIndex 2, shows the same memo
        // tab and exposes the same memoLists, adapters and listViews fields.
        AttendanceActivity record = Robolectric.buildActivity(AttendanceActivity.class, intent).setup().get();
        PortalTestHelper.idleUntil(() -> record.memoLists.get(2) != null, 10000);
        assertEquals(1, record.adapters.get(2).getCount());

        View row = record.adapters.get(2).getView(0, null, record.listViews.get(2).getPrototype());
        row.findViewById(R.id.btn_select).performClick();
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().performClick();
        // Waits for the store to be empty and for no call to be running, so the list's reload
        // after the delete is over before the adapter is counted.
        PortalTestHelper.idleUntil(() -> PortalTestHelper.server().store().list("atte_memos").length() == 0 && PortalTestHelper.noCallRunning(), 10000);
        assertEquals(0, record.adapters.get(2).getCount());
    }
}
