/*
 * Shows the signed-in user's profile as a list: a header view with avatar, name, class and level
 * above rows built from server data. Everything sits inside a ChangeTopView that supplies the top
 * bar and a refresh indicator. onCreate builds the list, then the bar around it, sets it as
 * content and requests user info. When the reply arrives, onTaskResult rebuilds infoArray from the
 * "base" fields and the "expand" categories, rebinds the header and tells the adapter to redraw.
 * Each entry of infoArray is a JSONObject whose cellType picks how UserCenterCell binds it.
 */
package com.calberio.portal.account;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calberio.portal.BaseActivity;
import com.calberio.portal.R;
import com.calberio.portal.image.ImageLoaderUtils;
import com.model.ApiClient;
import com.model.ApiTask;
import com.utils.widget.ChangeTopView;
import com.utils.CommonUtils;
import com.utilslibrary.widget.BaseCellView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserCenterActivity extends BaseActivity {

    
    private ChangeTopView changeTopView;
    private ListView listView;
    private RelativeLayout headerView;
    
    private BaseAdapter adapter;
    
    /**
     * Holds the "base" object from the last user-info reply; buildInfoCells does nothing while it
     * is null.
     */
    private JSONObject baseInfo;
    
    /**
     * Holds the rows of the list in display order. It is package-visible and rebuilt on each
     * user-info reply.
     */
    JSONArray infoArray;
    
    private void initListView() {
        
        // listview header
        headerView = (RelativeLayout) ViewGroup.inflate(this, R.layout.listcell_usercenter_header, null);
        
        // The list is built in code and takes the inflated header above its rows.
        listView = new ListView(this);
        listView.setDividerHeight(0);
        listView.setBackgroundColor(Color.parseColor("#EDEDED"));
        listView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listView.addHeaderView(headerView);
        
        adapter = new UserCenterAdapter(this);
        
        listView.setAdapter(adapter);
    }
    
    /**
     * Appends a section header and the fixed profile rows to infoArray, creating the array if
     * needed. It only appends, so onTaskResult resets the array before calling it.
     */
    protected void buildInfoCells() {
        
        if (baseInfo == null) {
            return;
        }
        
        if (infoArray == null) {
            infoArray = new JSONArray();
        }
        
        JSONObject headerItem = new JSONObject();
        try {
            headerItem.put(UserCenterCell.CELL_TYPE, UserCenterCell.TYPE_HEADER);
            headerItem.put("key", getString(R.string.user_center_title1));
            headerItem.put("value", "");
            headerItem.put("edit", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        infoArray.put(headerItem);
        
        JSONObject nameItem = new JSONObject();
        JSONObject genderItem = new JSONObject();
        JSONObject birthdayItem = new JSONObject();
        JSONObject ageItem = new JSONObject();
        JSONObject emailItem = new JSONObject();
        JSONObject phoneItem = new JSONObject();
        JSONObject aboutItem = new JSONObject();
        
        try {
            
            nameItem.put(UserCenterCell.CELL_TYPE, UserCenterCell.TYPE_ITEM);
            nameItem.put("name", getString(R.string.user_center_fullname));
            nameItem.put("value", baseInfo.optString("name_zh"));
            
            genderItem.put(UserCenterCell.CELL_TYPE, UserCenterCell.TYPE_ITEM);
            genderItem.put("name", getString(R.string.user_center_gender));
            // A sex of 0, or a missing value, shows nothing; 1 shows the male label, and any other
            // number shows the female label.
            genderItem.put("value", (baseInfo.optInt("sex") == 0)
                    ? "" : baseInfo.optInt("sex") == 1
                    ? getString(R.string.user_center_gender_man)
                    : getString(R.string.user_center_gender_woman));
            
            birthdayItem.put(UserCenterCell.CELL_TYPE, UserCenterCell.TYPE_ITEM);
            birthdayItem.put("name", getString(R.string.user_center_birthday));
            birthdayItem.put("value", baseInfo.optString("birthday"));
            
            ageItem.put(UserCenterCell.CELL_TYPE, UserCenterCell.TYPE_ITEM);
            ageItem.put("name", getString(R.string.user_center_age));
            // A missing age is stored as 0, because optInt defaults to it.
            ageItem.put("value", baseInfo.optInt("age"));
            
            phoneItem.put(UserCenterCell.CELL_TYPE, UserCenterCell.TYPE_ITEM);
            phoneItem.put("name", getString(R.string.user_center_phone));
            phoneItem.put("value", baseInfo.optString("phone"));
            
            emailItem.put(UserCenterCell.CELL_TYPE, UserCenterCell.TYPE_ITEM);
            emailItem.put("name", getString(R.string.user_center_email));
            emailItem.put("value", baseInfo.optString("email"));
            
            aboutItem.put(UserCenterCell.CELL_TYPE, UserCenterCell.TYPE_ITEM);
            aboutItem.put("name", getString(R.string.user_center_about));
            aboutItem.put("value", "");
            
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Display order is name, gender, birthday, age, phone, email. Note that phoneItem is
        // added before emailItem.
        infoArray.put(nameItem);
        infoArray.put(genderItem);
        infoArray.put(birthdayItem);
        infoArray.put(ageItem);
        infoArray.put(phoneItem);
        infoArray.put(emailItem);
    }
    
    /**
     * Wraps the already built listView, so initListView must run first. The inflated navbar is 45
     * dp tall and its back button is restyled.
     */
    protected void initTopBar() {
        
        changeTopView = new ChangeTopView(this);
        changeTopView.addContent(listView);
        
        View topView = ViewGroup.inflate(this, R.layout.navbar_top, null);
        topView.findViewById(R.id.navbar_top).setBackgroundColor(Color.TRANSPARENT);
        topView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                CommonUtils.dpToPx(this, 45.0F)));
        topView.findViewById(R.id.go_back).setBackgroundResource(R.drawable.icon_prev_light);
        
        changeTopView.setTopBar(topView);
        topView.findViewById(R.id.btn_left).setVisibility(View.GONE);
        topView.findViewById(R.id.btn_left_round).setVisibility(View.VISIBLE);
        
        // style
        topView.findViewById(R.id.navbar_top).setBackgroundColor(Color.TRANSPARENT);
        // This second setting replaces the icon_prev_light background chosen above, because the
        // later call wins.
        topView.findViewById(R.id.go_back).setBackgroundResource(R.drawable.icon_prev);
        
        changeTopView.setOnListener(new UserCenterTopViewListener(this, topView));
    }
    
    protected void bindHeader() {
        
        // Reads the current user from ApiClient rather than from the reply; with no user, the
        // header is left unchanged.
        JSONObject userInfo = ApiClient.getInstance(this).getCurrentUser();
        if (userInfo != null) {
            ImageView header = (ImageView) headerView.findViewById(R.id.user_center_header);

            // Below, the level text is "Lv." followed by the number, so a missing level shows
            // "Lv.0".
            ImageLoaderUtils.displayImageByType(userInfo.optString("head_img"), header, 3);

            ((TextView) headerView.findViewById(R.id.user_center_name)).setText(userInfo.optString("name"));
            ((TextView) headerView.findViewById(R.id.user_center_class)).setText(userInfo.optString("class_name"));
            ((TextView) headerView.findViewById(R.id.user_center_level)).setText("Lv." + userInfo.optInt("level"));
        }

    }
    
    protected void loadUserInfo() {
        // Turns the refresh indicator on; onTaskResult turns it off for every reply.
        changeTopView.setRefreshing(true);
        
        // Requests info for the current user's "userid", and this activity receives the reply in
        // onTaskResult.
        ApiClient.getInstance(this).executeTask(ApiClient.buildUserInfoParams(ApiClient.getInstance(this).getCurrentUser().optString("userid"), true), this);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Order matters: initTopBar adds listView, and setContentView needs changeTopView, and
        // both are created by these two calls.
        initListView();
        initTopBar();
        
        setContentView(changeTopView);
        
        loadUserInfo();
    }
    
    /**
     * Binds one infoArray entry to a row view according to its cellType: 1 is a section header, 2
     * a name-value row, and 3 an empty-section placeholder.
     */
    class UserCenterCell extends BaseCellView {
        
        public static final String CELL_TYPE = "cellType";
        
        public static final int TYPE_HEADER = 0x01;
        public static final int TYPE_ITEM = 0x02;
        public static final int TYPE_EMPTY = 0x03;
        // enclosing activity, used by the row listener
        final UserCenterActivity userCenterActivity = UserCenterActivity.this;

        public UserCenterCell(final Context context, final int res) {
            super(context, res);
        }

        public void bindCell(final JSONObject obj, final int index) {

            if (obj == null) {
                return;
            }

            // optInt returns 0 for a missing cellType, which matches no case, so the row is left
            // as it was.
            switch (obj.optInt(CELL_TYPE)) {
            case TYPE_HEADER:
                // clear 
                rootView.setOnClickListener(null);
                
                // do bind
                ((TextView)rootView.findViewById(R.id.header_title)).setText(obj.optString("key"));
                ((TextView)rootView.findViewById(R.id.header_right_text)).setText(obj.optString("value"));
                // For headers, only the right-hand text is clickable, since the row's own listener
                // was cleared above.
                rootView.findViewById(R.id.header_right_text).setOnClickListener(new UserCenterItemClickListener(this, obj));
                
                break;
            case TYPE_ITEM:
                
                ((TextView)rootView.findViewById(R.id.content_title)).setText(obj.optString("name"));
                ((TextView)rootView.findViewById(R.id.content_right_text)).setText(obj.optString("value"));
                rootView.setOnClickListener(new NoOpClickListener(this));

                // The bottom line is shown only for the row at position 2.
                rootView.findViewById(R.id.bottom_line).setVisibility((index == 2) ? View.VISIBLE : View.INVISIBLE);
                
                break;
            case TYPE_EMPTY:
                
                ((TextView)rootView.findViewById(R.id.content_title)).setText("");
                ((TextView)rootView.findViewById(R.id.content_right_text)).setText("");
                ((TextView)rootView.findViewById(R.id.center_text)).setText(obj.optString("emptyText"));
                rootView.findViewById(R.id.bottom_line).setVisibility(View.INVISIBLE);
                
                break;
            }
        }
    
    }
    
    /**
     * Results from activities started here are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        
    }
    
    /**
     * Appends one section per category in the reply's "expand" array; a null or empty array adds
     * nothing. Each section starts with a header holding the category name, the add label and the
     * category's "type". It is followed by the category's items or, when there are none, a single
     * placeholder row.
     */
    protected void appendExpandCategories(JSONArray array) {
        
        if (array == null || array.length() <= 0) {
            return;
        }
        if (infoArray == null) {
            infoArray = new JSONArray();
        }
        
        JSONObject object = null;
        JSONObject header = null;
        JSONObject item = null;
        JSONArray items = null;
        
        // For example, two categories, the first with no items and the second with two, add five
        // rows: header, placeholder, header, item, item.
        for (int i = 0; i < array.length(); i++) {
            object = array.optJSONObject(i);

            // Non-object entries are skipped, as are non-object items below.
            if (object == null) {
                continue;
            }

            header = new JSONObject();

            try {
                header.put(UserCenterCell.CELL_TYPE, UserCenterCell.TYPE_HEADER);
                header.put("key", object.optString("category"));
                header.put("value", getString(R.string.user_center_add));
                header.put("type", object.optInt("type"));

                infoArray.put(header);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            items = object.optJSONArray("items");

            if (items != null && items.length() > 0) {
                for (int j = 0; j < items.length(); j++) {
                    item = items.optJSONObject(j);
                    if (item == null) {
                        continue;
                    }
                    try {
                        // This tags the reply's own item object in place, so its own "name" and
                        // "value" fields are what the row shows.
                        item.put(UserCenterCell.CELL_TYPE, UserCenterCell.TYPE_ITEM);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    infoArray.put(item);
                }
            } else {
                item = new JSONObject();

                try {
                    item.put(UserCenterCell.CELL_TYPE, UserCenterCell.TYPE_EMPTY);
                    item.put("emptyText", getString(R.string.user_center_empty));
                    infoArray.put(item);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        }
    }
    
    @Override
    public void onTaskResult(ApiTask.TaskType type, Object object) {
        super.onTaskResult(type, object);
        
        // The refresh indicator is stopped for every reply, before the null and error checks.
        changeTopView.setRefreshing(false);
        
        if (object == null) {
            return;
        }
        
        JSONObject resObj = null;
        
        // Error replies show their message in a dialog and change no rows.
        if (object instanceof Error) {
            showMsgDialog(((Error)object).getMessage(), null, null);
            return;
        } else if (object instanceof JSONObject) {
            resObj = (JSONObject) object;
        }
        
        switch (type) {
        case TaskType_UserInfo:
            if (resObj != null) {
                // A fresh array keeps rows from a previous load from piling up, because
                // buildInfoCells and appendExpandCategories only append.
                infoArray = new JSONArray();
                baseInfo = resObj.optJSONObject("base");
                // Base rows go in first, then the expand sections. The adapter is notified last,
                // after the header is bound.
                buildInfoCells();
                appendExpandCategories(resObj.optJSONArray("expand"));
                bindHeader();
                adapter.notifyDataSetChanged();
            }
            break;
        default:
            break;
        }
    }
    
}
