/*
 * Robolectric tests that build MsgDialog, CustomerMsgDialog and PictureDialog over a bare
 * Activity, click their buttons through findViewById, and check two things: the strings the
 * callbacks add to calls, and whether the dialog has closed. After every show the main looper is
 * idled, so the dialog's views exist before they are looked up.
 */
package com.calberio.portal.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.calberio.portal.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The shared dialogs as the screens use them: which buttons a message box shows for the
 * callbacks it was given, which callback each button runs, and the picture sheet's choices.
 */
@RunWith(RobolectricTestRunner.class)
public class SharedDialogsTest {

    private Activity activity;
    /**
     * Entries stay in this list for the whole test, so a later check in the same test still sees
     * the earlier entries.
     */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void messageBoxRunsTheCallbackOfTheButtonPressed() {
        MsgDialog dialog = new MsgDialog(activity, null, null, "Delete the draft?");
        dialog.setConfirmListener(() -> calls.add("confirm"));
        dialog.setCancelListener(() -> calls.add("cancel"));
        dialog.showCentered();
        // Lets the show finish on the main thread before the message and buttons are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Delete the draft?", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.confirm_btn).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.cancel_btn).getVisibility());
        // The cancel button runs only the cancel listener and also dismisses the box.
        dialog.findViewById(R.id.cancel_btn).performClick();
        assertEquals("[cancel]", calls.toString());
        assertFalse(dialog.isShowing());

        // With no callbacks, the box is a notice with a single button that only closes it.
        MsgDialog notice = new MsgDialog(activity, null, null, "Saved");
        notice.showCentered();
        shadowOf(Looper.getMainLooper()).idle();
        // Without listeners the confirm button is still shown, so the notice can be closed.
        assertEquals(View.VISIBLE, notice.findViewById(R.id.confirm_btn).getVisibility());
        assertEquals(View.GONE, notice.findViewById(R.id.cancel_btn).getVisibility());
        notice.findViewById(R.id.confirm_btn).performClick();
        assertFalse(notice.isShowing());
        // The list is unchanged at "[cancel]": the notice's button added nothing, because no
        // listener was set on it.
        assertEquals("[cancel]", calls.toString());
    }

    @Test
    public void customerBoxRunsTheLeftAndRightActions() {
        // The labels are given left then right, so the left button reads "Confirm", as the next
        // check shows.
        CustomerMsgDialog dialog = new CustomerMsgDialog(activity, null, "Confirm", "Cancel", "Log out?");
        // The cancel listener is tied to the left button and the confirm listener to the right
        // button, whatever their labels say.
        dialog.setCancelListener(() -> calls.add("left"));
        dialog.setConfirmListener(() -> calls.add("right"));
        dialog.showCentered();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Confirm", ((TextView) dialog.findViewById(R.id.left_btn)).getText().toString());
        dialog.findViewById(R.id.left_btn).performClick();
        assertEquals("[left]", calls.toString());
        assertFalse(dialog.isShowing());

        // The labels are swapped here, and only a confirm listener is set; it still runs from the
        // right button.
        dialog = new CustomerMsgDialog(activity, null, "Cancel", "Confirm", "Unlock?");
        dialog.setConfirmListener(() -> calls.add("right"));
        dialog.showCentered();
        shadowOf(Looper.getMainLooper()).idle();
        dialog.findViewById(R.id.right_btn).performClick();
        // The second entry follows the "left" kept from the first box.
        assertEquals("[left, right]", calls.toString());
    }

    @Test
    public void pictureSheetReportsTheChoiceAndCloses() {
        // A one-element array lets the lambda store the id, since a lambda can capture only
        // effectively final locals.
        final int[] chosen = {0};
        PictureDialog sheet = new PictureDialog(activity);
        sheet.setListener(id -> chosen[0] = id);
        sheet.show();
        shadowOf(Looper.getMainLooper()).idle();
        // The item is looked up in the Dialog that Robolectric recorded as shown most recently.
        View album = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.dialog_item2);
        assertTrue(album instanceof TextView);
        album.performClick();
        // The listener receives the id of the clicked item, here R.id.dialog_item2.
        assertEquals(R.id.dialog_item2, chosen[0]);
        assertFalse(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    }
}
