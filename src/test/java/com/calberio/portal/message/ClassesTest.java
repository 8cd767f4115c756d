/*
 * Exercises a teacher's class screens using helpers from MessageScreens, with the server started
 * before each test and its store kept for the logo test. The first test goes from main tab 4
 * through a class tile to the class's message stream, its info page and members, the who-sees
 * chips, the send button and a student's profile. The second test opens the school group's info
 * page directly. It swaps the logo by picking an album photo and cropping it, then opens a class
 * listed under its grade.
 */
package com.calberio.portal.message;

import static com.calberio.portal.message.MessageScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.calberio.portal.AddFragActivity;
import com.calberio.portal.ListViewActivity;
import com.calberio.portal.MainActivity;
import com.calberio.portal.R;
import com.calberio.portal.StartTest;
import com.calberio.portal.attendance.StudentProfileActivity;
import com.calberio.portal.photoalbum.PhotoAlbumState;
import com.calberio.portal.server.Store;
import com.model.ApiClient;
import com.model.PortalTestHelper;
import com.model.StorageUtils;
import com.utils.widget.FullListView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** Job M5: a teacher's classes and groups, a class's members, a student opened from them, the school's logo. */
@RunWith(RobolectricTestRunner.class)
public class ClassesTest {

    Store store;

    @Before
    public void setUp() {
        // The store is kept so that the logo test can read the group record the upload changes.
        store = PortalTestHelper.startServer().store();
    }

    @Test
    public void teacherOpensAClassItsMembersAndAStudent() {
        PortalTestHelper.loginAs(PortalTestHelper.TEACHER);
        MainActivity main = mainTab(4);
        AdminProfileFragment classes = fragment(main, AdminProfileFragment.class);
        // Waits for the first tab's content before reading its list rows.
        waitFor(() -> classes.tabContents.get(0) != null);
        // the classes tab holds the teacher's two classes under their type
        ListView rows = classes.listViews.get(0).getPrototype();
        View row = row(rows, 0);
        assertEquals("Classes", ((TextView) row.findViewById(R.id.list_title)).getText().toString());
        GridView grid = row.findViewById(R.id.gridView);
        // The tile grid in the Classes row must hold exactly two classes.
        assertEquals(2, grid.getAdapter().getCount());
        View first = row(grid, 0);
        assertEquals("1A", ((TextView) first.findViewById(R.id.title)).getText().toString());
        first.performClick();

        // StartTest.open starts the stream from the intent that main started.
        AddFragActivity stream = StartTest.open(shadowOf(main).getNextStartedActivity(), AddFragActivity.class);
        GroupMessageActivity page = fragment(stream, GroupMessageActivity.class);
        // Tapping the stream's title opens the group's info page.
        page.navBar2.findViewById(R.id.text_title).performClick();
        GroupInfoActivity info = StartTest.open(shadowOf(stream).getNextStartedActivity(), GroupInfoActivity.class);
        // Waits until the member list has loaded and includes the student.
        waitFor(() -> info.cellData != null && indexOf(info.cellData, "name", "Wong Siu Ming") >= 0);
        assertEquals(View.VISIBLE, info.findViewById(R.id.btn_add_msg).getVisibility());
        ListView members = ((FullListView) info.findViewById(R.id.listView)).getPrototype();
        int teacher = indexOf(info.cellData, "name", "Ms Chan");
        assertEquals("Teacher", ((TextView) row(members, teacher).findViewById(R.id.cell5_tv_right_tag)).getText().toString());
        // the teacher has the app (signed in); the header names the class's subjects
        assertNotEquals(info.getString(R.string.notice_app_uninstall), ((TextView) row(members, teacher).findViewById(R.id.cell5_time)).getText().toString());
        assertEquals("English, Mathematics", text(info, R.id.school_info));
        View student = row(members, indexOf(info.cellData, "name", "Wong Siu Ming"));
        // The student's row tag reads 12, not Teacher.
        assertEquals("12", ((TextView) student.findViewById(R.id.cell5_tv_right_tag)).getText().toString());
        // the who-sees chips: students only, which the page's send button takes
        ((ViewGroup) row(members, indexOf(info.cellData, "cellType", 4)).findViewById(R.id.cell_identify)).getChildAt(2).performClick();
        // Waits until ApiClient holds no tasks, so that no call started by the chip is still out
        // before sending.
        waitFor(() -> ApiClient.getInstance(info).getTaskMap().isEmpty());
        click(info, R.id.btn_add_msg);
        // The message screen gets the chosen chip's index, 2, the same child tapped above.
        assertEquals(2, shadowOf(info).getNextStartedActivity().getIntExtra("identifyIndex", -1));
        student.findViewById(R.id.cell_user).performClick();
        Intent profile = shadowOf(info).getNextStartedActivity();
        assertEquals(StudentProfileActivity.class.getName(), profile.getComponent().getClassName());
        // The profile opens for user id 11 as a string extra.
        assertEquals("11", profile.getStringExtra("userid"));
    }
    @Test
    public void teacherChangesTheSchoolLogoAndOpensAClassOfAGrade() throws Exception {
        PortalTestHelper.loginAs(PortalTestHelper.TEACHER);
        // the school's page, as the classes screen opens it outside the main screen
        JSONArray groups = ((JSONObject) PortalTestHelper.call(ApiClient.buildGroupsListParams())).optJSONArray("list");
        // The school group with id 100 is taken from the groups list and passed to the page as
        // JSON in js.
        Intent intent = new Intent(PortalTestHelper.context(), GroupInfoActivity.class).putExtra("js", groups.optJSONObject(indexOf(groups, "id", 100)).toString());
        GroupInfoActivity info = StartTest.open(intent, GroupInfoActivity.class);
        waitFor(() -> info.cellData != null && indexOf(info.cellData, "name", "3B") >= 0);

        // the logo: an album picture, cropped
        click(info, R.id.school_image);
        // dialog_item2 in the picture dialog opens the album.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_item2).performClick();
        PhotoAlbumState.selectedPaths.add(photo(new File(info.getCacheDir(), "logo.jpg")));
        // Answers the album request; the page then starts the cropper for a result.
        shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        Intent crop = shadowOf(info).getNextStartedActivityForResult().intent;
        // from Android 7 a file Uri may not leave the app: the cropper gets a content Uri of the app's file provider
        Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme());
        assertEquals("com.calberio.portal.fileprovider", output.getAuthority());
        // The cropped picture is written where the page told the cropper to put it, before the
        // cropper's result comes back.
        photo(new File(StorageUtils.getImageDir(info), info.cropOutputUri.getLastPathSegment()));
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent());
        // The upload is done once group 100's logo in the store ends in .jpg.
        waitFor(() -> store.byId("groups", 100).optString("logo").endsWith(".jpg"));

        // the students by grade: 3B under Primary 3 opens its members
        View cls = row(((FullListView) info.findViewById(R.id.listView)).getPrototype(), indexOf(info.cellData, "name", "3B"));
        // The class row names its grade.
        assertEquals("Primary 3", ((TextView) cls.findViewById(R.id.tv_classes)).getText().toString());
        cls.findViewById(R.id.cell_class).performClick();
        ListViewActivity members = StartTest.open(shadowOf(info).getNextStartedActivity(), ListViewActivity.class);
        // The members screen opened from the class must show the student in its first row.
        waitShown(members, ((FullListView) members.findViewById(R.id.listView)).getPrototype(), 0, "Wong Siu Fong");
    }
}
