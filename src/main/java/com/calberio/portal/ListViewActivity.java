/*
 * Shows one of three server-backed lists, chosen by the intent's type extra: agenda messages, a
 * student's login devices, or group members. onCreate reads the type, builds the UI and adapter,
 * and then calls retryLoad, which sends the matching ApiClient request with this activity as
 * receiver. onTaskResult handles every result. It replaces dataList, or both dataList and
 * memberList for members, and refreshes the adapter, which reads those arrays directly. Device
 * wipe-out and mark-read results change the cached entries in place instead of reloading, and
 * agenda read events from the event bus do the same.
 */
package com.calberio.portal;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calberio.portal.image.ImageLoaderUtils;
import com.model.ApiClient;
import com.model.ApiTask;
import com.model.EventMessage;
import com.model.EventType;
import com.utils.widget.BaseListAdapter;
import com.utils.widget.FullListView;
import com.utils.CommonUtils;
import com.utilslibrary.widget.BaseCellView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListViewActivity extends BaseActivity {

    /**
     * List kind taken from the TYPE_KEY extra. When the extra is missing it is 0, which matches no
     * case, so nothing loads and the adapter reports zero rows.
     */
    int type;

    public static final String TYPE_KEY = "type";
    public static final int TYPE_AGENDA = 1;
    public static final int TYPE_DEVICE_LOG = 2;
    public static final int TYPE_GROUP_MEMBERS = 3;
    private FullListView listView;
    BaseListAdapter adapter;
    /**
     * Rows for the agenda and device lists, and the full member list that filterByName searches.
     * It is replaced wholesale on each load result.
     */
    JSONArray dataList;
    /**
     * Array the adapter reads for group members. setDataList points it at the same array as
     * dataList, so the unfiltered view shares entries with it.
     */
    JSONArray memberList;
    /**
     * Device id of the latest wipe-out request, set by DeviceLogoutConfirm and read when the
     * result arrives to drop that device.
     */
    String targetDeviceId;

    /**
     * Returns dataList itself for null or blank input. Otherwise it returns a new array of the
     * entries whose name contains n, case-sensitively: for example, "an" keeps "Jordan" but not
     * "Anna".
     */
    final JSONArray filterByName(String n) {
        if (n == null || n.trim().equalsIgnoreCase("")) {
            return dataList;
        }
        JSONArray filterdList = new JSONArray();
        if (dataList != null && dataList.length() > 0) {
            for (int i = 0; i < dataList.length(); i++) {
                JSONObject cell = dataList.optJSONObject(i);
                if (cell != null) {
                    String name = cell.optString("name");
                    // n is trimmed only for the blank check, not here, so " an" with a leading
                    // space no longer matches "Jordan".
                    if (name.contains(n)) {
                        filterdList.put(cell);
                    }
                }
            }
        }
        return filterdList;
    }

    /**
     * Inflates the layout, installs the list and adapter, and sets the title and right-hand action
     * for each type. It must run after type is set, because setupListView and both branches below
     * read it.
     */
    private void setupUi() {
        setContentView(R.layout.activity_listview);
        ((TextView) findViewById(R.id.navbar_top_title)).setText(getIntent().getStringExtra("title"));

        setupListView();

        // Only the group-member list makes the search box visible and watches its text.
        if (type == TYPE_GROUP_MEMBERS) {
            findViewById(R.id.search_view).setVisibility(View.VISIBLE);

            final EditText searchText = (EditText) findViewById(R.id.search_text);
            searchText.addTextChangedListener(new SearchTextWatcher(this, searchText));
        }

        // This replaces the title taken from the title extra above. Agenda and device-log titles
        // come from resources, and an unknown type ends with an empty title.
        String title = "";
        switch (type) {
            case TYPE_AGENDA:
                // The agenda heading comes from the data_type extra. Values 5, 0 or any other
                // unlisted value leave the title empty.
                switch (getIntent().getIntExtra("data_type", 0)) {
                    case 1:
                        title = getString(R.string.agenda_header_item1);
                        break;
                    case 2:
                        title = getString(R.string.agenda_header_item2);
                        break;
                    case 3:
                        title = getString(R.string.agenda_header_item3);
                        break;
                    case 4:

                        title = getString(R.string.agenda_header_item4);
                        break;
                    case 6:
                        title = getString(R.string.agenda_header_item6);
                        break;
                }

                // The right-hand text is made visible for every agenda type, but it gets the
                // mark-all-read label and styling only when data_type is not 3.
                findViewById(R.id.navbar_top_right_text).setVisibility(View.VISIBLE);
                if (getIntent().getIntExtra("data_type", 0) != 3) {
                    TextView sign = (TextView) findViewById(R.id.navbar_top_right_text);
                    sign.setText(getString(R.string.agenda_sign_all_read));
                    sign.setTextColor(Color.parseColor("#08B8BF"));
                    sign.setTextSize(14.0F);
                }
                break;
            case TYPE_DEVICE_LOG:
                title = getString(R.string.device_log_title);
                break;
            case TYPE_GROUP_MEMBERS:
                title = getIntent().getStringExtra("title");
                break;
        }
        ((TextView) findViewById(R.id.navbar_top_title)).setText(title);
    }

    /**
     * Starts the list's refresh indicator and sends the request for the current type, with this
     * activity receiving the result. onCreate calls it for the first load, and an unknown type
     * sends nothing.
     */
    @Override
    public void retryLoad() {
        switch (type) {
            case TYPE_AGENDA:
                listView.startRefresh();
                // data_type is sent as its decimal string: for example, 2 becomes "2", and a
                // missing extra gives "0".
                String ct = getIntent().getIntExtra("data_type", 0) + "";
                String ad_time_length = getIntent().getStringExtra("ad_time_length");
                ApiClient.getInstance(this).executeTask(ApiClient.buildAgendaListParams(ad_time_length, ct, 0), this);
                break;
            case TYPE_DEVICE_LOG:
                listView.startRefresh();
                String k = getIntent().getStringExtra("studentId");
                System.out.println("====id " + k);
                ApiClient.getInstance(this).executeTask(ApiClient.devicesLogParams(k), this);
                break;
            case TYPE_GROUP_MEMBERS:
                listView.startRefresh();
                // The built member query gets an added params_list entry before it is sent.
                HashMap<String, Object> params = ApiClient.buildGroupMembersParams(getIntent().getStringExtra("groupId"), true, 2);
                params.put("params_list", "yes");
                ApiClient.getInstance(this).executeTask(params, this);
                break;
        }
    }

    /**
     * Configures the list view. For device logs it adds a 40dp header text row. The adapter
     * receives this device's id and model so it can label the local device.
     */
    protected void setupListView() {
        this.listView = (com.utils.widget.FullListView) this.findViewById(R.id.listView);
        this.listView.setScrollbarFadingEnabled(false);
        this.listView.setVerticalScrollBarEnabled(false);
        this.listView.setOnListener(new RefreshListListener(this));
        if (type == ListViewActivity.TYPE_DEVICE_LOG) {
            TextView title = new TextView(this);
            title.setTextSize(14.0F);
            title.setText(getString(R.string.device_log_title2));
            title.setTextColor(Color.parseColor("#2a2a2a"));
            title.setPadding(CommonUtils.dpToPx(this, 10.0F), 0, 0, 0);
            AbsListView.LayoutParams lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtils.dpToPx
                    (this, 40.0F));
            title.setGravity(Gravity.CENTER_VERTICAL);
            title.setLayoutParams(lp);
            // ListView offsets header rows itself, so the adapter's getView still receives indexes
            // into dataList.
            this.listView.addHeaderView(title);
        }

        final String name = Build.MODEL;
        final String id = CommonUtils.getDeviceId(this);

        this.listView.setAdapter(adapter = new ListViewAdapter(this, id, name));
    }

    /**
     * type must be read before setupUi, which branches on it, and the first load starts only after
     * the adapter exists.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getIntent().getIntExtra(TYPE_KEY, 0);
        setupUi();
        retryLoad();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // notifyTask is passed the agenda, wipe-out and device-log task types for this activity.
        // Group-member and mark-read task types are not passed.
        ApiClient.getInstance(this).notifyTask(ApiTask.TaskType.TaskType_Agenda, this);
        ApiClient.getInstance(this).notifyTask(ApiTask.TaskType.TaskType_UserWipeout, this);
        ApiClient.getInstance(this).notifyTask(ApiTask.TaskType.TaskType_DevicesLog, this);
    }

    /**
     * Reacts only to agenda read events, applying the event's message to the cached list.
     */
    @Override
    public void onEventMainThread(EventMessage event) {
        super.onEventMainThread(event);
        switch ((EventType) event.event) {
            case Event_AgendaMsgRead:
                updateReadStatus((JSONObject) event.extra);
                break;
        }
    }

    /**
     * For agendas, sends one mark-read request that covers every loaded message. Ids are joined
     * with a trailing comma, so ids 7 and 9 give "7,9,". A null or empty list sends nothing and
     * shows no loading dialog.
     */
    public void onRightTextClick(View v) {
        if (type == TYPE_AGENDA) {
            if (dataList != null && dataList.length() > 0) {
                String messageIds = "";
                for (int i = 0; i < dataList.length(); i++) {
                    JSONObject message = dataList.optJSONObject(i);
                    if (message != null) {
                        messageIds = messageIds + message.optString("id") + ",";
                    }
                }

                showLoadingDialog(DIALOG_LOADING);
                ApiClient.getInstance(this).executeTask(ApiClient.buildAgendaReadParams(messageIds), this);
            }
        }
    }

    /**
     * Finds cached agenda entries whose id equals the message id, ignoring case, and marks them
     * read. It sets the item's student_status to 2 for notice_type 1 and to 1 otherwise, then to 3
     * when the incoming item's status is 3.
     */
    private void updateReadStatus(JSONObject message) {
        if (type == TYPE_AGENDA) {
            if (message == null) {
                return;
            }
            if (dataList == null || dataList.length() <= 0) {
                return;
            }
            for (int i = 0; i < dataList.length(); i++) {
                JSONObject cell = dataList.optJSONObject(i);
                if (cell != null) {
                    if (cell.optString("id").equalsIgnoreCase(message.optString("id"))) {
                        try {
                            cell.put("is_read", 1);
                            if (cell.optJSONObject("item") != null) {
                                if (cell.optJSONObject("item").optInt("notice_type") == 1) {
                                    // optJSONObject returns the nested object itself, so these
                                    // puts change the cached row that the adapter shows.
                                    cell.optJSONObject("item").put("student_status", 2);
                                } else {
                                    cell.optJSONObject("item").put("student_status", 1);
                                }
                                JSONObject params = message.optJSONObject("item");
                                if (params != null && params.optInt("student_status") == 3) {
                                    cell.optJSONObject("item").put("student_status", 3);
                                }

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Refreshes once per matching entry. The loop keeps going, so every entry
                        // with a duplicate id is updated too.
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    /**
     * Copies the non-null entries of arr into a fresh dataList and tags each with the group-member
     * cell type that GroupMemberCell checks. memberList then becomes that same array, so the whole
     * list is shown. Null or empty input gives an empty list, not null.
     */
    private void setDataList(JSONArray arr) {
        dataList = new JSONArray();
        if (arr != null && arr.length() > 0) {
            for (int i = 0; i < arr.length(); i++) {
                JSONObject cell = arr.optJSONObject(i);
                if (cell != null) {
                    try {
                        // The tag is put into the server's own objects, so arr and dataList hold
                        // the same entries.
                        cell.put(GroupMemberCell.CELL_TYPE_KEY, GroupMemberCell.CELL_TYPE_GROUP_MEMBER);
                        dataList.put(cell);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        memberList = dataList;
    }

    @Override
    public void onTaskResult(ApiTask.TaskType taskType, Object result) {
        // Every result first stops the refresh indicator and removes the loading dialog. An Error
        // result is shown as a message and changes nothing else.
        super.onTaskResult(taskType, result);
        listView.stopRefresh();
        removeDialog(DIALOG_LOADING);
        if (result instanceof Error) {
            Error e = (Error) result;
            showMessage(e.getMessage());
            return;
        }
        // A result that is not a JSONObject leaves obj null, so the list cases below skip their
        // updates.
        JSONObject obj = null;
        if (result instanceof JSONObject) {
            obj = (JSONObject) result;
        }
        switch (taskType) {
            case TaskType_Homework:
            // Homework results share the agenda handling. A missing list array sets dataList to
            // null, which the adapter counts as zero rows.
            case TaskType_Agenda:
                if (obj != null) {
                    dataList = obj.optJSONArray("list");
                    adapter.notifyDataSetChanged();
                }
                break;
            case TaskType_DevicesLog:
                if (obj != null) {
                    // A missing devices array likewise sets dataList to null and empties the list.
                    dataList = obj.optJSONArray("devices");
                    adapter.notifyDataSetChanged();
                }
                break;
            case TaskType_UserWipeout:
                // The success toast shows even when the list is empty. The device whose id matches
                // targetDeviceId, ignoring case, is then dropped locally without reloading, and
                // null entries are dropped with it.
                Toast.makeText(this, getString(R.string.device_logout_success), Toast.LENGTH_SHORT).show();
                if (dataList != null && dataList.length() > 0) {
                    JSONArray arr = new JSONArray();
                    for (int i = 0; i < dataList.length(); i++) {
                        JSONObject device = dataList.optJSONObject(i);
                        if (device != null && !device.optString("deviceid").equalsIgnoreCase(targetDeviceId)) {
                            arr.put(device);
                        }
                    }
                    dataList = arr;
                    adapter.notifyDataSetChanged();
                }
                break;
            case TaskType_AgendaRead: {
                String msgIds = "";
                if (obj != null) {
                    // Each message whose id is one of the comma-separated ids is marked read.
                    msgIds = obj.optString("ids");
                }
                if (dataList != null && dataList.length() > 0) {
                    for (int i = 0; i < dataList.length(); i++) {
                        JSONObject message = dataList.optJSONObject(i);
                        if (message != null) {
                            // Wrapping both sides in commas matches whole ids only: ids "7,9"
                            // match id 9 but not 97 or 19. With no ids the search string is ",,",
                            // which matches only messages whose id is empty.
                            if (("," + msgIds + ",").contains("," + message.optString("id") + ",")) {
                                try {
                                    message.put("is_read", 1);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
                // The adapter is refreshed even when nothing was marked.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                break;
            }
            case TaskType_GroupsMembers: {
                // Member results reset both lists through setDataList and then clear the search
                // text.
                if (obj != null) {
                    JSONArray arr = obj.optJSONArray("members");
                    setDataList(arr);
                    adapter.notifyDataSetChanged();
                    ((EditText) findViewById(R.id.search_text)).setText("");
                }
                break;
            }
        }
    }

    /**
     * Row view for a group member. Being an inner class, it reads string resources through
     * ListViewActivity.this, and the adapter creates it through the activity instance.
     */
    class GroupMemberCell extends BaseCellView {
        public static final String CELL_TYPE_KEY = "cellType";
        public static final int CELL_TYPE_GROUP_MEMBER = 5;

        public GroupMemberCell(Context ctx, int layoutId) {
            super(ctx, layoutId);
        }

        /**
         * Fills the user cell of a row only for entries tagged with the group-member cell type. It
         * does nothing for a null entry.
         */
        public void bindView(int position, LinearLayout parent, final JSONObject data, boolean isHasNextSession) {
            if (data == null) {
                return;
            }
            int cellType = data.optInt(CELL_TYPE_KEY);
            // Every child of the row is hidden first, so a recycled row keeps nothing from an
            // earlier binding. Entries without the group-member tag end up blank.
            for (int i = 0; i < parent.getChildCount(); i++) {
                parent.getChildAt(i).setVisibility(View.GONE);
            }
            rootView.findViewById(R.id.class_top_view).setVisibility(View.GONE);
            if (cellType == CELL_TYPE_GROUP_MEMBER) {
                View studentCell = rootView.findViewById(R.id.cell_user);
                studentCell.setVisibility(View.VISIBLE);
                // The divider shows when isHasNextSession is true. The adapter always passes true.
                studentCell.findViewById(R.id.cell5_diver).setVisibility(isHasNextSession ? View.VISIBLE : View.INVISIBLE);
                ImageLoaderUtils.displayImageByType(data.optString("head_img"), (ImageView) rootView.findViewById(R.id.cell5_user_header), 3);
                View topView = studentCell.findViewById(R.id.top_view);
                // The class header shows only when the entry has a class_name key, but its text is
                // set either way. For example, "Class 1" and "30" give "Class 1(30)", and two
                // missing keys give "()".
                topView.setVisibility(data.has("class_name") ? View.VISIBLE : View.GONE);
                ((TextView) studentCell.findViewById(R.id.num_count)).setText(data.optString("class_name") + "(" + data.optString
                        ("class_num") + ")");
                TextView status = (TextView) studentCell.findViewById(R.id.cell5_tv_right_tag);
                // member_type 1 shows the tag in blue, 3 shows stu_classno in grey, and any other
                // value clears the label.
                if (data.optInt("member_type") == 1) {
                    status.setText(data.optString("tag"));
                    status.setTextColor(Color.parseColor("#64A4F3"));
                } else if (data.optInt("member_type") == 3) {
                    status.setText(data.optString("stu_classno"));
                    status.setTextColor(Color.parseColor("#959595"));
                } else {
                    status.setText("");
                }
                ((TextView) studentCell.findViewById(R.id.cell5_name)).setText(data.optString("name"));
                TextView time = (TextView) rootView.findViewById(R.id.cell5_time);
                // A lasttime in yyyy-MM-dd HH:mm:ss form is shown as elapsed time. A parse failure
                // is printed and leaves whatever text the view already held.
                try {
                    time.setTextColor(Color.parseColor("#959595"));
                    Date d = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(data.optString("lasttime"));
                    time.setText(com.utils.CommonUtils.formatElapsedTime(context, d.getTime()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // An empty lasttime replaces that text with the uninstalled notice, and is_free 1
                // overrides both. The last check that matches decides the text and colour.
                if (data.optString("lasttime").equalsIgnoreCase("")) {
                    time.setText(ListViewActivity.this.getString(R.string.notice_app_uninstall));
                    time.setTextColor(Color.parseColor("#EF6A9A"));
                }
                if (data.optInt("is_free") == 1) {
                    time.setText(ListViewActivity.this.getString(R.string.free_version));
                    time.setTextColor(Color.parseColor("#629755"));
                }
                // The parents area is hidden first and rebuilt only when showParent is true.
                // removeAllViews drops parent rows left from an earlier binding.
                studentCell.findViewById(R.id.bottom_layout).setVisibility(View.GONE);
                if (data.optBoolean("showParent")) {
                    LinearLayout bottomLayout = (LinearLayout) rootView.findViewById(R.id.bottom_layout);
                    bottomLayout.setVisibility(data.optBoolean("showParent") ? View.VISIBLE : View.GONE);
                    bottomLayout.removeAllViews();
                    bottomLayout.setVisibility(View.VISIBLE);
                    JSONArray parents = data.optJSONArray("parents");
                    if (parents != null && parents.length() > 0) {
                        for (int i = 0; i < parents.length(); i++) {
                            JSONObject parentItem = parents.optJSONObject(i);
                            if (parentItem != null) {
                                RelativeLayout cell = (RelativeLayout) ViewGroup.inflate(context, R.layout
                                        .item_group_parent, null);
                                final String phone = parentItem.optString("phone");

                                ((TextView) cell.findViewById(R.id.parent_name)).setText(parentItem.optString("name"));
                                ((TextView) cell.findViewById(R.id.phone)).setText(parentItem.optString("phone"));
                                // Each parent row gets the phone value read in its own iteration.
                                cell.setOnClickListener(new DialClickListener(this, phone));
                                bottomLayout.addView(cell);
                            }
                        }
                    }
                }
                // Entries with showParent get a light-blue background, and all others get white.
                rootView.setBackgroundColor(data.optBoolean("showParent") ? Color.rgb(225, 246, 255) : Color.WHITE);
                studentCell.setBackgroundResource(R.drawable.click_bg);
                // A new listener is set on each binding, so a recycled row acts on its current
                // entry and cell type.
                studentCell.setOnClickListener(new StudentAttendanceClickListener(this, data, cellType));
            }
        }
    }
}
