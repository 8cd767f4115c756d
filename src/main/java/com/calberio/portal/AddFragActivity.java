/*
 * Hosts a single fragment chosen by the integer "activityType" intent extra and hands it to
 * showFragment. Type 1 shows NoticeTabFragment with its back button enabled, 2
 * MessageListFragment, 3 GroupMessageActivity, 4 a MessageFragment built from the
 * "fromActivityType" extra, and 5 DiaryFragment. The default 0 or any other value shows nothing.
 */
package com.calberio.portal;

import android.os.Bundle;
import android.view.WindowManager;

import com.calberio.portal.diary.DiaryFragment;
import com.calberio.portal.message.GroupMessageActivity;
import com.calberio.portal.message.MessageFragment;
import com.calberio.portal.message.MessageListFragment;
import com.calberio.portal.message.NoticeTabFragment;

public class AddFragActivity extends BaseActivity {
    public static final int EXTRA_TYPE_TAG = 0;
    public static final int TYPE_CHECK_VCODE = 1;
    public static final int TYPE_REGISTER = 2;
    public static final int TYPE_BIND_CHILDS = 3;
    public static final int TYPE_BIND_PARENT = 4;
    public static final int TYPE_BIND_INFO = 5;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the keyboard hidden on entry and pans the window, rather than resizing it, when
        // the keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        int type = getIntent().getIntExtra("activityType", 0);
        switch (type)
        {
            case TYPE_CHECK_VCODE:
                NoticeTabFragment frag = new NoticeTabFragment();
                frag.enableBackButton();
                showFragment(frag);
                break;
            case TYPE_REGISTER:
                showFragment(new MessageListFragment());
                break;
            case TYPE_BIND_CHILDS:
                showFragment(new GroupMessageActivity());
                break;
            case TYPE_BIND_PARENT:
                // The second argument defaults to 0 when the "fromActivityType" extra is missing.
                showFragment(new MessageFragment(true, getIntent().getIntExtra("fromActivityType",0)));
                break;
            case TYPE_BIND_INFO:
                showFragment(new DiaryFragment());
                break;
        }
    }
}
