/*
 * Runs the agenda screen: a calendar-driven ViewPager whose current page is looked up in the
 * fragments table by position and cast to AgendaFragment2, a header showing the current user, and
 * popups for switching school or student. The mode field, set by the constructors before onCreate
 * runs, decides the title, camera, back and notification buttons and the agenda type. Photo work
 * runs as a chain of activity results: showMaintenanceDialog starts the camera under 1001, the
 * photo goes to the CropImage library, and the crop result opens ImageDealActivity with the saved
 * groupId; startCrop instead returns under 10017 and the image is uploaded as a Base64 avatar. API
 * replies land in onTaskResult, which fills labels, schools or parentStudents and opens the
 * matching popup, or turns a school change into a new login. The static PhotoAlbumState is reset
 * when the fragment is destroyed.
 */
package com.calberio.portal.agenda;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.calberio.portal.BaseActivity;
import com.calberio.portal.CalberioApp;
import com.calberio.portal.MainActivity;
import com.calberio.portal.R;
import com.calberio.portal.image.ImageLoaderUtils;
import com.calberio.portal.photoalbum.PhotoAlbumHelper;
import com.calberio.portal.photoalbum.PhotoAlbumState;
import com.calberio.portal.takepictures.Camera;
import com.model.ApiClient;
import com.model.ApiTask.TaskType;
import com.model.AppPreferences;
import com.model.EventMessage;
import com.model.EventType;
import com.model.StorageUtils;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.utils.CommonUtils;
import com.utilslibrary.widget.AddressPopupWindow;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AgendaFragment extends CalendarFragment{
    /**
     * Modes pick which header controls onCreate shows; MODE_TEACHER also fixes getAgendaType to
     * "3" and hides the user selector in updateHeader.
     */
    public static final int MODE_ALL = 0;
    public static final int MODE_STUDENT = 1;
    public static final int MODE_TEACHER = 2;
    /**
     * Set only by the two-argument constructor; onCreate reads it only in MODE_TEACHER, where it
     * swaps the avatar for a back button.
     */
    private boolean showBackButton;

    /**
     * Default when the no-argument constructor is used, including when the system recreates the
     * fragment, since the other constructors' arguments are not saved.
     */
    public int mode = MODE_TEACHER;
    /**
     * School list popup created by showUserPopup; dismissed when the login that follows a school
     * change returns.
     */
    AddressPopupWindow popupWindow;

    private ListView listView;
    private BaseAdapter adapter;
    private BaseAdapter popupAdapter;
    /**
     * students is rebuilt by initStudentPopup from the stored user info; schools is taken from the
     * TaskType_UserSchoolDepts reply just before the school popup opens.
     */
    JSONArray students,schools;
    /**
     * Index passed to MainActivity.switchStudent once a TaskType_UserChangeStu reply has been
     * saved.
     */
    int studentIndex;
    /**
     * Filled from the TaskType_UserParentStudentsNum reply right before parentPopup is shown and
     * its adapter refreshed.
     */
    JSONArray parentStudents;
    /**
     * Output file of the system crop started by startCrop; read back under request 10017 and
     * forwarded as-is under request 1004.
     */
    Uri imageUri;
    androidx.fragment.app.FragmentStatePagerAdapter pagerAdapter;
    /**
     * Pager pages keyed by position; refreshCurrentFragment and dispatchSelection read the entry
     * for the pager's current item.
     */
    Hashtable<Integer, Fragment> fragments = new Hashtable<>();
    JSONArray agendaData;
    AddressPopupWindow parentPopup;
    /**
     * Camera output path chosen by showMaintenanceDialog and reused when request 1001 returns.
     */
    String outputFilePath;
    /**
     * Kept from showMaintenanceDialog so the later crop result can hand it to ImageDealActivity as
     * "groupid".
     */
    String groupId;
    ViewGroup rootView2 ;
	ArrayList<JSONObject> pendingItems;


    public AgendaFragment() {
        super();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result other than RESULT_OK ends handling here, so the cases below run only for
        // successful results.
        if (resultCode != Activity.RESULT_OK)
            return;

        if (resultCode == Activity.RESULT_CANCELED)
            return;
        switch (requestCode) {
            // Reply from startCrop: the cropped image written to imageUri is decoded and uploaded
            // as the avatar.
            case 10017:
                if (imageUri == null) {
                    return;
                }
                Bitmap bmp = null;
                InputStream in = null;
                try {
                    in = hostActivity
                            .getContentResolver().openInputStream(
                                    imageUri);
                    // bmp stays null if the file cannot be opened or decoded; uploadAvatar returns
                    // at once for a null bitmap.
                    bmp = BitmapFactory.decodeStream(in);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } finally {
                    // Closed in finally so the stream is released whether or not decoding worked.
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                uploadAvatar(bmp);
                break;
            // Reply from the camera started by showMaintenanceDialog; the saved photo is passed on
            // to the CropImage library.
            case 1001:
                if (resultCode == 123) {
                    return;
                }
                // When the field is null the path is recovered from the result intent's
                // extra_output_file.
                if(outputFilePath == null){
                    outputFilePath=data.getStringExtra("extra_output_file");
                }
                File file = new File(outputFilePath);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    startCropImage(FileProvider.getUriForFile(getActivity(),"com.calberio.portal.fileprovider",file));
                } else {
                    startCropImage(Uri.fromFile(file));
                }


                break;
            // Album reply: the first path in the shared PhotoAlbumState selection goes to the
            // system crop, whose output returns under 10017.
            case 10016:
                File photoFile = new File(PhotoAlbumState.selectedPaths.get(0));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    startCrop(FileProvider.getUriForFile(getActivity(),"com.calberio.portal.fileprovider",photoFile));
                } else {
                    try {
                        startCrop(Uri.fromFile(photoFile));
                    }catch (Exception e){

                    }

                }
                break;
		// The returned "result" extra is used as a group id and starts the camera flow through
		// showMaintenanceDialog.
		case 1005:
			showMaintenanceDialog(data.getExtras().getString("result"));
			break;
            // Hands the current imageUri to ImageDealActivity without cropping, together with the
            // saved groupId.
            case 1004:
                Intent intent = new Intent(hostActivity, ImageDealActivity.class);
                intent.putExtra("bitmapPath", imageUri.toString());
                intent.putExtra("groupid", groupId);
                startActivity(intent);
                break;
            // Only MODE_TEACHER carries the crop on into ImageDealActivity; other modes ignore
            // this result.
            case CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE:
                if(mode == MODE_TEACHER) {
                    CropImageView.CropResult result = CropImage.getActivityResult(data);
                    if (resultCode == Activity.RESULT_OK) {
                        Uri resultUri = result.getUri();
                        Intent dealIntent = new Intent(hostActivity, ImageDealActivity.class);
                        dealIntent.putExtra("bitmapPath", resultUri.toString());
                        dealIntent.putExtra("groupid", groupId);
                        startActivity(dealIntent);
                    } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                        result.getError();
                    }
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Day names for the calendar, read from R.array.weeks into the inherited weekNames field.
        weekNames = getResources().getStringArray(R.array.weeks);
        // User type 3 gets the student-switch popup built up front; it is shown later, when the
        // students reply arrives in onTaskResult.
        if(ApiClient.getInstance(hostActivity).getUserType() == 3) {
            initStudentPopup();
        }
        // Runs for every mode before the mode branch: it resets pager and tips visibility and
        // fills name, school and avatar.
        updateHeader();
        if(mode == MODE_TEACHER) {
            TextView textView_title = (TextView)rootView.findViewById(R.id.textView_title);
            textView_title.setText(getString(R.string.page_title_1));
            rootView.findViewById(R.id.btn_camera).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.btn_camera).setOnClickListener(new QrScanClickListener(this));
            if(showBackButton) {
                rootView.findViewById(R.id.imageView_avatar).setVisibility(View.GONE);
                rootView.findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.btn_back).setOnClickListener(new FinishClickListener(this));
            }
        }
        else{
            rootView.findViewById(R.id.btn_notification).setVisibility(View.VISIBLE);
        }
        // The notification button gets its listener in every mode, but is made visible here only
        // outside MODE_TEACHER.
        rootView.findViewById(R.id.btn_notification).setOnClickListener(new NavbarToggleListener(this));

        if((mode == MODE_ALL && ApiClient.getInstance(hostActivity).getUserType() == 3)||(mode == MODE_STUDENT && ApiClient.getInstance(hostActivity).getUserType() == 1))
            updateHeader();

        // Pages are managed through the activity's fragment manager; the start page follows the
        // calendar's selected position, and onDateSelected keeps the two in step afterwards.
        pagerAdapter = new AgendaPagerAdapter(this, hostActivity.getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(calendarView.getSelectPosition());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the shared static photo selection and counters so later screens start from an
        // empty album.
        resetPhotoAlbum();
    }

    @Override
    public void onEventMainThread(EventMessage msg) {
        super.onEventMainThread(msg);
        EventType eventType = (EventType) msg.event;
        switch (eventType) {
            // After an avatar or user change the header, the student popup for user type 3 and the
            // calendar labels are all reloaded.
            case Event_Update_Avater: {
                updateHeader();
                if(ApiClient.getInstance(hostActivity).getUserType() == 3) {
                    initStudentPopup();
                }
                loadLabels();
            }
            break;
            // A read message moves the calendar back to today if another date is selected, then
            // redraws the notification icon from the remind counters.
            case Event_MsgRead: {
                String todayDate = calendarView.getTodayDate();
                // The date string is split on '-' and its first three parts are parsed as year,
                // month and day in that order.
                int year = Integer.parseInt(todayDate.split("-")[0]);
                int month = Integer.parseInt(todayDate.split("-")[1]);
                int day = Integer.parseInt(todayDate.split("-")[2]);
                if(calendarView != null && (year != calendarView.selectedYear || day != calendarView.selectedDay || month != calendarView.selectedMonth)) {
                    calendarView.setSelectedDate(year, month, day);
                }
                rootView.findViewById(R.id.btn_notification).setBackgroundResource(hasRemindMessages() ? R.drawable.icon_notification : R.drawable.icon_notification_off);
            }
            break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        calendarView.refresh();
        // Student and all-user modes log an enter_agenda event on every resume; teacher mode logs
        // nothing.
        if(mode == MODE_STUDENT || mode == MODE_ALL)
            ((BaseActivity) hostActivity).trackEvent("", "", "enter_agenda", "");
    }

    /**
     * Builds a new school-list popup and adapter on each call and shows it below whereToShow;
     * called when the TaskType_UserSchoolDepts reply arrives.
     */
    private void showUserPopup(View whereToShow) {
        popupAdapter = new FunctionUserListAdapter(this);

        final LinearLayout layout = (LinearLayout) ViewGroup.inflate(hostActivity, R.layout.function_user_list_bg, null);

        ListView listView = (ListView) layout.findViewById(R.id.list_view);
        layout.findViewById(R.id.top_driver_line).setVisibility(View.VISIBLE);
        layout.setOnClickListener(new DismissClickListener(this));

        listView.setAdapter(popupAdapter);
        popupWindow = new AddressPopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        // A transparent background drawable is set so the popup can be dismissed by outside
        // touches together with setOutsideTouchable.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new ArrowResetDismissListener(this));
        popupWindow.showAsDropDown(whereToShow);
    }
    /**
     * Returns the shared static album state to its defaults (empty lists, index 0, limit 9) and
     * clears the app-wide isSplashShown and launchCount values; each non-empty list is cleared and
     * then replaced by a new one.
     */
    private void resetPhotoAlbum(){
        if(PhotoAlbumState.selectedPaths.size()!=0) {
            PhotoAlbumState.selectedPaths.clear();
            PhotoAlbumState.selectedPaths = new ArrayList<>();
        }
        if( PhotoAlbumState.bitmaps.size()!=0){
            PhotoAlbumState.bitmaps.clear();
            PhotoAlbumState.bitmaps = new ArrayList<>();
        }
        if(PhotoAlbumState.uploadPaths.size()!=0) {
            PhotoAlbumState.uploadPaths.clear();
            PhotoAlbumState.uploadPaths = new ArrayList<>();
        }
        ((CalberioApp)hostActivity.getApplication()).isSplashShown = false;
        ((CalberioApp)hostActivity.getApplication()).launchCount = 0;
        PhotoAlbumState.currentIndex = 0;
        PhotoAlbumState.maxCount = 9;
        PhotoAlbumHelper.reset();
    }
    /**
     * True when any of the diary, notice or message remind counters in the cached extra info is
     * above 0; optInt gives 0 for a missing key.
     */
    final boolean hasRemindMessages() {
        JSONObject jsonObject = ApiClient.getInstance(hostActivity).getExtraInfo();
        return jsonObject.optInt("diaryRemindNum") > 0 || jsonObject.optInt("noticeRemindNum") > 0 || jsonObject.optInt("messageRemindNum") > 0 ;
    }

    /**
     * Copies the stored user's students into students, skipping entries that are not JSON objects,
     * and builds the full-screen parentPopup around UserAgendaAdapter. The popup is only prepared
     * here; onTaskResult shows it.
     */
    private void initStudentPopup() {
        students = new JSONArray();
        JSONObject currentUser = ApiClient.getInstance(hostActivity).loadUserInfo();
        JSONArray userStudents = new JSONArray();
        // A missing user or students key leaves the list empty, and the popup is still built.
        if (currentUser != null && currentUser.has("students")) {
            userStudents = currentUser.optJSONArray("students");
        }
        if(userStudents != null && userStudents.length() > 0) {
            for (int i = 0; i < userStudents.length(); i++) {
                JSONObject item = userStudents.optJSONObject(i);
                if (item != null) {
                    students.put(item);
                }
            }
        }

        adapter = new UserAgendaAdapter(this);
        LinearLayout layout = (LinearLayout) ViewGroup.inflate(hostActivity, R.layout.function_user_list_bg, null);
        listView = (ListView) layout.findViewById(R.id.list_view);
        layout.setOnClickListener(new PopupCloseListener(this));
        listView.setAdapter(adapter);

        parentPopup = new AddressPopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        parentPopup.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        parentPopup.setBackgroundDrawable(dw);
        parentPopup.setOutsideTouchable(true);
        parentPopup.setOnDismissListener(new PopupDismissListener(this));
    }

    /**
     * Sets mode directly; since constructor arguments are not kept, a system-recreated instance
     * comes back through the no-argument constructor in MODE_TEACHER.
     */
    @SuppressLint("ValidFragment")
    public AgendaFragment(int mode) {
        super();
        this.mode = mode;
    }

    @Override
    public String getAgendaType() {
        // Teacher mode requests agenda type "3"; other modes keep the CalendarFragment default.
        if(mode == MODE_TEACHER) {
            return "3";
        }
        return super.getAgendaType();
	}

    @Override
    public void onDateSelected(int position, String year, String month, String day) {
        super.onDateSelected(position, year, month, day);
        viewPager.setCurrentItem(position);
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    /**
     * Asks the current page to reload; nothing happens while no page is registered or the current
     * position has none.
     */
    public void refreshCurrentFragment() {
        if (fragments != null && fragments.size() > 0) {
            AgendaFragment2 fragment = (AgendaFragment2) fragments.get(viewPager.getCurrentItem());
            if (fragment != null) {
                fragment.reloadIfNeeded();
            }
        }
    }

    /**
     * In teacher mode, reads the purviews of the first stored student; a homework value of "2"
     * hides the pager and shows the no-homework tips. It never shows them again; updateHeader
     * restores both views before calling it.
     */
    public void checkHomeworkVisibility() {
        if(this.mode == MODE_TEACHER) {
            JSONObject currentUser = ApiClient.getInstance(hostActivity).loadUserInfo();
            JSONArray students = currentUser.optJSONArray("students");
            if(students != null && students.length() > 0) {
                JSONObject student = students.optJSONObject(0);
                JSONObject purviews = student != null ? student.optJSONObject("purviews") : null;
                if(purviews != null && purviews.optString("homework").equals("2")) {
                    viewPager.setVisibility(View.GONE);
                    rootView.findViewById(R.id.nohomeword_tips).setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Restores the pager, hides the tips, then fills the header from getCurrentUser by user type:
     * types 2 and 3 show name plus class short name, type 1 shows the name alone and may hide the
     * pager through checkHomeworkVisibility. Outside the Chinese locale an empty name_en falls
     * back to name_zh.
     */
    public void updateHeader() {
        viewPager.setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.nohomeword_tips).setVisibility(View.GONE);

        int userType = ApiClient.getInstance(hostActivity).getUserType();
        View userSelect = rootView.findViewById(R.id.view_user_select);
        userSelect.setVisibility(View.VISIBLE);
        // The selector is wired in every mode but set INVISIBLE in teacher mode, so it keeps its
        // space in the layout.
        userSelect.setOnClickListener(new FunctionActionClickListener(this, userType));
        if(mode == MODE_TEACHER) {
            userSelect.setVisibility(View.INVISIBLE);
        }
        else {
            userSelect.setVisibility(View.VISIBLE);
        }

        JSONObject userInfo = ApiClient.getInstance(hostActivity).getCurrentUser();
        if (userInfo != null) {
            TextView nameTextView = (TextView) rootView.findViewById(R.id.text_name);
            TextView schoolTextView = (TextView) rootView.findViewById(R.id.text_school);
            ImageView avatar = (ImageView) rootView.findViewById(R.id.imageView_avatar);

            ImageLoaderUtils.displayImageByType(userInfo.optString("head_img"), avatar, 3);
            if(userType == 2) {
                String name = "";
                if(ApiClient.isChineseLocale(hostActivity)) {
                    name = userInfo.optString("name_zh") + " - " + userInfo.optString("class_shortname");
                }
                else {
                    // Example: empty name_en, name_zh "X" and class_shortname "3A" give "X - 3A";
                    // with name_en "Y" the result is "Y - 3A".
                    name = userInfo.optString("name_en").equalsIgnoreCase("") ? userInfo.optString("name_zh") + " - " + userInfo.optString("class_shortname") : userInfo.optString("name_en") + " - " + userInfo.optString("class_shortname");
                }
                nameTextView.setText(name);
                schoolTextView.setText(userInfo.optString("school_name"));
                rootView.findViewById(R.id.textView_title).setVisibility(View.GONE);
                rootView.findViewById(R.id.view_arrow).setVisibility(View.GONE);
            }
            else {
                if(mode != MODE_TEACHER)
                    rootView.findViewById(R.id.textView_title).setVisibility(View.GONE);
                if(userType == 1) {
                    if (ApiClient.isChineseLocale(hostActivity)) {
                        nameTextView.setText(userInfo.optString("name_zh"));
                    } else {
                        nameTextView.setText(userInfo.optString("name_en").equalsIgnoreCase("") ? userInfo.optString("name_zh") : userInfo.optString("name_en"));
                    }
                    JSONObject userInfomation = ApiClient.getInstance(hostActivity).loadUserInfo();
                    if(userInfomation != null) {
                        schoolTextView.setText(userInfomation.optString("school_name"));
                    }
                    checkHomeworkVisibility();
                }
                else  if(userType == 3) {
                    String titleName = "";
                    if (ApiClient.isChineseLocale(hostActivity)) {
                        titleName = userInfo.optString("name_zh") + " - " + userInfo.optString("class_shortname");
                    } else {
                        titleName = userInfo.optString("name_en").equalsIgnoreCase("") ? userInfo.optString("name_zh") + " - " + userInfo.optString("class_shortname") : userInfo.optString("name_en") + " - " + userInfo.optString("class_shortname");
                    }
                    // Appends the main-parent or parent label, picked by isMasterParent.
                    nameTextView.setText(ApiClient.getInstance(hostActivity).isMasterParent() ? titleName + "  " + getString(R.string.user_type_main_parent) : titleName + "  " + getString(R.string.user_type_parent));
                    schoolTextView.setText(userInfo.optString("school_name"));
                }
            }
        }
    }
    public void dispatchSelection(View view) {
        AgendaFragment2 fragment = (AgendaFragment2)fragments.get(viewPager.getCurrentItem());
        fragment.showTodoPopup(view);
    }

	/**
	 * Saves groupId and, when it is not null, starts the Camera activity writing to a new homework
	 * file with album access allowed; the reply returns as request 1001.
	 */
	public void showMaintenanceDialog(String groupId) {
		this.groupId = groupId;
        if(this.groupId != null ) {
			outputFilePath = StorageUtils.getHomeworkFile(hostActivity).getAbsolutePath();
            Intent intent = new Intent(hostActivity, Camera.class);
            intent.putExtra("EXTRA_AUTO_ADJUST_DIRECTION", true);
			intent.putExtra("extra_output_file", outputFilePath);
            intent.putExtra("showAlbum",true);
			startActivityForResult(intent,1001);
		}
    }

	/**
	 * Starts the CropImage activity with guidelines on, launched from the host activity rather
	 * than this fragment.
	 */
	public void startCropImage(Uri uri) {
        CropImage.activity(uri)
                        .setGuidelines(CropImageView.Guidelines.ON)
                        .start(hostActivity);
    }

    /**
     * Used where a back button is wanted; the flag only matters in MODE_TEACHER.
     */
    public AgendaFragment(int mode, boolean showBackButton) {
        this.mode = mode;
        this.showBackButton = showBackButton;
    }

    /**
     * Compresses the bitmap to JPEG at quality 100, Base64- and URL-encodes it, and uploads it
     * named by the current millisecond time; onTaskResult later removes the loading dialog. A null
     * bitmap does nothing, and an exception removes the dialog here.
     */
    private void uploadAvatar(Bitmap bmp) {
        if (bmp == null) {
            return;
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, bos);
        byte[] byteArray = bos.toByteArray();
        String avatar = "";
        try {
            hostActivity.showDialog(BaseActivity.DIALOG_LOADING);
            avatar = CommonUtils.urlEncode(Base64.encodeToString(byteArray, Base64.DEFAULT));
            ApiClient.getInstance(hostActivity).executeTask(ApiClient.uploadFileParams(avatar, new Date().getTime()+".jpg"), this);
        } catch (Exception e) {
            hostActivity.removeDialog(BaseActivity.DIALOG_LOADING);
        }
    }

    /**
     * Starts the system crop intent for a 1:1 area scaled to 180 by 180, writing JPEG to a new
     * camera URI kept in imageUri, which the 10017 branch reads back. The flags grant the crop app
     * read and write access to the source URI.
     */
    public void startCrop(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 180);
        intent.putExtra("outputY", 180);

        imageUri = StorageUtils.getCameraUri(hostActivity);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        intent.putExtra("outputFormat",
                Bitmap.CompressFormat.JPEG.toString());
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, 10017);
    }

    @Override
    public void onTaskResult(TaskType task, Object resultMsg) {
        super.onTaskResult(task, resultMsg);
        if(hostActivity == null)
            return;

        hostActivity.removeDialog(BaseActivity.DIALOG_LOADING);
        // Dialog 1002 stays up through a school change, because that reply starts a login at once;
        // it is removed when the login reply arrives.
        if (TaskType.TaskType_UserSchoolDeptsChange != task)
            ((BaseActivity)hostActivity).removeDialog(1002);

        if(resultMsg instanceof Error) {
            hostActivity.removeDialog(BaseActivity.DIALOG_LOADING);
            showMsgDialog(((Error) resultMsg).getMessage(), null, null);
        } else {
            // A result that is not a JSONObject becomes null, and the guarded cases below then
            // skip their work.
            JSONObject result = (resultMsg instanceof JSONObject) ? (JSONObject) resultMsg : null;
            switch (task) {
                case TaskType_AgendaLabel:
                    if (result != null) {
                        // labels is an inherited field; the calendar is redrawn with the new
                        // labels.
                        labels = (JSONObject) resultMsg;
                        calendarView.refresh();
                    }
                    break;

                case TaskType_UserSchoolDepts:
                    if (result != null) {
                        schools= result.optJSONArray("schools");
                        showUserPopup(rootView.findViewById(R.id.view_user_select));
                        rootView.findViewById(R.id.view_arrow).setBackgroundResource(R.drawable.icon_list_arrow_down);
                    }
                    break;
                case TaskType_UserSchoolDeptsChange:
                    if (result != null) {
                        String mRandomString = AppPreferences.getLocationAddress(hostActivity);
                        // Logs in again with the account and password from the reply plus the
                        // stored location address; the reply returns as TaskType_UserLogin.
                        ApiClient.getInstance(hostActivity).executeTask(ApiClient.buildLoginParams(null, result.optString("account"), result.optString("pwd"), false, 1, null, mRandomString), this);
                    }
                    break;

                case TaskType_UserLogin:
                    // A login here follows a school change, so the school popup is closed and
                    // MainActivity switches school.
                    popupWindow.dismiss();
                    ((MainActivity) getActivity()).switchToSchool();
                    break;

                case TaskType_UserParentStudentsNum:
                    if (result != null){
                        parentStudents = result.optJSONArray("students");
                        rootView.findViewById(R.id.view_arrow).setBackgroundResource(R.drawable.icon_list_arrow_down);
                        // Shows the student popup built by initStudentPopup below the toolbar
                        // line.
                        parentPopup.showAsDropDown(rootView.findViewById(R.id.toolbar_line));
                        adapter.notifyDataSetChanged();
                    }
                    break;
                case TaskType_UserChangeStu:
                    // Merges students, app_config and school_code from the reply into the stored
                    // user info, saves it, switches MainActivity to studentIndex and redraws the
                    // header.
                    JSONObject userInfo = ApiClient.getInstance(hostActivity).loadUserInfo();
                    try {
                        userInfo.putOpt("students", result.optJSONArray("students"));
                        userInfo.putOpt("app_config", result.optJSONObject("app_config"));
                        userInfo.putOpt("school_code", result.optString("school_code"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    ApiClient.getInstance(hostActivity).saveInfo(userInfo);
                    ((MainActivity)hostActivity).switchStudent(studentIndex);
                    updateHeader();
                    break;
            }
        }
    }
}
