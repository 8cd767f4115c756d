/*
 * Drives one category's diary question list through the add, mark and delete steps, checking each
 * step both in the activity's questions array and in the server's store. Each test starts the
 * server, logs in as the student, opens the list for category "2" and waits until questions has
 * loaded. The helpers reach rows through the adapter and replay the editor's result into the list
 * by hand. So the editor must have finished before its result code and intent are read and handed
 * back; otherwise the new question never reaches the list.
 */
package com.calberio.portal.diary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.calberio.portal.BlankActivity;
import com.calberio.portal.R;
import com.calberio.portal.server.Store;
import com.model.PortalTestHelper;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job D3: the question sets of a diary category: add a question of one's own, mark it, delete it.
 */
@RunWith(RobolectricTestRunner.class)
public class DiaryQuestionActivityTest {
    /**
     * The server's data store, fresh for each test, read after an action to check that a mark or a
     * deletion reached the server and not only the screen.
     */
    Store store;

    @Before
    public void setUp() {
        // The server starts before any login or screen, so each test begins from the same seeded
        // data.
        store = PortalTestHelper.startServer().store();
    }

    /** The row the list shows for a flat position. */
    static View row(DiaryQuestionActivity activity, int position) {
        // The row comes straight from the adapter with a throwaway parent, since the list is never
        // laid out here. The position indexes the flat questions array, where type entries and
        // questions share positions: five in all, two types and three school questions.
        return activity.adapter.getView(position, null, new FrameLayout(activity));
    }

    /**
     * Compares each entry's "question" text with the search and returns the first match's index,
     * or -1 when none matches. The tests use -1 to check that a deleted question is gone.
     */
    static int positionOf(DiaryQuestionActivity activity, String question) {
        for (int i = 0; i < activity.questions.length(); i++) {
            if (question.equals(activity.questions.optJSONObject(i).optString("question"))) {
                return i;
            }
        }
        return -1;
    }

    /** Adds a question of one's own through the editor, as the "add" button opens it. */
    static void addQuestion(DiaryQuestionActivity activity, String text) {
        // The top-right navbar text is the add button; Robolectric records the started-for-result
        // editor instead of running it.
        activity.findViewById(R.id.navbar_top_right_text).performClick();
        // The recorded intent is reused to build the editor, so it sees exactly the extras the
        // list sent.
        Intent editor = shadowOf(activity).getNextStartedActivityForResult().intent;
        BlankActivity blank = Robolectric.buildActivity(BlankActivity.class, editor).setup().get();
        ((EditText) blank.findViewById(R.id.etext_question)).setText(text);
        blank.findViewById(R.id.question_add_confirm).performClick();
        // Waiting for the editor to finish ensures its result code and intent are set before they
        // are read below.
        PortalTestHelper.idleUntil(blank::isFinishing, 10000);
        // Delivering the editor's result to the list, as if the editor had returned, is what puts
        // the new question into questions.
        shadowOf(activity).receiveResult(editor, shadowOf(blank).getResultCode(), shadowOf(blank).getResultIntent());
    }

    @Test
    public void studentAddsMarksAndDeletesAQuestion() throws Exception {
        PortalTestHelper.loginAs(PortalTestHelper.STUDENT);
        Intent intent = new Intent(PortalTestHelper.context(), DiaryQuestionActivity.class)
                .putExtra("cateId", "2").putExtra("questionCateName", "Reading");
        DiaryQuestionActivity activity = Robolectric.buildActivity(DiaryQuestionActivity.class, intent).setup().get();
        PortalTestHelper.idleUntil(() -> activity.questions != null, 10000);
        // two types, three school questions
        assertEquals(5, activity.questions.length());

        activity.findViewById(R.id.navbar_top_right_text).performClick();
        Intent editor = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The add button opens the editor with the "type" extra 9, a value the test pins.
        assertEquals(9, editor.getIntExtra("type", 0));
        BlankActivity blank = Robolectric.buildActivity(BlankActivity.class, editor).setup().get();
        ((EditText) blank.findViewById(R.id.etext_question)).setText("What would you change in the story?");
        blank.findViewById(R.id.question_add_confirm).performClick();
        PortalTestHelper.idleUntil(blank::isFinishing, 10000);
        shadowOf(activity).receiveResult(editor, shadowOf(blank).getResultCode(), shadowOf(blank).getResultIntent());
        // The new question is found by its text, since its position depends on where the list
        // files it among the existing entries.
        int position = positionOf(activity, "What would you change in the story?");
        JSONObject added = activity.questions.optJSONObject(position);
        assertEquals(2, added.optInt("type"));
        assertEquals("1", added.optString("parentId"));

        // The row's mark area toggles the mark. The wait checks the in-memory entry; the assertion
        // checks the server's diary_question_marks record for the question id.
        row(activity, position).findViewById(R.id.layout_mark).performClick();
        PortalTestHelper.idleUntil(() -> activity.questions.optJSONObject(position).optInt("mark") == 1, 10000);
        assertEquals(1, store.find("diary_question_marks", "question_id", added.optInt("id")).optInt("mark"));

        row(activity, position).findViewById(R.id.ll).performClick();
        // A click on the row's ll area asks before deleting; the dialog's left button confirms.
        ShadowDialog.getLatestDialog().findViewById(R.id.left_btn).performClick();
        PortalTestHelper.idleUntil(() -> positionOf(activity, "What would you change in the story?") < 0, 10000);
        // store.byId gives null once the question's record is gone on the server.
        assertNull(store.byId("diary_questions", added.optInt("id")));
        // The list received RESULT_OK from the editor when the question was added.
        assertEquals(Activity.RESULT_OK, shadowOf(blank).getResultCode());
    }

    @Test
    public void marksAndDeletionsStayWhenAnotherQuestionIsAdded() {
        PortalTestHelper.loginAs(PortalTestHelper.STUDENT);
        Intent intent = new Intent(PortalTestHelper.context(), DiaryQuestionActivity.class)
                .putExtra("cateId", "2").putExtra("questionCateName", "Reading");
        DiaryQuestionActivity activity = Robolectric.buildActivity(DiaryQuestionActivity.class, intent).setup().get();
        PortalTestHelper.idleUntil(() -> activity.questions != null, 10000);
        // One question is added, a school question is marked and the added one is deleted; a
        // second addition must then leave the mark in place and not bring the deleted question
        // back.
        addQuestion(activity, "Which page was the funniest?");
        row(activity, positionOf(activity, "What did you learn?")).findViewById(R.id.layout_mark).performClick();
        PortalTestHelper.idleUntil(() -> activity.questions.optJSONObject(positionOf(activity, "What did you learn?")).optInt("mark") == 1, 10000);
        row(activity, positionOf(activity, "Which page was the funniest?")).findViewById(R.id.ll).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.left_btn).performClick();
        PortalTestHelper.idleUntil(() -> positionOf(activity, "Which page was the funniest?") < 0, 10000);

        addQuestion(activity, "What would you change in the story?");
        assertEquals(1, activity.questions.optJSONObject(positionOf(activity, "What did you learn?")).optInt("mark"));
        assertEquals(-1, positionOf(activity, "Which page was the funniest?"));
    }
}
