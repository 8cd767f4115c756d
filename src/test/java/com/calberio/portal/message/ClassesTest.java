package com.calberio.portal.message;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.calberio.portal.AddFragActivity;
import com.calberio.portal.MainActivity;
import com.calberio.portal.R;
import com.calberio.portal.StartTest;
import com.calberio.portal.attendance.StudentProfileActivity;
import com.model.PortalTestHelper;
import com.utils.widget.FullListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job M5: a teacher's classes and groups, a class's members, and a student opened from them. */
@RunWith(RobolectricTestRunner.class)
public class ClassesTest {

    @Before
    public void setUp() {
        PortalTestHelper.startServer();
    }

    @Test
    public void teacherOpensAClassItsMembersAndAStudent() {
        PortalTestHelper.loginAs(PortalTestHelper.TEACHER);
        MainActivity main = MessageScreens.mainTab(4);
        AdminProfileFragment classes = MessageScreens.fragment(main, AdminProfileFragment.class);
        MessageScreens.waitFor(() -> classes.tabContents.get(0) != null);
        // the classes tab holds the teacher's two classes under their type
        ListView rows = classes.listViews.get(0).getPrototype();
        View row = MessageScreens.row(rows, 0);
        assertEquals("Classes", ((TextView) row.findViewById(R.id.list_title)).getText().toString());
        GridView grid = row.findViewById(R.id.gridView);
        assertEquals(2, grid.getAdapter().getCount());
        View first = MessageScreens.row(grid, 0);
        assertEquals("1A", ((TextView) first.findViewById(R.id.title)).getText().toString());
        first.performClick();

        AddFragActivity stream = StartTest.open(shadowOf(main).getNextStartedActivity(), AddFragActivity.class);
        GroupMessageActivity page = MessageScreens.fragment(stream, GroupMessageActivity.class);
        page.navBar2.findViewById(R.id.text_title).performClick();
        GroupInfoActivity info = StartTest.open(shadowOf(stream).getNextStartedActivity(), GroupInfoActivity.class);
        MessageScreens.waitFor(() -> info.cellData != null && MessageScreens.indexOf(info.cellData, "name", "Wong Siu Ming") >= 0);
        assertEquals(View.VISIBLE, info.findViewById(R.id.btn_add_msg).getVisibility());
        ListView members = ((FullListView) info.findViewById(R.id.listView)).getPrototype();
        int teacher = MessageScreens.indexOf(info.cellData, "name", "Ms Chan");
        assertEquals("Teacher", ((TextView) MessageScreens.row(members, teacher).findViewById(R.id.cell5_tv_right_tag)).getText().toString());
        View student = MessageScreens.row(members, MessageScreens.indexOf(info.cellData, "name", "Wong Siu Ming"));
        assertEquals("12", ((TextView) student.findViewById(R.id.cell5_tv_right_tag)).getText().toString());
        student.findViewById(R.id.cell_user).performClick();
        Intent profile = shadowOf(info).getNextStartedActivity();
        assertEquals(StudentProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("11", profile.getStringExtra("userid"));
    }
}
