/*
 * Drives the account screen against the test server started before each test. The parent logs in
 * twice to get two tokens, then renames the account, signs out the first token from the device
 * list and logs out with the second. tapLogoutOf matches list rows to the store's device records
 * and relies on the list showing the parent's devices in the store's order. Each step waits for
 * the server or the screen to change before its assertions read the store.
 */
package com.calberio.portal.account;

import static com.calberio.portal.account.AccountScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.calberio.portal.BlankActivity;
import com.calberio.portal.ListViewActivity;
import com.calberio.portal.R;
import com.model.ApiClient;
import com.utils.widget.FullListView;
import com.model.PortalTestHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 8: my account, its name, the devices signed in to it, logging out. */
@RunWith(RobolectricTestRunner.class)
public class MyAccountTest {
    @Before
    public void setUp() {
        // The logins, token lookups and store reads below all go through this server, so it is
        // started before anything else.
        PortalTestHelper.startServer();
    }

    @Test
    public void renameSignOutOtherPhoneAndLogOut() {
        // Two logins as the same parent give two tokens: the first one, read here, plays the other
        // phone, and the second stays as this app's own.
        PortalTestHelper.loginAs(PortalTestHelper.PARENT);
        String otherPhone = ApiClient.getInstance(PortalTestHelper.context()).getToken();
        PortalTestHelper.loginAs(PortalTestHelper.PARENT);
        String thisPhone = ApiClient.getInstance(PortalTestHelper.context()).getToken();

        MyAccountActivity account = start(MyAccountActivity.class,
                new Intent(PortalTestHelper.context(), MyAccountActivity.class).putExtra("userid", 3));
        // The list fills in from a server answer, so the test waits for the account's name row
        // before tapping any row.
        waitFor(() -> findText(account.findViewById(R.id.listView), "Mr Wong") != null);

        // the name
        tap(account.findViewById(R.id.listView), account.getString(R.string.edit));
        BlankActivity rename = follow(account, BlankActivity.class);
        ((EditText) rename.findViewById(R.id.etext_name)).setText("Wong Tai Man");
        // A null view is enough to submit; the stored name is read only once the screen is
        // finishing.
        rename.onRightTextClick(null);
        waitFor(rename::isFinishing);
        assertEquals("Wong Tai Man", user("parent").optString("name_zh"));

        // the other phone signed in to this account
        tap(account.findViewById(R.id.listView), account.getString(R.string.device_log_title));
        ListViewActivity devices = follow(account, ListViewActivity.class);
        // The adapter is read from the ListView that getPrototype returns, not from the
        // FullListView itself.
        ListView list = ((FullListView) devices.findViewById(R.id.listView)).getPrototype();
        // Waiting on the adapter count keeps tapLogoutOf from walking a list that is still empty.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 3);
        // The first twelve characters of the other phone's token are what tapLogoutOf compares
        // with each device record's deviceid.
        tapLogoutOf(list, otherPhone.substring(0, 12));
        answer(R.id.confirm_btn);
        // Only the other phone's token must be gone, and the current one must still map to a user,
        // so the sign-out hit just the chosen device.
        waitFor(() -> PortalTestHelper.server().store().userForToken(otherPhone) == null);
        assertNotNull(PortalTestHelper.server().store().userForToken(thisPhone));

        // log out of this one
        account.onRightTextClick(null);
        // The log-out is confirmed through the dialog's left button; the test then waits for the
        // next screen to start before checking the token, the saved user info and that this screen
        // is the login screen.
        answer(R.id.left_btn);
        waitFor(() -> shadowOf(account).peekNextStartedActivity() != null);
        assertNull(PortalTestHelper.server().store().userForToken(thisPhone));
        assertNull(ApiClient.getInstance(account).loadUserInfo());
        assertEquals(LoginActivity.class.getName(), shadowOf(account).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Finds the list row for deviceId and clicks its logout button. The row counts only device
     * records whose user_id equals the parent's id, in the store's order, so devices of other
     * users do not shift it; the child index then adds the header views and subtracts the first
     * visible position. For example, with one header, the match as the parent's third device (row
     * 2) and the list at the top, child 3 is used. With no match the test fails naming the id.
     */
    private static void tapLogoutOf(ListView list, String deviceId) {
        // the rows come in the server's order of the account's devices
        org.json.JSONArray devices = PortalTestHelper.server().store().list("devices");
        int row = 0;
        for (int i = 0; i < devices.length(); i++) {
            org.json.JSONObject device = devices.optJSONObject(i);
            if (device.optInt("user_id") != user("parent").optInt("id")) {
                continue;
            }
            if (deviceId.equals(device.optString("deviceid"))) {
                // populateItems lays out the list's children under Robolectric so that getChildAt
                // has views to return.
                shadowOf(list).populateItems();
                View logout = list.getChildAt(list.getHeaderViewsCount() + row - list.getFirstVisiblePosition()).findViewById(R.id.device_logout);
                assertEquals(View.VISIBLE, logout.getVisibility());
                logout.performClick();
                // Lets the click's posted work run before the caller answers the confirmation.
                idle();
                return;
            }
            row++;
        }
        throw new AssertionError("no row for device " + deviceId);
    }
}
