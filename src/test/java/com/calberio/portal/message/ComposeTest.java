/*
 * Drives the message composer under Robolectric against a test server started before each test,
 * then checks what the server's store recorded. Static helpers open the composer either from a
 * class's stream page or directly as the school's composer. They also confirm its date and time
 * pickers and feed the photo album's result back. The receiver tests chain picker screens opened
 * for a result and hand each result back from the innermost screen outward. PhotoAlbumState's
 * static lists carry the album's selection to the composer: paths are added after the album intent
 * is captured and before its result is delivered.
 */
package com.calberio.portal.message;

import static com.calberio.portal.message.MessageScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.calberio.portal.AddFragActivity;
import com.calberio.portal.MainActivity;
import com.calberio.portal.R;
import com.calberio.portal.StartTest;
import com.calberio.portal.photoalbum.PhotoAlbumState;
import com.calberio.portal.server.Store;
import com.calberio.portal.widget.CustomFormCheckView;
import com.model.ApiClient;
import com.model.PortalTestHelper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** Job M4: a teacher writes to a class from its stream, with a photo and a meeting; what is refused. */
@RunWith(RobolectricTestRunner.class)
public class ComposeTest {
    /**
     * Set by setUp from the started server; the tests read sent messages, meetings and group
     * records straight from it rather than through the app's screens.
     */
    Store store;

    @Before
    public void setUp() {
        // Runs before each test, so each test reads the store of a server started for it.
        store = PortalTestHelper.startServer().store();
    }

    /** The class's stream as the group grid opens it, and the composer its send button opens. */
    static AddNewMessageActivity composerOfClass1A() {
        // Fetches the group list through the app's own API call, so the group JSON handed to the
        // stream is the server's entry for id 1 rather than one built by hand.
        JSONArray groups = ((JSONObject) PortalTestHelper.call(ApiClient.buildGroupsListParams())).optJSONArray("list");
        JSONObject group = groups.optJSONObject(indexOf(groups, "id", 1));
        // The extras are those the group grid passes when it opens a stream, with the group's JSON
        // serialised into js.
        Intent intent = new Intent(PortalTestHelper.context(), AddFragActivity.class).putExtra("activityType", 3)
                .putExtra("isFromGroupInfo", true).putExtra("title", "1A").putExtra("groupsId", 1).putExtra("js", group.toString());
        AddFragActivity stream = StartTest.open(intent, AddFragActivity.class);
        GroupMessageActivity page = fragment(stream, GroupMessageActivity.class);
        // Checking that the send icon in the page's second nav bar is visible makes a hidden
        // button fail here, instead of failing later as a click that starts nothing.
        View send = page.navBar2.findViewById(R.id.btn_right_icon);
        assertEquals(View.VISIBLE, send.getVisibility());
        send.performClick();
        // The click only records an intent on the stream; getNextStartedActivity takes that intent
        // and StartTest.open launches the composer from it.
        return StartTest.open(shadowOf(stream).getNextStartedActivity(), AddNewMessageActivity.class);
    }

    /** The school's composer as the messages tab opens it. */
    static AddNewMessageActivity schoolComposer() {
        // Logs the teacher in first, so the composer and its later server calls run as that user.
        PortalTestHelper.loginAs(PortalTestHelper.TEACHER);
        // groups_id 100 is the school group whose store record the load-failure test empties of
        // teachers.
        return StartTest.open(new Intent(PortalTestHelper.context(), AddNewMessageActivity.class).putExtra("groups_id", 100).putExtra("type", 1), AddNewMessageActivity.class);
    }

    /** Picks the date and time in the picker dialogs the layout opens. */
    static void pick(AddNewMessageActivity composer, int layout, int day, int hour) {
        // Clicking the layout opens the date dialog, and confirming it opens the time dialog, so
        // each dialog is read as the latest one right after the step that shows it.
        composer.findViewById(layout).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months are zero-based, so 0 is January; day 10 gives the 2030-01-10
        // start that the send test checks.
        date.updateDate(2030, 0, day);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // idle lets the main looper run the date callback so the time dialog exists; without it
        // getLatestDialog would return the date dialog again and the cast would fail.
        idle();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Minutes are always 0, so the picked time is a whole hour.
        time.updateTime(hour, 0);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** The album as the composer's add button opens it, handing back the pictures of these files. */
    static void pickFromAlbum(AddNewMessageActivity composer, String... paths) {
        // form_active1 opens the add sheet; a school with videos shows a picture-or-video choice
        // first, which the check below handles.
        composer.findViewById(R.id.form_active1).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        if (sheet.findViewById(R.id.picture_layout) != null) {
            // a school with videos asks first: a picture or a video
            sheet.findViewById(R.id.picture_layout).performClick();
        }
        // After the optional first sheet, the latest dialog is the source sheet, and its
        // dialog_item2 leads to the album.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_item2).performClick();
        // The album is never run; its start intent is only captured so that a result can be
        // delivered for it.
        Intent album = shadowOf(composer).getNextStartedActivityForResult().intent;
        // The paths go into the shared selection before the result arrives, so they are in place
        // when the composer handles the result.
        for (String path : paths) {
            PhotoAlbumState.selectedPaths.add(path);
        }
        // The data intent is null because the selection travels only through PhotoAlbumState.
        shadowOf(composer).receiveResult(album, Activity.RESULT_OK, null);
    }

    @Test
    public void teacherSendsAClassAMessageWithAPhotoAndAMeeting() throws Exception {
        PortalTestHelper.loginAs(PortalTestHelper.TEACHER);
        AddNewMessageActivity composer = composerOfClass1A();
        // The receiver summary fills in only after the class's members load, hence the wait before
        // its exact text is checked.
        TextView receivers = composer.findViewById(R.id.text_activity);
        // the class's teachers and students are the receivers
        waitFor(() -> receivers.getText().length() > 0);
        // Expected text is the count 2 followed by the selection string, for the class's teachers
        // and students together.
        assertEquals("2" + composer.getString(R.string.addnew_msg_select_people), receivers.getText().toString());

        // no text is refused
        composer.findViewById(R.id.addnew_commit).performClick();
        // The toast is checked straight after the click, with no wait, so the refusal happens
        // without a server call.
        assertEquals(composer.getString(R.string.addnew_msg_null_content), ShadowToast.getTextOfLatestToast());

        ((EditText) composer.findViewById(R.id.editview)).setText("Swimming lesson moved to Friday");
        // the photo album hands back one photo
        PhotoAlbumState.bitmaps.add(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        ((CheckBox) composer.findViewById(R.id.meeting_check)).setChecked(true);
        ((EditText) composer.findViewById(R.id.meeting_name_edit)).setText("Parents meeting");
        // Start and end fall on the same day, 9:00 and 10:00, so the end is one hour after the
        // start.
        pick(composer, R.id.meeting_start_date_layout, 10, 9);
        pick(composer, R.id.meeting_end_date_layout, 10, 10);
        ((EditText) composer.findViewById(R.id.meeting_password_edit)).setText("4321");
        // This send carries the text, the bitmap placed in PhotoAlbumState and the meeting's name,
        // times and password.
        composer.findViewById(R.id.addnew_commit).performClick();

        // Success is judged by the success toast; the wait is needed because the upload and the
        // send finish after the click returns.
        waitFor(() -> composer.getString(R.string.addnew_msg_success).equals(ShadowToast.getTextOfLatestToast()));
        // no spinner is left over from the photo's upload
        assertNull(shadowOf(composer).getDialogById(AddNewMessageActivity.DIALOG_LOADING));
        // received maps receivers to their copies of the message with this text; the copy for 11
        // is the one inspected.
        JSONObject received = received(store, "Swimming lesson moved to Friday").get(11);
        assertEquals(1, received.optInt("groups_id"));
        // The uploaded photo is stored as a path ending in .jpg in the item's imgs.
        assertTrue(received.optJSONObject("item").optString("imgs").endsWith(".jpg"));
        JSONObject meeting = received.optJSONObject("item").optJSONObject("exp_item");
        assertEquals("Parents meeting", meeting.optString("title"));
        assertEquals("4321", meeting.optString("pwd"));
        assertTrue(meeting.optString("start_time").startsWith("2030-01-10"));
        // The meeting row is looked up by the item's meeting_id, and its host must be user 1.
        assertEquals(1, store.byId("meetings", received.optJSONObject("item").optInt("meeting_id")).optInt("host_user_id"));

        // the parent of a receiver sees the sender and the meeting's Join button on the message's row
        PortalTestHelper.loginAs(PortalTestHelper.PARENT);
        // Opens the main screen on the tab whose fragment is MessageListFragment.
        MainActivity main = mainTab(1);
        MessageListFragment list = fragment(main, MessageListFragment.class);
        waitFor(() -> list.messages != null);
        // The row is located by the received copy's id rather than a fixed position, since the
        // list can hold other messages too.
        View cell = row(list.listView.getPrototype(), indexOf(list.messages, "id", received.optInt("id")));
        // The title must end with the from-sender string formatted with the sending teacher's
        // name.
        assertTrue(((TextView) cell.findViewById(R.id.text_title)).getText().toString().endsWith(String.format(main.getString(R.string.from_send_user), "Ms Chan")));
        assertEquals(View.VISIBLE, cell.findViewById(R.id.jitsi_layout).getVisibility());
        assertEquals("Join the meeting", ((TextView) cell.findViewById(R.id.link_jitsi)).getText().toString());
        // the tab lays out its rows, the photo's gallery among them
        View window = main.getWindow().getDecorView();
        // Measuring and laying out the whole window at 720x1280 makes the rows run their layout
        // passes; the gallery's visibility is checked only after that.
        window.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, 720, 1280);
        assertEquals(View.VISIBLE, cell.findViewById(R.id.guideGallery).getVisibility());
    }

    /**
     * Text is present but no receiver is chosen, so the commit is refused with the null-user
     * toast.
     */
    @Test
    public void aMessageWithNoReceiverIsRefused() {
        // the school's composer: nobody is chosen yet
        AddNewMessageActivity composer = schoolComposer();
        ((EditText) composer.findViewById(R.id.editview)).setText("Hello");
        composer.findViewById(R.id.addnew_commit).performClick();
        assertEquals(composer.getString(R.string.addnew_msg_null_user), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void teacherPicksReceiversByHandAndSends() {
        AddNewMessageActivity composer = schoolComposer();
        // openForResult clicks the view and opens the screen it starts for a result; each later
        // answer(opener, opened) call hands that screen's result back to its opener.
        SelectUserActivity picker = openForResult(composer.findViewById(R.id.group_activity), SelectUserActivity.class);
        // The picker's left list must reach two rows before any row is used.
        waitFor(() -> picker.leftAdapter.getCount() == 2);
        // the school's students: Primary 3, its class 3B, and of its members Wong Siu Fong
        ListView grades = row(picker.leftListView, 1).findViewById(R.id.listView);
        GroupsLayersActivity layers = openForResult(row(grades, 1), GroupsLayersActivity.class);
        ListView classes = row((ListView) layers.findViewById(R.id.leftListView), 0).findViewById(R.id.listView);
        SelectMembersActivity members = openForResult(row(classes, 0), SelectMembersActivity.class);
        waitFor(() -> members.leftAdapter.getCount() == 2);
        // Row 1 of the members list is the member picked; the top-left nav text then closes the
        // members screen.
        row(members.leftList, 1).performClick();
        click(members, R.id.navbar_top_left_text);
        // Results go back innermost first: members to layers, then layers to the picker.
        answer(layers, members);
        click(layers, R.id.navbar_top_left_text);
        answer(picker, layers);
        // and Wong Siu Ming found by name
        ((EditText) picker.findViewById(R.id.search_text)).setText("Ming");
        // The search screen opens for the text typed into the picker, and exactly one match is
        // expected.
        SearchUserListActivity search = openForResult(picker.findViewById(R.id.search_user_layout), SearchUserListActivity.class);
        ListView found = search.findViewById(R.id.userListView);
        waitFor(() -> found.getAdapter().getCount() == 1);
        row(found, 0).performClick();
        // Search and picker confirm with the top-right nav text, while the members and layers
        // screens close with the top-left one.
        click(search, R.id.navbar_top_right_text);
        answer(picker, search);
        click(picker, R.id.navbar_top_right_text);
        answer(composer, picker);

        ((EditText) composer.findViewById(R.id.editview)).setText("Trip money is due on Monday");
        click(composer, R.id.addnew_commit);
        waitToast(composer, R.string.addnew_msg_success);
        // The whole keySet text is compared, so an extra receiver or a different order of ids
        // fails; 11 comes from the class pick and 12 from the search.
        assertEquals("[11, 12]", received(store, "Trip money is due on Monday").keySet().toString());
    }

    @Test
    public void aSchoolTakenOutOfTheChoiceGetsNoMessage() {
        PortalTestHelper.loginAs(PortalTestHelper.TEACHER);
        // Builds its own intent because it adds linkSchool to the extras that schoolComposer uses.
        AddNewMessageActivity composer = StartTest.open(new Intent(PortalTestHelper.context(), AddNewMessageActivity.class)
                .putExtra("linkSchool", true).putExtra("groups_id", 100).putExtra("type", 1), AddNewMessageActivity.class);
        // the teacher picks Harbour View Primary School
        SelectUserActivity picker = openForResult(composer.findViewById(R.id.group_activity), SelectUserActivity.class);
        // The left list must reach one row before it is used.
        waitFor(() -> picker.leftAdapter.getCount() == 1);
        row((ListView) row(picker.leftListView, 0).findViewById(R.id.listView), 0).performClick();
        click(picker, R.id.navbar_top_right_text);
        answer(composer, picker);
        // then takes it out again and picks Wong Siu Ming by name instead
        SelectUserActivity again = openForResult(composer.findViewById(R.id.group_activity), SelectUserActivity.class);
        waitFor(() -> again.leftAdapter.getCount() == 1);
        // The same nested row is clicked on a fresh picker; per the test's story this click takes
        // out the school that the composer handed back.
        row((ListView) row(again.leftListView, 0).findViewById(R.id.listView), 0).performClick();
        ((EditText) again.findViewById(R.id.search_text)).setText("Ming");
        SearchUserListActivity search = openForResult(again.findViewById(R.id.search_user_layout), SearchUserListActivity.class);
        ListView found = search.findViewById(R.id.userListView);
        waitFor(() -> found.getAdapter().getCount() == 1);
        row(found, 0).performClick();
        click(search, R.id.navbar_top_right_text);
        answer(again, search);
        click(again, R.id.navbar_top_right_text);
        answer(composer, again);

        ((EditText) composer.findViewById(R.id.editview)).setText("The library opens late today");
        // Counting toasts before the send lets the wait below end on any new toast, success or
        // refusal, rather than on one particular text.
        int toasts = ShadowToast.shownToastCount();
        click(composer, R.id.addnew_commit);
        waitFor(() -> ShadowToast.shownToastCount() > toasts);
        // Mr Ho, the school's other teacher, is not sent it
        assertFalse(received(store, "The library opens late today").containsKey(15));
    }

    @Test
    public void whenTheReceiversFailToLoadThePickerOffersToTryAgain() throws Exception {
        AddNewMessageActivity composer = schoolComposer();
        // for now the server finds no school of this teacher
        JSONObject school = store.byId("groups", 100);
        JSONArray teachers = school.optJSONArray("teachers");
        // With an empty teachers list the server finds no school for the teacher, so the picker's
        // load fails.
        school.put("teachers", new JSONArray());
        SelectUserActivity picker = openForResult(composer.findViewById(R.id.group_activity), SelectUserActivity.class);
        // Waits until the latest alert dialog carries the load-failure message; an earlier dialog
        // would not match it.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && picker.getString(R.string.load_fail).equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        // A failed load leaves the left list empty.
        assertEquals(0, picker.leftAdapter.getCount());

        // it finds it again, and the teacher tries again
        school.put("teachers", teachers);
        // The teachers are restored before the retry, so the positive button's reload brings back
        // both rows.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> picker.leftAdapter.getCount() == 2);
    }

    @Test
    public void scrollingTheFoundUsersShowsOnlyThePickedOneTicked() {
        AddNewMessageActivity composer = schoolComposer();
        SelectUserActivity picker = openForResult(composer.findViewById(R.id.group_activity), SelectUserActivity.class);
        waitFor(() -> picker.leftAdapter.getCount() == 2);
        ((EditText) picker.findViewById(R.id.search_text)).setText("n");
        SearchUserListActivity search = openForResult(picker.findViewById(R.id.search_user_layout), SearchUserListActivity.class);
        ListView found = search.findViewById(R.id.userListView);
        waitFor(() -> found.getAdapter().getCount() == 3);
        // a list with room for one row: the teacher scrolls down to Wong Siu Fong, picks her and scrolls back up
        int rowHeight = Math.round(50 * search.getResources().getDisplayMetrics().density);
        found.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(rowHeight, View.MeasureSpec.EXACTLY));
        found.layout(0, 0, 720, rowHeight);
        // Four half-row steps scroll two rows down, for example 4 x 25 = 50 x 2 pixels, bringing
        // the third user into view.
        for (int step = 0; step < 4; step++) {
            found.scrollListBy(rowHeight / 2);
        }
        // After the scroll the last attached child holds the third user.
        View fong = found.getChildAt(found.getChildCount() - 1);
        assertEquals("Wong Siu Fong", ((TextView) fong.findViewById(R.id.text)).getText().toString());
        fong.performClick();
        // Laying out again after the click settles the list before it scrolls back.
        found.layout(0, 0, 720, rowHeight);
        // Four half-row steps up return to the first row.
        for (int step = 0; step < 4; step++) {
            found.scrollListBy(-rowHeight / 2);
        }
        // The top row's view can be a recycled one, so its check box must show the first user's
        // own state, unticked, and not the state of the picked row.
        View chan = found.getChildAt(0);
        assertEquals("Ms Chan", ((TextView) chan.findViewById(R.id.text)).getText().toString());
        assertTrue(!((CustomFormCheckView) chan.findViewById(R.id.formcheck)).isChecked());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // pictures are decoded as a phone does, so a damaged one fails
    public void aPictureThatCannotBeOpenedIsLeftOutAndTheNextOnesStillCome() throws Exception {
        AddNewMessageActivity composer = schoolComposer();
        // The file holds text bytes instead of image data, so decoding it fails under native
        // graphics.
        File damaged = new File(composer.getCacheDir(), "damaged.jpg");
        try (FileOutputStream out = new FileOutputStream(damaged)) {
            out.write("not a picture".getBytes());
        }
        // The damaged file comes first, so the test shows that its failure does not stop the photo
        // after it.
        pickFromAlbum(composer, damaged.getPath(), photo(new File(composer.getCacheDir(), "hall.jpg")));
        GridView grid = composer.findViewById(R.id.picture_gridView);
        // the hall's photo and the add cell
        waitFor(() -> grid.getAdapter().getCount() == 2);
        // A second pick adds to the grid: two photos plus the add cell make three cells.
        pickFromAlbum(composer, photo(new File(composer.getCacheDir(), "field.jpg")));
        waitFor(() -> grid.getAdapter().getCount() == 3);
    }

    @Test
    public void aPhotoOfAFullAlbumCanBeTakenOut() throws Exception {
        AddNewMessageActivity composer = schoolComposer();
        // Ten distinct files, each written by photo under the cache directory.
        String[] photos = new String[10];
        for (int i = 0; i < photos.length; i++) {
            photos[i] = photo(new File(composer.getCacheDir(), "class" + i + ".jpg"));
        }
        pickFromAlbum(composer, photos);
        GridView grid = composer.findViewById(R.id.picture_gridView);
        // Waits until all ten bitmaps are loaded before the grid is checked.
        waitFor(() -> PhotoAlbumState.bitmaps.size() == 10);
        // ten photos and no add cell
        idle();
        assertEquals(10, grid.getAdapter().getCount());
        // Removes the fourth photo, at index 3, with its group_ico button.
        row(grid, 3).findViewById(R.id.group_ico).performClick();
        // After removal there are nine bitmaps, and the grid still has ten cells because the add
        // cell comes back.
        waitFor(() -> PhotoAlbumState.bitmaps.size() == 9 && grid.getAdapter().getCount() == 10);
        // The paths shift down by one, so index 3 now holds what was photos[4], keeping the path
        // and bitmap lists in step.
        assertEquals(photos[4], PhotoAlbumState.selectedPaths.get(3));
    }
}
