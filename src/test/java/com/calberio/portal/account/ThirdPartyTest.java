/*
 * Tests third-party sign-in and binding. On the register screen each social button shows the
 * login_th_fail toast and starts nothing. A parent arriving with a third-party id confirms a phone
 * by SMS code, and the id is saved on the account of that phone. A teacher binds the id with
 * account and password: a wrong password leaves th_code empty, and the right one saves it and
 * opens LimitedActivity. The intents the login screen would send are built by hand with the extras
 * these screens read.
 */
package com.calberio.portal.account;

import static com.calberio.portal.account.AccountScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.calberio.portal.R;
import com.model.PortalTestHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 1: WeChat, Facebook and Google sign-in; binding a third-party id to a parent or teacher account. */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartyTest {
    /**
     * The id the tests expect as th_code on the bound account; the teacher test uses it again with
     * th_type 3.
     */
    private static final String FACEBOOK_ID = "9f86d081884c7d659a2feaa0c55ad015";

    @Before
    public void setUp() {
        PortalTestHelper.startServer();
        appStarted();
    }

    @Test
    public void socialButtonsTellTheSignInFailed() {
        ParentRegisterActivity register = start(ParentRegisterActivity.class,
                new Intent(PortalTestHelper.context(), ParentRegisterActivity.class).putExtra("isRegister", true));
        for (int button : new int[] {R.id.login_wechat, R.id.login_facebook, R.id.login_google}) {
            // The toast record is reset before each button, so every check sees that button's own
            // toast and not one left from the previous.
            ShadowToast.reset();
            tap(register, button);
            assertEquals(register.getString(R.string.login_th_fail), ShadowToast.getTextOfLatestToast());
        }
        assertNull(shadowOf(register).peekNextStartedActivity());
    }

    @Test
    public void parentWithoutBoundSignInConfirmsPhoneAndBindsIt() {
        // what the login screen opens on code 303 for a parent's Facebook sign-in
        Intent fromLogin = new Intent(PortalTestHelper.context(), ParentRegisterActivity.class)
                .putExtra("type_tag", 0).putExtra("th_type", "1").putExtra("th_code", FACEBOOK_ID)
                .putExtra("name", "Wong FB").putExtra("isTh", "1").putExtra("head_img", "").putExtra("isRegister", true);
        // The extras carry the third-party type 1, this id, a display name, an empty head image
        // and isTh 1.
        ParentRegisterActivity phone = start(ParentRegisterActivity.class, fromLogin);
        ((EditText) phone.findViewById(R.id.bind_parent_phone)).setText("98765432");
        tap(phone, R.id.bind_parent_resSend_sms_btn);
        waitFor(() -> dialog() != null && dialog().isShowing());
        answer(R.id.confirm_btn);
        ((EditText) phone.findViewById(R.id.parent_check_code)).setText(sentCode("98765432", "register"));
        // The code is submitted with btn_register_next, not btn_p_register_next as in the plain
        // sign-up of RegisterTest.
        tap(phone, R.id.btn_register_next);
        // Phone 98765432 belongs to the existing parent account, so the id is expected on user
        // parent rather than on a new user.
        waitFor(() -> FACEBOOK_ID.equals(user("parent").optString("th_code")));
        assertEquals("1", user("parent").optString("th_type"));
    }

    @Test
    public void teacherBindsSignInWithAccountAndPassword() {
        // what the login screen opens on code 303 for a teacher's Google sign-in
        Intent fromLogin = new Intent(PortalTestHelper.context(), BindTeacherActivity.class)
                .putExtra("th_type", "3").putExtra("th_code", FACEBOOK_ID).putExtra("op_type", "1")
                .putExtra("user_type", "1").putExtra("pwdNeedFormat", true);
        BindTeacherActivity bind = start(BindTeacherActivity.class, fromLogin);
        ((EditText) bind.findViewById(R.id.login_user_name)).setText("newteacher");
        ((EditText) bind.findViewById(R.id.login_user_pass)).setText("wrong");
        tap(bind, R.id.btn_bind);
        // The wrong password brings a dialog that is confirmed, and the teacher's th_code must
        // stay empty.
        answer(R.id.confirm_btn);
        assertEquals("", user("newteacher").optString("th_code"));

        ((EditText) bind.findViewById(R.id.login_user_pass)).setText(PortalTestHelper.PASSWORD);
        tap(bind, R.id.btn_bind);
        // The right password leads to the next screen starting, and only then are the saved id and
        // that screen's class checked.
        waitFor(() -> shadowOf(bind).peekNextStartedActivity() != null);
        assertEquals(FACEBOOK_ID, user("newteacher").optString("th_code"));
        assertEquals(LimitedActivity.class.getName(), shadowOf(bind).getNextStartedActivity().getComponent().getClassName());
    }
}
