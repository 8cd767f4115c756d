/*
 * Robolectric tests that drive a visitor account, signed in as 62345678 with login type 3, through
 * the account screens against a local test server. The statically imported AccountScreens steps
 * (loginAs, start, tap, follow, waitFor, findText, user, hasChild) carry each step. follow takes
 * over the activity that the previous screen started. waitFor polls until a condition holds, so
 * each asynchronous server answer is awaited before the next step.
 */
package com.calberio.portal.account;

import static com.calberio.portal.account.AccountScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import com.calberio.portal.BlankActivity;
import com.calberio.portal.R;
import com.calberio.portal.daily.VisitorUserSettingActivity;
import com.model.PortalTestHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 12: a visitor's settings and the tip that leads to binding a student. */
@RunWith(RobolectricTestRunner.class)
public class VisitorTest {
    @Before
    public void setUp() {
        // The server is started before appStarted runs, so the app's start-up work already has a
        // server to reach.
        PortalTestHelper.startServer();
        appStarted();
    }

    @Test
    public void visitorFollowsTheBindTipAndBecomesAParent() {
        // visitors sign in on the parents' tab
        loginAs("62345678", 3);
        VisitorUserSettingActivity settings = start(VisitorUserSettingActivity.class);
        assertEquals("Cheung Wai", ((TextView) settings.findViewById(R.id.user_name)).getText().toString());
        tap(settings.findViewById(R.id.listView), settings.getString(R.string.function_account_link));
        // Only the class of the launched activity is checked; the pairing screen itself is not
        // opened.
        assertEquals(PairAccountActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        tap(settings, R.id.visitorbindstudent_tips);
        ParentRegisterActivity login = follow(settings, ParentRegisterActivity.class);
        ((EditText) login.findViewById(R.id.login_user_name)).setText("student3");
        ((EditText) login.findViewById(R.id.login_user_pass)).setText(PortalTestHelper.PASSWORD);
        tap(login, R.id.btn_bind_login);
        // Signing in for binding is asynchronous, so the next screen is taken only once the login
        // screen has started one.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        ParentRegisterActivity children = follow(login, ParentRegisterActivity.class);
        tap(children, R.id.btn_p_bind_next);
        ParentRegisterActivity relation = follow(children, ParentRegisterActivity.class);
        tap(relation, R.id.btn_p_bind_next);
        // After the relation step, wait until the server lists 13 as a child of 62345678; the
        // login type stored for that user must still be 3 afterwards.
        waitFor(() -> hasChild("62345678", 13));
        assertEquals(3, user("62345678").optInt("type"));
    }

    @Test
    public void aVisitorsNewNameShowsOnTheSettingsScreen() {
        loginAs("62345678", 3);
        AccountSetActivity settings = start(AccountSetActivity.class);
        tap(settings.findViewById(R.id.listView), "Cheung Wai");
        MyAccountActivity account = follow(settings, MyAccountActivity.class);
        waitFor(() -> findText(account.findViewById(R.id.listView), "Cheung Wai") != null);
        tap(account.findViewById(R.id.listView), account.getString(R.string.edit));
        BlankActivity rename = follow(account, BlankActivity.class);
        ((EditText) rename.findViewById(R.id.etext_name)).setText("Cheung Siu Wai");
        // The title bar's right-hand action is called directly with a null view, then the test
        // waits for the rename screen to finish. Finding the new name in the still-open settings
        // list shows that the settings screen refreshes from the changed account.
        rename.onRightTextClick(null);
        waitFor(rename::isFinishing);
        assertNotNull(findText(settings.findViewById(R.id.listView), "Cheung Siu Wai"));
    }
}
