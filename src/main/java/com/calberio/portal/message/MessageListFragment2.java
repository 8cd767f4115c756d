/*
 * Base fragment for message lists. It builds a root FrameLayout holding an optional header, a
 * pull-to-refresh list and, through createNavBar or createFragmentHeader, a tab navigation bar.
 * onCreate builds the views in a fixed order, attaches a MessageListAdapter that reads the shared
 * messages, schoolInfo and topBgId fields, then starts a refresh. Several steps branch on whether
 * the runtime class is NoticeFragment or MessageListFragment and on the user type from ApiClient.
 * Event bus messages either update a tab badge or redraw the list, and the empty hooks at the end
 * are for subclasses.
 */
package com.calberio.portal.message;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.FragmentTransaction;

import com.calberio.portal.BaseFragment;
import com.calberio.portal.R;
import com.calberio.portal.image.ImageLoaderUtils;
import com.model.ApiClient;
import com.model.ApiTask;
import com.model.EventMessage;
import com.model.EventType;
import com.utils.widget.FullListView;
import com.utils.CommonUtils;
import com.utilslibrary.widget.TabBarView;

import org.json.JSONArray;
import org.json.JSONObject;

public class MessageListFragment2 extends BaseFragment {
    View navBar;
    TabBarView tabBar;
    View headerView;

    String[] titles;
    String[] tabTitles;
    JSONObject schoolInfo;

    FullListView listView;
    /**
     * Rows shown by the adapter; both null and empty give an empty list.
     */
    JSONArray messages;
    BaseAdapter adapter;
    /**
     * True when the host intent carries a nonzero activityType extra; a missing extra counts as 0.
     */
    boolean fromDetail;
    Intent hostIntent;
    ViewGroup contentContainer;
    View rightButton;
    /**
     * Drawable id for the header row's blurred background; 0 turns the blur off in the adapter.
     */
    int topBgId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list must exist before it is added to the root view and before setupAdapter attaches
        // the adapter.
        listView = new FullListView(hostActivity);
        hostIntent = hostActivity.getIntent();
        if (hostIntent != null) {
            fromDetail = hostIntent.getIntExtra("activityType", 0) == 0 ? false : true;
        }
        
        rootView = new FrameLayout(hostActivity);
        rootView.setBackgroundColor(Color.parseColor("#EDEDED"));

        headerView = createHeaderView();
        // The base createHeaderView returns null, so no header is added unless a subclass
        // overrides it.
        if (headerView != null) rootView.addView(headerView);

        // The class test is an exact name match, so only NoticeFragment itself, not opened from a
        // detail screen and with user type 1, wraps the list in an extra FrameLayout that it
        // fills.
        if (getClass().getName().equals(NoticeFragment.class.getName()) && !fromDetail) {
            int userType = ApiClient.getInstance(hostActivity).getUserType();
            if (userType == 1) {
                FrameLayout gap = new FrameLayout(hostActivity);
                gap.addView(listView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                rootView.addView(gap);
            } else {
                rootView.addView(listView);
            }
        } else {
            rootView.addView(listView);
        }
        listView.setReadmoreText(getString(R.string.refresh_more));
        listView.setReadmoreResource(R.drawable.refresh_animation_list);
        /**
         * setting listener.
         */
        listView.setOnListener(new MessageListListener(this));

        // The adapter is attached before the refresh starts, and it shows no rows while messages
        // is still null.
        setupAdapter();

        refreshList();
    }

    @Override
    public void onEventMainThread(EventMessage event) {
        super.onEventMainThread(event);
        EventType type = (EventType) event.event;
        switch (type) {
            // The extra holds the unread count. It is cast straight to int, so it must be an
            // Integer.
            case Event_Update_Group_Msg_num:
                int count = (int) event.extra;
                updateBadge(count);
                break;
            // Both main-parent events only redraw the existing rows.
            case Event_BecomeMainParent:
            case Event_LostMainParent:
                if (adapter != null) adapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onTaskResult(ApiTask.TaskType taskType, Object result) {
        super.onTaskResult(taskType, result);
    }

    public View createHeaderView() {
        return null;
    }

    public View createNavBar() {
        // The bar is fixed at 45 dp high.
        navBar = ViewGroup.inflate(hostActivity, R.layout.navbar_tab, null);
        int fixHeight = CommonUtils.dpToPx(hostActivity, 45);

        JSONObject userInfo = ApiClient.getInstance(hostActivity).loadUserInfo();

        // loadUserInfo must return an object here because it is used without a null check. Only
        // the first student is looked at.
        JSONArray students = userInfo.optJSONArray("students");
        if (students != null && students.length() > 0) {
            JSONObject currentStudent = students.optJSONObject(0);
            if (currentStudent != null) {
                JSONObject purviews = currentStudent.optJSONObject("purviews");
            }
        }

        tabBar = (TabBarView) navBar.findViewById(R.id.tabBarView);
        navBar.findViewById(R.id.btn_back).setOnClickListener(new CloseActivityClickListener(this));
        tabBar.setAdapter(new MessageTabAdapter(this));
        navBar.setBackgroundColor(Color.WHITE);
        tabBar.setOnItemSelectedListener(new MessageTabPageListener(this));
        // Tab 0 is selected only after the adapter and listener are in place.
        tabBar.selectTab(0);
        navBar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, fixHeight));
        rootView.addView(navBar);
        return navBar;
    }

    public View createFragmentHeader() {

        // An exact NoticeFragment gets only the simple nav bar, with no embedded fragment.
        if (getClass().getName().equals(NoticeFragment.class.getName())) {
            return createNavBar();
        }

        View navBar = null;
        FrameLayout tabContainer = new FrameLayout(hostActivity);
        BaseFragment middleFragment = null;
        FragmentTransaction ft = hostActivity.getSupportFragmentManager().beginTransaction();
        int mode = 0;
        // MessageListFragment is checked first and gets mode 3 and container id 101. Other
        // NoticeFragment types get mode 1 and id 102. Any other class keeps mode 0, and its
        // container gets no id.
        if (this instanceof MessageListFragment) {
            mode = 3;
            tabContainer.setId(101);
        } else if (this instanceof NoticeFragment) {
            mode = 1;
            tabContainer.setId(102);
        }
        int userType = ApiClient.getInstance(hostActivity).getUserType();
        // User type 1 embeds an AdminProfileFragment that starts on tab 1. Other users get a
        // MessageFragment built with the mode above.
        if (userType == 1) {
            AdminProfileFragment fragment = new AdminProfileFragment();
            middleFragment = fragment;
            fragment.setInitialTab(1);
        } else {
            middleFragment = new MessageFragment(false, mode);
        }
        // commit is asynchronous, so the container can be added to the root view right after it
        // and is in place when the replace runs.
        ft.replace(tabContainer.getId(), middleFragment);
        ft.commit();
        rootView.addView(tabContainer);

        navBar = ViewGroup.inflate(hostActivity, R.layout.navbar_tab, null);
        // The right button is shown only for user type 1 on a MessageListFragment.
        if (ApiClient.getInstance(hostActivity).getUserType() == 1
                && this instanceof MessageListFragment) {
            rightButton = navBar.findViewById(R.id.btn_right);
            rightButton.setVisibility(View.VISIBLE);
        }

        if (getClass().getName().equals(NoticeFragment.class.getName())) {
            navBar.setVisibility(View.GONE);
        }

        // Tabs are wired only when a subclass has filled tabTitles. The switch listener gets the
        // container and the embedded fragment so it can change what they show.
        if (tabTitles != null) {
            TabBarView tabBarView = (TabBarView) navBar.findViewById(R.id.tabBarView);
            tabBarView.setAdapter(new ReplyTabAdapter(this));
            tabBarView.setOnItemSelectedListener(new MessageTabSwitchListener(this, tabContainer, middleFragment));
            tabBarView.selectTab(0);
        }

        View backButton = navBar.findViewById(R.id.btn_back);
        backButton.setOnClickListener(new FinishClickListener(this));
        navBar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtils.dpToPx(hostActivity, 45)));
        rootView.addView(navBar);
        return navBar;
    }

    public void setupAdapter() {
        // The user type becomes the adapter mode, so mode 1 in the adapter means user type 1.
        int mode = ApiClient.getInstance(hostActivity).getUserType();
        adapter = new MessageListAdapter(this, mode);
        listView.setAdapter(adapter);
    }

    public void refreshList() {
        listView.startRefresh();
    }

    public void updateHeader() {
        // An exact NoticeFragment always hides the header.
        if (getClass().getName().equals(NoticeFragment.class.getName())) {
            headerView.setVisibility(View.GONE);
            return;
        }
        // The header shows only while there are no messages. Once rows exist, the adapter's first
        // row uses the header layout instead.
        if (messages == null || messages.length() == 0) {
            headerView.setVisibility(View.VISIBLE);
            // As in the adapter, the logo loads only for a non-blank URL, with 2 dp padding and
            // center crop.
            if (!CommonUtils.isBlankString(schoolInfo.optString("logo"))) {
                ImageView top_logo = (ImageView) headerView.findViewById(R.id.image_top_logo);
                top_logo.setPadding(
                        CommonUtils.dpToPx(hostActivity, 2),
                        CommonUtils.dpToPx(hostActivity, 2),
                        CommonUtils.dpToPx(hostActivity, 2),
                        CommonUtils.dpToPx(hostActivity, 2)
                );
                ImageView imageView = (ImageView) headerView.findViewById(R.id.image_top_logo);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageLoaderUtils.displayImageByType(schoolInfo.optString("logo"), (ImageView) headerView.findViewById(R.id.image_top_logo), ImageLoaderUtils.TYPE_CUSTOM);
            }
        } else {
            headerView.setVisibility(View.GONE);
        }
    }

    public void updateBadge(int count) {
        // Only MessageListFragment has a badge: the red point on the second tab (child index 1) of
        // the top bar. It is shown for a positive count and made invisible for zero or less, so it
        // keeps its space.
        View topbar = rootView.findViewById(R.id.topbar);
        if (this instanceof MessageListFragment) {
            TabBarView tabBarView = (TabBarView) topbar.findViewById(R.id.tabBarView);
            View tabItemView = tabBarView.getChildAt(1);
            View redPointView = tabItemView.findViewById(R.id.red_point);
            if (count > 0) redPointView.setVisibility(View.VISIBLE);
            else redPointView.setVisibility(View.INVISIBLE);
        }
    }

    // Hooks for subclasses; empty here.
    public void onCountChanged(int count) {
    }

    public void onTabSelected(int index) {
    }

    public void onVisibilityChanged(boolean firstView) {
    }

    public void onItemAction(String targetId, int position, View clickView) {
    }

    public void onReserved(int msgId) {
    }

    public void onScrolled(int firstVisibleItem, int visibleItemCount) {
    }

    public void onRefreshed(int ok) {
    }

}
