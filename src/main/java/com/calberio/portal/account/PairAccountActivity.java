/*
 * Shows the account-pairing list, whose contents depend on ApiClient's user type. onCreate builds
 * the views and then calls loadData, which fills the shared items array. For type 3 the rows come
 * from cached user info and for type 5 from two fixed rows. For type 2 they come from a parents
 * request whose answer arrives in onTaskResult. buildItems turns a user array into a title row,
 * one row per user and a trailing add row. PairAccountAdapter renders items through
 * PairAccountItemHolder, and pull-to-refresh and user-info events run loadData again.
 */
package com.calberio.portal.account;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calberio.portal.BaseActivity;
import com.calberio.portal.BlankActivity;
import com.calberio.portal.CalberioApp;
import com.calberio.portal.R;
import com.calberio.portal.image.ImageLoaderUtils;
import com.model.ApiClient;
import com.model.ApiTask;
import com.model.EventMessage;
import com.model.EventType;
import com.utils.CommonUtils;
import com.utils.widget.BaseListAdapter;
import com.utils.widget.ChangeTopView;
import com.utilslibrary.widget.BaseCellView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PairAccountActivity extends BaseActivity {

    private ChangeTopView topView;
    private ListView listView;
    /**
     * Inflated only for user type 2, and added to the list once the parents result arrives.
     */
    private View headerView;
    /**
     * Stays null for type 2 until the first parents result, because initListView sets no adapter
     * for that type.
     */
    private BaseListAdapter adapter;
    /**
     * Row data read by PairAccountAdapter. Each element is a JSONObject whose cellType key selects
     * a title row or a user row.
     */
    private JSONArray items;
    /**
     * Taken from the current user's userid before the parents request. If there is no current user
     * it keeps its earlier value, which starts at 0.
     */
    private int parentUserId;

    /*
     * ListView
     */
    private void initListView() {
        listView = new ListView(this);
        listView.setDividerHeight(0);
        // The 50dp top padding matches the 50dp top bar set in initTopBar, so the first row starts
        // below the bar.
        listView.setPadding(0, CommonUtils.dpToPx(this, 50.0F), 0, 0);
        listView.setBackgroundColor(Color.parseColor("#e5e5e5"));
        listView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 100));
        listView.setFocusable(true);
        listView.setFocusableInTouchMode(true);

        // Type 2 gets a header view now and an adapter later in onTaskResult. Every other type
        // gets its adapter at once, which loadData then refreshes.
        if (ApiClient.getInstance(this).getUserType() == 2) {
            headerView = View.inflate(this, R.layout.listcell_header_pair_account, null);
        } else {
            listView.setAdapter(adapter = new PairAccountAdapter());
        }
    }

    /**
     * initListView must run before initTopBar because initTopBar places listView inside topView,
     * and topView becomes the content view only after both have run.
     */
    private void initContent() {
        /**
         * 内容部分
         */
        initListView();

        /**
         * 顶部bar
         */
        initTopBar();

        /**
         * 整体框架
         */
        setContentView(topView);

    }

    protected void initTopBar() {
        topView = new ChangeTopView(this);

        topView.addContent(listView);

        View topBar = ViewGroup.inflate(this,R.layout.navbar_top, null);

        // Type 2 shows the section title plus the current user's name, or an empty string when
        // there is no current user. Other types use the single-line title.
        if (ApiClient.getInstance(this).getUserType() == 2) {
            topBar.findViewById(R.id.layout_title).setVisibility(View.VISIBLE);
            ((TextView)topBar.findViewById(R.id.mtop_title)).setText(getString(R.string.function_account_link));
            JSONObject student = ApiClient.getInstance(this).getCurrentUser();
            String studentName = "";
            if (student != null) {
                studentName = student.optString("name");
            }
            ((TextView)topBar.findViewById(R.id.stop_title)).setText(studentName);
        } else {
            ((TextView)topBar.findViewById(R.id.navbar_top_title)).setText(getString(R.string.function_account_link));
        }

        topBar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, CommonUtils.dpToPx(this, 50.0F)));
        topView.setTopBar(topBar);

        // PairAccountListener drives the refresh callbacks that end in loadData.
        topView.setOnListener(new PairAccountListener(this));
    }

    /**
     * Types 3 and 5 fill items synchronously and stop the refresh spinner here. Type 2 only starts
     * a request, and onTaskResult finishes the work. Any other type leaves the list unchanged.
     */
    final void loadData() {
        if (ApiClient.getInstance(this).getUserType() == 3) {
            JSONObject userObject = ApiClient.getInstance(this).loadUserInfo();
            // If the cached user info has no students array, buildItems receives null and leaves
            // items empty.
            buildItems(userObject.optJSONArray("students"));
            adapter.notifyDataSetChanged();
            topView.setRefreshing(false);
        } else if (ApiClient.getInstance(this).getUserType() == 2) {
            JSONObject student = ApiClient.getInstance(this).getCurrentUser();
            if (student != null) {
                parentUserId = student.optInt("userid");
            }
            // The id is sent as a string, for example parentUserId 0 becomes "0".
            ApiClient.getInstance(this).executeTask(ApiClient.parentsParams("" + parentUserId), this);
        } else if (ApiClient.getInstance(this).getUserType() == 5) {
            // Type 5 always shows one title row followed by one add row, with no users.
            items = new JSONArray();
            JSONObject itemObj1 = new JSONObject();
            JSONObject itemObj2 = new JSONObject();
            try {
                itemObj1.put("title", getString(R.string.account_set_bind_child));
                itemObj1.put("cellType", PairAccountItemHolder.TYPE_TITLE);
                itemObj2.put("name", getString(R.string.account_set_link_child));
                itemObj2.put("cellType", PairAccountItemHolder.TYPE_USER);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            items.put(itemObj1);
            items.put(itemObj2);
            adapter.notifyDataSetChanged();
            topView.setRefreshing(false);
        }
    }

    /**
     * Maps the tapped bind button to a relation code, for example btn_bind_father gives "1" and
     * btn_bind_randpa2 gives "7". BlankActivity is then opened in mode 1 with that code.
     */
    public void onBindClick(View v) {
        String relationType = "";
        switch (v.getId()) {
            case R.id.btn_bind_caretaker:
                relationType = "3";
                break;
            case R.id.btn_bind_father:
                relationType = "1";
                break;
            case R.id.btn_bind_mother:
                relationType = "2";
                break;
            case R.id.btn_bind_other:
                relationType = "4";
                break;
            case R.id.btn_bind_randma:
                relationType = "6";
                break;
            case R.id.btn_bind_randma2:
                relationType = "8";
                break;
            case R.id.btn_bind_randpa:
                relationType = "5";
                break;
            case R.id.btn_bind_randpa2:
                relationType = "7";
                break;
        }
        // An id that matches no case still opens BlankActivity, with an empty relationType.
        Intent intent = new Intent(PairAccountActivity.this, BlankActivity.class);
        intent.putExtra("type", 1);
        intent.putExtra("relationType", relationType);
        startActivity(intent);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContent();
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ((CalberioApp) getApplication()).removeActivity(this);
    }

    @Override
    public void onEventMainThread(EventMessage message) {
        super.onEventMainThread(message);
        // Avatar and user-info updates rebuild the list through the same path as a refresh.
        switch ((EventType) message.event) {
            case Event_Update_Avater:
            case Event_Update_UserInfo:
                loadData();
                break;
            default:
                break;
        }
    }

    /**
     * Looks up the relation's display name in the client config's parentRelas list by numeric
     * code. For example, code 2 returns the name of the entry whose code is 2. A missing list or
     * an unmatched code gives "".
     */
    private String getParentRelaName(int relaCode) {
        JSONObject configObject = ApiClient.getInstance(this).loadClientConfig();
        JSONArray configArray = configObject.optJSONArray("parentRelas");
        if (configArray != null && configArray.length() > 0) {
            for (int index = 0; index < configArray.length(); index++) {
                JSONObject tempObj = configArray.optJSONObject(index);
                if (tempObj != null && tempObj.optInt("code") == relaCode) {
                    return tempObj.optString("name");
                }
            }
        }
        return "";
    }

    /**
     * Replaces items with the title row, the user rows and the add row. A null or empty user array
     * leaves items empty, with no title row and no add row.
     */
    protected void buildItems(JSONArray users) {
        items = new JSONArray();
        if (users == null || users.length() == 0) {
            return;
        }
        JSONObject itemObj = new JSONObject();
        try {
            // For user types other than 3 and 2 the title row gets no title key, so bindItem shows
            // empty text with a hidden dot.
            if (ApiClient.getInstance(this).getUserType() == 3) {
                itemObj.put("title", getString(R.string.account_set_bind_child));
            } else if (ApiClient.getInstance(this).getUserType() == 2) {
                itemObj.put("title", getString(R.string.account_set_pair_parent));
            }
            itemObj.put("cellType", PairAccountItemHolder.TYPE_TITLE);
            items.put(itemObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        for (int index = 0; index < users.length(); index++) {
            JSONObject obj = users.optJSONObject(index);
            // subObj is the same object as the caller's element, so the display keys are written
            // into the source array's objects. Null elements are skipped.
            JSONObject subObj = obj;
            if (obj != null) {
                try {
                    subObj.put("cellType", PairAccountItemHolder.TYPE_USER);
                    subObj.put("nameText", subObj.optString("name"));
                    // nameText, bottomText and rightText are precomputed here. bottomText is the
                    // formatted lasttime and rightText the relation name from type_name.
                    subObj.put("bottomText", CommonUtils.formatDayLabel(this, subObj.optString("lasttime")));
                    subObj.put("rightText", getParentRelaName(subObj.optInt("type_name")));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                items.put(subObj);
            }
        }

        // The trailing add row has no userid, which is how bindItem tells it apart from real users
        // and gives it the add icon.
        JSONObject itemObj2 = new JSONObject();
        try {
            if (ApiClient.getInstance(this).getUserType() == 3) {
                itemObj2.put("name", getString(R.string.account_set_link_child));
            } else if (ApiClient.getInstance(this).getUserType() == 2) {
                itemObj2.put("name", getString(R.string.account_set_add_parent));
            }
            itemObj2.put("cellType", PairAccountItemHolder.TYPE_USER);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        items.put(itemObj2);
    }

    @Override
    public void onTaskResult(ApiTask.TaskType taskType, Object result) {
        super.onTaskResult(taskType, result);
        // The spinner stops before any check, so it also stops on a null result or an error.
        topView.setRefreshing(false);
        if (result == null) {
            return;
        }

        JSONObject jsonObject = null;

        // errors
        if (result instanceof Error) {
            // An Error result is only shown in a message dialog. items and the list are left as
            // they were.
            Error err = (Error) result;
            showMsgDialog(err.getMessage(), null, null);
            return;
        }

        // data
        if (result instanceof JSONObject) {
            jsonObject = (JSONObject) result;
        }

        switch (taskType) {
            case TaskType_UserParents:
                if (jsonObject != null) {
                    JSONObject object = jsonObject;
                    JSONArray parents = object.optJSONArray("parents");
                    // An absent parents array becomes empty items, so the list then shows only the
                    // header.
                    buildItems(parents);

                    // The header is added only once, so repeated refreshes do not stack copies of
                    // it.
                    if (listView.getHeaderViewsCount() == 0) {
                        listView.addHeaderView(headerView);
                    }

                    // With no parents, the header's main layout is shown on a white background.
                    // Otherwise it is hidden and the grey list background returns.
                    if (parents == null || parents.length() == 0) {
                        listView.setBackgroundColor(Color.WHITE);
                        headerView.findViewById(R.id.layout_main).setVisibility(View.VISIBLE);
                    } else {
                        headerView.findViewById(R.id.layout_main).setVisibility(View.GONE);
                        listView.setBackgroundColor(Color.parseColor("#e5e5e5"));
                    }

                    // A new adapter is set on every result, and this is the first adapter that
                    // type 2 receives.
                    listView.setAdapter(adapter = new PairAccountAdapter());
                    adapter.notifyDataSetChanged();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Binds one JSONObject row to its cell view according to cellType. For user rows it also
     * attaches a click listener that receives the enclosing activity and the row data.
     */
    class PairAccountItemHolder extends BaseCellView {

        /**
         * Cell类型
         */
        public final static String KEY_CELL_TYPE = "cellType";
        /**
         * These values are stored under KEY_CELL_TYPE and are also returned as view types, so they
         * must stay below getViewTypeCount.
         */
        public final static int TYPE_TITLE = 1;
        public final static int TYPE_USER = 2;
        // enclosing activity, used by the row listener
        final PairAccountActivity activity = PairAccountActivity.this;

        /**
         * isLast is true when the next row has the same type as this one. That keeps a divider
         * between consecutive user rows.
         */
        public void bindItem(int position, JSONObject data, boolean isLast) {
            if (data == null) {
                return;
            }
            int type = data.optInt(KEY_CELL_TYPE);
            switch (type) {
                case TYPE_TITLE:
                    ((TextView)rootView.findViewById(R.id.title)).setText(data.has("title") ? data.optString("title") : "");
                    // The dot next to the title is visible only when a title key exists, and stays
                    // invisible for the empty title used by unknown user types.
                    rootView.findViewById(R.id.title_dot1).setVisibility(data.has("title") ? View.VISIBLE : View.INVISIBLE);
                    break;

                case TYPE_USER:
                    View line = rootView.findViewById(R.id.line);
                    // The isLast visibility only applies to add rows, because rows with a userid
                    // force the line visible below.
                    line.setVisibility(isLast ? View.VISIBLE : View.INVISIBLE);

                    ImageView img = rootView.findViewById(R.id.user_header);
                    // A userid marks a real user row. Rows without one are the add entries built
                    // by buildItems or loadData.
                    if (data.has("userid")) {
                        line.setVisibility(View.VISIBLE);
                        ImageLoaderUtils.displayImageByType(data.optString("head_img"), img, 3);

                        ((TextView)rootView.findViewById(R.id.name)).setTextColor(Color.parseColor("#282828"));
                        ((TextView)rootView.findViewById(R.id.school)).setVisibility(View.VISIBLE);
                        ((TextView)rootView.findViewById(R.id.school)).setTextSize(14);
                        ((TextView)rootView.findViewById(R.id.school)).setText(data.optString("bottomText"));

                        // school_name, when present, replaces the bottomText date line.
                        if (data.has("school_name")) {
                            ((TextView)rootView.findViewById(R.id.school)).setText(data.optString("school_name"));
                        }

                        TextView lbRight = rootView.findViewById(R.id.right_text);
                        lbRight.setTextColor(Color.parseColor("#9C9CA1"));
                        lbRight.setTextSize(13);
                        // Type 3 lists students, so the name shows "name - class_no" with an arrow
                        // and no right text. Other types list parents with a coloured relation
                        // label.
                        if (ApiClient.getInstance(context).getUserType() == 3) {
                            rootView.findViewById(R.id.right_arrow).setVisibility(View.VISIBLE);
                            lbRight.setText("");
                            ((TextView)rootView.findViewById(R.id.name)).setText(data.optString("name")+" - "+ data.optString("class_no"));
                        } else {
                            rootView.findViewById(R.id.right_arrow).setVisibility(View.GONE);
                            ((TextView)rootView.findViewById(R.id.name)).setText(data.optString("name"));
                            lbRight.setTextColor(Color.parseColor("#67A7F1"));
                            // Only an ismaster value of "1" (in any case) adds the main-parent
                            // icon and appends the main-parent label to the relation name.
                            if (data.optString("ismaster").equalsIgnoreCase("1")) {
                                rootView.findViewById(R.id.icon_main_parent).setVisibility(View.VISIBLE);
                                lbRight.setText(data.optString("rightText")+ PairAccountActivity.this.getString(R.string.account_set_main_parent));
                            } else {
                                rootView.findViewById(R.id.icon_main_parent).setVisibility(View.INVISIBLE);
                                lbRight.setText(data.optString("rightText"));
                            }
                        }
                    } else {
                        ((TextView)rootView.findViewById(R.id.right_text)).setText("");
                        ((TextView)rootView.findViewById(R.id.school)).setVisibility(View.GONE);

                        ((TextView)rootView.findViewById(R.id.name)).setText(data.optString("name"));
                        ((TextView)rootView.findViewById(R.id.name)).setTextColor(Color.parseColor("#282828"));

                        ((TextView)rootView.findViewById(R.id.school)).setText("");
                        // The add row always shows the add_user image and no arrow or main-parent
                        // icon, whatever a recycled view showed before.
                        img.setImageResource(R.drawable.add_user);
                        rootView.findViewById(R.id.right_arrow).setVisibility(View.GONE);
                        rootView.findViewById(R.id.icon_main_parent).setVisibility(View.INVISIBLE);
                    }

                    // Both real user rows and add rows get a listener, and title rows get none.
                    rootView.setOnClickListener(new PairAccountClickListener(this, data));
                    break;
            }
        }

        public PairAccountItemHolder(Context c, int resId) {
            super(c, resId);
        }

    }

    class PairAccountAdapter extends BaseListAdapter {

        @Override
        public int getCount() {
            // A null items array gives an empty list, which is the case for type 2 before its
            // first result.
            return items == null ? 0 : items.length();
        }

        @Override
        public int getItemViewType(int position) {
            // Positions past the end or null elements report type 0. This lets getView compute
            // isLast for the final row, since position + 1 is then out of range and returns 0.
            if (items != null) {
                if (position >= items.length()) {
                    return 0;
                }
                JSONObject data = items.optJSONObject(position);
                if (data != null) {
                    return data.optInt(PairAccountItemHolder.KEY_CELL_TYPE);
                }
            }
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {

            // A null element returns the passed-in view unchanged, which can be null.
            JSONObject data = items.optJSONObject(position);

            if (data != null) {
                int type = data.optInt(PairAccountItemHolder.KEY_CELL_TYPE);
                PairAccountItemHolder holder;
                // reuse cell view
                if (view == null) {
                    // A new cell is inflated only when there is no recycled view. The list
                    // recycles views by getItemViewType, so a reused view already has the layout
                    // for this type.
                    switch (type) {
                        case PairAccountItemHolder.TYPE_TITLE:
                            view = new PairAccountItemHolder(PairAccountActivity.this, R.layout.item_list_header).createView();
                            break;
                        case PairAccountItemHolder.TYPE_USER:
                            view = new PairAccountItemHolder(PairAccountActivity.this, R.layout.listcell_pair_account_user).createView();
                            break;
                    }
                }
                // This relies on the cell view's tag holding its PairAccountItemHolder.
                holder = (PairAccountItemHolder) view.getTag();
                holder.bindItem(position, data, getItemViewType(position + 1) != type ? false : true);
            }
            return view;
        }

        @Override
        public int getViewTypeCount() {
            // Three types cover 0, 1 and 2: type 0 for empty or out-of-range rows, plus TYPE_TITLE
            // and TYPE_USER.
            return 3;
        }
    }
}
