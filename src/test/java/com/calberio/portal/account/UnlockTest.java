/*
 * Tests the lock after repeated wrong passwords. Through the API, the teacher account gets 301 for
 * the first two wrong tries and 305 from the third on, even with the right password, until an
 * unlock with the issued code lets it log in and restarts the count. The second test reaches the
 * unlock screen from the account switcher and finishes it through the UI. login builds teacher
 * login parameters and returns what PortalTestHelper.call gives, which callers cast to JSONObject.
 */
package com.calberio.portal.account;

import static com.calberio.portal.account.AccountScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.calberio.portal.BlankActivity;
import com.calberio.portal.R;
import com.model.ApiClient;
import com.model.AppPreferences;
import com.model.PortalTestHelper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 4: a locked account (login code 305) unlocked with the code the server shows. */
@RunWith(RobolectricTestRunner.class)
public class UnlockTest {
    @Before
    public void setUp() {
        PortalTestHelper.startServer();
    }

    private static Object login(String pwd) {
        return PortalTestHelper.call(ApiClient.buildLoginParams(null, "teacher", pwd, true, 1, null, null));
    }

    @Test
    public void thirdWrongPasswordLocksEvenTheRightOneUntilUnlocked() {
        assertEquals(301, ((JSONObject) login("wrong1")).optInt("code"));
        assertEquals(301, ((JSONObject) login("wrong2")).optInt("code"));
        assertEquals(305, ((JSONObject) login("wrong3")).optInt("code"));
        assertEquals(305, ((JSONObject) login(PortalTestHelper.PASSWORD)).optInt("code"));
        // A code must be issued before unlocking; the wrong code x comes back as an Error, while
        // the one from sentCode lifts the lock.
        PortalTestHelper.call(ApiClient.genVcodeParams("teacher"));
        assertTrue(PortalTestHelper.call(ApiClient.loginUnlockParams("teacher", "x")) instanceof Error);
        PortalTestHelper.call(ApiClient.loginUnlockParams("teacher", sentCode("teacher", "unlock")));
        assertTrue(((JSONObject) login(PortalTestHelper.PASSWORD)).has("token"));
        // one wrong try after a right one starts the count again
        assertEquals(301, ((JSONObject) login("wrong4")).optInt("code"));
    }

    @Test
    public void switchingToALockedAccountLeadsToUnlock() throws Exception {
        PortalTestHelper.loginAs(PortalTestHelper.PARENT);
        // The saved account list holds teacher with the password as md5Salted gives it.
        JSONArray saved = new JSONArray().put(new JSONObject().put("account", "teacher")
                .put("password", ApiClient.md5Salted(PortalTestHelper.PASSWORD)).put("user_type", 1).put("user_area", 1));
        new AppPreferences().saveUserList(PortalTestHelper.context(), saved);
        // Three wrong logins put the teacher under the 305 lock before the switch is tried.
        for (int i = 0; i < 3; i++) {
            login("wrong");
        }

        AccountSwitchActivity accounts = start(AccountSwitchActivity.class);
        tap(accounts.findViewById(R.id.listView), "teacher");
        answer(R.id.confirm_btn);
        // The dialog with a right button comes after the first confirmation, and its right button
        // leads to the unlock screen.
        waitFor(() -> dialog() != null && dialog().findViewById(R.id.right_btn) != null);
        answer(R.id.right_btn);

        BlankActivity unlock = follow(accounts, BlankActivity.class);
        // The vcodes record for teacher must exist before sentCode can give its code.
        waitFor(() -> PortalTestHelper.server().store().find("vcodes", "key", "teacher") != null);
        ((EditText) unlock.findViewById(R.id.vcode_text)).setText(sentCode("teacher", "unlock"));
        unlock.rightFinishBtn(null);
        // locked 0 on the server shows the unlock went through; the confirm dialog after it must
        // finish the screen.
        waitFor(() -> user("teacher").optInt("locked") == 0);
        answer(R.id.confirm_btn);
        assertTrue(unlock.isFinishing());
    }
}
