/*
 * Drives a teacher account's first login through the pages of LoginFirstActivity against the
 * server started in setUp, and checks the server's user record after each page. Each step types
 * into the page the view pager is showing, presses that page's button and waits for the pager to
 * move on. The steps must therefore run in this order: new password, phone with the code the
 * server stored, e-mail, then the terms screen that the last page opens.
 */
package com.calberio.portal.account;

import static com.calberio.portal.account.AccountScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.calberio.portal.R;
import com.model.ApiClient;
import com.model.PortalTestHelper;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 2: a first login: new password, phone with its code, e-mail, then the terms. */
@RunWith(RobolectricTestRunner.class)
public class FirstLoginTest {
    @Before
    public void setUp() {
        // The server must be running before appStarted, because appStarted fetches the base data
        // and client config from it.
        PortalTestHelper.startServer();
        appStarted();
    }

    /**
     * Reads whichever page the pager shows now. A page must be fetched again after each wait that
     * moves the pager, because a View kept from an earlier step is still the old page.
     */
    private static View page(LoginFirstActivity screen) {
        return screen.pages.get(screen.viewPager.getCurrentItem());
    }

    private static void type(View page, int id, String text) {
        ((EditText) page.findViewById(id)).setText(text);
    }

    private static void press(View page, int id) {
        page.findViewById(id).performClick();
        idle();
    }

    @Test
    public void newTeacherSetsPasswordPhoneAndEmailThenAgreesToTheTerms() {
        // The login reply must mark this account with firstlogin 1 before the first-login screen
        // is started for it.
        assertEquals(1, loginAs("newteacher", 1).optJSONObject("user").optInt("firstlogin"));
        LoginFirstActivity first = start(LoginFirstActivity.class,
                new Intent(PortalTestHelper.context(), LoginFirstActivity.class).putExtra("userName", "newteacher"));

        View password = page(first);
        type(password, R.id.login_page2_new_pass, PortalTestHelper.PASSWORD);
        type(password, R.id.new_pwd, "Harbour2024");
        type(password, R.id.login_page2__confirm_pass, "Harbour2024");
        press(password, R.id.login_page2_next_btn);
        // The pager moves to index 1 only once the server has answered. Only after that wait is
        // the stored pwd compared with the salted hash of the new password.
        waitFor(() -> first.viewPager.getCurrentItem() == 1);
        assertEquals(ApiClient.md5Salted("Harbour2024"), user("newteacher").optString("pwd"));

        View phone = page(first);
        type(phone, R.id.bind_parent_phone, "61112222");
        press(phone, R.id.bind_parent_check_num_btn);
        // Asking for a code shows a dialog that has to be confirmed. sentCode then reads the
        // newest code the server stored for this phone with purpose phone.
        waitFor(() -> dialog() != null && dialog().isShowing());
        answer(R.id.confirm_btn);
        type(phone, R.id.parent_check_code, sentCode("61112222", "phone"));
        press(phone, R.id.parent_check_btn);
        waitFor(() -> first.viewPager.getCurrentItem() == 2);
        JSONObject record = user("newteacher");
        assertEquals("61112222", record.optString("phone"));
        // After the code check, the record holds the new phone and valid_phone 2.
        assertEquals(2, record.optInt("valid_phone"));

        View email = page(first);
        type(email, R.id.login_new_pass, "ho@school.example");
        press(email, R.id.btn_email_next);
        waitFor(() -> first.viewPager.getCurrentItem() == 3);
        assertEquals("ho@school.example", user("newteacher").optString("email"));

        press(page(first), R.id.login_page1_next_btn);
        LimitedActivity terms = follow(first, LimitedActivity.class);
        // The first tap, with bottom_check still unchecked, must leave the terms screen open. Only
        // the tap after checking the box finishes it.
        tap(terms, R.id.next_btn);
        assertTrue(!terms.isFinishing());
        ((CheckBox) terms.findViewById(R.id.bottom_check)).setChecked(true);
        tap(terms, R.id.next_btn);
        assertTrue(terms.isFinishing());
    }
}
