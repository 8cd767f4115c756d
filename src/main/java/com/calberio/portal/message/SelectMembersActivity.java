/*
 * Lets the user pick members of one group, with the picks held in the shared Selector singleton
 * instead of in this activity. onCreate looks up the group's Select record and requests its
 * members. onTaskResult turns them into allMembers: one title row, then one row per member, each
 * tagged with a cellType. The rows of MemberListAdapter add or remove users in Selector and keep
 * the record's selectNum counter level with num, the member count, so the title checkbox shows
 * "all selected". Leaving by the back key, back button or left text returns either the group id or
 * every selected user id, depending on the "type" extra.
 */
package com.calberio.portal.message;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calberio.portal.BaseActivity;
import com.calberio.portal.R;
import com.calberio.portal.bean.Select;
import com.calberio.portal.bean.Selector;
import com.calberio.portal.bean.User;
import com.calberio.portal.widget.CustomFormCheckView;
import com.model.ApiClient;
import com.model.ApiTask;
import com.utils.widget.ChangeTopView;
import com.utilslibrary.widget.BaseCellView;
import com.utilslibrary.widget.TabBarView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择组 或则选择成员
 */
public class SelectMembersActivity extends BaseActivity {

    ListView leftList;

    BaseAdapter leftAdapter;

    private TabBarView tabBar;

    ListView rightList;

    BaseAdapter rightAdapter;

    private ChangeTopView topView;

    /**
     * The Select record for this group; selectNum counts checked members and num counts all
     * members, and the title row compares the two.
     */
    private Select selectedGroup;
    int groupId;

    /**
     * The intent's "userType" extra overwrites this in onCreate, with 0 when the extra is absent.
     */
    int userType = 1;

    /**
     * The full row list built by buildMemberList: index 0 is always the title row and the rest are
     * member rows.
     */
    private JSONArray allMembers;

    JSONArray memberCache;
    JSONArray filteredLeft;

    /**
     * Search is filtered against this array in filterRight; all of its title rows are kept
     * whatever the search text.
     */
    JSONArray filteredRight;

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only ACTION_DOWN is consumed and closes the screen; the matching ACTION_UP and any other
        // action go on to the superclass.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {

            switch (event.getAction()) {
                case KeyEvent.ACTION_DOWN:

                    // A "type" above 1 means member selection, so user ids are returned; 0 or 1
                    // returns only the group id.
                    if (getIntent().getIntExtra("type", 0) > 1) {
                        finishWithUserIds();
                    } else {
                        finishWithGroupId();
                    }

                    return true;
            }
        }

        return super.dispatchKeyEvent(event);
    }

    /**
     * Builds the list of title rows plus the member rows whose "userid" equals, ignoring case, the
     * id of some User in Selector. A member that matches two User entries is added twice. The
     * result is an empty array, never null, when no rows are loaded.
     */
    protected JSONArray getSelectedMembers() {
        JSONArray result = new JSONArray();
        ArrayList<User> userList = Selector.getInstance().getUserList();

        if (allMembers == null || allMembers.length() == 0) {
            return result;
        }

        for (int i = 0; i < allMembers.length(); i++) {
            JSONObject item = allMembers.optJSONObject(i);
            if (item != null) {
                if (item.optInt(MemberListAdapter.CELL_TYPE_KEY) == MemberListAdapter.CELL_TYPE_TITLE) {
                    result.put(item);
                } else {
                    for (User user : userList) {
                        if (item.optString("userid").equalsIgnoreCase(user.userId + "")) {
                            result.put(item);
                        }
                    }
                }
            }
        }
        return result;
    }

    protected void initLeftList() {
        leftList = (ListView) findViewById(R.id.leftListView);
        final EditText searchText = (EditText) findViewById(R.id.search_text);
        // Every edit in the search box goes to SearchTextWatcher, which is given this activity and
        // the EditText.
        searchText.addTextChangedListener(new SearchTextWatcher(this, searchText));
        leftAdapter = new SelectMembersAdapter(this);
        leftList.setAdapter(leftAdapter);

    }

    protected void initRightList() {
        rightList = (ListView) findViewById(R.id.rightListView);
        rightAdapter = new SelectMembersAdapter2(this);
        rightList.setAdapter(rightAdapter);
    }

    String[] tabNames;

    protected void initTabBar() {

        // The tab names are loaded before the tab adapter is created from this activity.
        tabNames = getResources().getStringArray(R.array.select_user_tabbar_name);

        tabBar = (TabBarView) findViewById(R.id.navbar_tabbar);
        tabBar.setBackgroundResource(R.drawable.navbar_tab_blue_select);
        tabBar.setAdapter(new SelectMembersTabAdapter(this));
        tabBar.setOnItemSelectedListener(new SelectMembersTabListener(this));
        tabBar.selectTab(0);
    }

    protected void initViews() {
        initLeftList();
        initRightList();

        // The confirm button and tab bar appear only when "showTabbar" is set; otherwise the title
        // comes from the "title" extra.
        if (getIntent().getBooleanExtra("showTabbar", false)) {
            TextView confirmTv = ((TextView) findViewById(R.id.navbar_top_right_text));
            confirmTv.setText(getString(R.string.confirm));
            confirmTv.setTextColor(Color.rgb(74, 144, 226));

            findViewById(R.id.navbar_tabbar).setVisibility(View.VISIBLE);
            initTabBar();
        } else {
            findViewById(R.id.navbar_tabbar).setVisibility(View.GONE);
            TextView top_title = ((TextView) findViewById(R.id.navbar_top_title));
            top_title.setText(getIntent().getStringExtra("title"));
        }

    }

    @Override
    public void onBtnBackClick(View view) {
        if (getIntent().getIntExtra("type", 0) > 1) {
            finishWithUserIds();
        } else {
            finishWithGroupId();
        }

        System.out.println("===onLeftTextClick " + getIntent().getIntExtra("type", 0));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_user);
        // initViews runs before groupId is read, so nothing called during view setup may rely on
        // groupId.
        userType = getIntent().getIntExtra("userType", 0);
        initViews();

        groupId = getIntent().getIntExtra("groups_id", 0);
        // The record found here may be replaced in onTaskResult; later code checks selectedGroup
        // for null before use.
        selectedGroup = Selector.getInstance().getSelecterByid(null, groupId, userType);

        showLoadingDialog(DIALOG_LOADING);
        // The member list is requested only once the loading dialog is showing; onTaskResult
        // removes the dialog.
        ApiClient.getInstance(this).executeTask(ApiClient.buildGroupMembersParams(groupId + "", true, userType), this);
    }

    public void onLeftTextClick(View v) {
        if (getIntent().getIntExtra("type", 0) > 1) {
            finishWithUserIds();
        } else {
            finishWithGroupId();
        }
    }

    public void onRightTextClick(View v) {
        finishWithUserIds();
    }

    /**
     * The ids come from every User in Selector's list, not just members of this group's loaded
     * rows, and each id is sent as a string.
     */
    public void finishWithUserIds() {
        ArrayList<String> userIds = new ArrayList<>();
        ArrayList<User> userList = Selector.getInstance().getUserList();
        for (User user : userList) {
            userIds.add(user.userId + "");
        }
        Intent intent = new Intent();
        intent.putStringArrayListExtra("userIds", userIds);
        setResult(RESULT_OK, intent);
        finish();
    }

    public void finishWithGroupId() {
        Intent data = new Intent();
        data.putExtra("groups_id", groupId);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Returns null when nothing is loaded and allMembers itself when the text is empty. Otherwise
     * it returns a new array that starts with the title row, followed by each member whose name
     * contains the text. For example, "an" keeps both "Daniel" and "ANNA".
     */
    protected JSONArray filterLeft(String text) {
        if (allMembers == null || allMembers.length() == 0) {
            return null;
        }

        if (text == null || text.equalsIgnoreCase("")) {
            return allMembers;
        }

        JSONArray result = new JSONArray();
        // The title row is added directly; the loop below skips it at index 0 because its cellType
        // is not CELL_TYPE_MEMBER.
        result.put(allMembers.optJSONObject(0));

        for (int i = 0; i < allMembers.length(); i++) {
            JSONObject item = allMembers.optJSONObject(i);
            if (item != null && item.optInt(MemberListAdapter.CELL_TYPE_KEY) == MemberListAdapter.CELL_TYPE_MEMBER) {
                String userName = item.optString("name");
                // The name and the text are compared once both lowercased and once both
                // uppercased, so the match ignores case.
                if (userName.toLowerCase().contains(text.toLowerCase()) || userName.toUpperCase().contains(text.toUpperCase())) {
                    result.put(item);
                }
            }
        }

        return result;
    }

    /**
     * Unlike filterLeft, this keeps every title row in its place, so section headers stay even
     * when none of their members match.
     */
    protected JSONArray filterRight(String text) {
        if (filteredRight == null || filteredRight.length() == 0) {
            return null;
        }

        if (text == null || text.equalsIgnoreCase("")) {
            return filteredRight;
        }

        JSONArray result = new JSONArray();

        for (int i = 0; i < filteredRight.length(); i++) {
            JSONObject item = filteredRight.optJSONObject(i);
            if (item != null) {
                if (item.optInt(MemberListAdapter.CELL_TYPE_KEY) == MemberListAdapter.CELL_TYPE_TITLE) {
                    result.put(item);
                } else {
                    String userName = item.optString("name");
                    if (userName.toLowerCase().contains(text.toLowerCase()) || userName.toUpperCase().contains(text.toUpperCase())) {
                        result.put(item);
                    }
                }
            }
        }

        return result;
    }

    /**
     * Counts the sub-entries of top that have at least one selection; an entry with selectNum 0
     * does not count.
     */
    public int countSelectedCates(Select top) {
        int count = 0;
        for (Select cate : top.cates) {
            if (cate.selectNum != 0) {
                count++;
            }
        }
        return count;
    }

    /**
     * Adds or removes every member row in Selector and moves selectNum by one per row, whether or
     * not that user was already selected. Both setAllChecked and onTaskResult then set selectNum
     * to an exact value.
     */
    public void selectAll(boolean selected) {
        if (allMembers != null && allMembers.length() > 0) {
            for (int i = 0; i < allMembers.length(); i++) {
                JSONObject item = allMembers.optJSONObject(i);
                if (item != null && item.optInt(MemberListAdapter.CELL_TYPE_KEY) == MemberListAdapter.CELL_TYPE_MEMBER) {
                    if (selected) {
                        Selector.getInstance().addUser(groupId, item.optInt("userid"), userType);
                        selectedGroup.selectNum++;
                    } else {
                        Selector.getInstance().removeUser(groupId, item.optInt("userid"), userType);
                        selectedGroup.selectNum--;
                    }
                }
            }
        }
    }

    class MemberListAdapter extends BaseCellView {
        final SelectMembersActivity activity = SelectMembersActivity.this;

        /**
         * These values are stored under the "cellType" key in each row object, and the filters and
         * bindItem use them to tell rows apart.
         */
        public static final int CELL_TYPE_TITLE = 1;
        public static final int CELL_TYPE_MEMBER = 2;
        public static final String CELL_TYPE_KEY = "cellType";

        public MemberListAdapter(Context context, int textViewResourceId) {
            super(context, textViewResourceId);
        }

        /**
         * After updating Selector, selectNum is set outright to num or 0. The change is then
         * broadcast for this group id, and the list is redrawn so each member checkbox reads
         * hasUser again.
         */
        public void setAllChecked(boolean isChecked) {
            selectAll(isChecked);
            selectedGroup.selectNum = isChecked ? selectedGroup.num : 0;
            Selector.getInstance().sendCheckChangeMsg(selectedGroup.id);
            leftAdapter.notifyDataSetChanged();
        }

        /**
         * Moves selectNum by exactly one and redraws, so the title row's "all selected" check
         * follows. For example, when num is 4 and the fourth member is checked, selectNum becomes
         * 4.
         */
        public void setMemberChecked(boolean isChecked, int userId, int userType) {
            if (isChecked) {
                Selector.getInstance().addUser(groupId, userId, userType);
                selectedGroup.selectNum++;
            } else {
                Selector.getInstance().removeUser(groupId, userId, userType);
                selectedGroup.selectNum--;
            }

            Selector.getInstance().sendCheckChangeMsg(selectedGroup.id);
            leftAdapter.notifyDataSetChanged();
        }

        /**
         * Binds one row by its cellType. A title row shows the group-wide checkbox, and a member
         * row shows that user's state from Selector.
         */
        @Override
        public void bindItem(final JSONObject data, int cellType, boolean isSelected) {
            switch (cellType) {
                case CELL_TYPE_TITLE: {
                    CustomFormCheckView formCheckView = (CustomFormCheckView) rootView.findViewById(R.id.formcheck);

                    // The title counts as checked only when every member is selected; with num 5
                    // and selectNum 4 it stays unchecked.
                    if (selectedGroup.selectNum == selectedGroup.num) {
                        formCheckView.setCheck(true);
                    } else {
                        formCheckView.setCheck(false);
                    }

                    formCheckView.setItemContent(context, 0, data.optString("name"));
                    formCheckView.setIsCheckListener(new CustomFormCheckView.OnCheckChangeListener() {

                        @Override
                        public void onCheckChanged(boolean isChecked) {
                            setAllChecked(isChecked);
                        }
                    });
                }
                break;
                case CELL_TYPE_MEMBER: {
                    final CustomFormCheckView formCheckView = (CustomFormCheckView) rootView.findViewById(R.id.formcheck);

                    formCheckView.setItemContent(context, 0, data.optString("name"));
                    // The checked state is read from Selector each time the row is bound, not kept
                    // in the row data.
                    formCheckView.setCheck(Selector.getInstance().hasUser(groupId, data.optInt("userid"), userType));

                    final TextView contentView = formCheckView.getContentTextView();

                    TextView rightLable = (TextView) rootView.findViewById(R.id.tv_right_text);
                    rightLable.setVisibility(View.GONE);

                    // A member marked is_free 1 gets the free-version label and a greyed,
                    // disabled, unchecked row; the else branch sets back each property changed
                    // here, so whatever state the row view held before is overwritten.
                    if (data.optInt("is_free") == 1) {
                        rightLable.setVisibility(View.VISIBLE);
                        rightLable.setText(getString(R.string.free_version));
                        rootView.setEnabled(false);
                        formCheckView.setClickEnable(false);
                        contentView.setTextColor(Color.parseColor("#a5a5a5"));
                        formCheckView.setCheck(false);
                    } else {
                        rootView.setEnabled(true);
                        formCheckView.setClickEnable(true);
                        contentView.setTextColor(Color.parseColor("#282828"));
                    }

                    formCheckView.setIsCheckListener(new CustomFormCheckView.OnCheckChangeListener() {

                        @Override
                        public void onCheckChanged(boolean isChecked) {
                            setMemberChecked(isChecked, data.optInt("userid"), userType);
                        }
                    });
                    rootView.findViewById(R.id.select_bar).setVisibility(View.GONE);
                    rootView.findViewById(R.id.right_arrow).setVisibility(View.GONE);
                    // The row click goes through formCheckView.toggle() only while the row is
                    // enabled, so disabled free-version rows ignore taps.
                    rootView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (v.isEnabled()) {
                                formCheckView.toggle();
                            }
                        }
                    });
                }
                break;
            }
        }

    }

    /**
     * Returns a title row named from the "title" extra, then a copy of each member with "userid"
     * stored as a string and its cellType set. Null entries and entries that fail to copy are
     * skipped. The result is never null, even when members is null.
     */
    protected JSONArray buildMemberList(JSONArray members) {

        JSONArray memberList = new JSONArray();

        // title node
        JSONObject title = new JSONObject();
        try {
            title.put("name", getIntent().getStringExtra("title"));
            title.put(MemberListAdapter.CELL_TYPE_KEY, MemberListAdapter.CELL_TYPE_TITLE);
            memberList.put(title);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (members != null && members.length() > 0) {
            for (int i = 0; i < members.length(); i++) {
                JSONObject memberInfo = members.optJSONObject(i);
                if (memberInfo != null) {
                    try {
                        // Parsing the member's JSON text builds a new object, so adding cellType
                        // does not change the response array.
                        JSONObject item = new JSONObject(memberInfo.toString());
                        item.put("name", memberInfo.optString("name"));
                        item.put("userid", memberInfo.optString("userid"));
                        item.put(MemberListAdapter.CELL_TYPE_KEY, MemberListAdapter.CELL_TYPE_MEMBER);
                        memberList.put(item);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }

        return memberList;
    }

    /**
     * On a group-members response this rebuilds allMembers, resets or re-reads the Select record,
     * and brings Selector in line with its counters. It then re-applies the current search text to
     * the left list.
     */
    @Override
    public void onTaskResult(ApiTask.TaskType taskType, Object response) {
        super.onTaskResult(taskType, response);
        removeDialog(DIALOG_LOADING);
        // A null response just ends the loading state here, with no empty-result panel.
        if (response == null) {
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
            case TaskType_GroupsMembers: {
                if (json != null && json.has("members")) {
                    allMembers = buildMemberList(json.optJSONArray("members"));

                    int type = getIntent().getIntExtra("type", 0);
                    // The Select record is rebuilt or re-read only for member selection, when
                    // "type" is neither 0 nor 1.
                    if (type != 1 && type != 0) {
                        if (getIntent().getBooleanExtra("clean", false)) {
                            Selector.getInstance().cleanSelect();
                            selectedGroup = new Select(groupId);
                            selectedGroup.name = getIntent().getStringExtra("title");
                            // num excludes the title row: a response with 5 members gives 6 rows,
                            // so num is 5.
                            selectedGroup.num = allMembers == null ? 0 : allMembers.length() - 1;
                            selectedGroup.selectNum = 0;
                            selectedGroup.type = type;
                            selectedGroup.userType = userType;
                            Selector.getInstance().setSelecter(selectedGroup);
                        } else {
                            // Without "clean", the record stored earlier in Selector is used
                            // again, which keeps choices from earlier visits.
                            selectedGroup = Selector.getInstance().getSelecterByid(null, groupId, userType);
                        }
                    }

                    if (selectedGroup != null) {
                        // Zero selected clears this group's users from Selector; a full count
                        // re-adds every loaded member, and because selectAll also moves the
                        // counter, selectNum is set back to num.
                        if (selectedGroup.selectNum == 0) {
                            Selector.getInstance().removeUser(groupId, userType);
                        } else if (selectedGroup.selectNum == selectedGroup.num) {
                            selectAll(true);
                            selectedGroup.selectNum = selectedGroup.num;
                        }
                    }

                    // The filter uses whatever text is already in the search box, so a query typed
                    // before the response arrives still applies.
                    String searchText = ((EditText) findViewById(R.id.search_text)).getText().toString().trim();
                    filteredLeft = filterLeft(searchText);
                    leftAdapter.notifyDataSetChanged();
                }
            }
            break;
        }

    }

}
