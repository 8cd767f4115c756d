package com.calberio.portal.message;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.calberio.portal.BaseActivity;
import com.calberio.portal.R;
import com.calberio.portal.widget.CustomReplyTimeView;
import com.model.ApiClient;
import com.model.ApiTask;
import com.utilslibrary.widget.BaseCellView;
import com.utilslibrary.widget.TabBarView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoticeListActivity extends BaseActivity {

    ListView leftListView;
    private BaseAdapter leftAdapter;
    ListView rightListView;
    BaseAdapter rightAdapter;
    TabBarView tabBar;
    String[] tabTitles;

    JSONArray leftData;
    JSONArray rightData;
    int replyCount;
    int unreadCount;
    int dataType;
    boolean isReplied;
    private ArrayList<String> selectedUserIds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_reply_list);
        // A missing extra gives dataType 0. That value matches none of the dataType branches in
        // this class.
        dataType = getIntent().getIntExtra("dataType", 0);

        // isReplied can be true only for dataType 1. Any other type ignores the extra.
        if (dataType == 1&&getIntent().getBooleanExtra("isReplied", false)) {
            isReplied=true;
        }
        initViews();

        // Dialog id 1000 is the one removed in onTaskResult when a response arrives.
        showLoadingDialog(DIALOG_LOADING);
        // dataId is sent as a string, and a missing extra becomes "0". Only the request with flag
        // 1 is sent here. The request with flag 2 is sent only from onActivityResult.
        ApiClient.getInstance(this).executeTask(ApiClient.buildAgendaScUserListParams(dataType, getIntent().getIntExtra("dataId", 0)+"", 1), this);


    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    protected void initViews() {
        TextView tital = findViewById(R.id.navbar_top_right_text);
        // The right-side navbar label is given text and color only for dataType 1.
        if (dataType == 1) {
            tital.setText(getString(R.string.notice_send_notic));
            tital.setTextColor(Color.parseColor("#4A90E2"));
        }

            // The tab bar is set up here before any request can answer. updateTabTitle needs
            // tabBar and tabTitles to exist.
            initLeftList();
            initRightList();
            initTabBar();


    }


    public void onRightTextClick(View v) {
        // 发通知
        int groupsId = getIntent().getIntExtra("groups_id", 0);
        if (selectedUserIds == null) {
            selectedUserIds = new ArrayList<>();
        } else {
            selectedUserIds.clear();
        }
        // The selection is rebuilt from rightData on every tap, so users unchecked since the last
        // tap are dropped.
        if (rightData != null && rightData.length() > 0) {
            for (int i = 0; i < rightData.length(); i++) {
                JSONObject object = rightData.optJSONObject(i);
                // Only checked rows of type 2 (user rows) are collected. Group and class rows are
                // left out even when checked.
                if (object.optBoolean("check") && object.optInt("type") == CheckListAdapter.TYPE_USER) {
                    selectedUserIds.add(object.optString("user_id"));
                }
            }
        }
        // With nothing selected, a toast is shown and no screen is opened.
        if (selectedUserIds == null || selectedUserIds.size() == 0) {
            Toast.makeText(this, getString(R.string.notice_select_user), Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(this, AddNewMessageActivity.class);
        intent.putExtra("groups_id", groupsId);
        intent.putExtra("userIds", selectedUserIds);
        intent.putExtra("sendRemind", true);
        intent.putExtra("dataId", getIntent().getIntExtra("dataId", 0));
        startActivity(intent);
    }

    /**
     * Rows use the "type" key written by the build methods: 0 for a group, 1 for a class, 2 for a
     * user.
     */
    class CheckListAdapter extends BaseCellView {
        final NoticeListActivity activity = NoticeListActivity.this;
        public static final int TYPE_GROUP = 0;
        public static final int TYPE_CLASS = 1;
        public static final int TYPE_USER = 2;

        private int viewType;

        public CheckListAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        public void setViewType(int viewType) {
            this.viewType = viewType;
        }

        public int getViewType() {
            return viewType;
        }

        /**
         * A null row is skipped and the cell keeps whatever it showed before.
         */
        public void bindItem(JSONObject data, final boolean leftSide) {
            if (data == null) {
                return;
            }
            switch (viewType) {
                case TYPE_GROUP:
                    // The old listener is cleared before the cell is filled again, because the
                    // same cell view can be reused for a different row.
                    rootView.setOnClickListener(null);
                    ((TextView) rootView.findViewById(R.id.category_title)).setText(data.optString("name"));
                    if (leftSide) {
                        rootView.findViewById(R.id.check_layout).setVisibility(View.VISIBLE);
                        rootView.findViewById(R.id.check).setBackgroundResource(data.optBoolean("check") ? R.drawable.form_check_on : R.drawable.form_check_off);
                    } else {
                        rootView.findViewById(R.id.check_layout).setVisibility(View.GONE);
                    }
                    rootView.setOnClickListener(new NoticeCheckClickListener(this, leftSide, data));
                    break;
                case TYPE_CLASS:
                    rootView.setOnClickListener(null);
                    ((TextView) rootView.findViewById(R.id.category_title)).setText(data.optString("name"));
                    if (leftSide) {
                        rootView.findViewById(R.id.check_layout).setVisibility(View.VISIBLE);
                        rootView.findViewById(R.id.check).setBackgroundResource(data.optBoolean("check") ? R.drawable.form_check_on : R.drawable.form_check_off);
                    } else {
                        rootView.findViewById(R.id.check_layout).setVisibility(View.GONE);
                    }
                    rootView.setOnClickListener(new ToggleCheckClickListener(this, leftSide, data));
                    break;
                case TYPE_USER:
                    if (leftSide) {
                        rootView.findViewById(R.id.check_layout).setVisibility(View.VISIBLE);
                        rootView.findViewById(R.id.check).setBackgroundResource(data.optBoolean("check") ? R.drawable.form_check_on : R.drawable.form_check_off);
                    } else {
                        rootView.findViewById(R.id.check_layout).setVisibility(View.GONE);
                    }
                    TextView amountTv = (TextView) rootView.findViewById(R.id.amount_tv);
                    // Only has_pay 1 (green) and 2 (red) change the color. Any other value keeps
                    // the text color the cell already has.
                    if (data.optInt("has_pay") == 1) {
                        amountTv.setTextColor(Color.GREEN);
                    }
                    if (data.optInt("has_pay") == 2) {
                        amountTv.setTextColor(Color.RED);
                    }
                    if (!TextUtils.isEmpty(data.optString("amount"))) {
                        amountTv.setText("$" + data.optString("amount"));
                    } else {
                        amountTv.setText("");
                    }
                    TextView nameTextView = (TextView) rootView.findViewById(R.id.reply_btn);
                    // The reply button needs three things at once: the row's isReply flag,
                    // dataType 1, and the isReplied extra. buildSchoolClassList sets isReply to
                    // true only for right-side rows, so left-side rows never show it.
                    if (data.optBoolean("isReply") && dataType == 1&&getIntent().getBooleanExtra("isReplied",false)) {
                        nameTextView.setVisibility(View.VISIBLE);
                        nameTextView.setOnClickListener(new NoticeReplyClickListener(this, data));
                    } else {
                        nameTextView.setVisibility(View.GONE);
                    }
                    ((TextView) rootView.findViewById(R.id.user_name)).setText(data.optString("user_name"));
                    ((TextView) rootView.findViewById(R.id.class_no)).setText(data.optString("classno"));
                    LinearLayout timeLayout = (LinearLayout) rootView.findViewById(R.id.time_view);
                    JSONArray timetypes = data.optJSONArray("types");
                    // The layout is cleared on both paths because cell views are reused. A new
                    // time view is added only when "types" has entries, so an old one never stays
                    // behind.
                    if (timetypes != null && timetypes.length() > 0) {
                        timeLayout.removeAllViews();
                        CustomReplyTimeView timeView = new CustomReplyTimeView(context);
                        timeView.setData(data);
                        timeLayout.addView(timeView);
                    } else {
                        timeLayout.removeAllViews();
                    }
                    rootView.setOnClickListener(new MemberClickListener(this, leftSide, timetypes, data));
                    break;
            }

        }

       public void setGroupChecked(int groupid, boolean check) {
            if (selectedUserIds == null) {
                selectedUserIds = new ArrayList<>();
            }
            if (rightData != null && rightData.length() != 0) {
                for (int i = 0; i < rightData.length(); i++) {
                    JSONObject data = rightData.optJSONObject(i);
                    if (data != null && data.optInt("groupid") == groupid && data.optInt("type") == TYPE_USER) {
                        try {
                            data.put("check", check);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // For each class row in the group, its users are set first through
                    // setClassChecked. Then the class row itself gets the same state, so group,
                    // class and user rows agree.
                    if (data!=null&&data.optInt("groupid")==groupid&&data.optInt("type")==TYPE_CLASS){
                        setClassChecked(data.optInt("class_id"),check);
                        try {
                            data.put("check", check);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

       public void setClassChecked(int classId, boolean check) {
            if (selectedUserIds == null) {
                selectedUserIds = new ArrayList<>();
            }
            if (rightData != null && rightData.length() != 0) {
                for (int i = 0; i < rightData.length(); i++) {
                    JSONObject data = rightData.optJSONObject(i);
                    // class_id on class rows is stored as a string. optInt turns a numeric string
                    // into a number, so "42" matches 42 here.
                    if (data .optInt("class_id") == classId && data.optInt("type") == TYPE_USER) {
                        try {
                            data.put("check", check);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

       public boolean updateGroupCheck(int groupid) {
            if (rightData != null && rightData.length() != 0) {
                JSONObject groupObject = null;
                int userCount = 0;
                int checkedCount = 0;
                for (int i = 0; i < rightData.length(); i++) {
                    JSONObject object = rightData.optJSONObject(i);
                    // A group counts as checked only when every user row with this groupid is
                    // checked. A group with no user rows gives 0 == 0 and is marked checked.
                    if (object != null && object.optInt("groupid") == groupid && object.optInt("type") == TYPE_USER) {
                        userCount++;
                        if (object.optBoolean("check")) {
                            checkedCount++;
                        }
                    }
                }
                for (int i = 0; i < rightData.length(); i++) {
                    JSONObject object = rightData.optJSONObject(i);
                    if (object != null && object.optInt("type") == TYPE_GROUP && object.optInt("groupid") == groupid) {
                        groupObject = object;
                    }
                }
                if (groupObject == null) {
                    return false;
                }
                if (checkedCount == userCount) {
                    try {
                        groupObject.put("check", true);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (checkedCount != userCount) {
                    try {
                        groupObject.put("check", false);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                return checkedCount == rightData.length() ? true : false;
            }
            return false;
        }

       public void updateClassCheck(int classId) {
            if (rightData != null && rightData.length() != 0) {
                JSONObject classObject = null;
                int userCount = 0;
                int checkedCount = 0;
                // Same rule as updateGroupCheck, applied per class_id. If no class row has this
                // id, nothing changes.
                for (int i = 0; i < rightData.length(); i++) {
                    JSONObject object = rightData.optJSONObject(i);
                    if (object != null && object.optInt("class_id") == classId && object.optInt("type") == TYPE_USER) {
                        userCount++;
                        if (object.optBoolean("check")) {
                            checkedCount++;
                        }
                    }
                }
                for (int i = 0; i < rightData.length(); i++) {
                    JSONObject object = rightData.optJSONObject(i);
                    if (object != null && object.optInt("type") == TYPE_CLASS && object.optInt("class_id") == classId) {
                        classObject = object;
                    }
                }
                if (classObject == null) {
                    return;
                }
                if (checkedCount == userCount) {
                    try {
                        classObject.put("check", true);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (checkedCount != userCount) {
                    try {
                        classObject.put("check", false);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

        }
    }

    // Flattens "groups" -> "users" into group rows and user rows
    private JSONArray buildClassUserList(JSONObject data, boolean leftSide) {
        JSONArray retData = new JSONArray();
        JSONArray groups;
        if (data == null) {
            return retData;
        }

        groups = data.optJSONArray("groups");
        if (groups == null || groups.length() <= 0) {
            return retData;
        }
        int totalCount = 0;
        for (int i = 0; i < groups.length(); i++) {
            JSONObject group = groups.optJSONObject(i);
            if (group == null) {
                continue;
            }
            JSONObject groupObj = new JSONObject();
            try {
                groupObj.put("type", CheckListAdapter.TYPE_GROUP);
                groupObj.put("name", group.optString("name"));
                // groupid is the index in the "groups" array. A skipped null entry still uses up
                // its index, so ids can have gaps.
                groupObj.put("groupid", i);
                retData.put(groupObj);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            JSONArray classes = group.optJSONArray("users");
            if (classes != null && classes.length() > 0) {
                for (int j = 0; j < classes.length(); j++) {
                    JSONObject clazz = classes.optJSONObject(j);
                    if (clazz == null) {
                        continue;
                    }
                    JSONArray studentTeachers = clazz.optJSONArray("types");
                    if (studentTeachers == null || studentTeachers.length() <= 0) {
                        continue;
                    }
                    // The count added is the length of each user's "types" array, not the number
                    // of users.
                    totalCount += studentTeachers.length();
                }
                try {
                    groupObj.put("name", group.optString("name") + "(" + totalCount + ")");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // toClasses stays empty, so the inner loop never runs
                JSONArray toClasses = new JSONArray();
                for (int j = 0; j < classes.length(); j++) {
                    JSONObject clazz = classes.optJSONObject(j);
                    String classId = clazz.optString("class_id");
                    String className = clazz.optString("classno");
                    for (int m = 0; m < toClasses.length(); m++) {
                        JSONObject toClazz = toClasses.optJSONObject(m);
                        String idId = toClazz.optString("class_id");
                        if (!idId.equals(classId)) {
                            JSONObject teacherObj = new JSONObject();
                            try {
                                teacherObj.put("class_id", classId);
                                teacherObj.put("classno", className);
                                teacherObj.put("groupid",i);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

                // The server's user objects are changed in place, tagged with type and groupid,
                // and then added after their group row.
                for (int j = 0; j < classes.length(); j++) {
                    JSONObject clazz = classes.optJSONObject(j);
                    try {
                        clazz.put("type", CheckListAdapter.TYPE_USER);
                        clazz.put("groupid", i);
                        retData.put(clazz);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                try {
                    groupObj.put("name", group.optString("name") + "(0)");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // The tab counts are set here unless dataType is 1 and the isReplied extra is true.
            if (dataType != 1 || (dataType == 1 && getIntent().getBooleanExtra("isReplied", false) != true)) {
                if (leftSide) {
                    replyCount = totalCount;
                } else {
                    unreadCount = totalCount;
                }
            }
        }

        return retData;
    }

    // Flattens "groups" -> "users" into group rows and user rows
    private JSONArray buildUserGroupList(JSONObject data, boolean leftSide) {
        JSONArray retData = new JSONArray();
        JSONArray groups;
        if (data == null) {
            return retData;
        }
        groups = data.optJSONArray("groups");
        if (groups == null || groups.length() <= 0) {
            return retData;
        }
        int totalCount = 0;
        for (int i = 0; i < groups.length(); i++) {
            JSONObject group = groups.optJSONObject(i);
            if (group == null) {
                continue;
            }
            JSONObject groupObj = new JSONObject();
            try {
                groupObj.put("type", CheckListAdapter.TYPE_GROUP);
                groupObj.put("name", group.optString("name"));
                // groupid is the position in "groups", so gaps are left where null entries were
                // skipped.
                groupObj.put("groupid", i);
                retData.put(groupObj);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            JSONArray classes = group.optJSONArray("users");
            if (classes != null && classes.length() > 0) {
                for (int j = 0; j < classes.length(); j++) {
                    JSONObject clazz = classes.optJSONObject(j);
                    if (clazz == null) {
                        continue;
                    }
                    JSONArray studentTeachers = clazz.optJSONArray("types");
                    if (studentTeachers == null || studentTeachers.length() <= 0) {
                        continue;
                    }
                    // The count adds the length of each user's "types" array, so a user with two
                    // types adds 2.
                    totalCount += studentTeachers.length();
                }
                try {
                    groupObj.put("name", group.optString("name") + "(" + totalCount + ")");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // User objects are tagged in place and placed right after their group row. This
                // keeps the list in the order group, then its users.
                for (int j = 0; j < classes.length(); j++) {
                    JSONObject clazz = classes.optJSONObject(j);
                    try {
                        clazz.put("type", CheckListAdapter.TYPE_USER);
                        clazz.put("groupid", i);
                        retData.put(clazz);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                try {
                    groupObj.put("name", group.optString("name") + "(0)");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // The tab counts are left alone when dataType is 1 and the isReplied extra is true.
            if (dataType != 1 || (dataType == 1 && getIntent().getBooleanExtra("isReplied", false) != true)) {
                if (leftSide) {
                    replyCount = totalCount;
                } else {
                    unreadCount = totalCount;
                }
            }
        }

        return retData;
    }

    // Flattens "groups" -> "school_class_groups" -> "users" into group, class and user rows
    private JSONArray buildSchoolClassList(JSONObject data, boolean leftSide) {
        JSONArray retData = new JSONArray();
        JSONArray groups;
        if (data == null) {
            return retData;
        }

        groups = data.optJSONArray("groups");
        if (groups == null || groups.length() <= 0) {
            return retData;
        }
        int totalCount = 0;
        for (int i = 0; i < groups.length(); i++) {
            JSONObject group = groups.optJSONObject(i);
            if (group == null) {
                continue;
            }
            JSONObject groupObj = new JSONObject();
            try {
                groupObj.put("type", CheckListAdapter.TYPE_GROUP);
                groupObj.put("name", group.optString("name"));
                groupObj.put("groupid", i);
                retData.put(groupObj);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            JSONArray classes = group.optJSONArray("school_class_groups");
            if (classes != null && classes.length() > 0) {
                for (int j = 0; j < classes.length(); j++) {
                    JSONObject clazz = classes.optJSONObject(j);
                    JSONObject clazzObj = new JSONObject();
                    try {
                        clazzObj.put("type", CheckListAdapter.TYPE_CLASS);
                        clazzObj.put("name", clazz.optString("name"));
                        clazzObj.put("groupid",i);
                        // The class row keeps the server "id" as class_id. setClassChecked and
                        // updateClassCheck match user rows by this value.
                        clazzObj.put("class_id", clazz.optString("id"));
                        clazzObj.put("sort_id","sort_id");
                        retData.put(clazzObj);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    JSONArray studentTeachers = clazz.optJSONArray("users");
                    int itemCount;
                    if (studentTeachers != null && studentTeachers.length() > 0) {
                        for (int k = 0; k < studentTeachers.length(); k++) {
                            JSONObject teacher = studentTeachers.optJSONObject(k);
                            try {
                                // Each user row records which side built it. Only right-side rows
                                // get isReply true, which bindItem uses to show the reply button.
                                if (leftSide){
                                    teacher.put("isReply",false);
                                }
                                else
                                {
                                    teacher.put("isReply",true);
                                }
                                teacher.put("type", CheckListAdapter.TYPE_USER);
                                teacher.put("groupid", i);
                                retData.put(teacher);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // A class label shows its own user count, so a class with 3 users reads
                        // "name(3)". An empty or missing "users" array gives "(0)".
                        itemCount = studentTeachers.length();
                        totalCount += studentTeachers.length();
                    } else {
                        itemCount = 0;
                    }
                    try {
                        clazzObj.put("name", clazz.optString("name")+ "(" + itemCount + ")");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                try {
                    if (leftSide) {
                        replyCount = totalCount;
                    } else {
                        unreadCount = totalCount;
                    }
                    groupObj.put("name", group.optString("name") + "(" + totalCount + ")");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else {
                try {
                    groupObj.put("name", group.optString("name") + "(0)");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // The tab counts finally come from the server's read_num and un_read_num. These replace
        // the totals counted in the loop above, and a missing key gives 0.
        replyCount = data.optInt("read_num");
        unreadCount = data.optInt("un_read_num");
        // Both tab titles are refreshed because each response updates both counts.
        updateTabTitle(0);
        updateTabTitle(1);

        return retData;
    }

    public void updateTabTitle(int index) {
        // The tab bar child at this index must be a TextView, and tabBar must already be set up by
        // initTabBar. Index 0 shows replyCount and every other index shows unreadCount. For
        // example, a title "A" with a count of 5 becomes "A(5)".
        TextView tv = (TextView) tabBar.getChildAt(index);
        tv.setText(tabTitles[index] + "(" + (index == 0 ? replyCount : unreadCount) + ")");
    }

    @Override
    public void onBtnBackClick(View v) {
        finish();
    }

    protected void initLeftList() {
        leftListView = (ListView) findViewById(R.id.leftListView);
        leftAdapter = new NoticeListAdapter(this);
        leftListView.setAdapter(leftAdapter);
    }

    protected void initRightList() {
        rightListView = (ListView) findViewById(R.id.rightListView);
        rightAdapter = new NoticeSearchListAdapter(this);
        rightListView.setAdapter(rightAdapter);
    }

    protected void initTabBar() {
        findViewById(R.id.navbar_tabbar).setVisibility(View.VISIBLE);
        // tabTitles is set only for dataType 1, 2 or 3. The reply titles are used only for
        // dataType 1 when the isReplied extra is true.
        if (dataType == 1) {
            if (getIntent().getBooleanExtra("isReplied", false) == true) {
                tabTitles = (getResources().getStringArray(R.array.notice_tabbar_reply));
            } else {
                tabTitles = (getResources().getStringArray(R.array.notice_tabbar_check));
            }
        } else if (dataType == 2 || dataType == 3) {
            tabTitles = (getResources().getStringArray(R.array.notice_tabbar_check));
        }
        replyCount = getIntent().getIntExtra("replyNum", 0);
        // These are the starting tab counts, used until the server answers. With sendNum 30 and
        // replyNum 12 the second tab shows 18. Without a replyNum extra it shows the full sendNum.
        unreadCount = getIntent().getIntExtra("sendNum", 0) - replyCount;
        tabBar = (TabBarView) findViewById(R.id.navbar_tabbar);
        tabBar.setBackgroundResource(R.drawable.navbar_tab_blue_select);
        tabBar.setAdapter(new NoticeTabAdapter(this));
        tabBar.setOnItemSelectedListener(new NoticeListTabListener(this));
        // The first tab is selected from the start. onActivityResult selects it again after a
        // reload.
        tabBar.selectTab(0);
    }

    @Override
    public void onTaskResult(ApiTask.TaskType taskType, Object result) {
        super.onTaskResult(taskType, result);
        removeDialog(DIALOG_LOADING);
        if (result instanceof Error) {
            // The failure dialog cannot be dismissed by tapping outside it, so the user has to
            // pick confirm or cancel. Failures from other task types only show their message.
            if (taskType == ApiTask.TaskType.TaskType_AgendaUserList || taskType == ApiTask.TaskType.TaskType_AgendaUserListNoReply) {
                new AlertDialog.Builder(this).setCancelable(false).setMessage(getString(R.string.load_fail)).setPositiveButton(getString(R.string.confirm), new NoticeListConfirmListener(this)).setNegativeButton(getResources().getString(R.string.cancel),new NoticeListCancelListener(this)).show();
            } else {
                showMessage(((Error) result).getMessage());
            }
            return;
        }
        JSONObject respond = null;
        if (result instanceof JSONObject) {
            respond = (JSONObject) result;
        }
        switch (taskType){
            case TaskType_AgendaScUserList:
                if (respond!=null){
                    // The tab title is refreshed with the current count first.
                    // buildSchoolClassList then refreshes both titles with the server counts.
                    updateTabTitle(0);
                    leftData=buildSchoolClassList(respond,true);
                    leftAdapter.notifyDataSetChanged();
                }
                break;
            case TaskType_AgendaScUserListNoReply:
                if (respond!=null){
                    updateTabTitle(1);
                    rightData = buildSchoolClassList(respond,false);
                    rightAdapter.notifyDataSetChanged();
                }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // After request 1005 comes back with RESULT_OK, both lists are loaded again and the
            // first tab is shown. One loading dialog covers both requests and is removed by the
            // first response.
            case 1005:
                if (resultCode == RESULT_OK) {
                    tabBar.selectTab(0);
                    showLoadingDialog(DIALOG_LOADING);
                    ApiClient.getInstance(this).executeTask(ApiClient.buildAgendaScUserListParams(dataType, getIntent().getIntExtra("dataId", 0)+"", 1), this);
                    ApiClient.getInstance(this).executeTask(ApiClient.buildAgendaScUserNoReplyParams(dataType, getIntent().getIntExtra("dataId", 0)+"", 2), this);

                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The shared ApiClient's user info is cleared each time this screen is destroyed.
        ApiClient.getInstance(this).setUserInfo(null);
    }
}
