/*
 * Lets the user pick recipient groups and users, then returns the choice to the caller. onCreate
 * builds the views and then calls loadData. That call fetches either the group layer tree or, when
 * the linkSchool extra is set, the schools list. onTaskResult seeds the shared Selector singleton
 * from the returned categories and refreshes the left list. The adapters, tab listeners and search
 * watcher read and write this activity's package fields, such as groupCates, userCates,
 * filteredGroupCates and searchUsers. Confirm and back both walk the Selector tree. Fully selected
 * nodes become {type, id} codes, and users outside those nodes become userIds; both are filtered
 * by the identify tab and returned with RESULT_OK.
 */
package com.calberio.portal.message;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.calberio.portal.BaseActivity;
import com.calberio.portal.R;
import com.calberio.portal.bean.Select;
import com.calberio.portal.bean.Selector;
import com.calberio.portal.bean.User;
import com.model.ApiClient;
import com.model.ApiTask;
import com.utils.CommonUtils;
import com.utilslibrary.widget.StaticListView;
import com.utilslibrary.widget.TabBarView;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectUserActivity extends BaseActivity {
    ListView leftListView;
    ListView rightListView;
    BaseAdapter leftAdapter;
    BaseAdapter rightAdapter;
    /**
     * Read from the "groups_id" extra (default 0) and sent as a string to groupsLayersParams.
     */
    int groupsId;

    TabBarView navTabBar;
    String tabNames[];

    TabBarView identifyTabBar;

    EditText searchEditText;

    /**
     * Top-level categories from the last successful load; each has a "cates" array of child
     * entries. It is the source for filterGroupCates, getSelectedCates and getUsersByType, and
     * stays null until a load succeeds.
     */
    private JSONArray groupCates;
    /**
     * groupCates reduced to the entries that have a selection, rebuilt by getSelectedCates after
     * the selection screen returns.
     */
    JSONArray userCates;
    /**
     * View of groupCates for the current search text: null when nothing is loaded, the same array
     * when the text is empty, otherwise a filtered copy.
     */
    JSONArray filteredGroupCates;
    JSONArray filteredUserCates;
    /**
     * Users held by the Selector's search list and shown in the right list's footer through
     * searchAdapter.
     */
    JSONArray searchUsers;
    private BaseAdapter searchAdapter;
    /**
     * Switches loading to the school-department endpoint and adds "schoolIds" to the result.
     */
    boolean linkSchool;


    boolean pendingLoad = true;

    /**
     * The footer is added before setAdapter, which older ListView versions require for footers to
     * appear.
     */
    protected void initRightList() {
        rightListView = (ListView) findViewById(R.id.rightListView);
        rightAdapter = new SelectUserListAdapter(this);
        View footView = createFootView();

        rightListView.addFooterView(footView);
        rightListView.setAdapter(rightAdapter);
    }

    protected void initLeftList() {
        leftListView = (ListView) findViewById(R.id.leftListView);
        leftAdapter = new SelectUserAdapter(this);
        leftListView.setAdapter(leftAdapter);
    }

    /**
     * Also assigns searchAdapter, so the 10025 branch of onActivityResult depends on initRightList
     * having run.
     */
    private View createFootView() {
        LayoutInflater li = getLayoutInflater();
        View footView = li.inflate(R.layout.select_user_footview, null);
        ListView content = (StaticListView) footView.findViewById(R.id.list_footview);
        searchAdapter = new SelectUserAdapter2(this);
        content.setAdapter(searchAdapter);
        return footView;
    }

    /**
     * Makes the top tab bar visible, gives it names from resources and a listener tied to the
     * search field, and then selects the first tab once the listener is set.
     */
    protected void initNavTabs() {
        findViewById(R.id.navbar_tabbar).setVisibility(View.VISIBLE);

        tabNames = getResources().getStringArray(R.array.select_user_tabbar_name);

        navTabBar = (TabBarView) findViewById(R.id.navbar_tabbar);
        navTabBar.setBackgroundResource(R.drawable.navbar_tab_blue_select);
        navTabBar.setAdapter(new SelectUserTabAdapter2(this));
        EditText searchText = (EditText) findViewById(R.id.search_text);
        SelectUserTabListener stl = new SelectUserTabListener(this, searchText);
        navTabBar.setOnItemSelectedListener(stl);
        navTabBar.selectTab(0);
    }

    /**
     * Names, colors and tips come from three parallel resource arrays; the 8 dp corner radius is
     * converted to pixels for the tab adapter.
     */
    private void initIdentifyTab() {
        String colors[] = getResources().getStringArray(R.array.identify_select_colors);
        String names[] = getResources().getStringArray(R.array.identify_select_names);
        identifyTabBar = (TabBarView) findViewById(R.id.identify_tabbar);
        int radius = CommonUtils.dpToPx(this, 8.0F);
        identifyTabBar.setAdapter(new SelectUserTabAdapter(this, names, colors, radius));
        String tips[] = getResources().getStringArray(R.array.identify_select_tip);
        SelectUserTabSelectedListener listener = new SelectUserTabSelectedListener(this, tips);
        identifyTabBar.setOnItemSelectedListener(listener);
    }

    /**
     * This must run before loadData, because onTaskResult calls selectTab on identifyTabBar and
     * notifies leftAdapter.
     */
    protected void initViews() {
        // Turns the top-right text into the confirm button that triggers onRightTextClick.
        TextView rightText = (TextView) findViewById(R.id.navbar_top_right_text);
        rightText.setText(getString(R.string.confirm));
        rightText.setTextColor(Color.rgb(74, 144, 226));

        initLeftList();
        initRightList();
        initNavTabs();

        LinearLayout identifyView = (LinearLayout) findViewById(R.id.view_identify);
        identifyView.setVisibility(View.VISIBLE);
        initIdentifyTab();

        searchEditText = (EditText) findViewById(R.id.search_text);
        searchEditText.addTextChangedListener(new SelectUserSearchWatcher(this));

        View searchUserLayout = findViewById(R.id.search_user_layout);
        searchUserLayout.setVisibility(View.VISIBLE);
        searchUserLayout.setOnClickListener(new SearchUserClickListener(this));
    }

    /**
     * Request 1010 with RESULT_OK refreshes both lists from the Selector. The right list's data is
     * rebuilt by getSelectedCates; passing null to filterUserCates returns that whole array
     * unfiltered.
     */
    @Override
    protected  void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK  && requestCode == 1010) {
            if (leftAdapter != null) {
                Selector.getInstance().getSelecterList();
                leftAdapter.notifyDataSetChanged();
            }
            if (rightAdapter != null) {
                userCates = getSelectedCates();
                filteredUserCates = filterUserCates(null);
                rightAdapter.notifyDataSetChanged();
            }
        }

        // Request 10025 answered with 10026 clears the search field and reloads the footer's
        // search users from the Selector.
        if (requestCode ==10025 && resultCode==10026) {
            searchEditText.setText("");
            searchUsers = Selector.getInstance().getSearchUser();
            searchAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Back acts like confirm, so leaving the screen still returns the current selection with
     * RESULT_OK instead of cancelling.
     */
    @Override
    public void onBtnBackClick(View v) {
        onRightTextClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_user);

        Intent intent = getIntent();
        // The field is only ever set to true here, so it keeps its false default when the extra is
        // absent.
        boolean linkSchool = intent.getBooleanExtra("linkSchool", false);
        if (linkSchool) {
            this.linkSchool = true;
        }
        // searchUsers must be set before initViews, because the footer adapter built there reads
        // it.
        searchUsers = Selector.getInstance().getSearchUser();
        initViews();

        // groupsId is read before loadData, which sends it in the group-layer request.
        groupsId = getIntent().getIntExtra("groups_id", 0);
        loadData();
    }

    /**
     * Builds the result in three passes over the Selector state. For each top-level item,
     * removeSelectedUsers drops the users covered by fully selected nodes. Unless type is 1, the
     * same loop sums selectNum into groupMemberSelect. Tab 0 counts every item, tabs 1 and 2 count
     * only userType 2, tab 3 counts only userType 1, and any other position counts nothing. For
     * example, on tab 3 with items (userType 1, selectNum 4) and (userType 2, selectNum 3),
     * groupMemberSelect is 4. The sum covers top-level items only.
     */
    public void onRightTextClick(View v) {
        ArrayList<Select> selectList = Selector.getInstance().getSelecterList();
        JSONArray codes = new JSONArray();
        ArrayList<String> userIds = new ArrayList<>();
        ArrayList<User> users = Selector.getInstance().getUserList();
        int type = getIntent().getIntExtra("type", 0);
        int identifyIndex = identifyTabBar.getCurrentPosition();
        int groupMemberSelect = 0;
        for (Select item : selectList) {
            removeSelectedUsers(item, users);
            if (type != 1) {
                if (item.selectNum > 0) {
                    if (identifyIndex == 0) {
                        groupMemberSelect += item.selectNum;
                    } else if (identifyIndex == 1 || identifyIndex == 2) {
                        if (item.userType == 2) {
                            groupMemberSelect += item.selectNum;
                        }
                    } else if (identifyIndex == 3) {
                        if (item.userType == 1) {
                            groupMemberSelect += item.selectNum;
                        }
                    }
                }
            }
        }

        // Users left after removal are reported individually, filtered by the same tab rules as
        // the count above.
        for (User user : users) {
            if (identifyIndex == 0) {
                userIds.add(user.userId + "");
            } else if (identifyIndex == 1 || identifyIndex == 2) {
                if (user.userType == 2) {
                    userIds.add(user.userId + "");
                }
            } else if (identifyIndex == 3) {
                if (user.userType == 1) {
                    userIds.add(user.userId + "");
                }
            }
        }

        //筛选完整的选择
        collectSelection(codes, userIds, selectList, identifyIndex);
        Intent data = new Intent();

        data.putExtra("codes", codes.toString());
        data.putStringArrayListExtra("userIds", userIds);

        data.putExtra("groupMemberSelect", groupMemberSelect);

        // Positions above 100 are reported as identify index 0; all other positions are passed
        // through unchanged.
        if (identifyTabBar.getCurrentPosition() > 100) {
            data.putExtra("identifyIndex", 0);
        } else {
            data.putExtra("identifyIndex", identifyTabBar.getCurrentPosition());
        }

        // A top-level school is listed when num equals selectNum, which includes schools where
        // both are 0.
        if(linkSchool) {
            ArrayList<String> schoolIds = new ArrayList<>();
            for (Select item : selectList) {
                if (item.num == item.selectNum) {
                    schoolIds.add(item.id + "");
                }
            }
            data.putExtra("schoolIds", schoolIds);
        }

        System.out.println("====userIds>"+userIds);
        System.out.println("====codes>"+codes);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * The loading dialog is removed in onTaskResult, which receives the response because this
     * activity is passed as the callback. The retry dialog calls this method again.
     */
    protected void loadData() {
        showLoadingDialog(DIALOG_LOADING);

        if (linkSchool){
            ApiClient.getInstance(this).executeTask(ApiClient.userSchoolDeptsParams(), this);
        } else {
            ApiClient.getInstance(this).executeTask(ApiClient.groupsLayersParams(groupsId + ""), this);
        }
    }

    @Override
    public void onTaskResult(ApiTask.TaskType taskType, Object result) {
        super.onTaskResult(taskType, result);
        removeDialog(DIALOG_LOADING);
        if (result == null) {
            return;
        }
        if (result instanceof Error && taskType != ApiTask.TaskType.TaskType_GroupsLayers) {
            showMsgDialog(((Error) result).getMessage(), null, null);
            return;
        }
        if (result instanceof Error) {
            if (taskType == ApiTask.TaskType.TaskType_GroupsLayers) {
                new AlertDialog.Builder(this)
                        .setCancelable(false)
                        .setMessage(getString(R.string.load_fail))
                        .setPositiveButton(getResources().getString(R.string.confirm),new RetryDialogListener(this))
                        .setNegativeButton(getResources().getString(R.string.cancel), null)
                        .show();
            }

            return;
        }

        // A result that is not a JSONObject leaves jsonObject null, and both cases below then
        // change nothing.
        JSONObject jsonObject = null;
        if(result instanceof  JSONObject) {
            jsonObject = (JSONObject) result;
        }

        switch (taskType) {
            case TaskType_GroupsLayers:
                if (jsonObject != null) {
                    // Without a "cates" key nothing is refreshed, not even the tab or the left
                    // list.
                    if(jsonObject.has("cates")){
                    groupCates = jsonObject.optJSONArray("cates");

                    if (groupCates != null && groupCates.length() > 0) {
                        Selector selector = Selector.getInstance();
                        Intent pintent = getIntent();
                        // The "clean" extra defaults to true. When it is false, an existing
                        // selection is kept, unless the Selector is empty and must be seeded
                        // anyway.
                        boolean clean = pintent.getBooleanExtra("clean", true);
                        if (clean || selector.getSelecterList().size() == 0) {
                            selector.cleanSelect();
                            for (int i = 0; i < groupCates.length(); i++){
                                JSONObject category = groupCates.optJSONObject(i);
                                if (category != null){
                                    // Type 1 seeds with the two-argument setSelecter; every other
                                    // type passes an extra true.
                                    if (getIntent().getIntExtra("type", 0) == 1){
                                        selector.setSelecter(null, category.optJSONArray("cates"));
                                    }else{
                                        selector.setSelecter(null, category.optJSONArray("cates"), true);
                                    }

                                }
                            }
                        }
                    }

                    // The current search text is applied again so the reloaded list matches what
                    // is already typed.
                    EditText et = (EditText) findViewById(R.id.search_text);
                    String searchKey = et.getText().toString().trim();
                    filteredGroupCates = filterGroupCates(searchKey);
                    // Restores the identify tab from the "identifyIndex" extra (default 0); this
                    // needs identifyTabBar from initViews.
                    identifyTabBar.selectTab(getIntent().getIntExtra("identifyIndex", 0));
                    leftAdapter.notifyDataSetChanged();
                    }
                }
                break;
            // The schools array is wrapped in one synthetic top-level category named by
            // R.string.all_school, so groupCates holds exactly one element here.
            case TaskType_UserSchoolDepts:
                if (jsonObject != null) {
                    groupCates = new JSONArray();
                    JSONObject allSchools = new JSONObject();
                    try {
                        allSchools.put("cates", jsonObject.optJSONArray("schools"));
                        allSchools.put("name", getString(R.string.all_school));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    groupCates.put(allSchools);

                    Intent pintent = getIntent();
                    boolean clean = pintent.getBooleanExtra("clean", true);
                    // Unlike the group-layer case, clean=false keeps the Selector as it is even
                    // when it is empty.
                    if (clean) {
                        Selector.getInstance().cleanSelect();
                        if (groupCates != null && groupCates.length() > 0) {
                            for (int i = 0; i < groupCates.length(); i++) {
                                JSONObject category = groupCates.optJSONObject(i);
                                if (category != null) {
                                    Selector.getInstance().setSelecter(null, category.optJSONArray("cates"));
                                }
                            }
                        }
                    }

                    EditText et = (EditText) findViewById(R.id.search_text);
                    String searchKey = et.getText().toString().trim();
                    filteredGroupCates = filterGroupCates(searchKey);
                    leftAdapter.notifyDataSetChanged();

                    identifyTabBar.selectTab(getIntent().getIntExtra("identifyIndex", 0));
                }
                break;
            default:
                break;
        }
    }

    /**
     * The condition reduces to num == selectNum with num >= 0. For example, with num 3 and
     * selectNum 3, or with num 0 and selectNum 0, every user whose groupId and userType match the
     * item is removed. The method then recurses into the children whether or not the item itself
     * matched.
     */
    private void removeSelectedUsers(Select item, ArrayList<User> users) {
        if ((item.num == item.selectNum && item.num > 0) || (item.num == item.selectNum && item.num == 0) ) {
            // Removing through the iterator avoids the ConcurrentModificationException that
            // list.remove would cause during iteration.
            for (Iterator<User> iterator = users.iterator(); iterator.hasNext();) {
                User user = iterator.next();
                if (user.groupId == item.id && item.userType == user.userType) {
                    // Remove the current element from the iterator and the list.
                    iterator.remove();
                }
            }
        }
        if (item.cates != null && item.cates.size() > 0) {
            for (Select nextItem : item.cates) {
                removeSelectedUsers(nextItem, users);
            }
        }
    }

    /**
     * Walks the Select tree depth first. A node whose selectNum equals num is added as one {type,
     * id} code with string values, and its children are not visited. A partly selected node is
     * descended into instead. For example, a group with num 4 and selectNum 4 yields one code,
     * while num 4 with selectNum 2 checks each child. A node with num 0 and selectNum 0 also
     * counts as complete.
     */
    public void collectSelection(JSONArray codes, ArrayList<String> userIds, ArrayList<Select> selectList, int identifyIndex) {
        if (identifyIndex == 0) {
            for (Select item : selectList) {
                if (item.selectNum == item.num) {
                    JSONObject code = new JSONObject();
                    try {
                        code.put("type", "" + item.type);
                        code.put("id", "" + item.id);
                        codes.put(code);
                    }catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (item.cates.size() > 0) {
                    collectSelection(codes, userIds, item.cates, identifyIndex);
                }
            }
        } else if (identifyIndex == 1 || identifyIndex == 2) {
            // Tabs 1 and 2 skip userType 1 nodes together with their whole subtrees.
            for (Select item : selectList) {
                if (item.userType != 1) {
                    if (item.selectNum == item.num) {
                        JSONObject code = new JSONObject();
                        try {
                            code.put("type", "" + item.type);
                            code.put("id", "" + item.id);
                            codes.put(code);
                        }catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if (item.cates.size() > 0) {
                        collectSelection(codes, userIds, item.cates, identifyIndex);
                    }
                }
            }
        } else if (identifyIndex == 3) {
            // Tab 3 keeps only userType 1 nodes, so a branch under another user type is never
            // reached.
            for (Select item : selectList) {
                if (item.userType == 1) {
                    if (item.selectNum == item.num) {
                        JSONObject code = new JSONObject();
                        try {
                            code.put("type", "" + item.type);
                            code.put("id", "" + item.id);
                            codes.put(code);
                        }catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if (item.cates.size() > 0) {
                        collectSelection(codes, userIds, item.cates, identifyIndex);
                    }
                }
            }
        }
    }

    /**
     * Returns the top-level categories whose "user_type" string equals the argument, ignoring
     * case. A missing key reads as an empty string, and nothing loaded gives an empty array rather
     * than null.
     */
    final JSONArray getUsersByType(String userType) {
        JSONArray array = new JSONArray();
        if (groupCates == null || groupCates.length() == 0){
            return array;
        }
        for (int i = 0; i < groupCates.length(); i++) {
            JSONObject jsonObject = groupCates.optJSONObject(i);
            if (jsonObject == null){
                continue;
            }

            if (jsonObject.optString("user_type").equalsIgnoreCase(userType)) {
                array.put(jsonObject);
            }
        }
        return array;
    }

    /**
     * Returns null when nothing is loaded, and groupCates itself, not a copy, when the keyword is
     * null or empty. Otherwise each top-level category is copied with only the children whose name
     * matches. Categories are kept even when no child matches.
     */
    protected JSONArray filterGroupCates(String s) {
        if (groupCates == null || groupCates.length() == 0){
            return null;
        }

        if (s == null || s.equalsIgnoreCase("")) {
            return groupCates;
        }

        JSONArray array = new JSONArray();
        for (int i = 0; i < groupCates.length(); i++) {
            JSONObject jsonObject = groupCates.optJSONObject(i);
            if(jsonObject == null) continue;
            JSONArray cates = jsonObject.optJSONArray("cates");
            JSONArray subArray = new JSONArray();
            if (cates != null && cates.length() > 0) {
                for (int j = 0; j < cates.length(); j++) {
                    JSONObject item = cates.optJSONObject(j);
                    if (item == null){
                        continue;
                    }
                    String name = item.optString("name");
                    // The keyword is compared against the lowercased and the uppercased name. So
                    // "grade" and "GRADE" both match "Grade One", but "Grade" matches neither
                    // form.
                    if (name.toLowerCase().contains(s)
                            || name.toUpperCase().contains(s)) {
                        subArray.put(item);
                    }
                }
            }

            JSONObject newObject = null;
            try {
                // Re-parsing the JSON text makes a separate object, so replacing "cates" does not
                // change groupCates.
                newObject = new JSONObject(jsonObject.toString());
                newObject.put("cates", subArray);
                array.put(newObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return array;
    }

    /**
     * Same filtering as filterGroupCates, applied to userCates: null when empty, userCates itself
     * for an empty keyword, otherwise per-category copies with matching children only.
     */
    protected JSONArray filterUserCates(String s) {
        if (userCates == null || userCates.length() == 0){
            return null;
        }

        if (s == null || s.equalsIgnoreCase("")) {
            return userCates;
        }

        JSONArray array = new JSONArray();
        for (int i = 0; i < userCates.length(); i++) {
            JSONObject jsonObject = userCates.optJSONObject(i);
            if(jsonObject == null) continue;
            JSONArray cates = jsonObject.optJSONArray("cates");
            JSONArray subArray = new JSONArray();
            if (cates != null && cates.length() > 0) {
                for (int j = 0; j < cates.length(); j++) {
                    JSONObject item = cates.optJSONObject(j);
                    if (item == null){
                        continue;
                    }
                    String name = item.optString("name");
                    if (name.toLowerCase().contains(s)
                            || name.toUpperCase().contains(s)) {
                        subArray.put(item);
                    }
                }
            }

            JSONObject newObject = null;
            try {
                newObject = new JSONObject(jsonObject.toString());
                newObject.put("cates", subArray);
                array.put(newObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return array;
    }

    /**
     * Keeps, under each top-level category, the children whose id and user_type match a top-level
     * Select in the Selector. A matched Select is kept only if it has a nonzero selectNum or at
     * least one child with a nonzero selectNum. containsId stops a child being added twice when
     * several Selects match it. Every top-level category is kept, even with no children left, and
     * nothing loaded gives an empty array.
     */
    protected JSONArray getSelectedCates() {
        JSONArray newUserCates = new JSONArray();
        ArrayList<Select> selectList = Selector.getInstance().getSelecterList();

        if (groupCates == null || groupCates.length() <= 0) {
            return newUserCates;
        }

        for (int i = 0; i < groupCates.length(); i++){
            JSONObject jsonObject = groupCates.optJSONObject(i);
            if (jsonObject == null){
                continue;
            }
            JSONArray cates = jsonObject.optJSONArray("cates");
            JSONArray array = new JSONArray();

            if (cates!= null && cates.length() > 0) {
                for (int j = 0; j < cates.length(); j ++) {
                    JSONObject item = cates.optJSONObject(j);
                    if (item != null) {
                        for (Select select : selectList) {
                            if (select.id == item.optInt("id") && select.userType == item.optInt("user_type")) {
                                if (!containsId(array, select.id)){
                                    int num = countSelectedCates(select);
                                    if (num != 0 || select.selectNum != 0){
                                        array.put(item);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            JSONObject newObject = null;
            try {
                newObject = new JSONObject(jsonObject.toString());
                newObject.put("cates", array);
                newUserCates.put(newObject);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return newUserCates;
    }
    /**
     * Counts the direct children that have any selection, not the sum of their selections. For
     * example, children with selectNum 2, 0 and 1 give 2; null or childless input gives 0.
     */
    public int countSelectedCates(Select select){
        int num = 0;
        if (select == null){
            return 0;
        }

        if (select.cates.size() <= 0){
            return 0;
        }

        for (int i = 0; i < select.cates.size(); i++){
            Select s= select.cates.get(i);
            if (s!= null && s.selectNum != 0){
                num = num + 1;
            }
        }
        return  num;
    }

    /**
     * Compares ids with optInt, so an entry without "id" reads as 0.
     */
    private boolean containsId(JSONArray array, int id) {
        if (array == null || array.length() <= 0){
            return false;
        }
        for (int i = 0; i < array.length(); i++){
            JSONObject item = array.optJSONObject(i);
            if (item != null && item.optInt("id") == id){
                return true;
            }
        }
        return  false;
    }

    /**
     * Shows a short-lived speech-bubble tip under an anchor view; each call replaces the popup
     * field with a new window.
     */
    class TipPopup {
        PopupWindow popup;
        Context context;

        public TipPopup(Context context) {
            this.context = context;
        }

        /**
         * The bubble is a fixed 100 dp wide with wrapped height, and a Handler on the calling
         * thread runs DismissDialogTask for this holder after 2000 ms.
         */
        final void showTip(View button, String tip) {
            TextView tv = new TextView(context);
            tv.setTextSize(12);
            tv.setText(tip);
            tv.setTextColor(Color.BLACK);

            tv.setBackgroundResource(R.drawable.bubble_im);
            tv.setPadding(CommonUtils.dpToPx(context, 10),
                    CommonUtils.dpToPx(context, 15),
                    CommonUtils.dpToPx(context, 10),
                    CommonUtils.dpToPx(context, 10));

            // With a width of 300 px and a 100 px button, the x offset is -150 + 50 = -100, which
            // puts the bubble's centre under the button's centre.
            int width = CommonUtils.dpToPx(context, 100);
            int height = RadioGroup.LayoutParams.WRAP_CONTENT;
            popup = new PopupWindow(tv, width, height);
            popup.setFocusable(true);
            // The transparent background together with outside touchability lets a tap outside the
            // bubble close it on older platform versions, where the background is required for
            // that.
            popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popup.setOutsideTouchable(true);
            // centre the bubble horizontally under the anchor view
            int x = -width / 2 + (button.getWidth() / 2);
            int y = 0;

            popup.showAsDropDown(button, x, y);

            new Handler().postDelayed(
                    new DismissDialogTask(TipPopup.this), 2000L);
        }
    }
}
