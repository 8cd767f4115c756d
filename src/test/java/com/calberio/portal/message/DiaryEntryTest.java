package com.calberio.portal.message;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.calberio.portal.AddFragActivity;
import com.calberio.portal.R;
import com.calberio.portal.StartTest;
import com.calberio.portal.diary.DiaryDetailActivity;
import com.calberio.portal.diary.DiaryFragment;
import com.calberio.portal.photoalbum.PhotoAlbumState;
import com.calberio.portal.server.Store;
import com.model.ApiClient;
import com.model.PortalTestHelper;
import com.utilslibrary.widget.wheel.WheelView;
import com.utils.widget.FullListView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.HashMap;

/** Job M6: a student writes a diary entry from the diary tab and sees it there; what is refused. */
@RunWith(RobolectricTestRunner.class)
public class DiaryEntryTest {
    Store store;

    @Before
    public void setUp() {
        store = PortalTestHelper.startServer().store();
    }

    /** The view showing the text, or its nearest clickable parent; null when none shows it. */
    static View shown(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
                view = (View) view.getParent();
            }
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = shown(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** What shows the text on today's row of the diary, once the row shows it. */
    static View today(AddFragActivity diary, String text) {
        ListView days = ((FullListView) MessageScreens.fragment(diary, DiaryFragment.class).getView().findViewById(R.id.list)).getPrototype();
        View[] found = new View[1];
        MessageScreens.waitFor(() -> days.getAdapter() != null && days.getAdapter().getCount() > days.getHeaderViewsCount()
                && (found[0] = shown(MessageScreens.row(days, 0), text)) != null);
        return found[0];
    }

    @Test
    public void studentWritesAReadingEntryAndSeesItInTheDiary() throws Exception {
        PortalTestHelper.loginAs(PortalTestHelper.STUDENT);
        AddFragActivity diary = StartTest.open(new Intent(PortalTestHelper.context(), AddFragActivity.class).putExtra("activityType", 5), AddFragActivity.class);
        today(diary, "Write a diary").performClick();
        AddNewActivity editor = StartTest.open(shadowOf(diary).getNextStartedActivity(), AddNewActivity.class);

        // the category: Study's Reading, which asks its own questions and the subject
        AddNewEventActivity categories = MessageScreens.openForResult(editor.findViewById(R.id.group_activity), AddNewEventActivity.class);
        ListView rows = categories.findViewById(R.id.listView);
        MessageScreens.waitFor(() -> rows.getAdapter().getCount() == 2);
        GridView study = MessageScreens.row(rows, 0).findViewById(R.id.gridView);
        study.performItemClick(null, 1, 1);
        MessageScreens.answer(editor, categories);
        TextView question = editor.findViewById(R.id.textview_question);
        MessageScreens.waitFor(() -> question.getText().length() > 0);
        assertEquals("Reading", ((TextView) editor.findViewById(R.id.text_activity)).getText().toString());

        SelectSubjectActivity subjects = MessageScreens.openForResult(editor.findViewById(R.id.group_sub), SelectSubjectActivity.class);
        MessageScreens.waitFor(() -> subjects.subjects != null);
        subjects.adapter.getView(1, null, null).performClick();
        subjects.findViewById(R.id.navbar_top_right_text).performClick();
        MessageScreens.answer(editor, subjects);
        assertEquals("English", ((TextView) editor.findViewById(R.id.subject_name)).getText().toString());

        // the mood panel's "Happy"
        editor.findViewById(R.id.form_active4).performClick();
        ViewGroup moods = editor.findViewById(R.id.moodview);
        MessageScreens.waitFor(() -> moods.getChildCount() > 0);
        GridView page = (GridView) moods.getChildAt(0);
        page.performItemClick(page.getChildAt(6), 6, 6);

        // a photo from the album
        editor.findViewById(R.id.form_active1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_item2).performClick();
        PhotoAlbumState.selectedPaths.add(MessageScreens.photo(new File(editor.getCacheDir(), "book.jpg")));
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        MessageScreens.waitFor(() -> ((ViewGroup) editor.findViewById(R.id.group_picture)).getChildCount() == 2);

        ((EditText) editor.findViewById(R.id.editview)).setText("Read two chapters");
        editor.findViewById(R.id.addnew_commit).performClick();
        MessageScreens.waitFor(() -> editor.getString(R.string.addnew_success).equals(ShadowToast.getTextOfLatestToast()));
        JSONObject entry = store.find("diaries", "content", "Read two chapters");
        assertEquals("Reading", entry.optString("cate_name"));
        assertEquals("English", entry.optString("subject_names"));
        assertEquals("p2", entry.optString("moodid"));
        assertEquals(1, entry.optJSONArray("imgs").length());
        assertEquals(question.getText().toString(), store.byId("diary_questions", entry.optString("question_id")).optString("question"));

        // the share sheet closed, the diary shows the entry on today
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        today(diary, "Read two chapters");
    }
    @Test
    public void anEntryIsEditedFromItsPageAndWrongOnesAreRefused() {
        PortalTestHelper.loginAs(PortalTestHelper.STUDENT);
        HashMap<String, Object> fields = new HashMap<>();
        fields.put("diary_category.id", 3);
        fields.put("diary.user.id", 11);
        fields.put("content", "Football");
        String id = ((JSONObject) PortalTestHelper.call(ApiClient.buildDiaryCreateParams(fields))).optJSONObject("item").optString("id");
        DiaryDetailActivity page = StartTest.open(new Intent(PortalTestHelper.context(), DiaryDetailActivity.class).putExtra("id", id), DiaryDetailActivity.class);
        MessageScreens.waitFor(() -> shown(page.getWindow().getDecorView(), "Football") != null);
        page.findViewById(R.id.btn_edit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_edit).performClick();
        AddNewActivity editor = StartTest.open(shadowOf(page).getNextStartedActivity(), AddNewActivity.class);
        EditText text = editor.findViewById(R.id.editview);
        assertEquals("Football", text.getText().toString());

        // a day still to come is refused
        editor.findViewById(R.id.group_top).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        WheelView years = picker.findViewById(R.id.wheel_year);
        years.setSelection(years.getSelectedItemPosition() + 1);
        picker.findViewById(R.id.btn_finish).performClick();
        assertEquals(editor.getString(R.string.addnew_date_above), ShadowToast.getTextOfLatestToast());
        // so is a text of more than 1000 letters
        text.setText(new String(new char[1001]).replace('\0', 'x'));
        editor.findViewById(R.id.addnew_commit).performClick();
        assertEquals(editor.getString(R.string.addnew_content_max), ShadowToast.getTextOfLatestToast());

        text.setText("Football with friends");
        editor.findViewById(R.id.addnew_commit).performClick();
        MessageScreens.waitFor(() -> editor.getString(R.string.addnew_edit_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Football with friends", store.byId("diaries", id).optString("content"));
        assertEquals(3, store.list("diaries").length());

        // a new entry with no category: the server's refusal shows
        AddNewActivity blank = StartTest.open(new Intent(PortalTestHelper.context(), AddNewActivity.class), AddNewActivity.class);
        blank.findViewById(R.id.addnew_commit).performClick();
        MessageScreens.waitFor(() -> "Please choose a category".equals(ShadowToast.getTextOfLatestToast()));
    }
}
