/*
 * Edits one profile record of the kind chosen by the "editType" intent extra: an organization
 * entry, a school entry or an achievement. initViews picks the layout and fills the form from the
 * JSON in the "data" extra when one is given. The on*Click handlers, year-month pickers and choice
 * dialogs then write into the shared year, month, term and type fields. onRightTextClick validates
 * those fields and sends them through ApiClient.buildExperienceAddWithActParams, and onTaskResult
 * switches on the task type of each finished request. Achievements also take a cropped photo,
 * which is held as encoded text and uploaded before the final save; the static PhotoAlbumState
 * lists are cleared when the screen is created and when it is destroyed.
 */
package com.calberio.portal.account;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.calberio.portal.BaseActivity;
import com.calberio.portal.CalberioApp;
import com.calberio.portal.R;
import com.calberio.portal.image.ImageLoaderUtils;
import com.calberio.portal.photoalbum.PhotoAlbumHelper;
import com.calberio.portal.photoalbum.PhotoAlbumState;
import com.calberio.portal.widget.CustomBottomDialog;
import com.calberio.portal.widget.CustomerMsgDialog;
import com.calberio.portal.widget.PictureDialog;
import com.calberio.portal.widget.WheelPicker;
import com.model.ApiClient;
import com.model.AppPreferences;
import com.model.EventMessage;
import com.model.EventType;
import com.model.StorageUtils;
import com.model.ApiTask.TaskType;
import com.utils.widget.BaseListAdapter;
import com.utils.CommonUtils;
import com.utilslibrary.widget.HorizontalListView;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Single screen for editing organization, school and achievement records. Much of its state is
 * package-private fields that the listener classes it creates receive through the activity
 * reference.
 */
public class EditUserInfoActivity extends BaseActivity {
    /**
     * Values of the "editType" extra. initViews builds a form only for ORG, SCHOOL and ACHIEVE,
     * and onRightTextClick has one branch for each of those three; any other value, DEFAULT
     * included, saves a record with an empty name, empty dates and an empty detail object.
     */
    public static final int EDIT_TYPE_DEFAULT = 1;
    public static final int EDIT_TYPE_CLUB = 2;
    public static final int EDIT_TYPE_ORG = 3;
    public static final int EDIT_TYPE_SCHOOL = 4;
    public static final int EDIT_TYPE_ACHIEVE = 5;
    int editType;
    private JSONObject infoJson;
    private String subjectId;
    /**
     * School year span as whole years, plus months for the school form. A value of 0 means not
     * chosen yet: pickers then seed defaults, and the save code checks for it or sends null.
     */
    int startYear;
    int startMonth;
    int endYear;
    int endMonth;
    /**
     * Month-precision begin and end times for the organization form (sent as sdate_ext and
     * edate_ext) and the achievement form (sent as holdtime and pubtime). Zero again means unset.
     */
    int beginTimeYear;
    int beginTimeMonth;
    int endTimeYear;
    int endTimeMonth;
    CustomBottomDialog prizeDialog;
    /**
     * Column count given to the prize icon grid in showPrizeDialog.
     */
    private int gridColumns = 4;
    JSONArray prizeIcons;
    BaseListAdapter prizeGridAdapter;
    String selectedType;
    String orgType;
    String orgTerm;
    String achieveTerm;
    String awardImage;
    JSONObject editData;
    /**
     * Term labels from the saved school terms, or from the TaskType_SchoolTerms reply. The array
     * stays null until one of these fills it, and the term dialogs open only while it is
     * non-empty.
     */
    String termNames[];
    /**
     * School "status" flag. When it is true the school save skips the date checks, sends null
     * dates and sends status "2"; otherwise it sends "1". The time pickers also refuse to open
     * while it is set.
     */
    private boolean statusChecked;
    PictureDialog pictureDialog;
    String photoPath;
    /**
     * The "src" returned by the last finished upload. When set, submitAchieve sends it as "image"
     * in place of the chosen award icon.
     */
    private String uploadedImageUrl;
    /**
     * URL-encoded Base64 JPEG of the cropped photo. A non-null value means an upload is still owed
     * before the achievement can be saved; the upload result clears it.
     */
    String pendingImageUrl;
    JSONObject achieveJson;
    private LinearLayout photoGroupLayout;
    /**
     * Entries in the photo grid. Each is either a String image URL or an ArrayList whose element 0
     * is a Bitmap and element 1 its path; refreshPhotoGrid and removeImage depend on exactly these
     * two shapes.
     */
    ArrayList<Object> photoItems = null;
    ArrayList<String> imagePaths = new ArrayList<String>();

    /**
     * Change markers set by removeImage. The achievement one is chosen when originalAchieve is
     * non-null, the organization one otherwise.
     */
    private boolean achieveDirty = false;
    private boolean orgDirty = false;
    boolean imageChanged = false;
    int selectedIndex = 0;
    BaseAdapter horizontalAdapter;
    private JSONArray prizeOptions;
    String selectedYearId;
    /**
     * Output location handed to the crop activity. The 1013 result reads the cropped image back
     * from here rather than from the returned Intent.
     */
    Uri cropUri;
    private JSONObject originalAchieve;

    /**
     * Click handler for the achievement form, dispatching on the clicked view id. The two time
     * fields share one seeding rule, the awards field loads its options lazily, and the type, term
     * and year fields each open a list dialog.
     */
    public void onAchieveClick(View v) {
        switch (v.getId()) {
            case R.id.begin_time: {
                Calendar c = Calendar.getInstance();
                WheelPicker picker = new WheelPicker(this, 104);
                final TextView mButtonBegin = (TextView) findViewById(R.id.begin_time);
                final TextView mButtonEnd = (TextView) findViewById(R.id.end_time);

                picker.setOnPickListener(new BirthYearPickListener2(this, v));
                picker.setOnChangeListener(new BirthMonthPickListener(this, v));
                // With no begin time yet, both ends are seeded together so the range is never
                // half-set: current year Y gives begin Y month 9 and end Y+1 month 7. Both labels
                // are written before the picker opens.
                if (beginTimeYear == 0) {
                    beginTimeYear = c.get(Calendar.YEAR);
                    endTimeYear = beginTimeYear + 1;
                    beginTimeMonth = 9;
                    endTimeMonth = 7;

                    mButtonBegin.setText(formatYearMonth(beginTimeYear, beginTimeMonth));
                    mButtonEnd.setText(formatYearMonth(endTimeYear, endTimeMonth));

                    picker.showRange(beginTimeYear, beginTimeMonth, endTimeYear, endTimeMonth, true);
                } else {
                    picker.showRange(beginTimeYear, beginTimeMonth, endTimeYear, endTimeMonth, true);

                }

                break;
            }
            case R.id.end_time: {
                Calendar c = Calendar.getInstance();
                WheelPicker picker = new WheelPicker(this, 104);
                final TextView mButtonBegin = (TextView) findViewById(R.id.begin_time);
                final TextView mButtonEnd = (TextView) findViewById(R.id.end_time);

                picker.setOnPickListener(new MonthPickListener(this, v));
                picker.setOnChangeListener(new EditUserInfoPickerListener(this, v));
                // Same seeding as the begin field, but keyed on the end year. The end value is
                // passed to showRange first, with the begin value second and the flag false, so
                // here the picker's first value is the end time.
                if (endTimeYear == 0) {
                    beginTimeYear = c.get(Calendar.YEAR);
                    endTimeYear = beginTimeYear + 1;
                    beginTimeMonth = 9;
                    endTimeMonth = 7;
                    mButtonBegin.setText(formatYearMonth(beginTimeYear, beginTimeMonth));
                    mButtonEnd.setText(formatYearMonth(endTimeYear, endTimeMonth));
                    picker.showRange(endTimeYear, endTimeMonth, beginTimeYear, beginTimeMonth, false);
                } else {
                    picker.showRange(endTimeYear, endTimeMonth, beginTimeYear, beginTimeMonth, false);

                }

                break;
            }
            case R.id.del_pro:
                showDeleteConfirm();
                break;
            case R.id.etext_awards:
                // Prize options are fetched once. The first click sends buildActivityOptionParams,
                // and the TaskType_ActivityOption reply stores prizeOptions and opens the chooser;
                // later clicks reuse the cached array.
                if (prizeOptions != null) {
                    showPrizeChooser();
                } else {
                    showLoadingDialog(DIALOG_LOADING);
                    ApiClient.getInstance(this).executeTask(ApiClient.buildActivityOptionParams(), this);
                }
                break;
            case R.id.in_out_layout: {
                String type_name[] = getResources().getStringArray(R.array.edit_org_type);
                AlertDialog dialog =
                        new AlertDialog.Builder(EditUserInfoActivity.this).setTitle(getString(R.string.edit_arc_in_out))
                                .setItems(type_name, new SchoolSelectListener2(this, type_name))
                                .create();
                dialog.show();
                break;
            }
            case R.id.term_layout: {
                // Term labels load asynchronously, so the click does nothing until termNames has
                // at least one entry.
                if (termNames != null && termNames.length > 0) {
                    AlertDialog dialog = new AlertDialog.Builder(EditUserInfoActivity.this).setItems(termNames, new TermSelectListener2(this)).create();
                    dialog.show();
                }
                break;
            }
            case R.id.year_layout: {
                // Offers each entry of the client config "years" array as "start_year-end_year". A
                // null element leaves its slot null, and the whole array goes to the listener so a
                // choice can be mapped back to its JSON entry.
                JSONObject clientJson = ApiClient.getInstance(this).loadClientConfig();
                JSONArray arr = clientJson.optJSONArray("years");
                if (arr != null && arr.length() > 0) {
                    String listItems[] = new String[arr.length()];
                    for (int i = 0; i < arr.length(); i++) {
                        JSONObject data = arr.optJSONObject(i);
                        if (data != null) {
                            listItems[i] = data.optString("start_year") + "-" + data.optString("end_year");
                        }
                    }
                    AlertDialog dialog = new AlertDialog.Builder(EditUserInfoActivity.this).setItems(listItems,
                            new BirthYearPickListener(this, arr, listItems)).create();
                    dialog.show();
                }
                break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 1001:
                if (resultCode == 123) {
                    return;
                }
                // The file at photoPath is cropped, so photoPath must hold the path the capture
                // was written to before this result arrives.
                cropImage(Uri.fromFile(new File(photoPath)));
                break;
            case 1002:
                // Only the first selected album path is cropped. An empty selection throws inside
                // the try and the result is dropped.
                try {
                    Uri uri = Uri.fromFile(new File(PhotoAlbumState.selectedPaths.get(0)));
                    cropImage(uri);
                } catch (Exception e) {
                }
                break;
            case 10027:
                if (resultCode == 123) {
                    return;
                }
                // Adds the captured file to the shared selection before starting the background
                // upload, so the task sees it with the album picks.
                PhotoAlbumState.selectedPaths.add(photoPath);
                System.out.println("--======size1=" + PhotoAlbumState.uploadPaths.size() + "--" + PhotoAlbumState.selectedPaths);
                uploadFiles();
                break;
            case 10028:
                uploadFiles();
                break;
            case 1013:
                // The crop output is read from cropUri, but a null Intent is still treated as a
                // cancelled crop.
                if (data == null) {
                    return;
                }
                Bitmap photo = null;
                try {
                    InputStream in = getContentResolver().openInputStream(cropUri);
                    // The finally block closes the stream even if decoding throws. An IOException
                    // leaves photo null, so nothing is queued for upload.
                    try {
                        photo = BitmapFactory.decodeStream(in);
                    } finally {
                        in.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (photo != null) {
                    // uploadImage only encodes the bitmap into pendingImageUrl here; the network
                    // upload waits until submitAchieve runs.
                    uploadImage(photo);
                }
                break;
            case 1007:
                if (data != null) {
                    subjectId = data.getStringExtra("subjectId");
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Shared album state is cleared before the form is built, so selections left by another
        // screen do not appear in this photo grid. Without the extra, editType defaults to
        // EDIT_TYPE_DEFAULT.
        super.onCreate(savedInstanceState);
        resetPhotoState();
        editType = getIntent().getIntExtra("editType", EDIT_TYPE_DEFAULT);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static album lists again and then announces Event_ImageSelectResSave on the
        // default EventBus, so subscribers elsewhere can react after this screen closes.
        resetPhotoState();
        EventBus.getDefault().post(new EventMessage(EventType.Event_ImageSelectResSave));
    }

    /**
     * Click handler for the organization form. Its time fields use the same seeding rule as the
     * achievement form. The year field opens a picker built with 101 instead of 104 and starts it
     * at startYear.
     */
    public void onOrgClick(View view) {
        Calendar c = Calendar.getInstance();
        switch (view.getId()) {
            case R.id.begin_time: {
                WheelPicker picker = new WheelPicker(this, 104);
                final TextView mButtonBegin = (TextView) findViewById(R.id.begin_time);
                final TextView mButtonEnd = (TextView) findViewById(R.id.end_time);

                picker.setOnPickListener(new StartYearListener(this, view));
                picker.setOnChangeListener(new StartMonthListener(this, view));
                // Unset begin time: seed both ends with September of the current year and July of
                // the next, then show the range starting from the begin time.
                if (beginTimeYear == 0) {
                    beginTimeYear = c.get(Calendar.YEAR);
                    endTimeYear = beginTimeYear + 1;

                    beginTimeMonth = 9;
                    endTimeMonth = 7;
                    mButtonBegin.setText(formatYearMonth(beginTimeYear, beginTimeMonth));
                    mButtonEnd.setText(formatYearMonth(endTimeYear, endTimeMonth));
                    picker.showRange(beginTimeYear, beginTimeMonth, endTimeYear, endTimeMonth, true);
                } else {
                    picker.showRange(beginTimeYear, beginTimeMonth, endTimeYear, endTimeMonth, true);

                }

                break;
            }
            case R.id.end_time: {
                WheelPicker picker = new WheelPicker(this, 104);
                final TextView mButtonBegin = (TextView) findViewById(R.id.begin_time);
                final TextView mButtonEnd = (TextView) findViewById(R.id.end_time);
                picker.setOnPickListener(new EndYearListener(this, view));
                picker.setOnChangeListener(new EndMonthListener(this, view));
                // Keyed on the end year. The picker gets the end value first and the flag false,
                // matching the achievement form's end field.
                if (endTimeYear == 0) {
                    beginTimeYear = c.get(Calendar.YEAR);
                    endTimeYear = beginTimeYear + 1;
                    beginTimeMonth = 9;
                    endTimeMonth = 7;

                    mButtonBegin.setText(formatYearMonth(beginTimeYear, beginTimeMonth));
                    mButtonEnd.setText(formatYearMonth(endTimeYear, endTimeMonth));

                    picker.showRange(endTimeYear, endTimeMonth, beginTimeYear, beginTimeMonth, false);
                } else {
                    picker.showRange(endTimeYear, endTimeMonth, beginTimeYear, beginTimeMonth, false);
                }
                break;
            }
            case R.id.in_out_layout: {
                String type_name[] = getResources().getStringArray(R.array.edit_org_type);
                AlertDialog dialog =
                        new AlertDialog.Builder(EditUserInfoActivity.this).setTitle(getString(R.string.edit_arc_in_out))
                                .setItems(type_name, new EditUserInfoTypeSelectListener(this, type_name))
                                .create();
                dialog.show();
                break;
            }
            case R.id.term: {
                if (termNames != null && termNames.length > 0) {
                    AlertDialog dialog = new AlertDialog.Builder(EditUserInfoActivity.this).setItems(termNames, new TermPickerListener(this)).create();
                    dialog.show();
                }
                break;
            }
            case R.id.year_layout: {
                WheelPicker picker = new WheelPicker(this, 101);
                picker.setOnPickListener(new YearPickerListener2(this));
                picker.showYear(startYear);
                break;
            }
            case R.id.del_pro:
                showDeleteConfirm();
                break;
        }
    }

    /**
     * Save action. Each edit type validates its own fields in a fixed order, and the first failure
     * shows its tip and stops. The organization and school branches then send the request at once.
     * The achievement branch only opens a confirmation popup, and the default branch sends an
     * empty record.
     */
    public void onRightTextClick(View view) {
        if (editType == EDIT_TYPE_ORG) {
            // Organization detail object. Required fields are checked in the order name, role,
            // type, term, so only the first missing one is reported.
            JSONObject sub = new JSONObject();
            String orgName = ((EditText) findViewById(R.id.edit_school_name))
                    .getText().toString().trim(); // name
            if (orgName.equalsIgnoreCase("")) {
                Toast.makeText(EditUserInfoActivity.this, getString(R.string.edit_arc_schoolnmae_tip), Toast.LENGTH_SHORT).show();
                return;
            }
            String typeName =
                    ((EditText) findViewById(R.id.edit_type_name)).getText().toString().trim(); // role
            if (typeName.equalsIgnoreCase("")) {
                Toast.makeText(EditUserInfoActivity.this, getString(R.string.edit_arc_role_tip), Toast.LENGTH_SHORT).show();
                return;
            }
            if (orgType == null || orgType.equalsIgnoreCase("")) {
                Toast.makeText(EditUserInfoActivity.this, getString(R.string.edit_arc_type_tip), Toast.LENGTH_SHORT).show();
                return;
            }

            if (startYear == 0) {
                Toast.makeText(EditUserInfoActivity.this, getString(R.string.edit_arc_year_tip), Toast.LENGTH_SHORT).show();
            }
            if (orgTerm == null || orgTerm.equalsIgnoreCase("")) {
                Toast.makeText(EditUserInfoActivity.this, getString(R.string.edit_arc_term_tip), Toast.LENGTH_SHORT).show();
                return;
            }

            String org = ((EditText) findViewById(R.id.edit_org)).getText().toString().trim(); // org
            String startYearText = startYear + "";
            String endYearText = endYear + "";

            try {
                sub.put("role", typeName);
                sub.put("type", orgType);
                sub.put("term", orgTerm);
                sub.put("org", org);

                // Times are stored as year, year_CN text, month, month_CN text. The same layout is
                // parsed back in fillOrgForm, so both places must change together.
                if (beginTimeYear != 0) {
                    String time= beginTimeYear + getString(R.string.year_CN) + beginTimeMonth + getString(R.string.month_CN );
                    sub.put("sdate_ext", time);
                }
                if (endTimeYear != 0) {
                    String time= endTimeYear + getString(R.string.year_CN)+ endTimeMonth + getString(R.string.month_CN );
                    sub.put("edate_ext", time);
                }

                // A year that was never set (0) is sent as null instead of the text "0".
                if (startYearText.equalsIgnoreCase("0"))
                {
                    startYearText = null;
                }
                if (endYearText.equalsIgnoreCase("0")) {
                    endYearText = null;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The id comes from the record being edited. It is null when the screen opened without
            // "data", which is the create case.
            String id = null;
            if (editData != null) {
                id = editData.optString("id");
            }
            String userId = ApiClient.getInstance(EditUserInfoActivity.this).getCurrentUser().optString("userid");
            int type = getIntent().getIntExtra("type", 0);

            // fromDiary is read only when the extra exists, so it defaults to false.
            boolean fromDiary = false;
            if (getIntent().hasExtra("fromDiary")) {
                fromDiary = getIntent().getBooleanExtra("fromDiary", fromDiary);
            }
            showLoadingDialog(DIALOG_LOADING);
            ApiClient.getInstance(EditUserInfoActivity.this).executeTask(
                    ApiClient.buildExperienceAddWithActParams(fromDiary, id, userId, type, orgName, startYearText,
                            endYearText, sub), EditUserInfoActivity.this);
        } else if (editType == EDIT_TYPE_SCHOOL) {
            JSONObject sub = new JSONObject();
            String orgName = ((EditText) findViewById(
                    R.id.edit_school_name)).getText().toString().trim(); // name
            if (orgName.equalsIgnoreCase("")) {
                Toast.makeText(EditUserInfoActivity.this, getString(R.string.edit_arc_schoolnmae_tip), Toast.LENGTH_SHORT).show();
                return;
            }
            String typeName =
                    ((TextView) findViewById(R.id.edit_type_name)).getText().toString(); // type
            if (typeName.equalsIgnoreCase("")) {
                Toast.makeText(EditUserInfoActivity.this, getString(R.string.edit_arc_schooltype_tip), Toast.LENGTH_SHORT).show();
                return;
            }
            // Outside the Chinese locale the displayed English type is mapped back to the Chinese
            // entry at the same index, so the saved type is always taken from the Chinese array.
            // The test uses contains and the loop does not break, so the last English entry
            // containing the text wins; both arrays must stay aligned by index.
            if (!ApiClient.isChineseLocale(EditUserInfoActivity.this)) {
                String postType[] = getResources().getStringArray(R.array.edit_arc_type_arr_en);
                for (int i = 0; i < postType.length; i++) {
                    if (postType[i].contains(typeName)) {
                        String cnType[] = getResources().getStringArray(R.array.edit_arc_type_arr_cn);
                        typeName = cnType[i];
                    }
                }
            }

            String remark = ((EditText) findViewById(R.id.edit_remark)).getText().toString().trim(); // remark
            String startDate = "";
            String endDate = "";
            // Dates are required only while status is unchecked. They are then formatted as year,
            // year_CN, month, month_CN, the layout fillSchoolForm splits and parses.
            if (!statusChecked) {
                if (startYear == 0) {
                    Toast.makeText(EditUserInfoActivity.this, getString(R.string.edit_arc_stime_tip), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (endYear == 0) {
                    Toast.makeText(EditUserInfoActivity.this, getString(R.string.edit_arc_etime_tip), Toast.LENGTH_SHORT).show();
                    return;
                }
                startDate = startYear + getString(R.string.year_CN) + startMonth + getString(R.string.month_CN);
                endDate = endYear + getString(R.string.year_CN) + endMonth + getString(R.string.month_CN);
            } else {
                startDate = null;
                endDate = null;
            }
            try {
                // "2" for checked and "1" otherwise; initViews treats a stored "2" as checked when
                // editing.
                sub.put("status", statusChecked ? "2" : "1");
                sub.put("type", typeName);
                sub.put("remark", remark);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String id = null;
            if (editData != null) {
                id = editData.optString("id");
            }
            String userId = ApiClient.getInstance(EditUserInfoActivity.this).getCurrentUser().optString("userid");
            int type = getIntent().getIntExtra("type", 0);
            boolean fromDiary = false;
            if (getIntent().hasExtra("fromDiary")) {
                fromDiary = getIntent().getBooleanExtra("fromDiary", fromDiary);
            }

            showLoadingDialog(DIALOG_LOADING);
            ApiClient.getInstance(EditUserInfoActivity.this).executeTask(
                    ApiClient.buildExperienceAddWithActParams(fromDiary, id, userId, type, orgName, startDate,
                            endDate, sub), EditUserInfoActivity.this);
        } else if (editType == EDIT_TYPE_ACHIEVE) {

            // Achievement save checks name, item, awards, term and award image before the popup
            // opens. submitAchieve repeats the checks when the popup is confirmed.
            String tName = ((EditText) findViewById(R.id.edit_achieve_name)).getText().toString().trim();
            if (tName.equalsIgnoreCase("")) {
                Toast.makeText(EditUserInfoActivity.this, getString(R.string.edit_arc_pname_tip), Toast.LENGTH_SHORT).show();
                return;
            }
            String pName = ((TextView) findViewById(R.id.edit_type_name)).getText().toString();
            if (pName.equalsIgnoreCase("")) {
                Toast.makeText(EditUserInfoActivity.this, getString(R.string.edit_arc_apname_tip), Toast.LENGTH_SHORT).show();
                return;
            }
            String aName = ((TextView) findViewById(R.id.etext_awards)).getText().toString();
            if (aName.equalsIgnoreCase("")) {
                Toast.makeText(EditUserInfoActivity.this, getString(R.string.edit_arc_aname_tip), Toast.LENGTH_SHORT).show();
                return;
            }

            if (startYear == 0) {
                Toast.makeText(EditUserInfoActivity.this, getString(R.string.edit_arc_year_tip), Toast.LENGTH_SHORT).show();
            }
            String selTerm = achieveTerm;
            if (selTerm == null || selTerm.equalsIgnoreCase("")) {
                Toast.makeText(EditUserInfoActivity.this, getString(R.string.edit_arc_term_tip), Toast.LENGTH_SHORT).show();
                return;
            }
            String selAward = awardImage;
            if (selAward == null || selAward.equalsIgnoreCase("")) {
                Toast.makeText(EditUserInfoActivity.this, getString(R.string.edit_arc_awardimage_tip), Toast.LENGTH_SHORT).show();
                return;
            }
            // Shows the half-dimmed popup; its confirm button hands the save to submitAchieve, which
            // sends the full detail object.
            LayoutInflater inflater = LayoutInflater.from(EditUserInfoActivity.this);
            View popView = inflater.inflate(R.layout.dialog_activity_area, null);
            PopupWindow popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setFocusable(true);
            // A background drawable on the PopupWindow lets touches outside it and the back key
            // dismiss it.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());

            // 设置屏幕透明度
            setBackgroundAlpha(0.5f);
            popupWindow.showAtLocation((View) findViewById(R.id.navbar_top_right_text), Gravity.CENTER, 0, 0);
            // 设置监听消失事件
            popupWindow.setOnDismissListener(new UserInfoDismissListener(this));
            popView.findViewById(R.id.btn_r_summary_x).setOnClickListener(new PopupDismissClickListener(this, popupWindow));
            popView.findViewById(R.id.btn_r_summary_y).setOnClickListener(new EditUserInfoClickListener(this));
        } else {
            // Remaining edit types read no form fields: the record goes out with an empty name,
            // empty dates and an empty detail object.
            String id = null;
            if (editData != null) {
                id = editData.optString("id");
            }
            String userId = ApiClient.getInstance(EditUserInfoActivity.this).getCurrentUser().optString("userid");

            int type = getIntent().getIntExtra("type", 0);

            boolean fromDiary = false;
            if (getIntent().hasExtra("fromDiary")) {
                fromDiary = getIntent().getBooleanExtra("fromDiary", fromDiary);
            }
            showLoadingDialog(DIALOG_LOADING);
            ApiClient.getInstance(EditUserInfoActivity.this).executeTask(
                    ApiClient.buildExperienceAddWithActParams(fromDiary, id, userId, type, "", "", "", new JSONObject()),
                    EditUserInfoActivity.this);
        }
    }

    /**
     * Click handler for the school form. The time fields stay locked while status is checked, the
     * type field lists edit_arc_type_arr, and the status row toggles the flag and repaints the
     * date row.
     */
    public void onSchoolClick(View view) {
        Calendar.getInstance();
        switch (view.getId()) {
            case R.id.time_begin: {
                if (statusChecked) {
                    return;
                }
                Calendar calendar = Calendar.getInstance();
                WheelPicker picker = new WheelPicker(this, 104);
                final TextView mButtonBegin = (TextView) findViewById(R.id.time_begin);
                final TextView mButtonEnd = (TextView) findViewById(R.id.time_end);
                picker.setOnPickListener(new UserInfoPickerOneListener(this, view));
                picker.setOnChangeListener(new UserInfoPickerTwoListener(this, view));
                // Seeds start and end the same way as the other forms, but in startYear,
                // startMonth, endYear and endMonth, the fields the school save reads.
                if (startYear == 0) {
                    startYear = calendar.get(Calendar.YEAR);
                    endYear = startYear + 1;
                    startMonth = 9;
                    endMonth = 7;
                    mButtonBegin.setText(formatYearMonth(startYear, startMonth));
                    mButtonEnd.setText(formatYearMonth(endYear, endMonth));
                    picker.showRange(startYear, startMonth, endYear, endMonth, true);
                } else {
                    picker.showRange(startYear, startMonth, endYear, endMonth, true);
                }
                break;
            }
            case R.id.time_end: {
                if (statusChecked) {
                    return;
                }
                Calendar calendar = Calendar.getInstance();

                WheelPicker picker = new WheelPicker(this, 104);
                final TextView mButtonBegin = (TextView) findViewById(R.id.time_begin);
                final TextView mButtonEnd = (TextView) findViewById(R.id.time_end);
                picker.setOnPickListener(new UserInfoPickerThreeListener(this, view));
                picker.setOnChangeListener(new UserInfoPickerListener(this, view));
                // Keyed on the end year; end values are passed to showRange first with the flag
                // false.
                if (endYear == 0) {
                    startYear = calendar.get(Calendar.YEAR);
                    endYear = startYear + 1;
                    startMonth = 9;
                    endMonth = 7;
                    mButtonBegin.setText(formatYearMonth(startYear, startMonth));
                    mButtonEnd.setText(formatYearMonth(endYear, endMonth));
                    picker.showRange(endYear, endMonth, startYear, startMonth, false);
                } else {
                    picker.showRange(endYear, endMonth, startYear, startMonth, false);
                }
                break;
            }
            case R.id.edit_type_name: {
                String type_name[] = getResources().getStringArray(R.array.edit_arc_type_arr);
                AlertDialog dialog =
                        new AlertDialog.Builder(EditUserInfoActivity.this).setItems(type_name,
                                new ChoiceItemListener(this, view, type_name)).create();
                dialog.show();
                break;
            }
            case R.id.status_layout: {
                // The flag is flipped first and its inverse passed on, so the date row turns dark
                // when status becomes unchecked and grey when it becomes checked; the check icon
                // itself follows statusChecked.
                statusChecked = !statusChecked;
                updateStatusCheck(!statusChecked);
                break;
            }
            case R.id.del_pro:
                showDeleteConfirm();
                break;
        }
    }

    /*
     * 图库删除
     * */
    final void resetPhotoState() {
        // Clears the three static selection lists, replacing each with a new list only when it was
        // non-empty. Any other holder of an old list therefore sees it emptied. It also resets two
        // application-wide fields and the album counters, then calls PhotoAlbumHelper.reset().
        int n = PhotoAlbumState.selectedPaths.size();
        if (n != 0) {
            PhotoAlbumState.selectedPaths.clear();
            PhotoAlbumState.selectedPaths = new ArrayList<String>();
        }
        n = PhotoAlbumState.bitmaps.size();
        if (n != 0) {
            PhotoAlbumState.bitmaps.clear();
            PhotoAlbumState.bitmaps = new ArrayList<Bitmap>();
        }
        n = PhotoAlbumState.uploadPaths.size();
        if (n != 0) {
            PhotoAlbumState.uploadPaths.clear();
            PhotoAlbumState.uploadPaths = new ArrayList<>();
        }
        CalberioApp app = (CalberioApp) getApplication();
        app.isSplashShown = false;
        app.launchCount = 0;

        // Reset count variables
        PhotoAlbumState.currentIndex = 0;
        // The cap refreshPhotoGrid compares against before adding the "add" cell.
        PhotoAlbumState.maxCount = 9;

        PhotoAlbumHelper.reset();
    }

    /**
     * Wires the horizontal trophy list to its adapter and item-click listener. It is called only
     * by the achievement setup.
     */
    private void initHorizontalList() {
        HorizontalListView picLV = (HorizontalListView) findViewById(R.id.horizontalListView);
        horizontalAdapter = new TrophyListAdapter(this);
        picLV.setAdapter(horizontalAdapter);
        picLV.setOnItemClickListener(new UserInfoItemClickListener(this));
    }

    /**
     * Parses the "data" extra into editData; a missing or malformed extra is caught and leaves it
     * null, which means create mode. It then loads the terms, inflates the layout for editType and
     * fills the form, and finally sets the delete button and navigation bar. setContentView must
     * run before any findViewById in the branches.
     */
    private void initViews() {

        try {
            editData = new JSONObject(getIntent().getStringExtra("data"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        AppPreferences appPreferences = new AppPreferences();
        // Terms come from preferences when already saved. Otherwise a request is sent, and the
        // TaskType_SchoolTerms reply rebuilds termNames the same way.
        JSONArray schoolTerms = appPreferences.getSchoolTerms(EditUserInfoActivity.this);
        if (schoolTerms != null && schoolTerms.length() > 0) {
            termNames = new String[schoolTerms.length()];
            for (int i = 0; i < schoolTerms.length(); i++) {
                JSONObject data = schoolTerms.optJSONObject(i);
                if (data != null) {
                    termNames[i] = data.optString("name");
                }
            }
        } else {
            ApiClient.getInstance(EditUserInfoActivity.this).executeTask(ApiClient.schoolTermsParams(), EditUserInfoActivity.this);
        }

        String activityName = "";
        switch (editType) {
            case EDIT_TYPE_ORG: {
                setContentView(R.layout.activity_edit_user_org);
                activityName = getString(R.string.edit_arc_org_title);
                if (editData != null) {
                    fillOrgForm(editData);
                } else {
                    // New organization record: the school year defaults to the previous and
                    // current year, so current year Y shows "Y-1" to "Y".
                    Calendar c = Calendar.getInstance();
                    startYear = c.get(Calendar.YEAR) - 1;
                    endYear = startYear + 1;
                    ((TextView) findViewById(R.id.year)).setText(startYear + "-" + endYear);
                }
                break;
            }
            case EDIT_TYPE_SCHOOL: {
                setContentView(R.layout.activity_edit_user_school);
                findViewById(R.id.navbar_top).setBackgroundColor(Color.TRANSPARENT);
                activityName = getString(R.string.edit_arc_school_title);
                JSONObject data = editData;
                if (data != null) {
                    fillSchoolForm(data);
                    JSONObject sub_ = null;
                    try {
                        // ext_json is parsed a second time here to read the status. A parse
                        // failure leaves the check icon and flag unchanged.
                        sub_ = new JSONObject(editData.optString("ext_json"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (sub_ != null) {
                        if (sub_.optString("status").equalsIgnoreCase("2")) {
                            findViewById(R.id.school_status_check).setBackgroundResource(R.drawable.form_check_on_blue);
                            statusChecked = true;
                        } else {
                            findViewById(R.id.school_status_check).setBackgroundResource(R.drawable.form_check_off);
                        }
                    }
                } else {
                    findViewById(R.id.del_pro).setVisibility(View.GONE);
                }
                // The "schoolType" extra arrives as a Chinese entry. Outside the Chinese locale it
                // is mapped to the display array entry at the same index, stopping at the first
                // match.
                String schoolType = getIntent().getStringExtra("schoolType");
                if (!ApiClient.isChineseLocale(EditUserInfoActivity.this)) {
                    String type_name[] = getResources().getStringArray(R.array.edit_arc_type_arr);
                    String postType[] = getResources().getStringArray(R.array.edit_arc_type_arr_cn);
                    for (int i = 0; i < postType.length; i++) {
                        if (postType[i].equals(schoolType)) {
                            schoolType = type_name[i];
                            break;
                        }
                    }
                }
                if (schoolType != null) {
                    ((TextView) findViewById(R.id.edit_type_name)).setText(schoolType);
                    // Kindergarten and primary school force status unchecked, middle and high
                    // school force it checked, and other types keep the value read from the
                    // record.
                    if (schoolType.equalsIgnoreCase(getString(R.string.kindergarten))
                            || schoolType.equalsIgnoreCase(getString(R.string.primarySchool))) {
                        statusChecked = false;
                    } else if (schoolType.equalsIgnoreCase(getString(R.string.middleSchool))
                            || schoolType.equalsIgnoreCase(getString(R.string.hightSchool))) {
                        statusChecked = true;
                    }
                }
                // Same inverse call as the status toggle, so the date row matches the flag set
                // above.
                updateStatusCheck(!statusChecked);

                break;
            }
            case EDIT_TYPE_ACHIEVE: {
                setContentView(R.layout.activity_edit_user_achievement);
                activityName = getString(R.string.edit_arc_add_achieve_title);

                findViewById(R.id.text_year).requestFocus();
                // Copies every non-null icon entry from the client config into prizeIcons. The
                // default awardImage is the icon of element 0, set only when that element is a
                // JSON object. fillAchieveForm below overrides it with the record's own image when
                // editing.
                JSONObject prizeInfo =
                        ApiClient.getInstance(EditUserInfoActivity.this).loadClientConfig().optJSONObject("prizeinfo");
                if (prizeInfo != null) {
                    JSONArray icons = prizeInfo.optJSONArray("icons");
                    if (icons != null && icons.length() > 0) {
                        prizeIcons = new JSONArray();
                        for (int i = 0; i < icons.length(); i++) {
                            JSONObject data = icons.optJSONObject(i);
                            if (data != null) {
                                if (i == 0) {
                                    awardImage = data.optString("icon");
                                }
                                prizeIcons.put(data);
                            }
                        }
                    }
                }
                JSONObject data = editData;
                if (data != null) {
                    fillAchieveForm(data);
                } else {
                    // New achievement: the year defaults to the first "years" entry in the client
                    // config, and its id is kept in selectedYearId.
                    JSONArray arr = ApiClient.getInstance(EditUserInfoActivity.this).loadClientConfig().optJSONArray("years");
                    if (arr != null && arr.length() > 0) {
                        JSONObject firstYear = arr.optJSONObject(0);
                        if (firstYear != null) {
                            selectedYearId = firstYear.optString("id");
                            startYear = firstYear.optInt("start_year");
                            endYear = firstYear.optInt("end_year");
                            ((TextView) findViewById(R.id.text_year)).setText(startYear + "-" + endYear);
                        }
                    }
                }
                findViewById(R.id.rl_click_show).setOnClickListener(new EditUserInfoToggleListener(this));
                findViewById(R.id.rl_talent_point).setOnClickListener(new TalentPointClickListener(this));

                initHorizontalList();
                refreshPhotoGrid();

            }
            break;
        }

        // Delete is offered only when an existing record was passed in.
        if (editData != null) {
            findViewById(R.id.del_pro).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.del_pro).setVisibility(View.GONE);
        }
        findViewById(R.id.go_back).setBackgroundResource(R.drawable.icon_prev_light);
        findViewById(R.id.navbar_top_title).requestFocus();
        ((TextView) findViewById(R.id.navbar_top_title)).setText(activityName);
        ((TextView) findViewById(R.id.navbar_top_title)).setTextColor(Color.parseColor("#FFFFFF"));

        TextView btnRight = (TextView) findViewById(R.id.navbar_top_right_text);
        btnRight.setText(getString(R.string.edit_arc_save));
        btnRight.setTextColor(Color.parseColor("#FFFFFF"));
    }

    /**
     * Rebuilds the photo row from photoItems on each call instead of updating it. The cell side is
     * one quarter of the screen width after 50dp is removed: on a 1080 px screen at density 3 that
     * is (1080 - 150) / 4 = 232 px.
     */
    final void refreshPhotoGrid() {
        if (photoGroupLayout == null) {
            photoGroupLayout = (LinearLayout) findViewById(R.id.group_picture);
        }

        if (photoItems == null)
            photoItems = new ArrayList<Object>();

        photoGroupLayout.removeAllViews();

        int cellWidth = (getWindowManager().getDefaultDisplay().getWidth() - CommonUtils.dpToPx(this, 50)) / 4;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(cellWidth, cellWidth);
        params.topMargin = CommonUtils.dpToPx(this, 8);
        params.bottomMargin = CommonUtils.dpToPx(this, 8);
        params.rightMargin = CommonUtils.dpToPx(this, 5);

        // the "add" cell is appended only while below the selection limit
        boolean addButton;
        int n;
        // With 3 items and a cap of 9 the loop makes 4 cells and the last one is the add cell.
        // With 9 items it makes 9 photo cells and no add cell.
        if (photoItems.size() >= PhotoAlbumState.maxCount) {
            n = photoItems.size();
            addButton = false;
        } else {
            n = photoItems.size() + 1;
            addButton = true;
        }

        for (int i = 0; i < n; i++) {
            View grid;
            if (addButton && i == n - 1) {
                LayoutInflater inflater = LayoutInflater.from(this);
                grid = inflater.inflate(R.layout.addnew_picadd_view, null);

                grid.setOnClickListener(new EditUserInfoClickListener2(this));
            } else {
                LayoutInflater inflater = LayoutInflater.from(this);
                grid = inflater.inflate(R.layout.photoalbum_cell, null);
                // Local picks show the Bitmap in element 0 of their list; String entries are
                // loaded by URL. Entries of any other type leave the image empty.
                if (photoItems.get(i) instanceof ArrayList) {
                    ((ImageView) grid.findViewById(R.id.imageView))
                            .setImageBitmap((Bitmap) ((ArrayList<?>) photoItems.get(i)).get(0));
                } else if (photoItems.get(i) instanceof String) {
                    ImageLoaderUtils.displayImageByType((String) photoItems.get(i),
                            (ImageView) grid.findViewById(R.id.imageView), 0);
                }

                View ivDel = grid.findViewById(R.id.group_ico);
                // The delete and open listeners capture the position i, so they stay correct only
                // because every change to photoItems is followed by a full rebuild.
                ivDel.setOnClickListener(new DeleteItemClickListener(this, i));

                grid.setOnClickListener(new PhotoMenuClickListener(this, i));
            }

            photoGroupLayout.addView(grid, params);
            photoGroupLayout.postInvalidate();
        }
        // Removes dialog 1002, the loading dialog uploadImage shows while an upload is in
        // progress.
        removeDialog(1002);
    }

    private void showPrizeChooser() {
        // The option list is one longer than the fetched prizes, with the custom entry at index 0
        // and prize i at index i + 1; 3 prizes give 4 entries. The listener receives the same
        // array to map a choice back to its text.
        String achieveTypes[] = new String[(prizeOptions != null ? prizeOptions.length() : 0) + 1];
        achieveTypes[0] = getString(R.string.edit_arc_custom);

        if (prizeOptions != null && prizeOptions.length() > 0) {
            for (int i = 0; i < prizeOptions.length(); i++) {
                JSONObject data = prizeOptions.optJSONObject(i);
                if (data != null) {
                    achieveTypes[i + 1] = data.optString("name");
                }
            }
        }
        AlertDialog dialog =
                new AlertDialog.Builder(EditUserInfoActivity.this).setCancelable(true)
                        .setItems(achieveTypes, new EditUserInfoAwardsListener(this, achieveTypes)).create();
        dialog.show();
    }

    /**
     * Shows a centered confirmation dialog with confirm and cancel labels and the delete prompt.
     * Its result goes to the UserInfoConfirmListener set on it.
     */
    private void showDeleteConfirm() { // 删除
        CustomerMsgDialog dialog =
                new CustomerMsgDialog(EditUserInfoActivity.this, null, getString(R.string.confirm), getString(R.string.cancel),
                        getString(R.string.edit_arc_del_confirm));
        dialog.setCancelListener(new UserInfoConfirmListener(this));
        dialog.showCentered();
    }

    /**
     * The PictureDialog is created once, and its listener is set only at creation. Whichever of
     * this method and showCameraDialog runs first fixes the listener for every later show.
     */
    final void showPictureDialog() {
        if (pictureDialog == null) {
            pictureDialog = new PictureDialog(EditUserInfoActivity.this);
            pictureDialog.setListener(new EditUserInfoPhotoListener(this));
        }
        pictureDialog.show();
    }

    final void showCameraDialog() {
        if (pictureDialog == null) {
            pictureDialog = new PictureDialog(EditUserInfoActivity.this);
            pictureDialog.setListener(new PictureSourceListener(this));
        }
        pictureDialog.show();
    }

    /**
     * The prize icon sheet is inflated once with a grid of gridColumns columns backed by
     * TrophyAdapter; later calls reshow the same dialog.
     */
    private void showPrizeDialog() {
        if (prizeDialog == null) {
            View contentView = ViewGroup.inflate(this, R.layout.dialog_prize_select, null);
            contentView.setOnClickListener(new EditUserInfoSaveListener(this));

            GridView gridView = (GridView) contentView.findViewById(R.id.gridView);
            gridView.setSelector(R.drawable.click_bg);
            gridView.setNumColumns(gridColumns);
            prizeGridAdapter = new TrophyAdapter(this);
            gridView.setAdapter(prizeGridAdapter);
            gridView.setOnItemClickListener(new EditUserInfoItemClickListener(this));

            prizeDialog = new CustomBottomDialog(this, contentView);
        }
        prizeDialog.show();
    }

    /**
     * Final achievement save, reached from the popup confirm and again from the upload result. It
     * repeats the field checks, then either starts the pending image upload and stops, or builds
     * the detail object, keeps it in achieveJson and sends the request.
     */
    final void submitAchieve() {
        JSONObject experience = new JSONObject();

        String id = null;
        if (editData != null) {
            id = editData.optString("id");
        }
        String userId = ApiClient.getInstance(EditUserInfoActivity.this).getCurrentUser().optString("userid");

        int type = getIntent().getIntExtra("type", 0);
        String tName = ((EditText) findViewById(R.id.edit_achieve_name)).getText().toString().trim(); // name
        if (tName.equalsIgnoreCase("")) {
            Toast.makeText(EditUserInfoActivity.this, getString(R.string.edit_arc_pname_tip), Toast.LENGTH_SHORT).show();
            return;
        }
        String pName = ((TextView) findViewById(R.id.edit_type_name)).getText().toString(); // item
        if (pName.equalsIgnoreCase("")) {
            Toast.makeText(EditUserInfoActivity.this, getString(R.string.edit_arc_apname_tip), Toast.LENGTH_SHORT).show();
            return;
        }
        String aName = ((TextView) findViewById(R.id.etext_awards)).getText().toString(); // awards
        if (aName.equalsIgnoreCase("")) {
            Toast.makeText(EditUserInfoActivity.this, getString(R.string.edit_arc_aname_tip), Toast.LENGTH_SHORT).show();
            return;
        }

        // Unlike the popup check in onRightTextClick, a missing year stops the save here.
        if (startYear == 0) {
            Toast.makeText(EditUserInfoActivity.this, getString(R.string.edit_arc_year_tip), Toast.LENGTH_SHORT).show();
            return;
        }
        String selTerm = achieveTerm;
        if (selTerm == null || selTerm.equalsIgnoreCase("")) {
            Toast.makeText(EditUserInfoActivity.this, getString(R.string.edit_arc_term_tip), Toast.LENGTH_SHORT).show();
            return;
        }
        String selAward = awardImage;
        if (selAward == null || selAward.equalsIgnoreCase("")) {
            Toast.makeText(EditUserInfoActivity.this, getString(R.string.edit_arc_awardimage_tip), Toast.LENGTH_SHORT).show();
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(EditUserInfoActivity.this);
        View popView = inflater.inflate(R.layout.dialog_activity_area, null);
        PopupWindow popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        // 设置屏幕透明度
        setBackgroundAlpha(0.5f);
        popupWindow.showAtLocation((View) findViewById(R.id.navbar_top_right_text), Gravity.CENTER, 0, 0);
        // 设置监听消失事件
        popupWindow.setOnDismissListener(new EditUserInfoDismissListener(this));

        // While a cropped image is still waiting to upload, this only starts that upload and
        // stops. The save continues from the upload result in onTaskResult, which calls
        // this method again.
        if (pendingImageUrl != null) {
            uploadImage(null);
            return;
        }
        String org = ((EditText) findViewById(R.id.edit_org)).getText().toString().trim(); // org
        String loc = ((EditText) findViewById(R.id.etext_address)).getText().toString().trim(); // loc
        String type_second = ((TextView) findViewById(R.id.text_school)).getText().toString().trim(); // type
        String startYearText = startYear + "";
        String endYearText = endYear + "";

        try {
            experience.put("item", pName);
            experience.put("awards", aName);
            experience.put("type", type_second);
            experience.put("term", selTerm);
            experience.put("loc", loc);
            // A finished upload's URL takes priority over the chosen award icon, so a cropped
            // photo replaces the icon in the saved record.
            experience.put("image", uploadedImageUrl == null ? selAward : uploadedImageUrl);
            if (!org.equalsIgnoreCase("")) {
                experience.put("org", org);
            }

            // Same year, year_CN, month, month_CN layout that fillAchieveForm parses from holdtime
            // and pubtime.
            if (beginTimeYear != 0) {
                String time= beginTimeYear + getString(R.string.year_CN) + beginTimeMonth + getString(R.string.month_CN );
                experience.put("holdtime", time);
            }
            if (endTimeYear != 0) {
                String time= endTimeYear + getString(R.string.year_CN)+ endTimeMonth + getString(R.string.month_CN );
                experience.put("pubtime", time);
            }

            achieveJson = experience;

        } catch (JSONException e) {
            e.printStackTrace();
        }

        boolean fromDiary = false;
        if (getIntent().hasExtra("fromDiary")) {
            fromDiary = getIntent().getBooleanExtra("fromDiary", fromDiary);
        }
        showLoadingDialog(DIALOG_LOADING);
        ApiClient.getInstance(EditUserInfoActivity.this).executeTask(
                ApiClient.buildExperienceAddWithActParams(fromDiary, id, userId, type, tName, startYearText, endYearText,
                        experience), EditUserInfoActivity.this);
    }

    /**
     * Starts the album upload on a new plain thread for each call, handing it a handler created on
     * the calling thread.
     */
    public void uploadFiles() {
        PhotoHandler handler = new PhotoHandler(this);
        PhotoLoadTask task = new PhotoLoadTask(EditUserInfoActivity.this, handler);
        new Thread(task).start();
    }

    /**
     * Takes a position in photoItems. After the removal it resets the album counter to the
     * remaining selection size, marks the form changed and rebuilds the grid so the captured
     * positions match again.
     */
    void removeImage(int position) {
        if (photoItems == null)
            photoItems = new ArrayList<Object>();

        Object item = photoItems.get(position);
        // Local picks are removed from the shared bitmap and path lists by value, but
        // uploadPaths is removed by position. Positions beyond that list are swallowed by the
        // catch.
        if (item instanceof ArrayList<?>) {
            PhotoAlbumState.bitmaps.remove(((ArrayList<?>) item).get(0));
            PhotoAlbumState.selectedPaths.remove(((ArrayList<?>) item).get(1));
        }
        photoItems.remove(item);

        try {
            if (PhotoAlbumState.uploadPaths != null && PhotoAlbumState.uploadPaths.size() > 0) {
                PhotoAlbumState.uploadPaths.remove(position);
            }
        } catch (Exception e) {
        }
        PhotoAlbumState.currentIndex = PhotoAlbumState.selectedPaths.size();

        // The change flag is chosen by whether an original achievement is held, not by editType.
        if (originalAchieve != null) {
            achieveDirty = true;
        } else {
            orgDirty = true;
        }

        refreshPhotoGrid();
    }

    /**
     * Fills the organization form from a stored record. ext_json supplies role, years, the type as
     * an index into edit_org_type, term, org and the month-precision times. Each parse failure is
     * caught on its own and leaves that field as it was.
     */
    private void fillOrgForm(JSONObject data) {
        if (data != null) {
            JSONObject sub = null;
            try {
                sub = new JSONObject(data.optString("ext_json"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            ((EditText) findViewById(R.id.edit_school_name)).setText(data.optString("name"));

            if (sub != null) {
                ((EditText) findViewById(R.id.edit_type_name)).setText(sub.optString("role"));
                String type_name[] = getResources().getStringArray(R.array.edit_org_type);
                try {
                    startYear = Integer.parseInt(sub.optString("sdate"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    endYear = Integer.parseInt(sub.optString("edate"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // The stored type is an index: "1" selects the second edit_org_type entry. A
                    // missing or out-of-range value leaves orgType null, and the type label is
                    // then set to null.
                    orgType = type_name[Integer.parseInt(sub.optString("type"))];
                } catch (Exception e) {

                }
                ((TextView) findViewById(R.id.type)).setText(orgType);
                ((TextView) findViewById(R.id.year)).setText(startYear + "-" + endYear);
                orgTerm = sub.optString("term");
                ((TextView) findViewById(R.id.term)).setText(orgTerm);
                ((EditText) findViewById(R.id.edit_org)).setText(sub.optString("org"));

                String startDateExt = sub.optString("sdate_ext");
                if (!startDateExt.equalsIgnoreCase("")) {
                    // The year is the text before the year_CN marker, and the month is the text
                    // after it up to the month_CN marker. Skipping yearIndex + 1 takes the year
                    // marker to be one character long; a missing marker makes substring throw, and
                    // only NumberFormatException is caught here.
                    int yearIndex = startDateExt.indexOf(getString(R.string.year_CN));
                    int monthIndex = startDateExt.indexOf(getString(R.string.month_CN));
                    try {
                        beginTimeYear = Integer.parseInt(startDateExt.substring(0, yearIndex));
                        beginTimeMonth = Integer.parseInt(startDateExt.substring(yearIndex + 1, monthIndex));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                String endDateExt = sub.optString("edate_ext");
                if (!endDateExt.equalsIgnoreCase("")) {
                    int yearIndex = endDateExt.indexOf(getString(R.string.year_CN));
                    int monthIndex = endDateExt.indexOf(getString(R.string.month_CN));
                    try {
                        endTimeYear = Integer.parseInt(endDateExt.substring(0, yearIndex));
                        endTimeMonth = Integer.parseInt(endDateExt.substring(yearIndex + 1, monthIndex));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }

                // The Chinese locale shows the stored text as is. Other locales rebuild
                // "year-month" from the parsed numbers and convert it from yyyy-M to MMM yyyy.
                if (ApiClient.isChineseLocale(EditUserInfoActivity.this)) {
                    ((TextView) findViewById(R.id.begin_time)).setText(startDateExt);
                    ((TextView) findViewById(R.id.end_time)).setText(endDateExt);
                } else {
                    ((TextView) findViewById(R.id.begin_time)).setText(CommonUtils.convertDateFormat(beginTimeYear + "-" + beginTimeMonth, "yyyy-M", "MMM yyyy"));
                    ((TextView) findViewById(R.id.end_time)).setText(CommonUtils.convertDateFormat(endTimeYear + "-" + endTimeMonth, "yyyy-M", "MMM yyyy"));
                }
            }
        }
    }

    /**
     * Fills the school form from a stored record. The stored type is matched case-insensitively
     * against the Chinese array and shown from the locale's array at the same index. The "value"
     * field holds both dates, split on "~" when present and otherwise on "-", after spaces are
     * removed.
     */
    private void fillSchoolForm(JSONObject data) {
            if (data != null) {
                JSONObject sub = null;
                try {
                    sub = new JSONObject(data.optString("ext_json"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ((EditText) findViewById(R.id.edit_school_name)).setText(data.optString("name"));
                if (sub != null) {
                    ((EditText) findViewById(R.id.edit_remark)).setText(sub.optString("remark"));
                    String type = "";

                    String type_name_cn_arr[] = getResources().getStringArray(R.array.edit_arc_type_arr_cn);
                    for (int i = 0; i < type_name_cn_arr.length; i++) {
                        if (type_name_cn_arr[i].equalsIgnoreCase(sub.optString("type"))) {
                            if (ApiClient.isChineseLocale(EditUserInfoActivity.this)) {
                                type = type_name_cn_arr[i];
                            } else {
                                type = getResources().getStringArray(R.array.edit_arc_type_arr_en)[i];
                            }
                            break;
                        }
                    }
                    ((TextView) findViewById(R.id.edit_type_name)).setText(type);

                    String sendDate[];
                    String sep = "-";
                    if (data.optString("value").contains("~")) {
                        sep = "~";
                    }
                    // Each part is expected to start with a four-digit year and to hold the month
                    // between the year_CN and month_CN markers. A part that does not fit is
                    // skipped by its catch and leaves that year and month as they were.
                    sendDate = data.optString("value").replaceAll(" ", "").split(sep);
                    try {
                        if (ApiClient.isChineseLocale(EditUserInfoActivity.this)) {
                            ((TextView) findViewById(R.id.time_begin)).setText(sendDate[0]);
                        } else {
                            ((TextView) findViewById(R.id.time_begin)).setText(CommonUtils.convertDateFormat(sendDate[0], "yyyy" + getString(R.string.year_CN) + "M", "MMM yyyy"));
                        }
                        startYear = Integer.parseInt(sendDate[0].substring(0, 4).trim());
                        startMonth = Integer.parseInt(sendDate[0].substring(
                                sendDate[0].indexOf(getString(R.string.year_CN)) + 1, sendDate[0].indexOf(getString(R.string.month_CN))).trim());
                    } catch (Exception e) {

                    }
                    try {
                        ((TextView) findViewById(R.id.time_end)).setText(sendDate[1]);
                        if (ApiClient.isChineseLocale(EditUserInfoActivity.this)) {
                            ((TextView) findViewById(R.id.time_end)).setText(sendDate[1]);
                        } else {
                            ((TextView) findViewById(R.id.time_end)).setText(CommonUtils.convertDateFormat(sendDate[1], "yyyy" + getString(R.string.year_CN) + "M", "MMM yyyy"));
                        }
                        endYear = Integer.parseInt(sendDate[1].substring(0, 4).trim());
                        endMonth = Integer.parseInt(sendDate[1].substring(
                                sendDate[1].indexOf(getString(R.string.year_CN)) + 1, sendDate[1].indexOf(getString(R.string.month_CN))).trim());
                    } catch (Exception e) {

                    }
                }
            }
    }

    /**
     * Label for a year and month. The Chinese locale joins the numbers with the edit_arc_y and
     * edit_arc_m strings; other locales convert "year-month" from yyyy-MM to MMM yyyy.
     */
    String formatYearMonth(int y, int m) {
        String ret;
        if (ApiClient.isChineseLocale(EditUserInfoActivity.this)) {
            ret = y + getString(R.string.edit_arc_y) + m + getString(R.string.edit_arc_m);
        } else {
            ret = CommonUtils.convertDateFormat(y + "-" + m, "yyyy-MM", "MMM yyyy");
        }
        return ret;
    }

    /**
     * Depth-first search of a view tree for the first DatePicker, recursing into nested groups. It
     * returns null for a null group or when none is found.
     */
    protected DatePicker findDatePicker(ViewGroup group) {
        if (group != null) {
            for (int i = 0, j = group.getChildCount(); i < j; i++) {
                View child = group.getChildAt(i);

                if (child instanceof DatePicker) {
                    return (DatePicker) child;

                } else if (child instanceof ViewGroup) {
                    DatePicker result = findDatePicker((ViewGroup) child);

                    if (result != null)
                        return result;

                }
            }
        }

        return null;
    }

    /**
     * The check icon always follows statusChecked, while isCheck selects dark text for the date
     * row (true) or grey (false).
     */
    private void updateStatusCheck(boolean isCheck) {
        findViewById(R.id.school_status_check).setBackgroundResource(
                statusChecked ? R.drawable.form_check_on_blue : R.drawable.form_check_off);
        if (isCheck) {
            ((TextView) findViewById(R.id.hint_join_time)).setTextColor(Color.parseColor("#646464"));
            ((TextView) findViewById(R.id.time_begin)).setTextColor(Color.parseColor("#282828"));
            ((TextView) findViewById(R.id.time_to)).setTextColor(Color.parseColor("#646464"));
            ((TextView) findViewById(R.id.time_end)).setTextColor(Color.parseColor("#282828"));
        } else {
            ((TextView) findViewById(R.id.hint_join_time)).setTextColor(Color.parseColor("#CCCCCC"));
            ((TextView) findViewById(R.id.time_begin)).setTextColor(Color.parseColor("#CCCCCC"));
            ((TextView) findViewById(R.id.time_to)).setTextColor(Color.parseColor("#CCCCCC"));
            ((TextView) findViewById(R.id.time_end)).setTextColor(Color.parseColor("#CCCCCC"));
        }
    }

    /**
     * Fills the achievement form from a stored record. The record's image overrides the default
     * icon, ext_json supplies the fields and years, and holdtime and pubtime are split into the
     * begin and end year-month fields by their year_CN and month_CN markers.
     */
    private void fillAchieveForm(JSONObject data) {
        JSONObject sub = null;
        try {
            sub = new JSONObject(data.optString("ext_json"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        ((EditText) findViewById(R.id.edit_achieve_name)).setText(data.optString("name"));
        if (sub != null) {
            awardImage = sub.optString("image");
            ((EditText) findViewById(R.id.edit_type_name)).setText(sub.optString("item"));
            ((EditText) findViewById(R.id.etext_awards)).setText(sub.optString("awards"));
            // If sdate fails to parse, the edate line in this try is skipped, so the next try
            // parses edate again on its own.
            try {
                startYear = Integer.parseInt(sub.optString("sdate"));
                endYear = Integer.parseInt(sub.optString("edate"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                endYear = Integer.parseInt(sub.optString("edate"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            ((TextView) findViewById(R.id.text_year)).setText(startYear + "-" + endYear);
            achieveTerm = sub.optString("term");
            ((TextView) findViewById(R.id.text_term)).setText(achieveTerm);
            ((TextView) findViewById(R.id.text_school)).setText(sub.optString("type"));
            ((EditText) findViewById(R.id.edit_org)).setText(sub.optString("org"));
            ((EditText) findViewById(R.id.etext_address)).setText(sub.optString("loc"));
            String holdTime = sub.optString("holdtime");
            if (!holdTime.equalsIgnoreCase("")) {
                int yearIndex = holdTime.indexOf(getString(R.string.year_CN));
                int monthIndex = holdTime.indexOf(getString(R.string.month_CN));
                try {
                    beginTimeYear = Integer.parseInt(holdTime.substring(0, yearIndex));
                    beginTimeMonth = Integer.parseInt(holdTime.substring(yearIndex + 1, monthIndex));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            String pubTime = sub.optString("pubtime");
            if (!pubTime.equalsIgnoreCase("")) {
                int yearIndex = pubTime.indexOf(getString(R.string.year_CN));
                int monthIndex = pubTime.indexOf(getString(R.string.month_CN));
                try {
                    endTimeYear = Integer.parseInt(pubTime.substring(0, yearIndex));
                    endTimeMonth = Integer.parseInt(pubTime.substring(yearIndex + 1, monthIndex));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Outside the Chinese locale a time label is set only when its year parsed to
            // non-zero, so an empty field keeps its layout text.
            if (ApiClient.isChineseLocale(EditUserInfoActivity.this)) {
                ((TextView) findViewById(R.id.begin_time)).setText(holdTime);
                ((TextView) findViewById(R.id.end_time)).setText(pubTime);
            } else {
                if (beginTimeYear != 0) {
                    ((TextView) findViewById(R.id.begin_time)).setText(CommonUtils.convertDateFormat(beginTimeYear + "-" + beginTimeMonth, "yyyy-M", "MMM yyyy"));
                }
                if (endTimeYear != 0) {
                    ((TextView) findViewById(R.id.end_time)).setText(CommonUtils.convertDateFormat(endTimeYear + "-" + endTimeMonth, "yyyy-M", "MMM yyyy"));
                }
            }
        }
    }

    /**
     * Sets the alpha of the whole activity window; 0.5 dims it behind the popup.
     */
    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    /**
     * Works in two modes. With pendingImageUrl set it uploads that text under the name current
     * milliseconds plus ".jpg", showing dialog 1002 that onTaskResult removes. Otherwise it
     * compresses the bitmap to JPEG at quality 100, Base64-encodes it and URL-encodes the result
     * into pendingImageUrl; the loading dialog is removed as soon as encoding ends.
     */
    private void uploadImage(Bitmap photo) {
        String imgContent;
        if (pendingImageUrl != null) {
            showLoadingDialog(1002);
            ApiClient.getInstance(EditUserInfoActivity.this).executeTask(
                    ApiClient.uploadFileParams(pendingImageUrl, new Date().getTime() + ".jpg"), EditUserInfoActivity.this);
        } else {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            photo.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            byte[] b = baos.toByteArray();
            try {
                showLoadingDialog(DIALOG_LOADING);
                imgContent = Base64.encodeToString(b, Base64.DEFAULT);
                pendingImageUrl = CommonUtils.urlEncode(imgContent);
            } catch (Exception e) {

            }
            removeDialog(DIALOG_LOADING);
        }
    }

    /**
     * Sends the standard crop action for a square 180x180 JPEG written to a new camera URI from
     * StorageUtils. The URI is kept in cropUri because the 1013 result reads the image from there.
     */
    public void cropImage(final Uri uri) {
        final Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 180);
        intent.putExtra("outputY", 180);

        cropUri = StorageUtils.getCameraUri(EditUserInfoActivity.this);
        intent.putExtra("output", cropUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());

        startActivityForResult(intent, 1013);
    }

    @Override
    public void onTaskResult(final TaskType taskType, Object result) {
        super.onTaskResult(taskType, result);
        final JSONObject resultObject = result instanceof JSONObject ? (JSONObject) result : null;

        removeDialog(DIALOG_LOADING);
        removeDialog(1002);

        if (result == null) {
            return;
        }
        if (result instanceof Error) {
            showMsgDialog(((Error) result).getMessage(), null, null);
            return;
        }
        String experience;
        switch (taskType) {
            case TaskType_SchoolTerms: {
                // Rebuilds termNames from preferences after the term request, the same way
                // initViews does.
                AppPreferences appPreferences = new AppPreferences();
                JSONArray schoolTerms = appPreferences.getSchoolTerms(this);
                if (schoolTerms != null && schoolTerms.length() > 0) {
                    termNames = new String [schoolTerms.length()];
                    for (int i = 0; i < schoolTerms.length(); i++) {
                        JSONObject data = schoolTerms.optJSONObject(i);
                        if (data != null) {
                            termNames[i] = data.optString("name");
                        }
                    }
                }
                break;
            }
            case TaskType_ExperienceAdd: {
                if (resultObject != null) {
                    // When opened from the diary, the saved record is returned as the
                    // "achieveJson" extra with RESULT_OK and the screen closes. Otherwise a toast
                    // reports update or create, chosen by whether editData exists, and the
                    // follow-up runs after 500 ms.
                    boolean fromDiary = getIntent().getBooleanExtra("fromDiary", false);
                    experience = resultObject.toString();
                    if (fromDiary) {
                        Intent intent = new Intent();
                        intent.putExtra("achieveJson", experience);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        if (editData != null) {
                            Toast.makeText(EditUserInfoActivity.this, getString(R.string.edit_arc_update_success), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(EditUserInfoActivity.this, getString(R.string.edit_arc_submit_success), Toast.LENGTH_SHORT).show();
                        }

                        new Handler().postDelayed(new UserInfoResultRunnable(this, experience), 500);
                    }
                }
                break;
            }
            case TaskType_ExperienceDel: {
                Toast.makeText(EditUserInfoActivity.this, getString(R.string.edit_arc_del_success), Toast.LENGTH_SHORT).show();
                // Reports the deletion and schedules the follow-up runnable after 500 ms so the
                // toast is shown first.
                new Handler().postDelayed(new UserInfoDeleteRunnable(this), 500);
                break;
            }
            // The upload has finished, so pendingImageUrl is cleared and the server's "src"
            // becomes the image sent with the record, and the achievement is submitted again.
            case TaskType_Uploadfile: {
                if (resultObject != null) {
                    pendingImageUrl = null;
                    uploadedImageUrl = resultObject.optString("src");
                    submitAchieve();
                }
                break;
            }
            case TaskType_ActivityOption:
                if (resultObject != null) {
                    // Caches the "prizes" array so later award clicks skip the request, then opens
                    // the chooser.
                    prizeOptions = resultObject.optJSONArray("prizes");
                    showPrizeChooser();
                }
                break;
        }
    }
}
