/*
 * Checks the forgotten-password reset for a teacher, both through ForgetPwdActivity and by calling
 * ApiClient directly against the server. The screen test asks for a code and reads it from the
 * server's stored codes. It fails with a wrong code, passes with the right one, sets a new
 * password on the screen that opens and logs in with it. The second test checks the server's
 * rules: a wrong code, a reused code, a phone not on the account, and a parent's phone sent as the
 * account name.
 */
package com.calberio.portal.account;

import static com.calberio.portal.account.AccountScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.calberio.portal.R;
import com.model.ApiClient;
import com.model.PortalTestHelper;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 3: a forgotten password reset with the code the server sends. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPwdTest {
    @Before
    public void setUp() {
        PortalTestHelper.startServer();
    }

    private static void type(ForgetPwdActivity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void teacherResetsPasswordWithTheSentCodeAndLogsInWithTheNewOne() {
        // pageType selects the phone page. The reset code is looked up below under key 1 with
        // purpose reset, not under the phone number.
        ForgetPwdActivity phone = start(ForgetPwdActivity.class, new Intent(PortalTestHelper.context(), ForgetPwdActivity.class)
                .putExtra("userType", 1).putExtra("pageType", ForgetPwdActivity.PAGE_TYPE_PHONE));
        type(phone, R.id.login_user_name, "teacher");
        type(phone, R.id.phone_num, "91234567");
        tap(phone, R.id.check_vcode_btn);
        waitFor(() -> dialog() != null && dialog().isShowing());
        answer(R.id.confirm_btn);
        String code = sentCode("1", "reset");

        // Always types a code that differs from the real one: if the sent code is 0000 it types
        // 1111, and for any other code it types 0000.
        type(phone, R.id.phone_text, code.equals("0000") ? "1111" : "0000");
        tap(phone, R.id.forget_next_btn);
        // A wrong code keeps the user on this screen with an error dialog. That dialog must be
        // dismissed before the right code is tried.
        assertEquals(phone.getString(R.string.reset_pwd_vcode_error), dialogText(R.id.message));
        answer(R.id.confirm_btn);

        type(phone, R.id.phone_text, code);
        tap(phone, R.id.forget_next_btn);
        // The right code starts a second ForgetPwdActivity for the new password. follow builds it
        // from the intent the first screen sent.
        ForgetPwdActivity confirm = follow(phone, ForgetPwdActivity.class);
        type(confirm, R.id.new_pwd, "Harbour2024");
        type(confirm, R.id.confirm_pass, "Harbour2024");
        tap(confirm, R.id.parent_pwd_reset);
        // The reset completes only after the server answers. The test waits until the stored pwd
        // equals the salted hash of the new password.
        waitFor(() -> ApiClient.md5Salted("Harbour2024").equals(user("teacher").optString("pwd")));

        Object login = PortalTestHelper.call(ApiClient.buildLoginParams(null, "teacher", "Harbour2024", true, 1, null, null));
        assertTrue(((JSONObject) login).has("token"));
    }

    @Test
    public void serverRefusesAWrongOrUsedCode() {
        JSONObject sent = (JSONObject) PortalTestHelper.call(ApiClient.buildResetPwdVcodeParams(null, "teacher", "91234567", 1, "852"));
        String code = sentCode("1", "reset");
        Object wrong = PortalTestHelper.call(ApiClient.buildUserModifyPwdParams(null, "Harbour2024", sent.optString("user_id"),
                code.equals("0000") ? "1111" : "0000"));
        assertEquals("The code is not right", ((Error) wrong).getMessage());
        // The right code succeeds once. The same code sent again returns an Error, so a code
        // cannot be used twice.
        assertTrue(PortalTestHelper.call(ApiClient.buildUserModifyPwdParams(null, "Harbour2024", sent.optString("user_id"), code)) instanceof JSONObject);
        Object again = PortalTestHelper.call(ApiClient.buildUserModifyPwdParams(null, "Other2024", sent.optString("user_id"), code));
        assertTrue(again instanceof Error);
        // a phone that is not the account's gets no code
        assertTrue(PortalTestHelper.call(ApiClient.buildResetPwdVcodeParams(null, "teacher", "90000000", 1, "852")) instanceof Error);
        // a parent types the phone, which goes as the account too
        assertTrue(PortalTestHelper.call(ApiClient.buildResetPwdVcodeParams(null, "98765432", "98765432", 3, "852")) instanceof JSONObject);
    }
}
