/*
 * Runs two selection steps: interest tags grouped by category, then favourite users in a grid. The
 * viewType extra picks the step and defaults to tags. Each step loads its data through ApiClient
 * with this activity as callback, and onTaskResult stores the JSON in tagGroups or favUsers and
 * redraws. On submit, the ids of rows whose checked field is "1" are sent. A successful tag submit
 * opens a new instance on the user step, carries isLimited over, marks has_tags in the cached user
 * data and finishes. A successful user submit finishes the screen, and opens MainActivity first
 * when isLimited is set.
 */
package com.calberio.portal.daily;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calberio.portal.BaseActivity;
import com.calberio.portal.CalberioApp;
import com.calberio.portal.MainActivity;
import com.calberio.portal.R;
import com.calberio.portal.bean.AppVersion;
import com.model.ApiClient;
import com.model.ApiTask;
import com.model.AppPreferences;
import com.utils.CommonUtils;
import com.utils.widget.BaseListAdapter;
import com.utils.widget.FlowLayout;

import java.io.Serializable;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Display Daily Activity Interest Select View
 *
 */

public class DailyInterestSelectActivity extends BaseActivity {

    /**
     * Names the step the screen shows. It is Serializable so it can travel as the viewType intent
     * extra and be read back with getSerializableExtra in onCreate.
     */
    public enum InterestViewType implements Serializable {
        TYPE_INTEREST_ARTICLE,
        TYPE_INTEREST_USER
    }

    /**
     * Set once in onCreate. onClick and onTaskResult both branch on it to pick the step's submit
     * and navigation.
     */
    InterestViewType viewType;
    /**
     * Groups from the tag reply's list field. Each group has a name and a tags array, and each tag
     * row is read for checked and id when submitting.
     */
    JSONArray tagGroups;
    /**
     * Rows from the user reply's data field. Each row is read for checked and id when submitting.
     */
    JSONArray favUsers;
    /**
     * Created only on the user step, in setupFavUserGrid. onTaskResult calls notifyDataSetChanged
     * on it after favUsers is replaced.
     */
    BaseListAdapter favUserAdapter;
    /**
     * True only when ApiClient reports user type 3. It switches titles, tips and toasts to their
     * _parent string variants.
     */
    boolean isParentAccount = false;
    /**
     * Read from the isLimited extra, with false when absent. It decides whether leaving the user
     * step opens MainActivity, and it is passed on when moving from tags to users.
     */
    boolean isLimited = false;

    /**
     * Prepares the layout for the user step: shows the close button, sets the user-step texts and
     * attaches a DailyInterestAdapter to the grid.
     */
    private void setupFavUserGrid() {
        findViewById(R.id.btn_close).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.tv_title)).setText(isParentAccount ? getString(R.string.daily_select_fav_user_parent) : getString(R.string.daily_select_fav_user));
        ((TextView) findViewById(R.id.tv_sub_title)).setText(isParentAccount ? getString(R.string.daily_select_fav_user_tip_parent) : getString(R.string.daily_select_fav_user_tip));
        ((Button)findViewById(R.id.btn_next)).setText(getString(R.string.daily_next_start));
        GridView gridView = (GridView) findViewById(R.id.gridView);
        gridView.setVisibility(View.VISIBLE);
        favUserAdapter = new DailyInterestAdapter(this);
        gridView.setAdapter(favUserAdapter);
    }

    /**
     * Inflates one section per non-null group into layout_flow. Each section holds the group name
     * and a FlowLayout backed by a DailyInterestSelectTagAdapter over that group's tags array.
     * Nothing changes when tagGroups is null or empty.
     */
    private void renderTagGroups(){
        if (tagGroups != null && tagGroups.length() != 0) {
            LinearLayout layout_flow = (LinearLayout)findViewById(R.id.layout_flow);
            // The container is cleared first so that a repeated tag reply does not stack duplicate
            // sections.
            layout_flow.removeAllViews();
            for (int i = 0; i < tagGroups.length(); ++i) {
                JSONObject tagGroup = tagGroups.optJSONObject(i);
                if (tagGroup != null){
                    View layout = View.inflate(this,R.layout.layout_daily_interest_item,null);
                    TextView txt_tag_type = layout.findViewById(R.id.tv_tag_type);
                    txt_tag_type.setText(tagGroup.optString("name"));
                    FlowLayout flowlayout = layout.findViewById(R.id.flowlayout);
                    JSONArray tags = tagGroup.optJSONArray("tags");
                    DailyInterestSelectTagAdapter adapter = new DailyInterestSelectTagAdapter(this,tags,flowlayout);
                    flowlayout.setAdapter(adapter);
                    flowlayout.setCornerRadius(CommonUtils.dpToPx(this,10f));
                    flowlayout.setPadding(CommonUtils.dpToPx(this,10f),CommonUtils.dpToPx(this,5f),CommonUtils.dpToPx(this,10f),CommonUtils.dpToPx(this,5f));
                    flowlayout.populate();
                    layout_flow.addView(layout);
                }
            }
        }
    }

    /**
     * Shows the loading dialog and the tag-step texts, then starts the tag request. The reply
     * comes back in onTaskResult as TaskType_GetDailyTagsParams. It is not private, so other
     * classes in the package can call it.
     */
    final void requestInterestTags() {
        showLoadingDialog(DIALOG_LOADING);
        ((TextView) findViewById(R.id.tv_title)).setText(isParentAccount ? getString(R.string.daily_select_interest_parent) : getString(R.string.daily_select_interest));
        ((TextView) findViewById(R.id.tv_sub_title)).setText(isParentAccount ? getString(R.string.daily_select_interest_tip_parent) : getString(R.string.daily_select_interest_tip));
        HashMap<String, Object> params = ApiClient.buildDailyTagsParams(false,true);
        ApiClient.getInstance(this).executeTask(params, this);
    }

    /**
     * Starts the user-list request. The reply fills favUsers in onTaskResult.
     */
    private void requestFavUsers() {
        showLoadingDialog(DIALOG_LOADING);
        HashMap<String, Object> params = ApiClient.getDailyFavUsersParams();
        ApiClient.getInstance(this).executeTask(params, this);
    }

    /**
     * Walks every group's tags and joins the id of each row whose checked field is "1", followed
     * by a comma. For example, checked ids 4 and 9 build "4,9,", which is trimmed to "4,9" before
     * sending. With nothing checked, only the selection prompt is shown as a toast and no request
     * is made.
     */
    private void submitInterestTags() {

        String selectedTags = "";

        if (tagGroups != null && tagGroups.length() > 0) {

            for (int i = 0; i < tagGroups.length(); i++) {
                JSONObject apiObj = tagGroups.optJSONObject(i);
                if (apiObj != null) {
                    JSONArray tagRows = apiObj.optJSONArray("tags");
                    if (tagRows != null && tagRows.length() != 0) {
                        for (int j = 0; j < tagRows.length(); j++) {
                            JSONObject row = tagRows.optJSONObject(j);
                            if (row != null) {
                                // optString gives an empty string for a missing field, so a row
                                // without checked counts as unselected.
                                if (row.optString("checked").equalsIgnoreCase("1")) {
                                    selectedTags += row.optString("id") + ",";
                                }
                            }
                        }
                    }
                }
            }
        }

        // Empty means no row was checked, or tagGroups was null or empty.
        if (selectedTags.equalsIgnoreCase("")) {
            showToast(isParentAccount ? getString(R.string.daily_select_interest_parent) : getString(R.string.daily_select_interest));
        }
        else {
            // make sure last character is not comma
            if (selectedTags.endsWith(",")) selectedTags = selectedTags.substring(0, selectedTags.length() - 1);

            // The server's answer arrives as TaskType_GetDailySubmitTagsParams, which moves on to
            // the user step.
            showLoadingDialog(DIALOG_LOADING);
            HashMap<String,Object> params = ApiClient.buildDailySubmitTagsParams(selectedTags);
            ApiClient.getInstance(this).executeTask(params, this);
        }
    }

    /**
     * Same collection as submitInterestTags, but over the flat favUsers list. For example, checked
     * ids 12 and 30 give "12,30" after the trailing comma is removed.
     */
    private void submitFavUsers() {

        String selectedFans = "";

        if (favUsers != null && favUsers.length() > 0) {

            for (int i = 0; i < favUsers.length(); i++) {
                JSONObject obj = favUsers.optJSONObject(i);
                if (obj != null) {
                    if (obj.optString("checked").equalsIgnoreCase("1")) {
                        selectedFans += obj.optString("id") + ",";
                    }
                }
            }
        }

        // Nothing was checked, or the list never loaded. The prompt is shown and the screen stays
        // open.
        if (selectedFans.equalsIgnoreCase("")) {
            showToast(isParentAccount ? getString(R.string.daily_select_fav_author_parent) : getString(R.string.daily_select_fav_author));
        }
        else {
            // make sure last character is not comma
            if (selectedFans.endsWith(",")) selectedFans = selectedFans.substring(0, selectedFans.length() - 1);

            // Success arrives as TaskType_GetDailySubmitFavUsersParams, which leaves the screen.
            showLoadingDialog(DIALOG_LOADING);
            HashMap<String, Object> params = ApiClient.buildDailySubmitFavUsersParams(selectedFans);
            ApiClient.getInstance(this).executeTask(params, this);
        }
    }

    /**
     * Consumes the back key's ACTION_DOWN, so neither step can be left with back. The user must go
     * through btn_close or btn_next. Every other key event, including the back key's ACTION_UP,
     * goes to the superclass.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event){
        if ( event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN){
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * btn_close on the tag step skips straight to the user step and carries isLimited over. On the
     * user step, a limited flow opens MainActivity and closes this screen; otherwise the
     * screen closes.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_close: {
                // determine what kind of view type are we going to use
                if (viewType == InterestViewType.TYPE_INTEREST_ARTICLE) {
                    Intent intent = DailyInterestSelectActivity.createIntentWithViewTypeAndLimit(DailyInterestSelectActivity.this, InterestViewType.TYPE_INTEREST_USER,isLimited);
                    startActivity(intent);
                    finish();
                }
                else {
                    if (isLimited){
                        Intent intent = new Intent(this,MainActivity.class);
                        startActivity(intent);
                        finish();
                    }
                    else{
                        finish();
                    }
                }
                break;
            }
            // btn_next only sends the current step's selection. Navigation waits for the server's
            // reply in onTaskResult.
            case R.id.btn_next: {

                // determine what kind of view type are we going to use
                if (viewType == InterestViewType.TYPE_INTEREST_ARTICLE) {
                    submitInterestTags();
                }
                else {
                    submitFavUsers();
                }
                break;
            }
        }
    }

    /**
     * Picks the step from the viewType extra and loads that step's data. Every time the screen is
     * created, it also stores isFirstUseDaily as false in the saved AppVersion.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acivity_daily_interest_select);

        // User type 3 makes every title, tip and toast on both steps use its parent variant.
        if (ApiClient.getInstance(this).getUserType() == 3) {
            isParentAccount = true;
        }

        viewType = InterestViewType.TYPE_INTEREST_ARTICLE;
        // Without the extra the screen keeps the tag step, as with createIntentLimited.
        if (getIntent().hasExtra("viewType")) viewType = (InterestViewType) getIntent().getSerializableExtra("viewType");
        isLimited = getIntent().getBooleanExtra("isLimited",false);
        if (viewType == InterestViewType.TYPE_INTEREST_ARTICLE) {
            requestInterestTags();
        }
        else {
            // The user step issues its request and then builds the grid, whose adapter the reply
            // handler notifies.
            requestFavUsers();
            setupFavUserGrid();
        }

        // Read, change, write back: the stored AppVersion is loaded, its first-use flag cleared
        // and the whole object saved again.
        AppVersion appVersion = AppPreferences.getAppVersion(CalberioApp.getInstance());
        appVersion.isFirstUseDaily = false;
        AppPreferences.saveAppVersion(CalberioApp.getInstance(), appVersion);
    }

    /**
     * Has no isLimited extra, so onCreate reads it as false.
     */
    public static Intent createIntentWithViewType(Context context, InterestViewType viewType) {
        Intent intent = new Intent(context, DailyInterestSelectActivity.class);
        intent.putExtra("viewType", viewType);
        return intent;
    }

    /**
     * Has no viewType extra, so the screen opens on the tag step.
     */
    public static Intent createIntentLimited(Context context, boolean isLimited) {
        Intent intent = new Intent(context, DailyInterestSelectActivity.class);
        intent.putExtra("isLimited", isLimited);
        return intent;
    }

    /**
     * Used for the tags-to-users hand-off so that isLimited survives into the new instance.
     */
    public static Intent createIntentWithViewTypeAndLimit(Context context, InterestViewType viewType, boolean isLimited) {
        Intent intent = new Intent(context, DailyInterestSelectActivity.class);
        intent.putExtra("viewType", viewType);
        intent.putExtra("isLimited", isLimited);
        return intent;
    }

    /**
     * Dismisses the loading dialog for every reply, then routes by task type. A failed tag load
     * shows a message dialog with an InterestSelectDialogCallback. Any other failure is only a
     * toast. A success that is not a JSONObject leaves obj null, so the load cases do nothing
     * while the two submit cases still navigate.
     */
    @Override
    public void onTaskResult(ApiTask.TaskType taskType, Object result) {
        super.onTaskResult(taskType, result);

        removeDialog(DIALOG_LOADING);

        if (result instanceof Error) {
            if (taskType == ApiTask.TaskType.TaskType_GetDailyTagsParams){
                // An extra line is appended to the server's error text before it is shown in the
                // dialog.
                showMsgDialog(((Error) result).getMessage() + "\n是否刷新",new InterestSelectDialogCallback(this), null);
            }else{
                showToast( ((Error) result).getMessage() );
            }
        }
        else {
            JSONObject obj = null;
            if (result instanceof JSONObject) obj = (JSONObject) result;

            switch (taskType) {
                // The user selection was accepted. This exits the same way btn_close does on the
                // user step.
                case TaskType_GetDailySubmitFavUsersParams: {
                    if (isLimited){
                        startActivity(new Intent(this,MainActivity.class));
                        finish();
                    }else{
                        finish();
                    }
                    break;
                }
                case TaskType_GetDailyFavUsersParams: {
                    if (obj != null) {
                        favUsers = obj.optJSONArray("data");
                        favUserAdapter.notifyDataSetChanged();
                    }
                    break;
                }
                // An absent list field leaves tagGroups null, and renderTagGroups then leaves the
                // previous sections as they were.
                case TaskType_GetDailyTagsParams: {
                    if (obj != null) {
                        tagGroups = obj.optJSONArray("list");
                        renderTagGroups();
                    }
                    break;
                }
                // The tag selection was accepted. The user step is started first. Then the cached
                // user data is updated so has_tags reads "1" without a new fetch, the data is
                // saved, and this instance finishes.
                case TaskType_GetDailySubmitTagsParams: {
                    Intent intent = DailyInterestSelectActivity.createIntentWithViewTypeAndLimit(DailyInterestSelectActivity.this, InterestViewType.TYPE_INTEREST_USER,isLimited);
                    startActivity(intent);
                    JSONObject tempUser = ApiClient.getInstance(this).getCurrentUser();
                    try {
                        tempUser.put("has_tags","1");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // loadUserInfo supplies the stored response. The switch edits it according to
                    // user type before saveInfo writes it back.
                    JSONObject rspData = ApiClient.getInstance(this).loadUserInfo();
                    try {
                        int type = ApiClient.getInstance(this).getUserType();
                        switch (type){
                            // Type 3 rebuilds the students array. Only students whose default
                            // field is 1 get has_tags, and the user object then gets has_daily.
                            // For example, students [{default:0},{default:1}] leave the first
                            // untouched and mark the second.
                            case 3:
                            {
                                JSONArray studentArr = rspData.optJSONArray("students");
                                JSONArray newStudents = new JSONArray();
                                if (studentArr != null){
                                    for (int i = 0; i< studentArr.length();i++) {
                                        JSONObject studentTemp = studentArr.optJSONObject(i);
                                        if (studentTemp.optInt("default") == 1) {
                                            studentTemp.put("has_tags", "1");
                                            rspData.optJSONObject("user").put("has_daily", "1");
                                        }
                                        newStudents.put(studentTemp);
                                    }
                                    rspData.put("students",newStudents);
                                }
                                break;
                            }
                            // Types 2 and 1 mark both the user and the first student. Type 5 marks
                            // only the user. Any other type leaves the data unchanged but it is
                            // still saved.
                            case 2:
                            {
                                rspData.optJSONObject("user").put("has_tags","1");
                                rspData.optJSONArray("students").optJSONObject(0).put("has_tags","1");
                                break;
                            }
                            case 1:{
                                rspData.optJSONObject("user").put("has_tags","1");
                                rspData.optJSONArray("students").optJSONObject(0).put("has_tags","1");
                                break;
                            }
                            case 5:
                            {
                                rspData.optJSONObject("user").put("has_tags","1");
                                break;
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    ApiClient.getInstance(this).saveInfo(rspData);
                    finish();

                    break;
                }
            }
        }
    }
}
