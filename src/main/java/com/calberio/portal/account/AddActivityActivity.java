/*
 * Drives an Android form screen that creates a new activity record or shows and edits an existing
 * one, on top of the shared EditActivityActivity base. onCreate parses an optional "data" extra
 * into activityRecord, requests that record's details, seeds the school year from the cached
 * client config and requests the option tree of categories, abilities and duties. Every server
 * reply comes back through onTaskResult, which branches on the task type. Saving runs
 * onRightTextClick, then onPostSave, then submitActivity, which first uploads local pictures one
 * by one and then posts the form. Picture state is shared between pictureItems, selectedIds and
 * the static PhotoAlbumState lists.
 */
package com.calberio.portal.account;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calberio.portal.R;
import com.calberio.portal.image.ImageLoaderUtils;
import com.calberio.portal.photoalbum.PhotoAlbumState;
import com.calberio.portal.widget.ListDialog;
import com.calberio.portal.widget.PictureDialog;
import com.calberio.portal.widget.WheelPicker;
import com.model.ApiClient;
import com.model.ApiTask;
import com.utils.CommonUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddActivityActivity extends EditActivityActivity {
    private LinearLayout pictureGroup;           //图片区域LinearLayout
    private boolean detailExpanded = false;
    /**
     * Duty names from the "dutys" array of the option reply; while null the job row opens no
     * picker.
     */
    private ArrayList<String> jobNames = null;
    /**
     * Option tree from the "intelligences" array; each node may hold "cates" and "abilitys"
     * arrays. While null, the category picker, the talent picker and parseAbilityOptions all do
     * nothing.
     */
    private JSONArray intelligences = null;
    /**
     * Comma-joined ability ids with a trailing comma, built by applyTalentResults; once it is
     * non-null, submitActivity also sends the category and abilities.
     */
    private String abilityIds;
    /**
     * Map keyed by ability id, handed back to SelectTalentPointActivity so earlier choices arrive
     * preselected.
     */
    private HashMap<String, SelectTalentPointActivity.TalentPoint> talentResults;
    private ArrayList<String> uploadedNames = null;  //需要上传到服务器的文件名
    /**
     * It also works as the index into PhotoAlbumState.uploadPaths of the file currently being
     * uploaded.
     */
    private int uploadIndex;            //已经上传的图片数
    /**
     * Once parseAbilityOptions matches the record's category, this is non-null and later calls
     * return at once, so the record's values are applied a single time.
     */
    String cateId;
    /**
     * Flat list of the categories from every option node, built on the first picker open; a
     * non-null value also means popupPicker already exists.
     */
    ArrayList<ActivityCategory> cateItems;
    ListDialog popupPicker;
    /**
     * Read when the camera request 10027 returns OK and added to the upload list.
     */
    String currentPicturePath;
    /**
     * Entries are either a String (a server image from selectedIds) or an ArrayList whose element
     * 0 is the Bitmap drawn and whose element 1 is removed from PhotoAlbumState.uploadPaths on
     * delete.
     */
    ArrayList<Object> pictureItems = null;           //图片资源数组
    PictureDialog pictureDialog;
    ArrayList<String> pendingPaths = new ArrayList<>();

    final void showPictureDialog() {
        // The dialog and its listener are created on first use and reused after that.
        if (pictureDialog == null) {
            pictureDialog = new PictureDialog(this);
            pictureDialog.setListener(new AddActivityPictureListener(this));
        }
        pictureDialog.show();
    }

    private void submitActivity() {
        JSONObject user = ApiClient.getInstance(this).getCurrentUser();
        String userId = user.optString("userid");
        String actName = ((TextView) findViewById(R.id.add_activity_name)).getText().toString().trim();
        String job = ((TextView) findViewById(R.id.text_add_activity_job)).getText().toString();
        String yearText = ((TextView) findViewById(R.id.text_year)).getText().toString();
        // The term is checked here as well as in validateInput, because the upload callback
        // re-enters this method directly.
        if (selectedTermId == null || selectedTermId.equalsIgnoreCase("")) {
            showToast(getString(R.string.edit_activity_select_term));
            return;
        }
        // Local pictures are uploaded first; the upload callback clears uploadPaths and calls
        // this method again, so the second pass skips this branch and sends the form. The term
        // check above runs before any upload starts.
        if (PhotoAlbumState.uploadPaths.size() > 0) {
            showLoadingDialog(1002);
            startUploadPictures();
            return;
        }

        String org = ((EditText) findViewById(R.id.edit_org)).getText().toString().trim();
        String classNum = ((EditText) findViewById(R.id.edit_class_num)).getText().toString().trim();
        String cost = ((EditText) findViewById(R.id.edit_activity_cost)).getText().toString().trim();
        String detail = ((EditText) findViewById(R.id.edit_activity_info)).getText().toString().trim();

        // The begin date is rebuilt on every submit. A zero month or day falls back to 1 and is
        // written back to the field, and single digits are zero padded, so year 2023, month 5, day
        // 7 gives "2023-05-07".
        beginDate = null;
        String pickedDate = null;
        if (defaultYear != 0) {
            if (defaultMonth == 0) defaultMonth = 1;
            if (defaultDay == 0) defaultDay = 1;
            beginDate = "" + defaultYear + "-" + (defaultMonth < 10 ? "0" + defaultMonth : defaultMonth) + "-" +
                    (defaultDay < 10 ? "0" + defaultDay : defaultDay);
        }
        // The end date follows the same rule. When pickedYear is 0, pickedDate stays null and is
        // sent as null.
        if (pickedYear != 0) {
            if (pickedMonth == 0) pickedMonth = 1;
            if (pickedDay == 0) pickedDay = 1;
            pickedDate = "" + pickedYear + "-" + (pickedMonth < 10 ? "0" + pickedMonth : pickedMonth) + "-" +
                    (pickedDay < 10 ? "0" + pickedDay : pickedDay);
        }

        // Uploaded names are joined with a trailing comma, so ["a.jpg","b.jpg"] gives
        // "a.jpg,b.jpg,".
        String images = null;
        if (uploadedNames != null && uploadedNames.size() > 0) {
            images = "";
            for (String f : uploadedNames) {
                images += f + ",";
            }
        }
        // Server images keep only the text after the last "/", so "img/x.jpg" gives "x.jpg". A
        // path with no "/" is kept whole, because lastIndexOf returns -1 and the substring starts
        // at 0.
        if (selectedIds != null) {


            if (selectedIds.size() > 0) {
                if (images == null) {
                    images = "";
                }
                for (String path : selectedIds) {
                    try {
                        images += path.substring(path.lastIndexOf("/") + 1, path.length()) + ",";
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }

        HashMap<String, Object> params = new HashMap<>();
        params.put("taskType", ApiTask.TaskType.TaskType_ActivityAdd);
        params.put("params_create_user.id", userId);
        params.put("params_name", actName);
        params.put("params_duty_name", job);
        params.put("params_activity_region.id", regionId);
        // selectedTermName holds the school-year id taken from the config "years" entries, not a
        // display name.
        params.put("params_base_school_year.id", selectedTermName);
        if (images != null) {
            params.put("params_imgs", images);
        }
        params.put("params_school_term.id", selectedTermId);
        params.put("params_field.id", fieldId);
        // The category is sent only together with the abilities. cateId can still be null here if
        // no record category was matched.
        if (abilityIds != null) {
            params.put("params_cate.id", cateId);

            params.put("params_abilitys_ids", abilityIds);
        }
        params.put("params_organization", org);
        params.put("params_start_date", beginDate);
        params.put("params_end_date", pickedDate);
        // "2" is sent when editing an existing record or when the screen was opened with
        // fromDiary; otherwise "1" is sent.
        if (activityRecord != null) {
            params.put("params_activity_student_id", activityRecord.optString("id"));
            params.put("params_add_diary", "2");
        } else {
            if (getIntent().getBooleanExtra("fromDiary", false)) {
                params.put("params_add_diary", "2");
            } else {
                params.put("params_add_diary", "1");
            }
        }

        params.put("params_class_num", classNum);
        params.put("params_status", 0);
        params.put("params_activity_cost", cost);

        params.put("params_detail", detail);
        // Errors in the reply are shown by onTaskResult, which also dismisses this dialog.
        showLoadingDialog(DIALOG_LOADING);
        ApiClient.getInstance(this).executeTask(params, this);
    }

    /**
     * Caller guarantees PhotoAlbumState.uploadPaths is non-empty, since index 0 is read at once.
     * Earlier upload names are cleared so a retried save doesn't send them twice.
     */
    private void startUploadPictures() {
        if (uploadedNames == null) {
            uploadedNames = new ArrayList<>();
        }
        uploadedNames.clear();
        uploadIndex = 0;
        // Only the first upload starts here. Each TaskType_Uploadfile reply in onTaskResult starts
        // the next one.
        uploadPicture(PhotoAlbumState.uploadPaths.get(uploadIndex));
    }

    /**
     * The TaskType_ActivityOption reply fills intelligences and jobNames.
     */
    private void loadBaseInfo() {
        showLoadingDialog(DIALOG_LOADING);
        ApiClient.getInstance(this).executeTask(ApiClient.buildActivityOptionParams(), this);
    }

    private void initTopBar() {
        View top = findViewById(R.id.top_bg);
        LinearLayout.LayoutParams pp = (LinearLayout.LayoutParams) top.getLayoutParams();
        // The header keeps a 375:184 aspect ratio with integer division; a 1080 px wide screen
        // gives 1080*184/375 = 529 px.
        pp.height = getWindow().getWindowManager().getDefaultDisplay().getWidth() * 184 / 375;
        top.setLayoutParams(pp);

        findViewById(R.id.go_back).setBackgroundResource(R.drawable.icon_prev_light);
        findViewById(R.id.navbar_top_title).requestFocus();
        findViewById(R.id.navbar_top).setBackgroundColor(Color.parseColor("#C877C1"));
        ((TextView) findViewById(R.id.navbar_top_title)).setText(getString(R.string.edit_arc_add_activity_title));
        ((TextView) findViewById(R.id.navbar_top_title)).setTextColor(Color.parseColor("#FFFFFF"));
        TextView tv = (TextView) findViewById(R.id.navbar_top_right_text);
        tv.setText(getString(R.string.edit_arc_save));
        tv.setTextColor(Color.parseColor("#FFFFFF"));
        JSONObject config = ApiClient.getInstance(this).loadClientConfig();
        JSONArray years = config.optJSONArray("years");
        // Only a new record is preselected to the first configured year. The term row is then
        // clicked in code to fetch that year's terms, and termInitPending keeps this to one call.
        if (activityRecord == null && years != null && years.length() > 0) {
            JSONObject item = years.optJSONObject(0);
            if (item != null) {
                selectedTermName = item.optString("id");
                String yearRange = item.optString("start_year") + " " + getString(R.string.edit_arc_to) + " " + item.optString("end_year");
                ((TextView) findViewById(R.id.text_year)).setText(yearRange);
                if (!termInitPending) {
                    termInitPending = true;
                    findViewById(R.id.term_layout).performClick();
                }
            }
        }
        // An existing record hides the save text; a new record hides the del_pro view instead.
        if (activityRecord != null) {
            tv.setVisibility(View.GONE);
        } else {
            findViewById(R.id.del_pro).setVisibility(View.GONE);
        }

    }

    /**
     * Fields are checked in order: name, role, year text, then term. Only the first missing one is
     * reported by toast before false is returned.
     */
    private boolean validateInput() {
        String actName = ((TextView) findViewById(R.id.add_activity_name)).getText().toString().trim();
        String job = ((TextView) findViewById(R.id.text_add_activity_job)).getText().toString();
        String yearText = ((TextView) findViewById(R.id.text_year)).getText().toString();
        if (actName.equalsIgnoreCase("")) {
            showToast(getString(R.string.edit_achievement_select_name));
            return false;
        }
        if (job.equalsIgnoreCase("")) {
            showToast(getString(R.string.edit_activity_select_role));
            return false;
        }
        if (yearText.equalsIgnoreCase("")) {
            showToast(getString(R.string.edit_activity_select_year));
            return false;
        }
        if (selectedTermId == null || selectedTermId.equalsIgnoreCase("")) {
            showToast(getString(R.string.edit_activity_select_term));
            return false;
        }
        return true;
    }


    /**
     * The whole grid is rebuilt from pictureItems on every call, so callers only change the list
     * and call this.
     */
    final void refreshPictureGrid() {
        if (pictureGroup == null) {
            pictureGroup = (LinearLayout) this.findViewById(R.id.group_picture);
        }
        if (pictureItems == null) {
            pictureItems = new ArrayList<>();
        }

        //清空组件
        pictureGroup.removeAllViews();

        //设置组件的大小 宽
        int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        // Cells are square, sized to fit four across after 50 dp of spacing. At 1080 px and
        // density 3 that is (1080-150)/4 = 232 px.
        int itemWidth = (screenWidth - CommonUtils.dpToPx(this, 50)) / 4;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, itemWidth);
        params.topMargin = CommonUtils.dpToPx(this, 8);
        params.bottomMargin = CommonUtils.dpToPx(this, 8);
        params.rightMargin = CommonUtils.dpToPx(this, 5);
        //添加组件
        int size = 0;
        boolean isAddIcon = true;
        // The add tile is appended as the last cell only while the count is below maxCount. For
        // example, 2 pictures with a max of 9 give 3 cells, the last being the add tile.
        if (pictureItems.size() >= PhotoAlbumState.maxCount) {
            size = pictureItems.size();
            isAddIcon = false;
        } else {
            size = pictureItems.size() + 1;
        }
        for (int i = 0; i < size; i++) {
            View rView;
            if (isAddIcon && i == size - 1) {
                rView = LayoutInflater.from(this).inflate(R.layout.addnew_picadd_view, null);
                rView.setOnClickListener(new AddActivitySaveListener(this));
            } else {
                rView = LayoutInflater.from(this).inflate(R.layout.photoalbum_cell, null);
                ImageView imgView = (ImageView) rView.findViewById(R.id.imageView);
                if (pictureItems.get(i) instanceof ArrayList) {
                    imgView.setImageBitmap((Bitmap) ((ArrayList) pictureItems.get(i)).get(0));
                } else if (pictureItems.get(i) instanceof String) {
                    ImageLoaderUtils.displayImageByType((String) pictureItems.get(i), imgView, 0);
                }
                View deleteIcon = rView.findViewById(R.id.group_ico);
                // Each cell's delete and tap listeners capture its position i, which removePicture
                // later uses as an index into pictureItems.
                deleteIcon.setOnClickListener(new AddActivityRemoveListener(this, i));

                rView.setOnClickListener(new AddActivityPhotoListener(this, i));
            }
            pictureGroup.addView(rView, params);
            pictureGroup.postInvalidate();
        }
        //去掉提示框
        removeDialog(1002);
    }

    /**
     * Called with activityInfo at both call sites; the image block further down reads activityInfo
     * directly rather than info.
     */
    private void fillFromActivity(JSONObject info) {

        ((EditText) findViewById(R.id.add_activity_name)).setText(info.optString("name"));
        ((TextView) findViewById(R.id.text_add_activity_job)).setText(info.optString("duty_name"));
        ((EditText) findViewById(R.id.edit_class_num)).setText(info.optString("class_num"));
        ((EditText) findViewById(R.id.edit_activity_cost)).setText(info.optString("activity_cost"));
        ((EditText) findViewById(R.id.edit_activity_info)).setText(info.optString("detail"));
        // Writes a provisional "2021-2022" style text from the first four characters of each date.
        // The config year range below replaces it when a year is found, and a short or missing
        // date is caught here.
        try {
            ((TextView) findViewById(R.id.text_year)).setText(info.optString("start_date").substring(0, 4) + "-" + info.optString("end_date").substring(0, 4) + "");
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        JSONObject config = ApiClient.getInstance(this).loadClientConfig();
        // Without config the method stops, so regions, pictures and dates are not filled.
        if (config == null) {
            return;
        }

        // A record without a year id takes the first config year; otherwise the loop stops at the
        // entry whose id matches.
        JSONArray years = config.optJSONArray("years");
        if (years != null && years.length() > 0) {
            for (int i = 0; i < years.length(); i++) {
                JSONObject item = years.optJSONObject(i);
                if (info.optString("base_school_year_id").equalsIgnoreCase("")) {
                    if (i == 0 && item != null) {
                        selectedTermName = item.optString("id");
                        String yearRange = item.optString("start_year") + " " + getString(R.string.edit_arc_to) + " " + item.optString("end_year");
                        ((TextView) findViewById(R.id.text_year)).setText(yearRange);
                    }
                } else {
                    if (item != null && item.optString("id").equals(info.optString("base_school_year_id"))) {
                        selectedTermName = item.optString("id");
                        String yearRange = item.optString("start_year") + " " + getString(R.string.edit_arc_to) + " " + item.optString("end_year");
                        ((TextView) findViewById(R.id.text_year)).setText(yearRange);
                        break;
                    }
                }
            }
        }

        // The region id is set only when a config region matches the record; otherwise regionId
        // keeps its previous value.
        JSONArray regions = config.optJSONArray("regions");
        if (regions != null && regions.length() > 0) {
            for (int i = 0; i < regions.length(); i++) {
                JSONObject item = regions.optJSONObject(i);
                if (item != null && item.optString("id").equals(info.optString("activity_region_id"))) {
                    regionId = item.optString("id");
                    ((TextView) findViewById(R.id.text_region)).setText(item.optString("name"));
                }
            }
        }

        // The comma-separated "imgs" value becomes selectedIds, and pictureItems is replaced with
        // those strings so the grid shows server images first.
        if (!activityInfo.optString("imgs").equalsIgnoreCase("")) {
            selectedIds = new ArrayList<>(Arrays.asList(activityInfo.optString("imgs").split(",")));
        }
        if (selectedIds != null && selectedIds.size() > 0) {
            pictureItems = new ArrayList<>();
            for (int i = 0; i < selectedIds.size(); i++) {
                pictureItems.add(selectedIds.get(i));
            }
            AddActivityActivity.this.refreshPictureGrid();
        }
        ((EditText) findViewById(R.id.edit_org)).setText(info.optString("organization"));
        try {
            // Dates are read as "yyyy-MM-dd", so "2021-09-01" gives 2021, 9 and 1. A parse failure
            // stops the block at that field, and the fields parsed before it keep their new
            // values.
            defaultYear = Integer.parseInt(info.optString("start_date").substring(0, 4));
            defaultMonth = Integer.parseInt(info.optString("start_date").substring(5, 7));
            defaultDay = Integer.parseInt(info.optString("start_date").substring(8, 10));
            ((TextView) findViewById(R.id.begin_time)).setText(formatDate(defaultYear, defaultMonth, defaultDay));
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            pickedYear = Integer.parseInt(info.optString("end_date").substring(0, 4));
            pickedMonth = Integer.parseInt(info.optString("end_date").substring(5, 7));
            pickedDay = Integer.parseInt(info.optString("end_date").substring(8, 10));
            ((TextView) findViewById(R.id.end_time)).setText(formatDate(pickedYear, pickedMonth, pickedDay));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Each upload is a POST named after the current time in milliseconds plus ".jpg". The reply's
     * "name" is what ends up in params_imgs.
     */
    private void uploadPicture(String path) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("taskType", ApiTask.TaskType.TaskType_Uploadfile);
        params.put("isPost", true);
        params.put("params_file", path);
        params.put("params_fileName", (new Date()).getTime() + ".jpg");
        ApiClient.getInstance(this).executeTask(params, this);
    }

    /**
     * The index is a position in pictureItems, as captured by refreshPictureGrid.
     */
    void removePicture(int index) {
        if (pictureItems == null) {
            pictureItems = new ArrayList<>();
        }
        // Bitmap entries are also dropped from the static PhotoAlbumState lists so the album
        // screen agrees with this grid.
        Object obj = pictureItems.get(index);
        if (obj instanceof ArrayList) {
            //如果删除PhotoAlbumState静态数据
            PhotoAlbumState.bitmaps.remove(((ArrayList) obj).get(0));
            PhotoAlbumState.uploadPaths.remove(((ArrayList) obj).get(1));
        }
        pictureItems.remove(obj);
        // Local pictures follow the server images, so subtracting selectedIds.size() gives the
        // position in uploadPaths; this must be computed before selectedIds shrinks below.
        // Removing a server image gives a negative index, which throws and is ignored.
        int pathIndex = index - (selectedIds != null ? selectedIds.size() : 0);
        try {
            if (PhotoAlbumState.uploadPaths != null && PhotoAlbumState.uploadPaths.size() > 0) {
                PhotoAlbumState.uploadPaths.remove(pathIndex);
            }
        } catch (Exception ex) {

        }
        // Server image entries are strings and are removed from selectedIds by value, so they are
        // not sent on submit.
        if (selectedIds != null && selectedIds.size() > 0 && obj instanceof String) {
            selectedIds.remove(obj);
        }

        //处理图片集
        PhotoAlbumState.currentIndex = PhotoAlbumState.uploadPaths.size();
        //刷新表格
        refreshPictureGrid();
    }

    /**
     * Both the option reply and the record reply call this, and it only proceeds once both
     * activityInfo and intelligences are present, so whichever reply arrives second does the work.
     */
    private void parseAbilityOptions() {
        if (activityInfo == null || intelligences == null) {
            return;
        }
        if (cateId != null) {
            return;
        }
        // An empty "abilitys_ids" splits into [""], which matches an ability only if its id is
        // empty.
        abilityIds = "";
        String abilitys = activityInfo.optString("abilitys_ids");
        ArrayList<String> split = null;
        try {
            split = new ArrayList(Arrays.asList(abilitys.split(",")));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (split == null) {
            split = new ArrayList<String>();
        }
        HashMap<String, SelectTalentPointActivity.TalentPoint> results = new HashMap<>();
        for (int i = 0; i < intelligences.length(); i++) {
            JSONObject secNode = intelligences.optJSONObject(i);
            JSONArray cates = null;
            JSONArray abilities = null;
            if (secNode != null) {
                cates = secNode.optJSONArray("cates");
                abilities = secNode.optJSONArray("abilitys");
            }
            if (cates != null && cates.length() > 0) {
                for (int j = 0; j < cates.length(); j++) {
                    JSONObject item = cates.optJSONObject(j);
                    // Only the inner loop breaks, so a later node with the same category id sets
                    // the text again.
                    if (item != null && item.optString("id").equalsIgnoreCase(activityInfo.optString("cate_id"))) {
                        cateId = item.optString("id");
                        ((TextView) findViewById(R.id.text_activity_type)).setText(item.optString("name"));
                        break;
                    }
                }
            }
            if (abilities != null && abilities.length() > 0) {
                for (int k = 0; k < abilities.length(); k++) {
                    JSONObject subnode = abilities.optJSONObject(k);
                    if (subnode != null && split.contains(subnode.optString("id"))) {
                        // name holds the ability id and value holds its display name;
                        // applyTalentResults relies on this pairing.
                        SelectTalentPointActivity.TalentPoint tp = new SelectTalentPointActivity.TalentPoint();
                        tp.name = subnode.optString("id");
                        tp.value = subnode.optString("name");
                        results.put(subnode.optString("id"), tp);
                    }
                }
            }
        }

        // The matches are wrapped in an Intent so they go through the same applyTalentResults path
        // as a result from the talent picker.
        Intent intent = new Intent();
        intent.putExtra("results", results);
        applyTalentResults(intent);
    }

    private void showCatePicker() {
        if (intelligences == null) {
            return;
        }

        // The list and dialog are built once. A later option reply does not rebuild them, and
        // later opens only show the existing dialog again.
        if (cateItems == null) {
            cateItems = new ArrayList<>();
            for (int i = 0; i < intelligences.length(); i++) {
                JSONObject node = intelligences.optJSONObject(i);
                JSONArray cates = null;
                if (node != null) {
                    cates = node.optJSONArray("cates");
                }
                if (cates != null && cates.length() > 0) {
                    for (int j = 0; j < cates.length(); j++) {
                        JSONObject child = cates.optJSONObject(j);
                        if (child != null) {
                            ActivityCategory cate = new ActivityCategory();
                            cate.id = child.optString("id");
                            cate.name = child.optString("name");
                            cateItems.add(cate);
                        }
                    }
                }
            }


            DisplayMetrics dm = getResources().getDisplayMetrics();
            // The dialog height is half the screen height, for example 960 px on a 1920 px tall
            // display.
            popupPicker = new ListDialog(this, new AddActivityAdapter(this), 0,
                    dm.heightPixels / 2);
            popupPicker.showCentered();
        } else {
            popupPicker.show();
        }

    }

    @Override
    protected void onDataLoaded() {
        super.onDataLoaded();
        // The name and organization fields become non-focusable, so a tap goes to clickListener
        // instead of raising the keyboard.
        findViewById(R.id.add_activity_name).setFocusable(false);
        findViewById(R.id.add_activity_name).setOnClickListener(clickListener);
        findViewById(R.id.edit_org).setFocusable(false);
        findViewById(R.id.edit_org).setOnClickListener(clickListener);
    }

    @Override
    protected ApiTask.TaskListener getTaskCallback() {
        return this;
    }

    @Override
    public void onAchieveClick(View v) {
        // While termInitPending is false, a true checkEditPermission() ends the click here, before
        // the superclass or the cases below see it.
        if (!termInitPending && checkEditPermission()) {
            return;
        }

        super.onAchieveClick(v);
        switch (v.getId()) {
            case R.id.rl_activity_job:
                if (this.jobNames != null && jobNames.size() > 0) {
                    final TextView display = (TextView) findViewById(R.id.text_add_activity_job);
                    // The picker starts on the entry equal to the current job text, or on index 0
                    // when the text is empty; an unmatched text leaves the picker's own default.
                    WheelPicker awardChoosePicker = new WheelPicker(this, 103, jobNames);
                    awardChoosePicker.setOnItemSelectListener(new TextViewCallback(this,display));
                    awardChoosePicker.showContent();
                    String t = (display.getText().toString());
                    if (!t.equalsIgnoreCase("")) {
                        for (String name : jobNames) {
                            if (name.equals(t)) {
                                int index = jobNames.indexOf(name);
                                awardChoosePicker.setContentIndex(index);
                                break;
                            }
                        }
                    } else {
                        awardChoosePicker.setContentIndex(0);
                    }
                }
                break;
            case R.id.rl_activity_type:
                showCatePicker();
                break;
            case R.id.rl_talent_point:
                String value = (((TextView) findViewById(R.id.text_activity_type)).getText().toString());
                // A category must be chosen before abilities, and the chosen cateId and earlier
                // results are passed along so the picker can narrow and preselect.
                if (value.equalsIgnoreCase("")) {
                    showToast(getString(R.string.edit_achievement_select_activity));
                    return;
                }
                if (intelligences != null && intelligences.length() > 0) {
                    Intent intent = new Intent(this, SelectTalentPointActivity.class);
                    intent.putExtra("intelligences", intelligences.toString());
                    if (talentResults != null) {
                        intent.putExtra("results", talentResults);
                    }
                    if (cateId != null) {
                        intent.putExtra("cateId", cateId);
                    }
                    // Request code 10029 is matched in onActivityResult, which passes the data to
                    // applyTalentResults.
                    startActivityForResult(intent, 10029);
                }
                break;
            case R.id.rl_click_show:
                if (detailExpanded) {
                    findViewById(R.id.ll_write_detail).setVisibility(View.GONE);
                    findViewById(R.id.title_dot1).setBackgroundResource(R.drawable.ico_xiala);
                    detailExpanded = false;
                } else {
                    findViewById(R.id.ll_write_detail).setVisibility(View.VISIBLE);
                    findViewById(R.id.title_dot1).setBackgroundResource(R.drawable.ico_xiangshang);
                    detailExpanded = true;
                    Handler mHandler = new Handler();
                    // The scroll is posted 200 ms later, after the detail section has been made
                    // visible.
                    mHandler.postDelayed(new ScrollToBottomTask(this), 200);
                }
                break;
            case R.id.term_layout:
                // Without a year id, the record is filled first to obtain one, and the term
                // request then asks for that year with the whole-year flag; the reply goes to
                // loadTerms.
                if (this.selectedTermName == null) {
                    fillFromActivity(activityInfo);
                }
                showLoadingDialog(DIALOG_LOADING);
                HashMap<String, Object> params = ApiClient.buildSchoolTermParams(selectedTermName);
                params.put("params_isUse_whole_year", 1);
                ApiClient.getInstance(this).executeTask(params, this);
                break;
            case R.id.year_layout:
                JSONObject config = ApiClient.getInstance(this).loadClientConfig();
                JSONArray array = config.optJSONArray("years");
                if (array != null && array.length() > 0) {
                    // Labels are built in config order and YearSelectListener gets the same array,
                    // so a chosen position maps back to its year entry. A null entry leaves a null
                    // label.
                    String items[] = new String[array.length()];
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject item = array.optJSONObject(i);
                        if (item != null) {
                            items[i] = item.optString("start_year") + " " + getString(R.string.edit_arc_to) + " " + item.optString("end_year");
                        }
                    }
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setItems(items, new YearSelectListener(this, array, items));
                    AlertDialog dialog = builder.create();
                    dialog.show();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK, including a cancel, is ignored for every request code.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 10027: { //相机
                if (resultCode == 123) {
                    return;
                }
                // A camera shot adds its path to the upload list before the album state is
                // refreshed; an album pick (10028) only refreshes.
                PhotoAlbumState.uploadPaths.add(currentPicturePath);
                System.out.println("--======size1=" + PhotoAlbumState.uploadPaths.size() + "--" + PhotoAlbumState.uploadPaths);
                resetPhotoAlbumState();
                break;
            }

            case 10028: { //图册
                resetPhotoAlbumState();
                break;
            }
            case 10029:
                if (data != null) {
                    applyTalentResults(data);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_activity);
        try {
            // An absent or unparsable "data" extra leaves activityRecord null, which puts the
            // screen in new-record mode.
            activityRecord = new JSONObject(getIntent().getStringExtra("data"));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (activityRecord != null) {
            showLoadingDialog(DIALOG_LOADING);
            ApiClient.getInstance(this).executeTask(ApiClient.buildActivityInfoParams(activityRecord.optString("id")), this);
        }
        initTopBar();
        loadBaseInfo();
        // The grid is drawn at once; with no pictures yet, it holds only the add tile.
        refreshPictureGrid();
    }

    public void onRightTextClick(View v) {
        if (!validateInput()) {
            return;
        }
        // The first save fetches the field list; once fieldList is loaded, saves go straight to
        // the field popup.
        if (fieldList == null) {
            showLoadingDialog(DIALOG_LOADING);
            ApiClient.getInstance(this).executeTask(ApiClient.buildActivityFieldsParams("1"), this);
        } else {
            showFieldPopup();
        }
    }

    @Override
    public void onPostSave() {
        super.onPostSave();
        // The form is submitted only after the base class's post-save step has run.
        submitActivity();
    }

    public void resetPhotoAlbumState() {
        // PhotoSaveTask runs on a new background thread and is given a fresh AddActivityHandler to
        // report through.
        AddActivityHandler handler = new AddActivityHandler(this);
        Thread tb = new Thread(new PhotoSaveTask(this, handler));
        tb.start();
    }

    private void applyTalentResults(Intent data) {
        // Empty or missing results still set abilityIds to "" rather than null, so a later submit
        // sends the category and an empty ability list.
        talentResults = (HashMap<String, SelectTalentPointActivity.TalentPoint>) data.getSerializableExtra("results");
        String ids = "", names = "";
        if (talentResults != null && talentResults.size() > 0) {
            Iterator<HashMap.Entry<String, SelectTalentPointActivity.TalentPoint>> it = talentResults.entrySet().iterator();
            HashMap<String, String> nameSet = new HashMap<>();
            while (it.hasNext()) {
                SelectTalentPointActivity.TalentPoint t = it.next().getValue();
                // Ids are joined in HashMap order with a trailing comma, and names are
                // de-duplicated by value. Two abilities "3" and "7" both named "Logic" give ids
                // "3,7," (in either order) and names "Logic,".
                ids = ids + t.name + ",";
                if (!nameSet.containsKey(t.value)) {
                    nameSet.put(t.value, t.value);
                }
            }
            Iterator<HashMap.Entry<String, String>> nameIterator = nameSet.entrySet().iterator();
            while (nameIterator.hasNext()) {
                names += nameIterator.next().getValue() + ",";
            }

        }
        abilityIds = ids;
        ((TextView) findViewById(R.id.text_talent_point)).setText(names);
    }

    @Override
    public void onTaskResult(ApiTask.TaskType taskType, Object result) {
        super.onTaskResult(taskType, result);
        // An error stops any upload chain. uploadPaths is kept, so the next save starts the
        // uploads again, and startUploadPictures clears the earlier names first.
        if (result instanceof Error) {
            showMsgDialog(((Error) result).getMessage(), null, null);
            removeDialog(DIALOG_LOADING);
            removeDialog(1002);
            return;
        }
        JSONObject data = null;
        if (result instanceof JSONObject) {
            data = (JSONObject) result;
        }
        switch (taskType) {
            case TaskType_Uploadfile:
                if (data != null) {
                    if (uploadedNames == null) {
                        uploadedNames = new ArrayList<>();
                    }
                    uploadedNames.add(data.optString("name"));
                }
                // With three paths, the third reply makes uploadIndex 3, which is greater than 2,
                // so the list is cleared and submitActivity runs the form pass. A reply without
                // data adds no name but still advances.
                uploadIndex++;
                if (uploadIndex > PhotoAlbumState.uploadPaths.size() - 1) {
                    PhotoAlbumState.uploadPaths.clear();
                    removeDialog(1002);
                    submitActivity();
                } else {
                    uploadPicture(PhotoAlbumState.uploadPaths.get(uploadIndex));
                }
                break;
            case TaskType_SchoolTerm:
                if (data != null) {
                    loadTerms(data);
                }
                break;
            case TaskType_ActivityOption:
                if (data != null) {
                    // parseAbilityOptions runs before the duties are read, because it needs only
                    // intelligences and may already have the record.
                    intelligences = data.optJSONArray("intelligences");
                    parseAbilityOptions();
                    JSONArray topics = data.optJSONArray("dutys");
                    if (topics != null && topics.length() > 0) {
                        jobNames = new ArrayList<>();
                        for (int i = 0; i < topics.length(); i++) {
                            JSONObject item = topics.optJSONObject(i);
                            if (item != null) {
                                jobNames.add(item.optString("name"));
                            }
                        }
                    }
                }
                break;
            case TaskType_ActivityInfo:
                if (data != null) {
                    // The form is filled from activityInfo rather than from this reply's data.
                    fillFromActivity(activityInfo);
                    parseAbilityOptions();
                }
                break;
        }
    }

    /**
     * One entry of cateItems, holding a category's id and its display name from the option tree.
     */
    static class ActivityCategory {
        String id;
        String name;
    }
}
