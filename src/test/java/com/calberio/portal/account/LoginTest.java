/*
 * Drives LoginActivity against the server for each user type. loginScreen waits until the screen's
 * base data has arrived. logIn switches tab, fills the fields of whichever page is now current and
 * presses that page's own button. The tests check which screen opens next, the user type ApiClient
 * keeps, the messages for a wrong password or an empty field, and the name filled in from a scan.
 * They also check that a later launch through StartupActivity reaches MainActivity with the stored
 * type.
 */
package com.calberio.portal.account;

import static com.calberio.portal.StartTest.next;
import static com.calberio.portal.StartTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.calberio.portal.AdvertisementActivity;
import com.calberio.portal.MainActivity;
import com.calberio.portal.R;
import com.calberio.portal.StartTest;
import com.calberio.portal.StartupActivity;
import com.model.ApiClient;
import com.model.PortalTestHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The login screen against the stand-in server: each user type logs in, a wrong password or an
 * empty field keeps the user there, and the next launch restores the stored login.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	@Before
	public void setUp() {
		PortalTestHelper.startServer();
	}

	/** The login screen once its base data (the phone area codes) has arrived. */
	static LoginActivity loginScreen() {
		// setup takes the activity through create, start and resume. The base data arrives from
		// the server only after that, hence the wait on baseData.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		PortalTestHelper.idleUntil(() -> login.baseData != null, 20000);
		return login;
	}

	/** Picks the user type's tab, types the two fields and taps the page's login button. */
	static void logIn(LoginActivity login, int tab, String name, String password) {
		login.findViewById(tab).performClick();
		((EditText) login.currentPageView().findViewById(R.id.login_user_name)).setText(name);
		((EditText) login.currentPageView().findViewById(R.id.login_user_pass)).setText(password);
		// The parent tab's page has its own login button. The teacher and student pages are
		// pressed through btn_user_login.
		login.currentPageView().findViewById(tab == R.id.tv_parents_item ? R.id.btn_parent_login : R.id.btn_user_login).performClick();
	}

	@Test
	public void eachUserTypeLogsInAndGoesOn() {
		// The arrays line up by index: tab, login name, and the expected user type 1, 2 or 3. The
		// parent logs in with a phone number as its name.
		int[] tabs = {R.id.tv_teacher_item, R.id.tv_student_item, R.id.tv_parents_item};
		String[] names = {PortalTestHelper.TEACHER, PortalTestHelper.STUDENT, "98765432"};
		for (int i = 0; i < tabs.length; i++) {
			LoginActivity login = loginScreen();
			logIn(login, tabs[i], names[i], PortalTestHelper.PASSWORD);
			// the terms each user agrees to once come before the main screen
			assertEquals(LimitedActivity.class.getName(), next(login).getComponent().getClassName());
			assertEquals(new int[]{1, 2, 3}[i], ApiClient.getInstance(login).getUserType());
		}
	}

	@Test
	public void aWrongPasswordOrAnEmptyFieldKeepsTheUserOnTheLoginScreen() {
		LoginActivity login = loginScreen();
		logIn(login, R.id.tv_teacher_item, PortalTestHelper.TEACHER, "wrong");
		// A wrong password is known only after the server answers. The test waits for a dialog
		// that has a message view.
		PortalTestHelper.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.message) != null, 20000);
		assertEquals("Wrong account or password", StartTest.text(ShadowDialog.getLatestDialog(), R.id.message));

		// Each empty field shows a toast, with a different string for an empty student name, an
		// empty parent name and an empty password.
		logIn(login, R.id.tv_student_item, "", PortalTestHelper.PASSWORD);
		assertEquals(login.getString(R.string.login_tips35), ShadowToast.getTextOfLatestToast());
		logIn(login, R.id.tv_parents_item, "", PortalTestHelper.PASSWORD);
		assertEquals(login.getString(R.string.login_tips37), ShadowToast.getTextOfLatestToast());
		logIn(login, R.id.tv_teacher_item, PortalTestHelper.TEACHER, "");
		assertEquals(login.getString(R.string.login_tips36), ShadowToast.getTextOfLatestToast());

		// None of the four attempts started another screen or finished the login screen.
		assertNull(shadowOf(login).getNextStartedActivity());
		assertFalse(login.isFinishing());
	}

	@Test
	public void aScannedLoginNameFillsTheNameField() {
		LoginActivity login = loginScreen();
		login.findViewById(R.id.qr_scan).performClick();
		// The scan button starts an activity, and its intent is fed back as an OK result. The
		// prefix before the colon is dropped, and the rest fills the name field of the current
		// page.
		shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().putExtra("result", "calberio_login_name:lau.kaho"));
		assertEquals("lau.kaho", ((EditText) login.currentPageView().findViewById(R.id.login_user_name)).getText().toString());
	}

	@Test
	public void theNextLaunchRestoresTheStoredLogin() {
		LoginActivity login = loginScreen();
		logIn(login, R.id.tv_parents_item, "98765432", PortalTestHelper.PASSWORD);
		next(login);
		// Without this flag the start-up path would not pass straight through the advertisement
		// screen to MainActivity.
		ApiClient.getInstance(login).setFirstApp(true);   // the notice was agreed at the first launch
		StartupActivity startup = Robolectric.buildActivity(StartupActivity.class).setup().get();
		AdvertisementActivity advert = open(next(startup), AdvertisementActivity.class);
		open(next(advert), MainActivity.class);
		// The parent's user type 3, stored at login, is still there after the relaunch.
		assertEquals(3, ApiClient.getInstance(login).getUserType());
	}
}
