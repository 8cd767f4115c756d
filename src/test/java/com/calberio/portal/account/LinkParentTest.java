/*
 * Follows how a second parent is linked to a student. The student's screen makes a pairing code,
 * and the second parent's bind screen sends it. The server then keeps a parent_links record with
 * status 0 until the main parent approves. Approval sets the status to 1 and adds the student to
 * the second parent's children. Each step first logs in as the user acting, so the order of the
 * loginAs calls matters. The other tests check that an unknown code closes the bind screen and
 * that parent2 cannot approve its own link.
 */
package com.calberio.portal.account;

import static com.calberio.portal.account.AccountScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.calberio.portal.BlankActivity;
import com.calberio.portal.R;
import com.model.PortalTestHelper;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 6: a student's pairing code, a second parent joining with it, the main parent's audit. */
@RunWith(RobolectricTestRunner.class)
public class LinkParentTest {
    @Before
    public void setUp() {
        PortalTestHelper.startServer();
        appStarted();
    }

    @Test
    public void secondParentJoinsByPairingCodeAndMainParentApproves() throws Exception {
        // the student shows the pairing QR
        loginAs("student2", 2);
        // BlankActivity with type 1 draws the pairing QR. Waiting for the image's drawable means
        // the server has stored the code that the next line reads for user id 12.
        BlankActivity pair = start(BlankActivity.class, new Intent(PortalTestHelper.context(), BlankActivity.class).putExtra("type", 1));
        waitFor(() -> ((ImageView) pair.findViewById(R.id.qr_image)).getDrawable() != null);
        String code = PortalTestHelper.server().store().find("pairing_codes", "user_id", 12).optString("code");

        // another parent's phone reads it: "calberio_login:<code>,<relation>", the scan result the app cuts the prefix from
        loginAs("parent2", 3);
        BindParentActivity bind = start(BindParentActivity.class,
                new Intent(PortalTestHelper.context(), BindParentActivity.class).putExtra("qr_code", code + ",1"));
        // The bind screen first shows the student the code belongs to. The test waits for that
        // name before tapping the tick.
        waitFor(() -> ((TextView) bind.findViewById(R.id.user_name)).getText().toString().startsWith("Wong Siu Fong"));
        tap(bind, R.id.identify_tick_btn);
        waitFor(() -> dialog() != null && dialog().isShowing() && dialog().findViewById(R.id.confirm_btn) != null);
        // Before the dialog is answered, the link of parent id 14 to student 12 already exists
        // with status 0, and parent2 has no child 12 yet.
        JSONObject link = link(14, 12);
        assertEquals(0, link.optInt("status"));
        assertFalse(hasChild("parent2", 12));
        answer(R.id.confirm_btn);
        assertTrue(bind.isFinishing());

        // the main parent is told (push payload) and approves
        loginAs("parent", 3);
        AccountSetActivity settings = start(AccountSetActivity.class);
        // openPsDetail is given a push payload's shape: extra holding the link id as ps_id, plus
        // relation_type. The join screen it starts is then picked up by follow.
        settings.openPsDetail(new JSONObject().put("extra", new JSONObject().put("ps_id", link.optString("id")).put("relation_type", "2")));
        BlankActivity join = follow(settings, BlankActivity.class);
        assertTrue(((TextView) join.findViewById(R.id.content_text)).getText().length() > 0);
        tap(join, R.id.btn_parent_join_y);
        waitFor(() -> hasChild("parent2", 12));
        // Approval sets the link's status from 0 to 1, and the wait above shows student 12 added
        // to parent2's children.
        assertEquals(1, link(14, 12).optInt("status"));
    }

    @Test
    public void anUnknownPairingCodeIsRefusedAndTheScreenCloses() {
        loginAs("parent2", 3);
        BindParentActivity bind = start(BindParentActivity.class,
                new Intent(PortalTestHelper.context(), BindParentActivity.class).putExtra("qr_code", "00000000,1"));
        waitFor(() -> dialog() != null && dialog().isShowing());
        answer(R.id.confirm_btn);
        assertTrue(bind.isFinishing());
    }

    @Test
    public void onlyTheMainParentCanApprove() throws Exception {
        loginAs("parent2", 3);
        // Joins directly through ApiClient, which makes a status 0 link without the QR screens.
        JSONObject joined = (JSONObject) PortalTestHelper.call(com.model.ApiClient.buildUserBindingParams(null, "12", "2", null, null, null, 0, false));
        assertNotNull(joined);
        String psId = link(14, 12).optString("id");

        // parent2 itself is no main parent of the student: its approval is refused
        BlankActivity join = start(BlankActivity.class, new Intent(PortalTestHelper.context(), BlankActivity.class)
                .putExtra("type", 15).putExtra("psId", psId).putExtra("dataObj", "{\"relation_type\":\"2\"}"));
        tap(join, R.id.btn_parent_join_y);
        waitFor(() -> dialog() != null && dialog().isShowing() && dialog().findViewById(R.id.confirm_btn) != null);
        assertEquals(0, link(14, 12).optInt("status"));
        assertFalse(hasChild("parent2", 12));
    }

    /**
     * Walks parent_links in order and returns the first record with this parent and student. If
     * there is none, the test fails instead of getting null.
     */
    private static JSONObject link(int parentId, int studentId) {
        org.json.JSONArray links = PortalTestHelper.server().store().list("parent_links");
        for (int i = 0; i < links.length(); i++) {
            JSONObject link = links.optJSONObject(i);
            if (link.optInt("parent_id") == parentId && link.optInt("student_id") == studentId) {
                return link;
            }
        }
        throw new AssertionError("no link of parent " + parentId + " to student " + studentId);
    }
}
