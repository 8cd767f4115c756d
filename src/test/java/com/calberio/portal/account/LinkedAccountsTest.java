/*
 * Checks that the main parent of student 11 can hand the role to parent id 14, and that the new
 * main parent can then unlink the first one. Both results are read from the server store through
 * AccountHandlers. The second half logs in as parent2 and opens a fresh account screen, because
 * the first screen belonged to the previous parent.
 */
package com.calberio.portal.account;

import static com.calberio.portal.account.AccountScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import com.calberio.portal.R;
import com.calberio.portal.server.AccountHandlers;
import com.model.PortalTestHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 7: a child's linked parents; handing on the main parent; unlinking a parent. */
@RunWith(RobolectricTestRunner.class)
public class LinkedAccountsTest {
    @Before
    public void setUp() {
        PortalTestHelper.startServer();
    }

    private static MyAccountActivity childAccount() {
        MyAccountActivity child = start(MyAccountActivity.class, new Intent(PortalTestHelper.context(), MyAccountActivity.class)
                .putExtra("isCheckChild", true).putExtra("userid", 11));
        // isCheckChild with userid opens child 11's account screen. Its list rows arrive from the
        // server, so the helper waits until a parent's row can be found.
        waitFor(() -> findText(child.findViewById(R.id.listView), "Mrs Wong") != null);
        return child;
    }

    @Test
    public void mainParentHandsOnAndTheNewMainParentUnlinksTheOldOne() {
        PortalTestHelper.loginAs(PortalTestHelper.PARENT);
        MyAccountActivity child = childAccount();
        tap(child.findViewById(R.id.listView), "Mrs Wong");
        // Tapping a row opens a dialog. Setting the master and then confirming with left_btn
        // should make id 14 the server's master of child 11.
        answer(R.id.btn_set_master);
        answer(R.id.left_btn);
        waitFor(() -> AccountHandlers.masterOf(PortalTestHelper.server().store(), 11).optInt("id") == 14);

        loginAs("parent2", 3);
        child = childAccount();
        tap(child.findViewById(R.id.listView), "Mr Wong");
        answer(R.id.btn_del);
        answer(R.id.confirm_btn);
        waitFor(() -> !AccountHandlers.hasChild(user("parent"), 11));
        // After the unlink only one parent of child 11 remains, and the account screen stays open.
        assertEquals(1, AccountHandlers.parentsOf(PortalTestHelper.server().store(), 11).length());
        assertFalse(child.isFinishing());
    }
}
