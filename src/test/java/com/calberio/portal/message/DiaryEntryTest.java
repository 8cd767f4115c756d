/*
 * Drives the diary editor under Robolectric against a test server started before each test, and
 * checks the entries the server stores. The first test writes an entry from the diary tab's day
 * row. Its category, subject and album photo come from screens opened for a result and handed back
 * into the editor, and its mood comes from the editor's mood panel. Another test draws the
 * new-activity crop view into a bitmap and measures where the photo's red lands. The last test
 * creates an entry through the API, edits it from its detail page and then sends a blank one.
 */
package com.calberio.portal.message;

import static com.calberio.portal.message.MessageScreens.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.calberio.portal.AddFragActivity;
import com.calberio.portal.R;
import com.calberio.portal.StartTest;
import com.calberio.portal.diary.DiaryDetailActivity;
import com.calberio.portal.diary.DiaryFragment;
import com.calberio.portal.photoalbum.PhotoAlbumState;
import com.calberio.portal.server.Store;
import com.model.ApiClient;
import com.model.PortalTestHelper;
import com.utils.widget.FullListView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

/** Job M6: a student writes a diary entry from the diary tab and sees it there; edits one; what is refused. */
@RunWith(RobolectricTestRunner.class)
public class DiaryEntryTest {
    /**
     * Set by setUp; the assertions read diaries and diary questions straight from it.
     */
    Store store;

    @Before
    public void setUp() {
        store = PortalTestHelper.startServer().store();
    }

    @Test
    public void studentWritesAReadingEntryAndSeesItInTheDiary() throws Exception {
        PortalTestHelper.loginAs(PortalTestHelper.STUDENT);
        // The activityType extra selects the screen AddFragActivity hosts; here DiaryFragment is
        // read from it.
        AddFragActivity diary = StartTest.open(new Intent(PortalTestHelper.context(), AddFragActivity.class).putExtra("activityType", 5), AddFragActivity.class);
        // today's row of the diary as the function grid opens it
        ListView days = ((FullListView) fragment(diary, DiaryFragment.class).getView().findViewById(R.id.list)).getPrototype();
        // Row 0 is today's; waitShown waits until it shows the prompt text, and that row is then
        // clicked.
        waitShown(diary, days, 0, "Write a diary").performClick();
        // The click only records an intent; the editor is launched from it here.
        AddNewActivity editor = StartTest.open(shadowOf(diary).getNextStartedActivity(), AddNewActivity.class);

        // the category: Study's Reading, which asks its own questions and the subject
        AddNewEventActivity categories = openForResult(editor.findViewById(R.id.group_activity), AddNewEventActivity.class);
        ListView rows = categories.findViewById(R.id.listView);
        // the editor asked for questions as it opened; asked again before that is back, it gets no answer
        waitFor(() -> rows.getAdapter().getCount() == 2 && PortalTestHelper.noCallRunning());
        ((GridView) row(rows, 0).findViewById(R.id.gridView)).performItemClick(null, 1, 1);
        answer(editor, categories);
        // The question text appears only once the chosen category's questions load.
        waitFor(() -> text(editor, R.id.textview_question).length() > 0);
        SelectSubjectActivity subjects = openForResult(editor.findViewById(R.id.group_sub), SelectSubjectActivity.class);
        waitFor(() -> subjects.subjects != null);
        // Builds subject row 1's view straight from the adapter and clicks it, with no list layout
        // needed.
        subjects.adapter.getView(1, null, null).performClick();
        click(subjects, R.id.navbar_top_right_text);
        answer(editor, subjects);

        // the mood panel's "Happy", and a photo from the album
        click(editor, R.id.form_active4);
        ViewGroup moods = editor.findViewById(R.id.moodview);
        waitFor(() -> moods.getChildCount() > 0);
        GridView page = (GridView) moods.getChildAt(0);
        page.performItemClick(page.getChildAt(6), 6, 6);
        click(editor, R.id.form_active1);
        // dialog_item2 of the source sheet leads to the album, as it does in the composer.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_item2).performClick();
        PhotoAlbumState.selectedPaths.add(photo(new File(editor.getCacheDir(), "book.jpg")));
        // The selected path is already in PhotoAlbumState when the result is delivered, and the
        // result itself carries no data.
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        // The picture group has two children once the photo is added.
        waitFor(() -> ((ViewGroup) editor.findViewById(R.id.group_picture)).getChildCount() == 2);

        ((EditText) editor.findViewById(R.id.editview)).setText("Read two chapters");
        click(editor, R.id.addnew_commit);
        waitToast(editor, R.string.addnew_success);
        // Finds the stored entry by its text.
        JSONObject entry = store.find("diaries", "content", "Read two chapters");
        // The four fields are joined into one string so a single assertion shows them all:
        // category name, subject names, mood id and the image count of 1.
        assertEquals("Reading English p2 1", entry.optString("cate_name") + " " + entry.optString("subject_names") + " "
                + entry.optString("moodid") + " " + entry.optJSONArray("imgs").length());
        // The stored question id must point at the same question text the editor showed.
        assertEquals(text(editor, R.id.textview_question), store.byId("diary_questions", entry.optString("question_id")).optString("question"));
        // the share sheet closed, the diary shows the entry on today
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        // Today's row now shows the entry's text.
        waitShown(diary, days, 0, "Read two chapters");
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aSquarePhotoForANewActivityShowsWholeAndSquareInTheCropFrame() throws Exception {
        PortalTestHelper.loginAs(PortalTestHelper.STUDENT);
        // Opens the editor directly rather than through the diary tab.
        AddNewActivity editor = StartTest.open(new Intent(PortalTestHelper.context(), AddNewActivity.class), AddNewActivity.class);
        AddNewEventActivity categories = openForResult(editor.findViewById(R.id.group_activity), AddNewEventActivity.class);
        ListView rows = categories.findViewById(R.id.listView);
        waitFor(() -> rows.getAdapter().getCount() == 2);
        // Study's "new": a new activity with its picture, a red square photo from the album
        AddActivityType add = openForResult(row(rows, 0).findViewById(R.id.text_new), AddActivityType.class);
        click(add, R.id.pic_select);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_item2).performClick();
        File file = new File(add.getCacheDir(), "square.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A solid red 90x90 JPEG, square, so the red area drawn in the frame should be square
            // too.
            Bitmap red = Bitmap.createBitmap(90, 90, Bitmap.Config.ARGB_8888);
            red.eraseColor(Color.RED);
            red.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        PhotoAlbumState.selectedPaths.add(file.getPath());
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        View crop = add.findViewById(R.id.cropView);
        // Waits until the crop view is shown and laid out with a non-zero width, since drawing
        // needs its size.
        waitFor(() -> crop.isShown() && crop.getWidth() > 0);

        // what the crop frame shows: the photo's red covers a square that fits the frame
        Bitmap seen = Bitmap.createBitmap(crop.getWidth(), crop.getHeight(), Bitmap.Config.ARGB_8888);
        crop.draw(new Canvas(seen));
        // The bounds start inverted (left at the width, right at -1), so the first red pixel found
        // sets all four.
        int left = seen.getWidth(), right = -1, top = seen.getHeight(), bottom = -1;
        for (int y = 0; y < seen.getHeight(); y++) {
            for (int x = 0; x < seen.getWidth(); x++) {
                // A pixel counts as part of the photo when its red channel is above 0x40.
                if (Color.red(seen.getPixel(x, y)) > 0x40) {
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                    top = Math.min(top, y);
                    bottom = Math.max(bottom, y);
                }
            }
        }
        // Expects a square as wide as the view and centred vertically; for example, a 720x1000
        // view gives 720x720 at top 140.
        assertEquals(crop.getWidth() + "x" + crop.getWidth() + " at top " + (crop.getHeight() - crop.getWidth()) / 2,
                (right - left + 1) + "x" + (bottom - top + 1) + " at top " + top);
    }

    @Test
    public void anEntryIsEditedFromItsPageAndOneWithNoCategoryIsRefused() {
        PortalTestHelper.loginAs(PortalTestHelper.STUDENT);
        // an entry with a place, as the editor sends one
        HashMap<String, Object> fields = new HashMap<>(Map.of("diary_category.id", 3, "diary.user.id", 11, "content", "Football",
                "position_name", "Victoria Park", "position_lat", 22.2819, "position_lon", 114.1886));
        // Creates the entry through the API and takes its id from the reply's item.
        String id = ((JSONObject) PortalTestHelper.call(ApiClient.buildDiaryCreateParams(fields))).optJSONObject("item").optString("id");
        // Opens the detail page for that id directly.
        DiaryDetailActivity detail = StartTest.open(new Intent(PortalTestHelper.context(), DiaryDetailActivity.class).putExtra("id", id), DiaryDetailActivity.class);
        waitShown(detail, null, 0, "Football");
        click(detail, R.id.btn_edit);
        // The page's btn_edit opens a sheet, and the sheet's own btn_edit starts the editor.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_edit).performClick();
        AddNewActivity editor = StartTest.open(shadowOf(detail).getNextStartedActivity(), AddNewActivity.class);
        // The editor opens already filled with the entry's content.
        assertEquals("Football", text(editor, R.id.editview));

        ((EditText) editor.findViewById(R.id.editview)).setText("Football with friends");
        click(editor, R.id.addnew_commit);
        waitToast(editor, R.string.addnew_edit_success);
        // The edit changes the same store row, found by id, rather than adding a new one.
        assertEquals("Football with friends", store.byId("diaries", id).optString("content"));
        // a new entry with no category: the server's refusal shows
        AddNewActivity blank = StartTest.open(new Intent(PortalTestHelper.context(), AddNewActivity.class), AddNewActivity.class);
        click(blank, R.id.addnew_commit);
        // Matched as a literal string rather than a string resource, because the text comes from
        // the server.
        waitFor(() -> "Please choose a category".equals(ShadowToast.getTextOfLatestToast()));
    }
}
