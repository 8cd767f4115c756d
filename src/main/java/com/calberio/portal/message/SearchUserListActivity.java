/*
 * Shows group members that match a search name and passes the user's picks back through the shared
 * Selector singleton. onCreate seeds userIds and userMap from the search users already stored in
 * Selector, then loadMembers asks the API for matching members of the group given in the intent.
 * onTaskResult appends each returned member to members and refreshes the adapter. It shows the
 * no-result panel when the response is null or has no "members" key. confirmSelection writes the
 * userMap values back to Selector and closes with result code 10026.
 */
package com.calberio.portal.message;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calberio.portal.BaseActivity;
import com.calberio.portal.R;
import com.calberio.portal.bean.Selector;
import com.model.ApiClient;
import com.model.ApiTask;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * activity_search_user_list.xml
 * 及其 onClick 函数
 */
public class SearchUserListActivity extends BaseActivity {

    /**
     * Search users already selected, keyed by their "userid" string; a repeated id keeps only the
     * last item put for it.
     */
    HashMap<String, Object> userMap;

    /**
     * Ids taken from the stored search users in their original order; unlike userMap, duplicates
     * stay in the list.
     */
    ArrayList<String> userIds;

    /**
     * Rows shown by the list adapter; each successful search response appends to it without
     * clearing the earlier rows.
     */
    JSONArray members;

    private JSONArray cachedUsers;

    private int groupId;

    private ListView userListView;

    private JSONArray searchUsers;

    private BaseAdapter adapter;

    private void initViews() {
        members = new JSONArray();
        userListView = (ListView) findViewById(R.id.userListView);
        adapter = new SearchUserListAdapter(this);
        userListView.setAdapter(adapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_user_list);
        TextView top_title = ((TextView) findViewById(R.id.navbar_top_title));
        top_title.setText(R.string.select_user_list);
        top_title.setTextColor(Color.rgb(74, 144, 226));
        TextView confirmTv = ((TextView) findViewById(R.id.navbar_top_right_text));
        confirmTv.setText(getString(R.string.confirm));
        confirmTv.setTextColor(Color.rgb(74, 144, 226));
        findViewById(R.id.btn_left).setOnClickListener(new CancelClickListener(this));
        initViews();

        userMap = new HashMap<>();
        userIds = new ArrayList<>();
        // Both extras are read before loadMembers runs, because the request is built from
        // searchName and groupId.
        searchName = getIntent().getStringExtra("searchName");
        groupId = getIntent().getIntExtra("groups_id", 0);
        // The Selector holds the earlier selection, so reopening this screen starts from what was
        // confirmed last time.
        searchUsers = Selector.getInstance().getSearchUser();
        if (searchUsers != null && searchUsers.length() > 0) {
            for (int i = 0; i < searchUsers.length(); i++) {
                JSONObject item = searchUsers.optJSONObject(i);
                userIds.add(item.optString("userid"));
                userMap.put(item.optString("userid"), item);
            }
        }
        loadMembers();
    }

    private String searchName;

    private void loadMembers() {
        // With an empty search name no request is sent, the loading dialog never appears and the
        // list stays empty.
        if (!(searchName.equals(""))) {
            showLoadingDialog(DIALOG_LOADING);
            ApiClient.getInstance(this).executeTask(ApiClient.buildSearchGroupMembersParams(groupId + "", "y", searchName), this);
        }
    }

    public void confirmSelection() {
        Intent intent = new Intent();
        JSONArray members = new JSONArray();
        // Values come out in HashMap iteration order, so the array written back to Selector need
        // not follow the original search order.
        for (String id : userMap.keySet()) {
            members.put(userMap.get(id));
        }
        Selector.getInstance().setSearchUser(members);
        setResult(10026, intent);
        finish();
    }

    public void onRightTextClick(View v) {
        confirmSelection();
    }

    @Override
    public void onTaskResult(ApiTask.TaskType taskType, Object response) {
        super.onTaskResult(taskType, response);
        removeDialog(DIALOG_LOADING);

        // A null response counts as "no result" here, not as an error.
        if (response == null) {
            findViewById(R.id.ll_no_result).setVisibility(View.VISIBLE);
            return;
        }
        if (response instanceof Error) {
            showMsgDialog(((Error) response).getMessage(), null, null);
            return;
        }
        JSONObject json = null;
        if (response instanceof JSONObject) {
            json = (JSONObject) response;
        }
        switch (taskType) {
            case TaskType_SearchGroupsMembers: {
                // Null entries in the returned array are skipped, so the adapter only ever sees
                // JSONObject rows.
                if (json != null && json.has("members")) {
                    JSONArray membersTemp = json.optJSONArray("members");
                    for (int i = 0; i < membersTemp.length(); i++) {
                        JSONObject memberTemp = membersTemp.optJSONObject(i);
                        if (memberTemp != null) {
                            members.put(memberTemp);
                        }
                    }
                    adapter.notifyDataSetChanged();
                } else {

                    findViewById(R.id.ll_no_result).setVisibility(View.VISIBLE);
                }
            }
            break;
        }
    }

}
