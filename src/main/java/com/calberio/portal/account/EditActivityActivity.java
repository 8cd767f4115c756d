/*
 * Base screen for creating or editing an activity record: onCreate enters edit mode when an
 * activityId extra is supplied, and API results arriving in onTaskResult fill optionInfo,
 * schoolTermInfo, activityInfo and the field list that the pickers and popups read. Loading
 * dialogs are removed only once every response the current mode needs has arrived. When the
 * activity's details arrive, the creator check hides edit controls for other users, and
 * termInitPending is set before a click on the term row so the next loadTerms call pre-selects the
 * stored term without showing its dialog. Shared photo-album state is reset on create and destroy,
 * and Back goes through an abandon confirmation.
 */
package com.calberio.portal.account;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calberio.portal.BaseActivity;
import com.calberio.portal.CalberioApp;
import com.calberio.portal.R;
import com.calberio.portal.photoalbum.PhotoAlbumHelper;
import com.calberio.portal.photoalbum.PhotoAlbumState;
import com.calberio.portal.widget.CustomerMsgDialog;
import com.calberio.portal.widget.ListDialog;
import com.calberio.portal.widget.MsgDialog;
import com.calberio.portal.widget.WheelPicker;
import com.model.ApiClient;
import com.model.ApiTask;
import com.model.EventMessage;
import com.model.EventType;
import com.utils.CommonUtils;
import com.utils.widget.DrawableUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EditActivityActivity
        extends BaseActivity
{

    /**
     * Built during construction, before onCreate runs; it holds this activity.
     */
    View.OnClickListener clickListener = new EditActivityClickListener(this);
    /**
     * True when onCreate found an activityId extra; it does not change afterwards.
     */
    protected boolean isEditMode;
    /**
     * Starts as the opposite of isEditMode, then updateEditPermission recomputes it from the
     * loaded activity's create_user_id.
     */
    protected  boolean isCreator;
    /**
     * The first three are filled by onTaskResult; activityRecord only carries the id from the
     * intent and is non-null exactly in edit mode.
     */
    protected JSONObject optionInfo, schoolTermInfo, activityInfo, activityRecord;
    protected  String beginDate;
    protected  String regionId;
    ListDialog termDialog, regionDialog;
    protected  String fieldId;
    protected JSONArray fieldList;
    protected  ArrayList<String> selectedIds;
    /**
     * Months here are 1-based; a defaultYear of 0 means the date fields have not yet been seeded
     * with today's date, and the picked values are seeded from the defaults at that same moment.
     */
    protected  int defaultYear, defaultMonth, defaultDay, pickedYear, pickedMonth, pickedDay;
    /**
     * Set when activity details arrive so the next loadTerms call pre-selects a term without
     * showing the dialog; loadTerms clears it when it first builds the term dialog.
     */
    protected  boolean termInitPending = false;

    /**
     * Rebuilt by every loadTerms call that receives a non-empty list.
     */
    protected ArrayList<EditAchievementActivity.AchievementTalent> achievementTerms;
    protected  String selectedTermId,selectedTermName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String activityId = getIntent().getStringExtra("activityId");
        // Without the extra this is create mode: activityRecord stays null, and later null checks
        // on it choose create behaviour.
        if (activityId != null) {
            activityRecord = new JSONObject();
            try {
                activityRecord.put("id", activityId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        isEditMode = activityRecord!=null;
        isCreator = !isEditMode;
        // PhotoAlbumState is static, so anything left in it by other screens is cleared before
        // this screen starts.
        resetPhotoAlbumState();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        resetPhotoAlbumState();
        // The album state is cleared again on leaving, then Event_ImageSelectResSave is posted on
        // the default EventBus.
        EventBus.getDefault().post(new EventMessage(EventType.Event_ImageSelectResSave));
    }

    /**
     *  手机虚拟按键返回键监听
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        // Only Back's key-down is consumed; every other event, including Back's key-up, takes the
        // default dispatch, and onBtnBackClick receives a null view here.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            onBtnBackClick(null);
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Returns true when editing is blocked, meaning the user is not the creator, and shows the tip
     * in that case; callers should stop on true.
     */
    protected boolean checkEditPermission() {
        if (!isCreator) showMessage(getString(R.string.edit_activity_tip));
        return !isCreator;
    }

    protected void updateEditPermission()
    {
        View confirmBtn = findViewById(R.id.navbar_top_right_text);
        View delBtn = findViewById(R.id.del_pro);
        // Requires activityInfo to be loaded; the id comparison ignores letter case.
        String user = ApiClient.getInstance(this).getCurrentUserId();
        isCreator = user.equalsIgnoreCase(activityInfo.optString("create_user_id"));
        if (isCreator) {
            confirmBtn.setVisibility(View.VISIBLE);
            delBtn.setVisibility(View.VISIBLE);
        } else {
            confirmBtn.setVisibility(View.GONE);
            delBtn.setVisibility(View.GONE);
            // onDataLoaded runs only on the read-only path and is an empty hook in this class.
            onDataLoaded();
        }
    }

    private void dismissLoadingDialogs() {
        // Edit mode waits for three responses, create mode for two; any one still null keeps the
        // loading dialogs up. Example: in edit mode with options and terms present but
        // activityInfo null, nothing is removed.
        if (isEditMode) {
            if (optionInfo!=null && schoolTermInfo !=null&&activityInfo!=null) {
                removeDialog(DIALOG_LOADING);
                removeDialog(1002);
            }
        } else {
            if (optionInfo!=null && schoolTermInfo !=null) {
                removeDialog(DIALOG_LOADING);
                removeDialog(1002);
            }
        }
    }

    protected void onDataLoaded() { }

    private void showDeleteConfirm() {
        // Only the confirm button gets a listener, and it receives this activity.
        CustomerMsgDialog dialog = new CustomerMsgDialog(this, null, getString(R.string.confirm), getString(R.string.cancel), getString(R.string.edit_arc_del_confirm));
        dialog.setConfirmListener(new EditActivityDeleteListener(this));
        dialog.showCentered();
    }

    private void showRegionPicker()
    {
        // Built once from the client config and then reused, so later config changes are not
        // reflected while this activity lives.
        if (regionDialog == null)
        {
            JSONObject config = ApiClient.getInstance(this).loadClientConfig();
            JSONArray array = config.optJSONArray("regions");
            // A missing or empty regions array shows nothing and leaves regionDialog null, so the
            // next tap reads the config again.
            if (array == null || array.length() <= 0) return;
            String[] data = new String[array.length()];
            for (int i = 0; i < array.length(); i += 1)
            {
                JSONObject obj = array.optJSONObject(i);
                // A null entry becomes an empty name rather than being skipped, keeping data[i]
                // paired with array entry i for the adapter.
                if (obj == null) obj = new JSONObject();
                data[i] = obj.optString("name");
            }
            // The list is capped at half the screen height.
            int maxHeight = getResources().getDisplayMetrics().heightPixels / 2;
            regionDialog = new ListDialog(this, new RegionListAdapter(this, data, array), 0, maxHeight);
            regionDialog.showCentered();
        }
        regionDialog.show();
    }

    protected void loadTerms(final JSONObject response)
    {
        // With no list or an empty one nothing changes: earlier terms stay and no dialog is shown.
        JSONArray array = response.optJSONArray("list");
        if (array!= null && array.length()>0) {
            achievementTerms = new ArrayList<EditAchievementActivity.AchievementTalent>();
            for (int i = 0; i < array.length(); i +=1) {
                JSONObject obj = array.optJSONObject(i);
                if (obj==null) {
                    continue;
                }
                EditAchievementActivity.AchievementTalent term = new EditAchievementActivity.AchievementTalent();
                // The server id is stored in term.name and the display name in term.id; the lines
                // below read them that way.
                term.name = obj.optString("id");
                term.id = obj.optString("name");
                achievementTerms.add(term);
                if (termInitPending)
                {
                    // The term whose id matches the loaded activity's school_term_id, ignoring
                    // case, is selected and its name shown.
                    if (activityInfo != null && obj.optString("id").equalsIgnoreCase(activityInfo.optString("school_term_id"))) {
                        selectedTermId = term.name;
                        TextView text = (TextView) findViewById(R.id.text_term);
                        text.setText(term.id);
                    }
                    else if (!isEditMode && selectedTermId == null && obj.optInt("status") == 1) {
                        TextView text = (TextView) findViewById(R.id.text_term);
                        text.setText(obj.optString("name"));
                        selectedTermId = obj.optString("id");
                    }
                }
            }
            // The first call builds the dialog, shows it only when no pre-selection was pending,
            // and clears the flag; later calls reuse and show it. Example: after a pending pass
            // the dialog exists but stays hidden, and the next call shows it.
            if (termDialog == null) {
                termDialog = new ListDialog(this, new AchievementListAdapter(this));
                termDialog.setItemSelectListener(new TermSelectListener(this));
                if (!termInitPending)
                {
                    termDialog.showCentered();
                }
                termInitPending = false;
            }else {
                termDialog.show();
            }
        }
    }

    protected void showFieldPopup()
    {
        LayoutInflater mLayoutInflater = LayoutInflater.from(this);
        View view = mLayoutInflater.inflate(R.layout.dialog_activity_area, null);
        // The popup is focusable and given an empty background drawable, which lets it take input
        // and close on an outside touch.
        final PopupWindow pw = new PopupWindow(view, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        pw.setFocusable(true);
        pw.setBackgroundDrawable(new BitmapDrawable());
        // The window is dimmed to half opacity while the popup is open; PopupDismissListener is
        // attached below for dismissal.
        setWindowAlpha(0.5f);
        View text_title = view.findViewById(R.id.text_title);
        View summaryX = view.findViewById(R.id.btn_r_summary_x);
        View summaryY = view.findViewById(R.id.btn_r_summary_y);
        // 8dp converted to pixels, used as the corner radius in the two buttons' corner arrays.
        int radius = CommonUtils.dpToPx(this, 8);
        text_title.setBackgroundDrawable(DrawableUtils.topRoundedColorSelectorSized(this, 8, Color.parseColor("#CAE5F8")));
        summaryX.setBackgroundDrawable(DrawableUtils.customCornerSelector(this, Color.parseColor("#e1e1e1"), new float[]{0, 0, 0, 0, 0, 0, radius, radius}));
        summaryY.setBackgroundDrawable(DrawableUtils.customCornerSelector(this, Color.parseColor("#4990e2"), new float[]{0, 0, 0, 0, radius, radius, 0, 0}));
        // The navbar view only supplies the window to show in; Gravity.CENTER places the popup in
        // its middle.
        pw.showAtLocation((View) findViewById(R.id.navbar_top_right_text), Gravity.CENTER, 0, 0);
        pw.setOnDismissListener(new PopupDismissListener(this));
        ListView listView = (ListView) view.findViewById(R.id.listView);
        listView.setAdapter(new FieldListAdapter(this));
        summaryX.setOnClickListener(new DismissClickListener(this, pw));
        summaryY.setOnClickListener(new PopupDismissClickListener2(this, pw));
    }

    /**
     * 重置图库
     */
    private void resetPhotoAlbumState() {

        // Each list is emptied and then replaced by a new instance, but only when it holds items;
        // empty lists are left as they are.
        if (PhotoAlbumState.selectedPaths.size() != 0) {
            PhotoAlbumState.selectedPaths.clear();
            PhotoAlbumState.selectedPaths = new ArrayList<>();
        }
        if (PhotoAlbumState.bitmaps.size() != 0)
        {
            PhotoAlbumState.bitmaps.clear();
            PhotoAlbumState.bitmaps = new ArrayList<>();
        }
        if (PhotoAlbumState.uploadPaths.size() != 0)
        {
            PhotoAlbumState.uploadPaths.clear();
            PhotoAlbumState.uploadPaths = new ArrayList<>();
        }
        ((CalberioApp)(getApplication())).isPhotoPicking = false;
        ((CalberioApp)(getApplication())).photoPickCount = 0;
        PhotoAlbumState.currentIndex = 0;
        // The selection limit returns to 9, undoing a lower limit such as the 1 set by the account
        // picture picker.
        PhotoAlbumState.maxCount = 9;
        PhotoAlbumHelper.reset();
    }

    public void setWindowAlpha(float alpha)
    {
        // The alpha applies to the whole activity window; 1.0 is fully opaque.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().setAttributes(lp);
    }

    public String formatDate(int year, int month, int day) {
        // With month and day both positive, the localised format resource receives all three
        // numbers as strings, whatever the locale.
        if (month > 0 && day > 0)
            return String.format(getString(R.string.format_y_m_d), year+"", month+"", day+"");
        else if (ApiClient.isChineseLocale(this)) {
            String date = "";
            // Chinese locale: a month with day 0 gives year, year word, month, month word; with
            // month and day both 0 the later assignment wins, giving the year followed by the year
            // word.
            if (month > 0 && day == 0)
                date = year + getString(R.string.year) + month + getString(R.string.month);
            if (month == 0 && day == 0)
                date = year + "";
            if (month == 0 && day == 0)
                date = year + getString(R.string.year);
            return date;
        }
        else
        {
            String date = "";
            // Other locales: a month with day 0 gives year, dash and month without padding, and
            // both 0 gives the year alone; in any locale, month 0 with a positive day matches no
            // branch and yields an empty string.
            if (month > 0 && day == 0)
                date = year + "-" + month;
            if (month == 0 && day == 0)
                date = year + "";
            return date;
        }
    }

    public void onPostSave() {}

    @Override
    public void onBtnBackClick(View v) {
        // Creators, and anyone before details arrive, get an abandon confirmation that passes the
        // view to its confirm listener; others take the default back handling directly.
        if (isCreator || activityInfo == null) {
            MsgDialog msgDialog = new MsgDialog(this, null, null, getString(R.string.addnew_edit_abandon));
            msgDialog.setConfirmListener(new EditActivityDeleteListener2(this, v));
            msgDialog.setCancelListener(new EditActivityEmptyCallback(this));
            msgDialog.showCentered();
        }
        else
        {
            super.onBtnBackClick(v);
        }
    }

    // Lets the abandon-confirm listener fall back to the default back handling
    void superOnBtnBackClick(View v) {
        super.onBtnBackClick(v);
    }

    @Override
    public void onTaskResult(ApiTask.TaskType taskId, Object data)
    {
        // Null and Error results return before dismissLoadingDialogs, so the loading dialogs stay
        // until the needed responses all arrive.
        if (data == null || data instanceof Error) {
            return;
        }
        // Non-JSON payloads become null; the option and term cases store that null, which keeps
        // dismissLoadingDialogs waiting.
        JSONObject response = data instanceof JSONObject ? (JSONObject) data : null;
        switch (taskId)
        {
            case TaskType_ActivityOption:
                optionInfo = response;
                break;
            case TaskType_ActivityAdd:
                if (response!=null) {
                    onActivitySaved(response);
                }
                break;
            case TaskType_ActivityDel:
                // Deletion posts Event_Update_Record and closes the screen.
                EventBus.getDefault().post(new EventMessage(EventType.Event_Update_Record));
                finish();
                break;
            case TaskType_SchoolTerm:
                schoolTermInfo = response;
                break;
            case TaskType_ActivityInfo:
                if (response != null) {
                    activityInfo = response;
                    updateEditPermission();
                    // Starts the term pre-selection only when none is pending; the flag is set
                    // before the click so a following loadTerms call selects the activity's term
                    // silently.
                    if (!termInitPending) {
                        termInitPending = true;
                        findViewById(R.id.term_layout).performClick();
                    }
                }
                break;
            case TaskType_ActivityFields:
                if (response != null) {
                    fieldList = response.optJSONArray("list");
                    // Edit mode takes the stored field_id from activityInfo, which must already be
                    // loaded; create mode defaults to the first field's id, and the popup opens
                    // either way, even with no list.
                    if (activityRecord!=null)
                    {
                        fieldId = activityInfo.optString("field_id");
                    }
                    else if (fieldList!=null && fieldList.length()>0 && fieldList.optJSONObject(0)!=null)
                    {
                        fieldId = fieldList.optJSONObject(0).optString("id");
                    }
                    showFieldPopup();
                }
                break;

        }
        // Upload results never trigger dialog removal.
        if(!(taskId == ApiTask.TaskType.TaskType_Uploadfile)) {
             dismissLoadingDialogs();
        }
    }

    private void onActivitySaved(JSONObject response) {
        EventBus.getDefault().post(new EventMessage(EventType.Event_Update_Record));
        // The toast text depends on mode: update in edit mode, submit in create mode.
        if (activityRecord!=null) {
            showToast(getString(R.string.edit_arc_update_success));
        }
        else
        {
            showToast(getString(R.string.edit_arc_submit_success));
        }
        // When opened from the diary, the saved title, content, begin date and new id are returned
        // as the result before closing.
        if (getIntent().getBooleanExtra("fromDiary", false)) {
            Intent intent = new Intent();
            String title = "";
            String content = "";

            // Request code 10030 reads the activity form's fields; any other value, including the
            // default 0, reads the achievement form and joins skill and award with no separator.
            if (getIntent().getIntExtra("requestCode", 0) == 10030){
                title = ((EditText) findViewById(R.id.add_activity_name)).getText().toString().trim();
                content = ((TextView) findViewById(R.id.text_add_activity_job)).getText().toString().trim();
            }else {
                title = ((EditText) findViewById(R.id.edit_achieve_name)).getText().toString().trim();
                String skill = ((TextView) findViewById(R.id.edit_type_name)).getText().toString().trim();
                String award = ((TextView) findViewById(R.id.etext_awards)).getText().toString().trim();
                content = skill + award;
            }

            if (beginDate!=null) {
                intent.putExtra("beginDate", beginDate);
            }
            intent.putExtra("stitle", content);
            intent.putExtra("mtitle", title);
            // optString gives an empty string when the response lacks activity_student_id.
            intent.putExtra("activityId", response.optString("activity_student_id"));
            setResult(RESULT_OK, intent);
        }
        // Closing is delayed by 500 ms on the looper of the thread that created the Handler.
        new Handler().postDelayed(new FinishRunnable(this), 500);
    }

    /**
     * Protected, so subclasses can supply a different task listener.
     */
    protected ApiTask.TaskListener getTaskCallback() {
        return this;
    }

    public void onAchieveClick(View view) {
        Calendar calendar = Calendar.getInstance();
        switch (view.getId())
        {
            case R.id.region_layout:
                showRegionPicker();
                break;
            case R.id.del_pro:
                if (activityInfo != null) {
                    showDeleteConfirm();
                }
                break;
            case R.id.begin_time:{
                WheelPicker picker = new WheelPicker(this, 106);
                TextView beginTime = (TextView) findViewById(R.id.begin_time);
                final TextView endTime = (TextView) findViewById(R.id.end_time);
                // Begin picker: EndTimePickListener receives the begin-time view and the picker.
                picker.setOnDateSelectListener(new EndTimePickListener(this, beginTime, picker));
                // On first use both date fields show today via formatDate and the defaults and
                // picked values are seeded; later taps skip this.
                if (defaultYear==0) {
                    // 默认年月日
                    defaultYear = calendar.get(Calendar.YEAR);
                    defaultMonth = calendar.get(Calendar.MONTH) + 1;
                    defaultDay = calendar.get(Calendar.DAY_OF_MONTH);
                    pickedYear = defaultYear;
                    pickedMonth = defaultMonth;
                    pickedDay = defaultDay;
                    beginTime.setText(formatDate(pickedYear, pickedMonth, pickedDay));
                    endTime.setText(formatDate(pickedYear, pickedMonth, pickedDay));
                }
                picker.showFullDate();
                // The begin picker opens at the defaults, which nothing here changes after
                // seeding, while the end picker opens at the picked values.
                picker.setSelectedDate(defaultYear, defaultMonth, defaultDay);
                break;
            }
            case R.id.end_time:{
                WheelPicker picker = new WheelPicker(this, 106);
                final TextView beginTime = (TextView) findViewById(R.id.begin_time);
                TextView endTime = (TextView) findViewById(R.id.end_time);
                // End picker: StartTimePickListener receives the end-time view and the picker.
                picker.setOnDateSelectListener(new StartTimePickListener(this, endTime, picker));
                if (defaultYear==0) {
                    // 默认年月日
                    defaultYear = calendar.get(Calendar.YEAR);
                    defaultMonth = calendar.get(Calendar.MONTH) + 1;
                    defaultDay = calendar.get(Calendar.DAY_OF_MONTH);
                    pickedYear = defaultYear;
                    pickedMonth = defaultMonth;
                    pickedDay = defaultDay;
                    beginTime.setText(formatDate(pickedYear, pickedMonth, pickedDay));
                    endTime.setText(formatDate(pickedYear, pickedMonth, pickedDay));
                }
                picker.showFullDate();
                picker.setSelectedDate(pickedYear , pickedMonth, pickedDay);

                break;
            }
        }
    }
}
