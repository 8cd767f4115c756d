/*
 * Shows one group's IM or notice feed, extending MessageListFragment2 with its own top bar, header
 * background and item navigation. When opened from a push, it first requests the group details
 * behind a loading dialog and builds the bar when they arrive. Otherwise it parses the group JSON
 * from the "js" extra and builds the bar at once. refreshList and onRefreshed request notices or
 * IM messages by the "isNotice" extra and "groupsId", and onTaskResult merges each page into
 * messages. onCountChanged then switches the bar between a transparent, white-icon style and a
 * solid, dark-icon style.
 */
package com.calberio.portal.message;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.calberio.portal.BaseActivity;
import com.calberio.portal.R;
import com.calberio.portal.agenda.HomeWorkActivity;
import com.calberio.portal.diary.DiaryDetailActivity;
import com.calberio.portal.image.ImageLoaderUtils;
import com.calberio.portal.widget.BlurBackgroundHelper;
import com.model.ApiClient;
import com.model.ApiTask;
import com.model.EventMessage;
import com.model.EventType;
import com.utils.CommonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GroupMessageActivity extends MessageListFragment2 {
    /**
     * Stays null until initNavBar runs, which on the push path happens only after the group
     * details arrive; onCountChanged does nothing until then.
     */
    View navBar2;
    /**
     * Icon pair for the right button, picked in initNavBar: the white one matches the transparent
     * bar of count 0, the black one the solid bar of count 1.
     */
    int iconWhiteRes, iconBlackRes;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK result acts, and only request code 1011 reloads the list; every other
        // code is ignored.
        if(resultCode == hostActivity.RESULT_OK && resultCode != hostActivity.RESULT_CANCELED){
            switch (requestCode) {
                case 1011:
                    refreshList();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Push path: the group is known only by its "groupsId" extra, 0 when absent. Its details
        // are fetched first, and the bar is built in onTaskResult under TaskType_GroupDetails.
        if(hostActivity.getIntent().getBooleanExtra("isFromPush", false)){
            ((BaseActivity) hostActivity).showLoadingDialog(BaseActivity.DIALOG_LOADING);

            int groupId = hostActivity.getIntent().getIntExtra("groupsId", 0);
            ApiClient.getInstance(hostActivity).executeTask(ApiClient.getGroupDetailsParams(""+groupId), this);
        }
        else {
            // If the "js" extra is missing or is not valid JSON, the exception is printed and
            // schoolInfo keeps its previous value. initNavBar still runs and checks schoolInfo for
            // null.
            try {
                schoolInfo = new JSONObject(hostActivity.getIntent().getStringExtra("js"));
                System.out.println("js===" + schoolInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
            initNavBar();
        }
    }

    @Override
    public void onEventMainThread(EventMessage message) {
        super.onEventMainThread(message);
        // A sent message reloads the list so that it shows up in the feed.
        if (message.event == EventType.Event_Send_Message) {
            refreshList();
        }
    }

    /**
     * Builds the 45dp top bar, the empty-state view and the blurred header from schoolInfo and the
     * intent extras. It runs in onCreate or again after the group details arrive, inflating a new
     * bar each time.
     */
    private void initNavBar() {
        navBar2 = ViewGroup.inflate(hostActivity, R.layout.navbar_message, null);
        navBar2.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                CommonUtils.dpToPx(hostActivity, 45)));
        ((TextView) navBar2.findViewById(R.id.text_title)).setText(hostIntent.getStringExtra("title"));
        // The "title" extra is shown first and is replaced by the group's "name" whenever
        // schoolInfo is present.
        if(schoolInfo != null)
            ((TextView) navBar2.findViewById(R.id.text_title)).setText(schoolInfo.optString("name"));
        ((TextView) navBar2.findViewById(R.id.text_title)).setTextColor(Color.WHITE);
        // The right button starts hidden; only the isFromGroupInfo branch below can show it here.
        navBar2.findViewById(R.id.btn_right_icon).setVisibility(View.GONE);

        if(hostActivity.getIntent().getBooleanExtra("isFromGroupInfo", false)) {
            // User type 1 makes the title tappable through GroupInfoClickListener3.
            if(ApiClient.getInstance(hostActivity).getUserType() == 1){
                navBar2.findViewById(R.id.text_title).setOnClickListener(new GroupInfoClickListener3(this));
            }
            // In this branch the button shows only when role_type exists and is not 3.
            if(schoolInfo != null && schoolInfo.has("role_type") && schoolInfo.optInt("role_type") != 3)
                navBar2.findViewById(R.id.btn_right_icon).setVisibility(View.VISIBLE);
            else
                navBar2.findViewById(R.id.btn_right_icon).setVisibility(View.GONE);
        }
        // role_type 3 hides the button in every case. optInt yields 0 for a missing key, so a
        // schoolInfo without role_type is not treated as 3.
        if(schoolInfo != null && schoolInfo.optInt("role_type") == 3)
            navBar2.findViewById(R.id.btn_right_icon).setVisibility(View.GONE);

        listView.setTopBar(navBar2);

        // Example: user type 2 with role_type 1 first gets the group icons, then the check below
        // switches them to btn_icon_new_message2_w and icon_new_message2.
        if(ApiClient.getInstance(hostActivity).getUserType() == 1) {
            iconWhiteRes = R.drawable.btn_icon_new_message2_w;
            iconBlackRes = R.drawable.btn_icon_new_message2_b;
        }
        else {
            iconWhiteRes = R.drawable.btn_icon_group_w;
            iconBlackRes = R.drawable.btn_icon_group_b;
        }
        // Any present schoolInfo whose role_type is not 3, a missing role_type included, overrides
        // the user-type choice.
        if(schoolInfo != null && schoolInfo.optInt("role_type") != 3) {
            iconWhiteRes = R.drawable.btn_icon_new_message2_w;
            iconBlackRes = R.drawable.icon_new_message2;
        }
        // The bar starts with the white icon, matching the transparent state of count 0.
        navBar2.findViewById(R.id.icon_right).setBackgroundResource(iconWhiteRes);

        navBar2.findViewById(R.id.btn_back).setOnClickListener(new BackClickListener2(this));
        navBar2.findViewById(R.id.btn_right_icon).setOnClickListener(new SendClickListener(this));

        // Notice feeds use the reply-slip background and other feeds use the group background;
        // topBgId feeds the blur call below.
        if(hostActivity.getIntent().getBooleanExtra("isNotice", false))
            topBgId = R.drawable.bg_replyslip;
        else
            topBgId = R.drawable.bg_group;

        // The empty-state view gets its own image and text and is pushed 200dp down from the top.
        ViewGroup noneView = (ViewGroup)ViewGroup.inflate(hostActivity, R.layout.none_data, null);
        listView.setNoneView(noneView);
        ((FrameLayout.LayoutParams)noneView.getLayoutParams()).topMargin = CommonUtils.dpToPx(hostActivity, 200);
        ((ImageView)noneView.findViewById(R.id.image_none)).setImageResource(R.drawable.replyslip_no_content_icon);
        ((TextView)noneView.findViewById(R.id.text_none)).setText(getString(R.string.message_no_im));

        // The header image gets a blurred background as wide as the screen and 230dp high. It uses
        // the group logo when schoolInfo exists and an empty string otherwise.
        ImageView topImageView = (ImageView) headerView.findViewById(R.id.image_top_bg);
        WindowManager wm = (WindowManager) hostActivity.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        new BlurBackgroundHelper().applyBlurBackground(hostActivity, topImageView, topBgId,
                width, CommonUtils.dpToPx(hostActivity, 230), 8,
                schoolInfo == null ? "" : schoolInfo.optString("logo"));
    }

    @Override
    public void onTaskResult(ApiTask.TaskType taskType, Object result) {
        super.onTaskResult(taskType, result);
        // Returns when there is no host activity, before any dialog or view is touched.
        if (hostActivity == null){
            return;
        }
        // The loading dialog is removed for every result, including results that were not started
        // with it.
        hostActivity.removeDialog(BaseActivity.DIALOG_LOADING);
        // An Error result shows its message in a confirm dialog and stops the refresh indicator,
        // skipping the type switch.
        if(result instanceof Error){
            showConfirmDialog(((Error) result).getMessage());
            listView.stopRefresh();
            return;
        }
        switch (taskType) {
            case TaskType_IM:
            case TaskType_Notice:
                if(result instanceof JSONObject) {
                    try{
                        JSONArray newData = ((JSONObject)result).optJSONArray("list");
                        // When messages is null or the list is in state 101, the page's "list"
                        // replaces the data and loading more is enabled. Otherwise an empty or
                        // absent page disables loading more, and a non-empty page is appended: 20
                        // held items plus a page of 10 give 30.
                        if(messages == null || listView.getCurrentState() == 101) {
                            messages = newData;
                            listView.setRemoreable(true);
                        }
                        else if(newData == null || newData.length() == 0){
                            listView.setRemoreable(false);
                        } else
                            messages = CommonUtils.concatJsonArrays(messages, newData);
                        updateHeader();
                        adapter.notifyDataSetChanged();
                    }catch (Exception e){}
                    // Stops the refresh indicator even when the parsing above failed, because
                    // exceptions there are swallowed.
                    listView.stopRefresh();
                }
                break;
            case TaskType_GroupDetails:
                if(result instanceof JSONObject){
                    // A result without a "detail" object sets schoolInfo to null, so the bar is
                    // not built.
                    schoolInfo = ((JSONObject) result).optJSONObject("detail");
                    if(schoolInfo != null) {
                        // Rebuilds the bar now that the group is known, then shows the logo if the
                        // header has a logo view.
                        initNavBar();
                        ImageView logoImg = (ImageView)headerView.findViewById(R.id.image_top_logo);
                        if(logoImg != null)
                            ImageLoaderUtils.displayImageByType(schoolInfo.optString("logo"),logoImg,ImageLoaderUtils.TYPE_CUSTOM);

                        // Sets the right button by role_type alone, overriding the isFromGroupInfo
                        // rule applied in initNavBar.
                        if(schoolInfo.optInt("role_type") != 3)
                            navBar2.findViewById(R.id.btn_right_icon).setVisibility(View.VISIBLE);
                        else
                            navBar2.findViewById(R.id.btn_right_icon).setVisibility(View.GONE);
                    }
                }
                break;
            case TaskType_AgendaRead:
                if(result instanceof JSONObject) {
                    try {
                        // The returned "ids" are marked in readList; if that throws, the method
                        // returns without redrawing.
                        ApiClient.markItemsRead(((JSONObject)result).optString("ids"), readList);
                    } catch (Exception e) {
                        return;
                    }
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }

    /**
     * List handed to ApiClient.markItemsRead when an AgendaRead result arrives.
     */
    ArrayList<JSONObject> readList;
    /**
     * Opens the detail screen for the message at index, chosen by its data_type. Type 3 passes the
     * whole item as JSON to HomeWorkActivity and type 6 passes its id to DiaryDetailActivity. Type
     * 1 stores the item with setUserInfo before opening NoticeDetailActivity, and other types open
     * nothing. The index is expected to point at an existing object in messages.
     */
    @Override
    public void onTabSelected(int index) {
        JSONObject item = messages.optJSONObject(index);
        Intent detailIntent = null;
        switch (item.optInt("data_type")) {
            case 3:
                detailIntent = new Intent(hostActivity, HomeWorkActivity.class);
                detailIntent.putExtra("js", item.toString());
                break;
            case 6://diary
                detailIntent = new Intent(hostActivity, DiaryDetailActivity.class);
                detailIntent.putExtra("id", item.optString("id"));
                break;
            case 1://notice
                ApiClient.getInstance(hostActivity).setUserInfo(item);
                detailIntent = new Intent(hostActivity, NoticeDetailActivity.class);
                break;
            default:
                break;
        }
        if(detailIntent != null) {
            startActivity(detailIntent);
        }
    }

    /**
     * Supplies the listcell_msg_type2 layout as the list header view.
     */
    @Override
    public View createHeaderView() {
        View headerView = ViewGroup.inflate(hostActivity, R.layout.listcell_msg_type2, null);
        return headerView;
    }

    /**
     * Count 1 gives a light solid background, dark back and right icons, a blue title and hidden
     * round icons. Count 0 gives a transparent background, white icons and title, and visible
     * round icons. Any other count leaves the bar unchanged.
     */
    @Override
    public void onCountChanged(int count){
        if(navBar2 == null) return;
        switch (count) {
            case 1:
                navBar2.findViewById(R.id.layout_top).setBackgroundColor(Color.parseColor("#ddfffafa"));
                navBar2.findViewById(R.id.icon_back).setBackgroundResource(R.drawable.btn_icon_prev_b);
                navBar2.findViewById(R.id.icon_right).setBackgroundResource(iconBlackRes);
                navBar2.findViewById(R.id.icon_round_l).setVisibility(View.GONE);
                navBar2.findViewById(R.id.icon_round_r).setVisibility(View.GONE);
                ((TextView) navBar2.findViewById(R.id.text_title)).setTextColor(Color.parseColor("#4A90E2"));
                break;

            case 0:
                navBar2.findViewById(R.id.layout_top).setBackgroundColor(Color.TRANSPARENT);
                navBar2.findViewById(R.id.icon_back).setBackgroundResource(R.drawable.btn_icon_prev_w);
                navBar2.findViewById(R.id.icon_right).setBackgroundResource(iconWhiteRes);
                navBar2.findViewById(R.id.icon_round_l).setVisibility(View.VISIBLE);
                navBar2.findViewById(R.id.icon_round_r).setVisibility(View.VISIBLE);
                ((TextView) navBar2.findViewById(R.id.text_title)).setTextColor(Color.WHITE);

                break;
        }
    }

    /**
     * After the superclass refresh, reloads page 0 of the group's notices or IM messages, chosen
     * by the "isNotice" extra.
     */
    @Override
    public void refreshList(){
        super.refreshList();
        if(hostActivity.getIntent().getBooleanExtra("isNotice", false))
            ApiClient.getInstance(hostActivity).executeTask(ApiClient.buildNoticeParams(null, ""+hostActivity.getIntent().getIntExtra("groupsId", 0),0), this);
        else
            ApiClient.getInstance(hostActivity).executeTask(ApiClient.buildImParams(""+hostActivity.getIntent().getIntExtra("groupsId", 0),0), this);
    }

    /**
     * Requests the given page the same way as refreshList; onTaskResult appends it unless the list
     * is in state 101.
     */
    @Override
    public void onRefreshed(int page) {
        if(hostActivity.getIntent().getBooleanExtra("isNotice", false))
            ApiClient.getInstance(hostActivity).executeTask(ApiClient.buildNoticeParams(null, ""+hostActivity.getIntent().getIntExtra("groupsId", 0),page), this);
        else
            ApiClient.getInstance(hostActivity).executeTask(ApiClient.buildImParams(""+hostActivity.getIntent().getIntExtra("groupsId", 0),page), this);
    }

    /**
     * tabTitles is filled from group_names before the superclass builds the header.
     */
    @Override
    public View createFragmentHeader() {
        tabTitles = getResources().getStringArray(R.array.group_names);

        return super.createFragmentHeader();
    }
}
