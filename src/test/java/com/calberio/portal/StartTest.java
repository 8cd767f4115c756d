/*
 * Drives the app from the splash and main screens with Robolectric: the first-launch notice, the
 * tab bar built from each login's app_config, and failures the server returns. Static helpers open
 * an intent as a running activity, wait for the next screen while server calls finish, and find
 * shown dialogs and the diary list's headers. Some of these helpers are public. Tests change the
 * server's store before a screen is built, so the screen reads the changed data.
 */
package com.calberio.portal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.calberio.fcm.MyFirebaseMessagingService;
import com.calberio.portal.account.AccountSetActivity;
import com.calberio.portal.account.LoginActivity;
import com.calberio.portal.account.ProfileFragment;
import com.calberio.portal.agenda.AgendaFragment;
import com.calberio.portal.diary.DiaryFragment;
import com.calberio.portal.message.AddNewMessageActivity;
import com.calberio.portal.message.AdminProfileFragment;
import com.calberio.portal.message.MessageListFragment;
import com.calberio.portal.message.NoticeTabFragment;
import com.google.firebase.iid.FirebaseInstanceId;
import com.model.PortalTestHelper;
import com.utils.widget.FullListView;
import com.utilslibrary.widget.TabBarView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * The start through the app's own screens against the stand-in server: the first launch, the main
 * screen's tabs and a session the server ends.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/**
	 * Each test starts the server again.
	 */
	@Before
	public void setUp() {
		PortalTestHelper.startServer();
	}

	/** The screen the intent names, started as the system starts it. */
	public static <T extends Activity> T open(Intent intent, Class<T> type) {
		// Fails with a message on a null intent, checks the target class, and runs the activity
		// through setup, which covers create, start and resume.
		assertNotNull("no screen was opened", intent);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The next screen the activity opens, waiting for the server's answers on the way. */
	public static Intent next(Activity from) {
		// A one-element array lets the lambda keep the intent it takes. The poll takes the intent
		// off the shadow's queue, so it cannot be read from there again.
		Intent[] started = new Intent[1];
		// Polls until the activity starts a screen, allowing up to 20000 ms. If none starts,
		// started[0] stays null and open then fails on it.
		PortalTestHelper.idleUntil(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null, 20000);
		return started[0];
	}

	/** The showing dialog that holds the view. */
	public static Dialog shownDialogWith(int id) {
		// Checks isShowing because the shown-dialogs list can also hold dialogs that were
		// dismissed. The first match in the list wins.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog.isShowing() && dialog.findViewById(id) != null) {
				return dialog;
			}
		}
		// Fails the test with the id rather than returning null.
		throw new AssertionError("no dialog shows " + id);
	}

	public static String text(Dialog dialog, int id) {
		// Casts the view to TextView, so the id must name a text view inside the dialog.
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	@Test
	public void firstLaunchShowsTheNoticeAndAgreeingGoesOnToLogin() {
		StartupActivity startup = Robolectric.buildActivity(StartupActivity.class).setup().get();
		// On a first launch, the notice is the dialog the splash shows.
		Dialog notice = ShadowDialog.getLatestDialog();
		assertEquals(startup.getString(R.string.permission_tips8), text(notice, R.id.message));
		notice.findViewById(R.id.confirm_btn).performClick();
		// the push service hands the device its token, which the splash waits for
		FirebaseInstanceId.setToken("device-token");
		Robolectric.setupService(MyFirebaseMessagingService.class).onNewToken("device-token");
		MainActivity visitorHome = open(next(startup), MainActivity.class);
		// Idles one second so the visitor home's login dialog is showing.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		shownDialogWith(R.id.login_btn).findViewById(R.id.login_btn).performClick();
		open(next(visitorHome), LoginActivity.class);
	}

	@Test
	public void theMainScreenShowsTheLoginsTabsEachWithItsOwnScreen() {
		PortalTestHelper.loginAs(PortalTestHelper.TEACHER);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		TabBarView tabBar = main.findViewById(R.id.tabBarView);
		// the teacher's app_config: Agenda, Messages, Reply slips, Diary, Me, Functions
		Class<?>[] screens = {AgendaFragment.class, MessageListFragment.class, NoticeTabFragment.class, DiaryFragment.class,
				AdminProfileFragment.class, FunctionFragment.class};
		// One tab view is built per app_config entry, in order, so tab i maps to screens[i].
		assertEquals(screens.length, tabBar.getChildCount());
		assertEquals("Messages", ((TextView) tabBar.getChildAt(1).findViewById(R.id.textView)).getText().toString());
		// Clicks from the last tab back to the first, so each click switches away from another
		// tab. executePendingTransactions applies each switch before the content frame is read.
		for (int i = screens.length - 1; i >= 0; i--) {
			tabBar.getChildAt(i).performClick();
			main.getSupportFragmentManager().executePendingTransactions();
			Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.layout_content);
			assertTrue("tab " + i + " shows " + shown, screens[i].isInstance(shown));
		}
		// a school admin: the Messages tab's New button offers the school, which opens the school composer
		tabBar.getChildAt(1).performClick();
		main.getSupportFragmentManager().executePendingTransactions();
		// The New button belongs to the Messages fragment's own view.
		View newButton = main.getSupportFragmentManager().findFragmentById(R.id.layout_content).getView().findViewById(R.id.btn_right);
		assertEquals(View.VISIBLE, newButton.getVisibility());
		newButton.performClick();
		// The New button opens a popup whose list offers the targets, and row 0 is the school.
		ListView targets = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.list_view);
		// Row 0 is built through the adapter, so it can be clicked without laying out the popup.
		View school = targets.getAdapter().getView(0, null, targets);
		assertEquals("Harbour View Primary School", ((TextView) school.findViewById(R.id.name)).getText().toString());
		// Drains the screens the main screen opened on its own, so the next started intent is the
		// composer's.
		while (shadowOf(main).getNextStartedActivity() != null) {
			// the main screen's own prompts
		}
		school.performClick();
		// The composer receives the school's groups_id, 100 in this data.
		assertEquals(100, open(shadowOf(main).getNextStartedActivity(), AddNewMessageActivity.class).getIntent().getIntExtra("groups_id", 0));

		// a student's: Profile and Functions, and the centre tab goes over to the community
		PortalTestHelper.loginAs(PortalTestHelper.STUDENT);
		// A second MainActivity, built after loginAs has switched to the student's account.
		MainActivity student = Robolectric.buildActivity(MainActivity.class).setup().get();
		TabBarView studentTabs = student.findViewById(R.id.tabBarView);
		// In the student's tabs, index 4 is Profile and index 5 is Functions.
		studentTabs.getChildAt(4).performClick();
		student.getSupportFragmentManager().executePendingTransactions();
		assertTrue(student.getSupportFragmentManager().findFragmentById(R.id.layout_content) instanceof ProfileFragment);
		studentTabs.getChildAt(5).performClick();
		student.getSupportFragmentManager().executePendingTransactions();
		assertTrue(student.getSupportFragmentManager().findFragmentById(R.id.layout_content) instanceof FunctionFragment);
		// its settings open with the student's class
		while (shadowOf(student).getNextStartedActivity() != null) {
			// the main screen's own prompts
		}
		student.findViewById(R.id.function_setting).performClick();
		AccountSetActivity settings = open(shadowOf(student).getNextStartedActivity(), AccountSetActivity.class);
		// The name label joins the student's name and class with " - ".
		assertEquals("Wong Siu Ming - 1A", ((TextView) settings.findViewById(R.id.name)).getText().toString());
		// a student with parents is not asked to link one on the Diary tab
		studentTabs.getChildAt(3).performClick();
		student.getSupportFragmentManager().executePendingTransactions();
		Fragment diary = student.getSupportFragmentManager().findFragmentById(R.id.layout_content);
		// A student with parents has no btn_cross header, and the level header shows Lv.3.
		assertNull(diaryHeaderWith(diary, R.id.btn_cross));
		assertEquals("Lv.3", ((TextView) diaryHeaderWith(diary, R.id.text_level)).getText().toString());
		studentTabs.getChildAt(2).performClick();
		// Tab 2 puts the main screen in community mode instead of showing a fragment.
		assertTrue(student.isCommunityMode);

		// one with none is
		PortalTestHelper.loginAs("student3");
		// The "student3" account has no parents, so its Diary tab has the btn_cross header.
		MainActivity unlinked = Robolectric.buildActivity(MainActivity.class).setup().get();
		((TabBarView) unlinked.findViewById(R.id.tabBarView)).getChildAt(3).performClick();
		unlinked.getSupportFragmentManager().executePendingTransactions();
		assertNotNull(diaryHeaderWith(unlinked.getSupportFragmentManager().findFragmentById(R.id.layout_content), R.id.btn_cross));
	}

	@Test
	public void aTabTheAppHasNoScreenForIsLeftOut() throws Exception {
		// the teacher's tabs start with a Notices tab (code 103), which has no screen in the app
		JSONObject config = PortalTestHelper.server().store().object("app_config").optJSONObject("1");
		// Builds a new array with a code 103 entry first, followed by the existing tabs in order,
		// and puts it in the config before loginAs and before the screen is built.
		JSONArray tabbars = new JSONArray().put(new JSONObject().put("name", "Notices").put("code", 103));
		for (int i = 0; i < config.getJSONArray("tabbars").length(); i++) {
			tabbars.put(config.getJSONArray("tabbars").get(i));
		}
		config.put("tabbars", tabbars);
		PortalTestHelper.loginAs(PortalTestHelper.TEACHER);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		TabBarView tabBar = main.findViewById(R.id.tabBarView);
		// There are still six tabs, with Agenda first, so the code 103 entry was dropped rather
		// than shown.
		assertEquals(6, tabBar.getChildCount());
		assertEquals("Agenda", ((TextView) tabBar.getChildAt(0).findViewById(R.id.textView)).getText().toString());
		assertEquals("Messages", ((TextView) tabBar.getChildAt(1).findViewById(R.id.textView)).getText().toString());
	}

	/** The view of the Diary tab's list headers, or null. */
	static View diaryHeaderWith(Fragment diary, int id) {
		// The list's adapter is a HeaderViewListAdapter. Each header is built afresh through
		// getView at positions 0 to headersCount minus 1.
		HeaderViewListAdapter headers = (HeaderViewListAdapter) ((FullListView) diary.getView().findViewById(R.id.list)).getPrototype().getAdapter();
		for (int i = 0; i < headers.getHeadersCount(); i++) {
			// Returns the view from the first header that contains the id, or null when no header
			// does.
			View found = headers.getView(i, null, null).findViewById(id);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	public void retryAfterAFailedCallOnTheMainScreenShowsTheLoading() throws Exception {
		PortalTestHelper.loginAs(PortalTestHelper.TEACHER);
		// the server fails the teacher's remind counts
		PortalTestHelper.server().store().find("users", "account", "teacher").remove("reminds");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Waits up to 20000 ms for the error dialog that the failed remind-count call brings up.
		PortalTestHelper.idleUntil(() -> main.alertDialog != null && main.alertDialog.isShowing(), 20000);
		// The positive button retries, and idling runs the retry, so the latest dialog is then the
		// progress dialog.
		main.alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
	}

	@Test
	public void aSessionTheServerEndsShowsItsMessageAndGoesBackToLogin() {
		PortalTestHelper.loginAs(PortalTestHelper.TEACHER);
		PortalTestHelper.startServer();   // reseeded: the login's token is gone
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Waits for the latest dialog to hold left_btn, which marks the session-ended dialog
		// rather than any earlier one.
		PortalTestHelper.idleUntil(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.left_btn) != null, 20000);
		Dialog ended = ShadowDialog.getLatestDialog();
		assertEquals("Your login has expired, Ms Chan, please log in again", text(ended, R.id.message));
		// The left button leads to LoginActivity.
		ended.findViewById(R.id.left_btn).performClick();
		open(next(main), LoginActivity.class);
	}
}
