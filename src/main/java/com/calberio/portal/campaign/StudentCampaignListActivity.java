/*
 * Shows the current user's campaigns plus outside entries in a list under a header that holds a
 * sized banner and a search box. onCreate sets up the title bar and the list. retryLoad then
 * requests the list for the current user id and the search keyword. The reply lands in
 * onTaskResult, which merges the two arrays into campaignList, shows an empty view when nothing
 * came back and refreshes the adapter. The search box, its listeners and setSoftInputVisible let
 * the user change searchKeyword and reload.
 */
package com.calberio.portal.campaign;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calberio.portal.BaseActivity;
import com.calberio.portal.R;
import com.model.ApiClient;
import com.model.ApiTask;
import com.utils.widget.BaseListAdapter;
import com.utils.widget.FullListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StudentCampaignListActivity extends BaseActivity {
    private FullListView listView;
    private BaseListAdapter listAdapter;
    private View headView;
    private JSONArray outsideList;
    private String userId = "";
    /**
     * Rows for the adapter: the entries from "list" followed by those from "outside_list".
     */
    JSONArray campaignList;
    /**
     * Number of entries that came from "list", counted before the outside entries are appended.
     */
    int listCount;
    EditText searchEdit;
    RelativeLayout searchBg;
    String searchKeyword = "";

    private void initHeadView(){
        headView = View.inflate(this, R.layout.item_head_campaign_list, null);
        View topBg = headView.findViewById(R.id.top_bg);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) topBg.getLayoutParams();
        final Display display = this.getWindow().getWindowManager().getDefaultDisplay();
        // Keeps the banner at a 375:184 width-to-height ratio. On a 1080-pixel-wide display, the
        // height is 1080 * 184 / 375 = 529 after integer division.
        params.height = display.getWidth() * 184 / 375;
        topBg.setLayoutParams(params);
        searchEdit = (EditText)headView.findViewById(R.id.et_search);
        searchBg = (RelativeLayout)headView.findViewById(R.id.rl_bg_search);
        // The search row is shown only for user type 1; other users get the list without it.
        if (ApiClient.getInstance(this).getUserType() == 1){
            headView.findViewById(R.id.rl_search).setVisibility(View.VISIBLE);
        }else {
            headView.findViewById(R.id.rl_search).setVisibility(View.GONE);
        }

        searchEdit.addTextChangedListener(new StudentSearchTextWatcher(this));
        searchEdit.setOnEditorActionListener(new CampaignSearchListener(this));
        searchBg.setOnClickListener(new CampaignRefreshListener(this));
    }

    /**
     * Builds the header first, because it is added to the list here, and then starts the first
     * load.
     */
    private void initListView(){
        initHeadView();
        listView = (FullListView) findViewById(R.id.listView);
        listView.setScrollbarFadingEnabled(false);
        listView.setVerticalScrollBarEnabled(false);
        listAdapter = new CampaignAdapter(this);
        listView.setAdapter(listAdapter);
        listView.addHeaderView(headView);
        retryLoad();

    }

    private void initTitleBar() {
        TextView v = (TextView) this.findViewById(R.id.navbar_top_title);
        v.setTextColor(getResources().getColor(R.color.white));
        v.setText(getString(R.string.teachroom_title));

        this.findViewById(R.id.go_back).setBackgroundResource(R.drawable.icon_prev_light);

        this.findViewById(R.id.navbar_top).setBackgroundColor(Color.parseColor("#C877C1"));
        this.findViewById(R.id.btn_left).setOnClickListener(new StudentCampaignBackListener(this));
    }

    private void initViews(){
        initTitleBar();
        initListView();
    }

    @Override
    public void retryLoad() {
        listView.startRefresh();

        // The user id is read again on each load rather than kept from creation.
        this.userId = ApiClient.getInstance(this).getCurrentUserId();
        ApiClient.getInstance(this).executeTask(ApiClient.buildCampaignListParams(userId, searchKeyword, "user_id"),this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_campaign_list);
        initViews();
    }
    /**
     * The null check lets this be called before the header is built. Focus is requested only when
     * turning focusable on.
     */
    void setSearchFocusable(boolean focusable) {
        if (searchEdit == null) return;
        searchEdit.setFocusable(focusable);
        searchEdit.setFocusableInTouchMode(focusable);
        if (focusable) {
            //获取焦点光标出现
            searchEdit.requestFocus();
        }
    }

    @Override
    public void onTaskResult(ApiTask.TaskType taskType, Object result) {
        super.onTaskResult(taskType, result);
        // The refresh indicator and loading dialog are cleared before the error check, so both end
        // on every result.
        listView.stopRefresh();
        removeDialog(DIALOG_LOADING);
        if (result instanceof Error) {
            showMessage(((Error) result).getMessage());
            return;
        }
        JSONObject json = null;
        if (result instanceof JSONObject) {
            json = (JSONObject) result;
        }

        switch (taskType) {
            case TaskType_CompaignList:
                if (json != null) {
                    campaignList = json.optJSONArray("list");
                    // Recorded before the merge below, so it counts only the "list" entries.
                    listCount = campaignList.length();
                    //把发现页添加到活动列表里
                    outsideList = json.optJSONArray("outside_list");
                    // Outside entries are appended in order. One that is not a JSON object is
                    // logged and skipped.
                    for(int i = 0 ; i < outsideList.length() ;i++){
                        try {
                            campaignList.put(outsideList.getJSONObject(i));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    //如果此时测评列表加上发现页列表依然为空，显示空状态
                    if(campaignList.length() == 0 && outsideList.length() == 0){
                        TextView emptyView = new TextView(this);
                        String tip = getString(R.string.isempty_activity_tip);
                        emptyView.setText(tip);
                        emptyView.setGravity(Gravity.CENTER);
                        // Adds 10 pixels of extra line spacing with a multiplier of 1.
                        emptyView.setLineSpacing(10, 1);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
                        emptyView.setPadding(75,328,100,0);
                        emptyView.setLayoutParams(params);
                        // An empty view left from an earlier empty result is taken out first.
                        listView.removeView(listView.getNoneView());
                        listView.setNoneView(emptyView);
                        listView.getNoneView().setVisibility(View.VISIBLE);
                    } else if (listView.getNoneView() != null) {
                        listView.getNoneView().setVisibility(View.GONE);
                    }
                    listAdapter.notifyDataSetChanged();

                }
                break;

            default:
                break;
        }
    }

    /**
     * Does nothing before the search field exists. Hiding uses the decor view's window token, so
     * it closes the keyboard whichever view has focus.
     */
    public void setSoftInputVisible(boolean show){
        // 显示或隐藏输入法
        if (searchEdit != null){
            if(show){
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(searchEdit, 0);
            }
            else{
                ((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                        getWindow().getDecorView().getWindowToken(), 0);
            }
        }
    }
}
