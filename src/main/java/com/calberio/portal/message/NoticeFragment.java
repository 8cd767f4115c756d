/*
 * Notice list built on MessageListFragment2. setupAdapter wires a tab header, the list adapter and
 * the item click listener. refreshList reads the first student's purviews: a notice flag of "2"
 * shows a closed message in the empty view, otherwise notices are requested for noticeType.
 * onTaskResult then replaces or appends pages in messages. Events mark a notice read in place, or
 * reload the list when the department changes.
 */
package com.calberio.portal.message;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.calberio.portal.R;
import com.model.ApiClient;
import com.model.ApiTask;
import com.model.EventMessage;
import com.model.EventType;
import com.utils.Logger;
import com.utils.CommonUtils;
import com.utilslibrary.widget.TabBarView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoticeFragment extends MessageListFragment2{

// 通告栏

    TabBarView noticeTabBar;
    /**
     * First argument to every buildNoticeParams call; refreshList resets it to "2" if it has
     * become null.
     */
    String noticeType = "2";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View titleBar = this.createFragmentHeader();
        // The back button shows only when fromDetail is set.
        if(!fromDetail) {
            titleBar.findViewById(R.id.btn_back).setVisibility(View.GONE);
        }
    }

    @Override
    public void onEventMainThread(EventMessage msg)
    {
        super.onEventMainThread(msg);
        switch ((EventType) msg.event)
        {
            case Event_AgendaMsgRead:
            {
                markNoticeRead((JSONObject) msg.extra);
            }
            break;
            case Event_Change_Dept:
                refreshList();
                break;
            default:
                break;
        }

    }

    /**
     * Finds the first message with the same id (case-insensitive), sets is_read to 1, then sets
     * the nested item's student_status to 2 when notice_type is 1 and 1 otherwise. When the
     * incoming item's student_status is 3, that wins. Example: notice_type 1 with incoming status
     * 3 ends at 3. It stops after the first match and redraws the list.
     */
    private void markNoticeRead(JSONObject data){


        if(messages == null || data == null)
        {
            return;
        }
        else {
            JSONObject currentObject = null;
            JSONObject currentTarget = null;
            for (int i = 0; i < messages.length(); i++) {
                currentObject = messages.optJSONObject(i);
                if(currentObject.optString("id").equalsIgnoreCase(data.optString("id")))
                {
                    currentTarget = currentObject.optJSONObject("item");
                    try {
                        currentObject.put("is_read",1);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    try {
                        currentObject.put("is_read",1);
                        if(currentTarget.optInt("notice_type") == 1) {
                            currentTarget.put("student_status", 2);
                        } else {
                            currentTarget.put("student_status", 1);
                        }
                        JSONObject itemObject =data.optJSONObject("item");
                        if(itemObject != null && itemObject.optInt("student_status") == 3 ) {
                            currentTarget.put("student_status", 3);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    adapter.notifyDataSetChanged();
                    return;
                }
            }
        }
    }


    @Override
    public View createFragmentHeader() {
        // tabTitles is picked by user type and set before the base header is built: user type 1
        // gets the teacher names, others the student names.
        if (ApiClient.getInstance(hostActivity).getUserType() == 1) {
            tabTitles = getResources().getStringArray(R.array.noticebar_tea_names);
        } else {
            tabTitles = getResources().getStringArray(R.array.noticebar_stu_names);
        }
        return super.createFragmentHeader();
    }



    @Override
    public View createHeaderView() {
        ViewGroup headView  = (ViewGroup) ViewGroup.inflate(hostActivity, R.layout.listcell_msg_type2, null);
        ImageView topBg = (ImageView)headView.findViewById(R.id.image_top_bg);
        topBg.setImageResource(R.drawable.bg_replyslip);
        // Both sides name the same class, so only the else branch runs and the inflated header is
        // hidden.
        if(!NoticeFragment.class.getName().equals(NoticeFragment.class.getName())) {

        }
        else {
            headView.setVisibility(View.GONE);
        }

        return headView;
    }



    @Override
    public void setupAdapter() {
        boolean isTeacher = ApiClient.getInstance(hostActivity).getUserType() == 1;
        titles = getResources().getStringArray(isTeacher ? R.array.noticebar_tea_names : R.array.noticebar_stu_names);
        View titleView = ViewGroup.inflate(hostActivity, R.layout.listhead_notice, null);
        noticeTabBar = (TabBarView) titleView.findViewById(R.id.tabBarView);

        // Again always equal, so the tab header wraps its content, loses its top images, moves its
        // tab bar to the top and hides it, and the list gets 40dp top padding instead.
        if(!NoticeFragment.class.getName().equals(NoticeFragment.class.getName())) {
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, CommonUtils.dpToPx(hostActivity, 233));
            titleView.setLayoutParams(params);
        } else {
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
            titleView.setLayoutParams(params);

            titleView.findViewById(R.id.image_top_bg).setVisibility(View.GONE);
            titleView.findViewById(R.id.image_top_logo).setVisibility(View.GONE);

            View tabbarView = titleView.findViewById(R.id.tabBarView);
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) tabbarView.getLayoutParams();
            lp.gravity = Gravity.TOP;
            tabbarView.setLayoutParams(lp);

            noticeTabBar.setVisibility(View.GONE);
            listView.setPadding(0, CommonUtils.dpToPx(hostActivity, 40), 0, 0);
        }

        // Adapter and listener are attached even though the bar is hidden, so onReserved can still
        // drive tab selection.
        noticeTabBar.setAdapter(new TabLineAdapter(this));
        noticeTabBar.setOnItemSelectedListener(new TabSelectListener2(this));
        noticeTabBar.selectTab(0, false);

        listView.addHeaderView(titleView);
        // Assigns the adapter field that markNoticeRead and onTaskResult redraw.
        listView.setAdapter(adapter = new NoticeListAdapter2(this));

        listView.setOnItemClickListener(new NoticeItemClickListener(this));
    }

    @Override
    public void refreshList() {


        ApiClient client = ApiClient.getInstance(hostActivity);
        JSONObject loginInfo = client.loadUserInfo();
        // Only the first student in the stored user info is checked; with no students the method
        // returns without sending a request.
        JSONArray array = loginInfo.optJSONArray("students");
        JSONObject currentStu = null;
        if (array != null && array.length() > 0) {
            currentStu = array.optJSONObject(0);
        } else {
            return;

        }
        JSONObject purview = null;
        if (currentStu != null) {
            purview = currentStu.optJSONObject("purviews");
        }
        ViewGroup rootView = null;
        // The empty view is inflated once and reused; its image and text are reset on every call
        // because the closed branch changes them.
        if (listView.getNoneView() == null) {
            rootView = (ViewGroup) ViewGroup.inflate(hostActivity, R.layout.none_data, null);
            listView.setNoneView(rootView);
            ((ImageView)rootView.findViewById(R.id.image_none)).setImageResource(R.drawable.replyslip_no_content_icon);
            ((TextView)rootView.findViewById(R.id.text_none)).setText(getString(R.string.message_no_notice));

        }else {
            rootView = (ViewGroup)listView.getNoneView();
        }

        // A notice purview of "2" shows the closed message, hides the list and returns without
        // fetching.
        if (purview != null && purview.optString("notice").equals("2")) {

            // notices are switched off for this student
            rootView.findViewById(R.id.image_none).setVisibility(View.GONE);
            ((TextView)rootView.findViewById(R.id.text_none)).setText(getString(R.string.close_no_notice));

            rootView.setVisibility(View.VISIBLE);
            listView.getlisetView().setVisibility(View.GONE);
            onVisibilityChanged(true);
            return;
        } else {

            rootView.findViewById(R.id.image_none).setVisibility(View.VISIBLE);
            listView.getlisetView().setVisibility(View.VISIBLE);
            ((ImageView)rootView.findViewById(R.id.image_none)).setImageResource(R.drawable.replyslip_no_content_icon);
            ((TextView)rootView.findViewById(R.id.text_none)).setText(getString(R.string.message_no_notice));
            onVisibilityChanged(false);
            super.refreshList();
            // User type 1 requests with no group id; everyone else sends the intent's groupsId
            // extra as text, "0" when it is absent.
            if (client.getUserType() == 1) {
                if(noticeType == null)
                {
                    noticeType = "2";
                }
                client.executeTask(ApiClient.buildNoticeParams(noticeType,null,0), this);
            } else {
                client.executeTask(ApiClient.buildNoticeParams(noticeType,hostActivity.getIntent().getIntExtra("groupsId", 0) + "",0), this);
            }
        }


    }

    /**
     * Fetches the page for typeIndex with no group id, for any user type.
     */
    @Override
    public void onRefreshed(int typeIndex) {
        ApiClient.getInstance(hostActivity).executeTask(ApiClient.buildNoticeParams(noticeType,null,typeIndex), this);
    }

    @Override
    public void onTaskResult(ApiTask.TaskType taskType, Object result)
    {
        super.onTaskResult(taskType, result);
        if (hostActivity == null) {
            return;
        }
        // Errors show a dialog and stop the refresh before any data is touched.
        if (result instanceof Error) {
            showConfirmDialog(((Error)result).getMessage());
            listView.stopRefresh();
            return;
        }


        switch (taskType) {
            case TaskType_Notice:
                if (result instanceof JSONObject) {


                    JSONObject ret = null;
                    JSONArray array = null;
                    try {
                        ret = (JSONObject)result;
                        array = ret.optJSONArray("list");
                        // With nothing loaded, or with the list in state 101, the page replaces
                        // messages and loading more is allowed again. Otherwise a non-empty page
                        // is appended, and an empty one turns loading more off.
                        if(messages == null || listView.getCurrentState() == 101)
                        {
                            messages = array;
                            listView.setRemoreable(true);
                        }
                        else
                        {
                            if(array == null || array.length() == 0)
                            {
                                listView.setRemoreable(false);
                            }
                            else
                            {

                                messages = CommonUtils.concatJsonArrays(messages, array);
                            }
                        }
                        updateHeader();
                        adapter.notifyDataSetChanged();
                        Logger.print("mContentList===" + messages);
                    } catch (Exception localException) {}
                    if ((messages == null) || (messages.length() <= 0)) {
                        this.listView.setNoneViewVisibility(View.VISIBLE);
                    } else {
                        this.listView.setNoneViewVisibility(View.GONE);
                    }

                }
                break;

            default:
                break;
        }
        // Reached for every non-error result, so the refresh indicator always stops.
        this.listView.stopRefresh();
    }


    /**
     * Keeps the tab bar's selection in step with the type index chosen by the base class.
     */
    @Override
    public void onReserved(int typeIndex){
        super.onReserved(typeIndex);
        noticeTabBar.selectTab(typeIndex);
    }


}
