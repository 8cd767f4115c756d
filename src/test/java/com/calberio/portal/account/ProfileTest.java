/*
 * Checks the student's profile screen and the dream editor it leads to, with the student logged in
 * before each test. The first test follows the web page's dream link, picks a picture on a second
 * instance of the same activity, hands its result back, saves a name, and waits for both the
 * stored record and the screen to close; it ends by checking that the edit button opens the record
 * screen. The second test shows that a dream without a picture is refused with a toast and nothing
 * is stored.
 */
package com.calberio.portal.account;

import static com.calberio.portal.account.AccountScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;

import com.calberio.portal.R;
import com.model.PortalTestHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Job 10: the student's profile tab, its dream and the way to the record. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    @Before
    public void setUp() {
        PortalTestHelper.startServer();
        appStarted();
        // User type 2 is the type RegisterTest asserts for a registered student.
        loginAs("student", 2);
    }

    /**
     * The fragment is looked up by its container id on every call, so no reference to it is kept
     * between steps.
     */
    private static ProfileFragment profile(ProfileActivity screen) {
        return (ProfileFragment) screen.getSupportFragmentManager().findFragmentById(R.id.fragment_profile);
    }

    @Test
    public void studentSeesProfileChoosesADreamPictureAndSavesTheDream() {
        ProfileActivity screen = start(ProfileActivity.class);
        WebView page = profile(screen).leftWebView;
        waitFor(() -> shadowOf(page).getLastLoadedUrl() != null);
        // The loaded page must carry a stu_user_id of 11 and a token parameter.
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("/mobile/h5/user/profile_i?stu_user_id=11&token="));

        // the page's "my dream" link
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "localaccess://gotopage?type=dream&dream_img=&dream_name=");
        Intent dreamIntent = shadowOf(screen).getNextStartedActivity();
        AddMyDreamAcitivity dream = start(AddMyDreamAcitivity.class, dreamIntent);
        tap(dream, R.id.takePicture);
        Intent pickIntent = shadowOf(dream).getNextStartedActivity();
        // The picker intent from takePicture also builds an AddMyDreamAcitivity, so one class
        // serves both as the form and as the picture grid.
        AddMyDreamAcitivity pictures = start(AddMyDreamAcitivity.class, pickIntent);
        GridView grid = pictures.findViewById(R.id.gridView);
        shadowOf(grid).populateItems();
        grid.getChildAt(1).performClick();
        // Clicking the grid's second cell sets the picker's result, which is passed back by hand
        // as the answer to the pick request.
        shadowOf(dream).receiveResult(pickIntent, Activity.RESULT_OK, shadowOf(pictures).getResultIntent());

        ((EditText) dream.findViewById(R.id.dream_name_et)).setText("Astronaut");
        dream.onRightTextClick(null);
        waitFor(() -> "Astronaut".equals(user("student").optString("dream_name")));
        assertEquals("https://app.portal.example/files/dream_doctor.png", user("student").optString("dream_img"));
        // the app closes the screen a moment after the server's answer reaches it
        waitFor(() -> {
            // Each check moves the main looper 100 ms forward, since a delayed finish only runs
            // when the looper is advanced.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return dream.isFinishing();
        });
        assertEquals(Activity.RESULT_OK, shadowOf(dream).getResultCode());

        // the record behind the edit button
        tap(screen, R.id.btn_edit);
        assertEquals(RecordActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aDreamNeedsAPictureBeforeItIsSent() {
        AddMyDreamAcitivity dream = start(AddMyDreamAcitivity.class);
        ((EditText) dream.findViewById(R.id.dream_name_et)).setText("Astronaut");
        dream.onRightTextClick(null);
        // The toast must be the dream_pic_select text, and the stored dream name stays empty.
        assertEquals(dream.getString(R.string.dream_pic_select), ShadowToast.getTextOfLatestToast());
        assertEquals("", user("student").optString("dream_name"));
    }
}
