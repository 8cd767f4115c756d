/*
 * Walks the sign-up and child-binding flows of ParentRegisterActivity, where each step's screen is
 * another instance of that class, reached with follow from the previous one. Sign-up goes from
 * phone and SMS code through password, region and name, then checks the stored user. Binding adds
 * student3 to parent2 by its login or by a pairing code the student generates, and refuses a wrong
 * password. The last test registers a new student in a class of school S001. Users are read from
 * the store's users collection and hasChild checks the parent's link to a child id.
 */
package com.calberio.portal.account;

import static com.calberio.portal.account.AccountScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.calberio.portal.R;
import com.model.ApiClient;
import com.model.PortalTestHelper;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 5: signing up with an SMS code and a region; binding children; registering a student. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    @Before
    public void setUp() {
        PortalTestHelper.startServer();
        appStarted();
    }

    /**
     * The view with this id must be an EditText, since it is cast without a check.
     */
    private static void type(android.app.Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void visitorSignsUpWithPhoneCodePasswordRegionAndName() {
        ParentRegisterActivity phone = start(ParentRegisterActivity.class,
                new Intent(PortalTestHelper.context(), ParentRegisterActivity.class).putExtra("isRegister", true));
        type(phone, R.id.bind_parent_phone, "62223333");
        tap(phone, R.id.bind_parent_resSend_sms_btn);
        // Sending the code brings up a dialog that is confirmed before the code field is filled.
        waitFor(() -> dialog() != null && dialog().isShowing());
        answer(R.id.confirm_btn);
        // sentCode gives the code issued to this phone for register, so no SMS has to be received.
        type(phone, R.id.parent_check_code, sentCode("62223333", "register"));
        tap(phone, R.id.btn_p_register_next);
        waitFor(() -> org.robolectric.Shadows.shadowOf(phone).peekNextStartedActivity() != null);

        ParentRegisterActivity password = follow(phone, ParentRegisterActivity.class);
        type(password, R.id.bind_pwd, "Harbour2024");
        type(password, R.id.bind_pwd_confirm, "Harbour2024");
        tap(password, R.id.btn_register);

        ParentRegisterActivity region = follow(password, ParentRegisterActivity.class);
        // regions comes from the server, so the region picker is tapped only once it is set.
        waitFor(() -> region.regions != null);
        tap(region, R.id.area_tv);
        // Position 1 in the dialog is the second region, whose code must be HK02.
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
        idle();
        assertEquals("HK02", region.regionCode);
        tap(region, R.id.register_area_next);

        ParentRegisterActivity info = follow(region, ParentRegisterActivity.class);
        type(info, R.id.name, "Chan Siu Man");
        tap(info, R.id.btn_p_bind);
        // Both a stored user and a non-empty token are awaited, since the last step must create
        // the account and also leave the app logged in.
        waitFor(() -> AccountHandlers_userByPhone("62223333") != null && ApiClient.getInstance(info).getToken().length() > 0);

        JSONObject record = AccountHandlers_userByPhone("62223333");
        // The new sign-up is stored with type 5, while the registered student below gets type 2.
        assertEquals(5, record.optInt("type"));
        assertEquals("Chan Siu Man", record.optString("name"));
        assertEquals("HK02", record.optString("region_code"));
        // The stored password must equal ApiClient.md5Salted of the typed text.
        assertEquals(ApiClient.md5Salted("Harbour2024"), record.optString("pwd"));
        assertNotNull(PortalTestHelper.server().store().userForToken(ApiClient.getInstance(info).getToken()));
    }

    @Test
    public void parentAddsAChildWithTheChildsLoginAndRelation() {
        loginAs("parent2", 3);
        ParentRegisterActivity login = start(ParentRegisterActivity.class, addChild());
        type(login, R.id.login_user_name, "student3");
        type(login, R.id.login_user_pass, PortalTestHelper.PASSWORD);
        tap(login, R.id.btn_bind_login);
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);

        ParentRegisterActivity children = follow(login, ParentRegisterActivity.class);
        android.widget.ListView list = children.findViewById(R.id.listView);
        // The first child row is built straight from the adapter; startsWith lets more text follow
        // the child's name.
        View row = list.getAdapter().getView(0, null, list);
        assertTrue(((android.widget.TextView) row.findViewById(R.id.tv_name)).getText().toString().startsWith("Lee Ka Yan"));
        tap(children, R.id.btn_p_bind_next);

        ParentRegisterActivity relation = follow(children, ParentRegisterActivity.class);
        tap(relation, R.id.btn_p_bind_next);
        // The link in the store is awaited first, then the next screen, which must be
        // LimitedActivity.
        waitFor(() -> hasChild("parent2", 13));
        waitFor(() -> shadowOf(relation).peekNextStartedActivity() != null);
        assertEquals(LimitedActivity.class.getName(),
                shadowOf(relation).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void parentScansTheChildsPairingCode() throws Exception {
        loginAs("student3", 2);
        // Logged in as student3, the test asks the server for a pairing code with the arguments 13
        // and 2 and keeps its text; 13 is also the child id hasChild checks later.
        String qr = ((JSONObject) PortalTestHelper.call(ApiClient.genQrCodeParams("13", "2"))).optString("text");
        loginAs("parent2", 3);

        ParentRegisterActivity login = start(ParentRegisterActivity.class, addChild());
        tap(login, R.id.btn_qr_scan);
        Intent scan = shadowOf(login).getNextStartedActivity();
        assertEquals(com.galtevik.camera.MipcaActivityCapture.class.getName(), scan.getComponent().getClassName());
        // The scan button must open the camera capture activity, and its answer is delivered with
        // receiveResult, carrying the code text in the result extra.
        shadowOf(login).receiveResult(scan, android.app.Activity.RESULT_OK, new Intent().putExtra("result", qr));
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);

        ParentRegisterActivity children = follow(login, ParentRegisterActivity.class);
        tap(children, R.id.btn_p_bind_next);
        ParentRegisterActivity relation = follow(children, ParentRegisterActivity.class);
        tap(relation, R.id.btn_p_bind_next);
        waitFor(() -> hasChild("parent2", 13));
    }

    @Test
    public void aWrongChildPasswordIsRefused() {
        loginAs("parent2", 3);
        ParentRegisterActivity login = start(ParentRegisterActivity.class, addChild());
        type(login, R.id.login_user_name, "student3");
        type(login, R.id.login_user_pass, "wrong");
        tap(login, R.id.btn_bind_login);
        // the screen shows nothing more for it: wait until it has the server's answer
        waitFor(() -> ApiClient.getInstance(login).getTaskMap().isEmpty());
        assertNull(shadowOf(login).peekNextStartedActivity());
        assertFalse(hasChild("parent2", 13));
    }

    @Test
    public void parentRegistersAStudentInAClassOfTheSchool() {
        loginAs("parent2", 3);
        ParentRegisterActivity form = start(ParentRegisterActivity.class,
                new Intent(PortalTestHelper.context(), ParentRegisterActivity.class).putExtra("type_tag", 9).putExtra("schoolcode", "S001"));
        waitFor(() -> ((android.widget.TextView) form.findViewById(R.id.class_edit)).getText().length() > 0);
        tap(form, R.id.group_edit);
        // Position 1 in the group dialog gives class 3B, which the stored student holds as
        // class_id 2.
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
        idle();
        assertEquals("3B", ((android.widget.TextView) form.findViewById(R.id.class_edit)).getText().toString());
        type(form, R.id.name_edit, "Chan Tai Wai");
        type(form, R.id.number_edit, "7");
        tap(form, R.id.register_s_next);

        ParentRegisterActivity relation = follow(form, ParentRegisterActivity.class);
        tap(relation, R.id.btn_p_bind_next);
        waitFor(() -> PortalTestHelper.server().store().find("users", "name", "Chan Tai Wai") != null);

        JSONObject student = PortalTestHelper.server().store().find("users", "name", "Chan Tai Wai");
        assertEquals(2, student.optInt("type"));
        assertEquals(2, student.optInt("class_id"));
        assertEquals("7", student.optString("class_no"));
        assertTrue(hasChild("parent2", student.optInt("id")));
    }

    /**
     * Builds the add-child intent with type_tag 5 and the bind_add_child_account title; each
     * binding test starts from it.
     */
    private static Intent addChild() {
        Intent intent = new Intent(PortalTestHelper.context(), ParentRegisterActivity.class);
        intent.putExtra("type_tag", 5);
        intent.putExtra("title", PortalTestHelper.context().getString(R.string.bind_add_child_account));
        return intent;
    }

    /**
     * The sign-up test polls this lookup by phone until it returns a record.
     */
    private static JSONObject AccountHandlers_userByPhone(String phone) {
        return PortalTestHelper.server().store().find("users", "phone", phone);
    }
}
