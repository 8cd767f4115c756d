/*
 * Shows the signed-in user's diary: a header with background, avatar, name, role and class, a
 * paged list of DiaryRule days, and an optional relate banner. Every ApiClient request passes this
 * fragment as its callback, so results come back to onTaskResult, which merges list pages, updates
 * changed days and chains uploads into follow-up requests. A picture change runs as pick or
 * capture, then a 1:1 crop, then a JPEG upload, then a background or avatar update, then
 * Event_Update_Avater, which onEventMainThread answers with refreshHeader. diaryRules is shared by
 * the adapter, the event handler and the task results.
 */
package com.calberio.portal.diary;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.calberio.portal.BaseActivity;
import com.calberio.portal.BaseFragment;
import com.calberio.portal.CalberioApp;
import com.calberio.portal.MainActivity;
import com.calberio.portal.R;
import com.calberio.portal.bean.DiaryRule;
import com.calberio.portal.FunctionFragment;
import com.calberio.portal.image.DiaryCells;
import com.calberio.portal.image.ImageLoaderUtils;
import com.calberio.portal.photoalbum.PhotoAlbumHelper;
import com.calberio.portal.photoalbum.PhotoAlbumState;
import com.calberio.portal.widget.PictureDialog;
import com.model.ApiClient;
import com.model.ApiTask;
import com.model.EventMessage;
import com.model.EventType;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.utils.widget.DrawableUtils;
import com.utils.widget.FullListView;
import com.utils.widget.ViewDialog;
import com.utils.CommonUtils;
import com.utilslibrary.widget.BaseCellView;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DiaryFragment extends BaseFragment {

    BaseAdapter adapter;
    FullListView listView;
    View headerView;
    View footerView;
    View topTimeView;
    View relateView;

    /**
     * Read only by the 10017 result branch, which decodes the bitmap straight from this URI and
     * uploads it without cropping.
     */
    Uri photoUri;
    /**
     * Camera output file used by the 10015 result branch; tempPhotoPath plays the same role for
     * request 1001.
     */
    private String photoPath;
    String tempPhotoPath;
    /**
     * Loaded diary days in list order; set to null for a full reload so that the next
     * TaskType_DiaryList result replaces the list instead of appending to it.
     */
    ArrayList<DiaryRule> diaryRules = new ArrayList<>();

    String[] months;
    /**
     * Written into the first loaded day's info when TaskType_DiaryMoodAdd succeeds, so it must
     * hold the mood that was sent.
     */
    String moodId;
    /**
     * Carries the uploaded background's src from the upload result to the DiaryUpdateBg result,
     * which copies it into the cached user info.
     */
    String bgUrl;
    /**
     * Chooses where a finished upload goes: true sends it on as the diary background, false as the
     * user's avatar.
     */
    boolean uploadingBg;

    /**
     * Created on first use by showPictureDialog and reused afterwards.
     */
    PictureDialog pictureDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        rootView = (ViewGroup) ViewGroup.inflate(hostActivity, R.layout.fragment_diary, null);
        topTimeView = rootView.findViewById(R.id.layout_top_time);

        listView = (FullListView) rootView.findViewById(R.id.list);

        headerView = ViewGroup.inflate(hostActivity, R.layout.listhead_diary, null);
        // Fixed 250 dp header height; AbsListView.LayoutParams is needed because the view is added
        // as a list header.
        headerView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtils.dpToPx(hostActivity, 250)));
        listView.addHeaderView(headerView);
        listView.setReadmoreText(getString(R.string.refresh_more));
        listView.setReadmoreResource(R.drawable.refresh_animation_list);

        footerView = View.inflate(hostActivity, R.layout.listfoot_diary, null);

        months = this.getResources().getStringArray(R.array.months);

        // refreshHeader writes into both headerView and footerView, so it must run after both are
        // inflated.
        refreshHeader();

        // The footer is handed to the list as its finish layout rather than added as a footer
        // view.
        listView.setFinishLayout(footerView);
        listView.setAdapter(adapter = new DiaryListAdapter(this));
        listView.setOnListener(new DiaryListScrollListener(this));

        loadDiaryList();

        // The relate banner is added only for user type 2 when school_status is 1 and parent_num
        // is 0.
        JSONObject currentUser = ApiClient.getInstance(hostActivity).getCurrentUser();
        if (currentUser.optInt("school_status") == 1
                && currentUser.optInt("parent_num") == 0
                && ApiClient.getInstance(hostActivity).getUserType() == 2) {
            showRelateCell(0);
        }


        // The header's own btn_relate is always hidden; the relate action is offered only through
        // the banner built by showRelateCell.
        headerView.findViewById(R.id.btn_relate).setVisibility(View.GONE);

    }

    /**
     * Creates the picker dialog once, wiring PictureSourceListener, then shows that same instance
     * on every call.
     */
    final void showPictureDialog() {
        if (pictureDialog == null) {
            pictureDialog = new PictureDialog(hostActivity);
            pictureDialog.setListener(new PictureSourceListener(this));
        }
        pictureDialog.show();
    }

    /**
     * Cell view for one diary row. addItemView places each cell at absolute coordinates inside
     * layout_content, and bindCell fills the three fixed cells, which must already be stored in
     * cellViews before it is called.
     */
    class DiaryCellAdapter extends BaseCellView {

        View[] cellViews = new View[3];
        final DiaryFragment diaryFragment = DiaryFragment.this;

        public DiaryCellAdapter(Context context, int resource) {
            super(context, resource);
        }

        public DiaryCellAdapter(Context context, View cell) {
            super(context, cell);
        }

        public void addItemView(DiaryRule.ItemInfo item, boolean hasData) {

            // Each item is positioned by margins with a fixed size in pixels, so an item with
            // x=20, y=40, width 100 and height 80 is a 100x80 cell 20 px from the left and 40 px
            // from the top of the frame.
            FrameLayout layout = (FrameLayout) rootView.findViewById(R.id.layout_content);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    item.width, item.height);
            layoutParams.leftMargin = item.x;
            layoutParams.topMargin = item.y;

            View contentView = null;

            if (hasData) {

                // An item with data but an empty JSON object gets a blank white cell with no click
                // listener and returns early.
                if (!item.jsObj.keys().hasNext()) {
                    contentView = DiaryCells.createWhiteCell(hostActivity);
                    layout.addView(contentView, layoutParams);
                    return;
                }

                contentView = DiaryCells.createCell(hostActivity, item.jsObj);

                // cell_type 12 gets DiaryItemClickListener; every other populated type goes to
                // AwardItemClickListener.
                if (item.jsObj.optInt("cell_type") == 12) {
                    contentView.setOnClickListener(new DiaryItemClickListener(this, item));
                } else {
                    contentView.setOnClickListener(new AwardItemClickListener(this, item));
                }
            } else {
                // Without data a placeholder cell is added, also without a listener.
                contentView = DiaryCells.buildNoneCell(hostActivity);
            }

            layout.addView(contentView, layoutParams);

        }

        public void bindCell(JSONObject data, final int position) {

            // Slots 0, 1 and 2 of cellViews hold the date, weather and mood cells; the mood
            // listener receives the row position and the row JSON.
            DiaryCells.buildDateCell(hostActivity, data.optString("date"), cellViews[0]);
            DiaryCells.buildWeatherCell(hostActivity, data.optJSONObject("weather"), cellViews[1]);
            String moId = data.optString("moodid");
            DiaryCells.buildMoodCell(hostActivity, data, cellViews[2]).setOnClickListener(
                    new MoodClickListener(this, position, data));
        }

    }

    /**
     * Rebuilds header and footer from the cached current user on every call, so it can be rerun
     * after any profile change event.
     */
    public void refreshHeader() {

        JSONObject jsuserInfo = ApiClient.getInstance(hostActivity).getCurrentUser();

        ImageView imageView = (ImageView) headerView.findViewById(R.id.bg_image);

        // optString gives an empty string for a missing key, so a user without diary_bg gets the
        // bundled student background; otherwise that drawable also serves as placeholder and error
        // image while the URL loads.
        if (!jsuserInfo.optString("diary_bg").equalsIgnoreCase("")) {
            ImageLoaderUtils.displayWithPlaceholder(jsuserInfo.optString("diary_bg"), imageView, R.drawable.bg_student,
                    R.drawable.bg_student, 0);
        } else {
            imageView.setImageResource(R.drawable.bg_student);
        }

        headerView.findViewById(R.id.bg_image).setOnClickListener(new DiaryModifyClickListener(DiaryFragment.this));

        ImageView imgAvatar = (ImageView) headerView.findViewById(R.id.image_avatar);
        ImageLoaderUtils.displayImageByType(
                jsuserInfo.optString("head_img"), imgAvatar, 3);

        imgAvatar.setOnClickListener(new DiaryPhotoClickListener(DiaryFragment.this));

        TextView userType = (TextView) headerView.findViewById(R.id.user_type);
        String ut;

        // User type 3 is labelled as a parent, with ismaster "1" choosing the main parent label,
        // on a purple badge; any other type is labelled student on a teal badge.
        if (ApiClient.getInstance(hostActivity).getUserType() == 3) {


            if(jsuserInfo.optString("ismaster").equalsIgnoreCase("1")){
                ut = getString(R.string.user_type_main_parent);
            }else{
                ut = getString(R.string.user_type_parent);
            }

            userType.setText(ut);
            userType.setBackgroundDrawable(DrawableUtils.roundedColorSelectorRes(hostActivity, Color.parseColor("#B363AB")));
        } else {
            ut = getString(R.string.user_type_student);
            userType.setText(ut);
            userType.setBackgroundDrawable(DrawableUtils.roundedColorSelectorRes(hostActivity, Color.parseColor("#00B8C0")));
        }
        String userName = jsuserInfo.optString("name");


        // The level is shown as "Lv." plus the raw value, so level 5 reads "Lv.5".
        TextView levelText = (TextView) headerView.findViewById(R.id.text_level);
        levelText.setText("Lv." + jsuserInfo.optString("level"));

        ((TextView) headerView.findViewById(R.id.text_name)).setText(userName);
        ((TextView) topTimeView.findViewById(R.id.text_name)).setText(userName + "(" + ut + ")");
        ((TextView) headerView.findViewById(R.id.text_class)).setText(jsuserInfo.optString("class_shortname"));

        ImageLoaderUtils.displayImageByType(
                jsuserInfo.optString("head_img"), imgAvatar, 3);

        // The footer avatar uses the same image and display type 3 as the header avatar.
        ImageLoaderUtils.displayImageByType(
                jsuserInfo.optString("head_img"),
                (ImageView) footerView.findViewById(R.id.image_avatar),
                3);

        // The birthday must split on "-" into at least three parts, which fill the birthday format
        // string in order; a value with fewer parts leaves the footer date text as it was.
        String[] birth = jsuserInfo.optString("birthday").split("-");
        if (birth.length > 2)
            ((TextView) footerView.findViewById(R.id.text_date)).setText(
                    String.format(getString(R.string.birthday),
                            birth[0], birth[1], birth[2]));
    }

    /**
     * Routes picture results into the crop-and-upload flow; only RESULT_OK passes the first check,
     * every other result code returns at once.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode != Activity.RESULT_OK || resultCode == Activity.RESULT_CANCELED) {
            return;
        }

        Bitmap bitmap = null;

        // Requests 10016, 10015 and 1001 each resolve a local file and start the crop; 10017
        // decodes photoUri and uploads directly; the crop result decodes the cropped image and
        // uploads it.
        switch (requestCode) {
            case 10016:
                try {
                    // Album picks use the first path in the shared PhotoAlbumState.selectedPaths;
                    // an empty list or a failed crop launch is swallowed by the catch.
                    File file = new File(PhotoAlbumState.selectedPaths.get(0));
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        cropImage(FileProvider.getUriForFile(this.hostActivity, "com.calberio.portal.fileprovider", file));
                    } else {
                        cropImage(Uri.fromFile(file));
                    }
                } catch (Exception e) {

                }

                break;
            case 10015:
                File file = new File(photoPath);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    cropImage(FileProvider.getUriForFile(this.hostActivity, "com.calberio.portal.fileprovider", file));
                } else {
                    cropImage(Uri.fromFile(file));
                }

                break;
            case 10017:


                // This branch needs a non-null result Intent even though the image is read from
                // photoUri, not from the Intent.
                if (data == null) {
                    return;
                }

                try {
                    bitmap = BitmapFactory.decodeStream(hostActivity.getContentResolver().openInputStream(photoUri));
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }


                if (bitmap != null)
                    uploadBitmap(bitmap);

                break;
            case 1001:
                if (resultCode != 123) {
                    File filePic = new File(tempPhotoPath);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        cropImage(FileProvider.getUriForFile(this.hostActivity, "com.calberio.portal.fileprovider", filePic));
                    } else {
                        cropImage(Uri.fromFile(filePic));
                    }
                }

                break;
            // CropImage.getActivityResult reads the crop outcome from the Intent; the cropped file
            // is opened by its URI and the stream is closed by try-with-resources.
            case CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE:
                CropImageView.CropResult result = CropImage.getActivityResult(data);

                if (resultCode == Activity.RESULT_OK) {

                    Uri resultUri = result.getUri();

                    try (InputStream cropStream = hostActivity.getContentResolver().openInputStream(resultUri)) {
                        bitmap = BitmapFactory.decodeStream(cropStream);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    // A failed decode leaves bitmap null, so nothing is uploaded and no loading
                    // dialog is shown.
                    if (bitmap != null)
                        uploadBitmap(bitmap);


                } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                    result.getError();
                }


                break;
        }

    }

    /**
     * Compresses the bitmap to JPEG at quality 100, Base64-encodes and URL-encodes the bytes and
     * uploads them under the current time in milliseconds plus ".jpg"; the reply arrives as
     * TaskType_Uploadfile.
     */
    private void uploadBitmap(Bitmap bitmap) {


        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] bytes = baos.toByteArray();


        try {

            ((BaseActivity) hostActivity).showLoadingDialog(BaseActivity.DIALOG_LOADING);
            // The loading dialog opened here is closed by the follow-up request's result or the
            // error path, or in the catch if building or sending the request throws.
            ApiClient.getInstance(hostActivity).executeTask(ApiClient.uploadFileParams(CommonUtils.urlEncode(Base64.encodeToString(bytes, Base64.DEFAULT)), new Date().getTime() + ".jpg"), this);


        } catch (Exception e) {
            hostActivity.removeDialog(BaseActivity.DIALOG_LOADING);
        }
    }


    /**
     * Starts the list's refresh indicator and requests the current user's diary list with null as
     * the first argument; the page arrives as TaskType_DiaryList and the indicator stops at the
     * end of onTaskResult.
     */
    public void loadDiaryList() {
        listView.startRefresh();
        String userId = "" + ApiClient.getInstance(hostActivity).getCurrentUserId();
        ApiClient.getInstance(hostActivity).executeTask(ApiClient.diaryListParams(null, userId), this);
    }

    @Override
    public void onEventMainThread(EventMessage eventMessage) {
        super.onEventMainThread(eventMessage);

        EventType type = (EventType) eventMessage.event;

        switch (type) {

            // Avatar, background and main-parent changes all rebuild the header from the cached
            // user.
            case Event_Update_Avater:
                refreshHeader();
                break;

            case Event_BecomeMainParent:
            case Event_LostMainParent:
                refreshHeader();
                break;
            case Event_Add_Diary:
            case Event_Update_Diary:

                // FunctionFragment or MainActivity as extra forces a full reload: with diaryRules
                // null, the next list result replaces the list.
                Object extra = eventMessage.extra;
                if (extra == FunctionFragment.class || extra == MainActivity.class) {

                    diaryRules = null;
                    adapter.notifyDataSetChanged();
                    loadDiaryList();

                    return;
                }

                // Otherwise extra must be a JSONObject and at least one day must be loaded;
                // anything else is ignored.
                if (extra == null || diaryRules == null || diaryRules.size() <= 0)
                    return;

                if (!(eventMessage.extra instanceof JSONObject)) {
                    return;
                }

                JSONObject obj = (JSONObject) eventMessage.extra;

                // Only the first entry of the event's "dates" array is matched; the first loaded
                // day with the same date, compared ignoring case, is updated, the list reloads and
                // the method returns, so at most one day changes.
                for (DiaryRule diaryRule : diaryRules) {
                    JSONObject dates = obj.optJSONArray("dates").optJSONObject(0);
                    if (diaryRule.getDayInfo().optString("date").equalsIgnoreCase(dates.optString("date"))) {
                        diaryRule.updateCellData(dates);

                        adapter.notifyDataSetChanged();

                        // The finish dialog appears only for added diaries and only for user types
                        // other than 1, and DelayedDialogDismiss closes it after 2000 ms.
                        if (ApiClient.getInstance(hostActivity).getUserType() != 1 && eventMessage.event == EventType.Event_Add_Diary) {
                            {

                                ViewDialog dialog = new ViewDialog(hostActivity, R.layout.dialog_diary_finish);
                                dialog.showDialog();


                                new Handler().postDelayed(new DelayedDialogDismiss(this, dialog), 2000);
                            }
                        }

                        loadDiaryList();
                        return;
                    }
                }


                break;
        }

    }


    /**
     * Callback for every request sent from this fragment. An Error closes the loading dialog,
     * shows its message and stops the refresh; otherwise the task type decides. Branches that
     * return skip the final stopRefresh, which runs after the list and week-score branches and for
     * task types not listed.
     */
    @Override
    public void onTaskResult(ApiTask.TaskType taskType, Object data) {
        super.onTaskResult(taskType, data);

        // Results delivered while there is no host activity are dropped.
        if (hostActivity == null)
            return;

        if (data instanceof Error) {
            ((BaseActivity) hostActivity).removeDialog(BaseActivity.DIALOG_LOADING);
            showConfirmDialog(((Error) data).getMessage());
            listView.stopRefresh();
            return;
        }

        switch (taskType) {
            case TaskType_Uploadfile:

                if (data instanceof JSONObject) {

                    String userId = "";
                    JSONObject jsonObject;

                    // A background upload keeps the returned src in bgUrl and sends the returned
                    // name to the background update; an avatar upload sends the name as the last
                    // argument of a user modify request, with the current id only for user type 3
                    // and null otherwise.
                    if (uploadingBg) {
                        userId = "" + ApiClient.getInstance(hostActivity).getCurrentUserId();

                        jsonObject = (JSONObject) data;

                        bgUrl = jsonObject.optString("src");
                        System.out.println("bgView===" + bgUrl);

                        ApiClient.getInstance(hostActivity).executeTask(ApiClient.buildDiaryUpdateBgParams(userId, jsonObject.optString("name")), this);
                    } else {
                        if (ApiClient.getInstance(hostActivity).getUserType() == 3) {
                            userId = "" + ApiClient.getInstance(hostActivity).getCurrentUserId();

                        } else
                            userId = null;


                        jsonObject = (JSONObject) data;


                        ApiClient.getInstance(hostActivity).executeTask(ApiClient.buildUserModifyParams(userId, null, null, 0, null, null, null, null, null, jsonObject.optString("name")), this);
                    }
                }

                return;

            case TaskType_DiaryUpdateBg: {

                this.hostActivity.removeDialog(BaseActivity.DIALOG_LOADING);

                // Copies bgUrl into diary_bg of each student in the cached user info whose userid
                // matches the current id ignoring case, saves the info, then posts
                // Event_Update_Avater so refreshHeader runs.
                String userId = ApiClient.getInstance(hostActivity).getCurrentUserId();
                JSONObject json = ApiClient.getInstance(hostActivity).loadUserInfo();

                JSONArray students = json.optJSONArray("students");
                if (students != null && students.length() > 0) {
                    for (int index = 0; index < students.length(); index++) {
                        JSONObject stu = students.optJSONObject(index);
                        try {
                            if (stu.optString("userid").equalsIgnoreCase(userId))
                                stu.put("diary_bg", bgUrl);
                        } catch (Exception e) {

                        }

                    }
                }


                ApiClient.getInstance(hostActivity).saveInfo(json);
                EventBus.getDefault().post(new EventMessage(EventType.Event_Update_Avater));

                return;
            }

            case TaskType_UserModify:

                this.hostActivity.removeDialog(BaseActivity.DIALOG_LOADING);

                EventBus.getDefault().post(new EventMessage(EventType.Event_Update_Avater));

                return;

            case TaskType_DiaryList:

                ((BaseActivity) hostActivity).removeDialog(BaseActivity.DIALOG_LOADING);

                if (data instanceof ArrayList<?>) {
                    ArrayList<DiaryRule> al = (ArrayList<DiaryRule>) data;

                    // state 101: the list is being refreshed from the top
                    if (diaryRules == null || listView.getCurrentState() == 101) {
                        diaryRules = al;

                        listView.setRemoreable(true);
                    } else {
                        // On a later page a null or empty result turns off further loading, and a
                        // non-empty page is appended to the days already shown.
                        if (al == null || al.size() == 0) {
                            listView.setRemoreable(false);
                        } else {
                            diaryRules.addAll(al);
                        }
                    }

                    adapter.notifyDataSetChanged();


                }

                break;
            case TaskType_DiaryMoodAdd:

                // The mood goes into the first loaded day's info, so this branch needs diaryRules
                // to hold at least one day.
                JSONObject dateInfo = diaryRules.get(0).getDayInfo();

                try {
                    dateInfo.put("moodid", moodId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                hostActivity.removeDialog(BaseActivity.DIALOG_LOADING);
                adapter.notifyDataSetChanged();

                return;
            case TaskType_DiaryWeekScore:

                hostActivity.removeDialog(BaseActivity.DIALOG_LOADING);

                if (data instanceof JSONObject) {

                    JSONObject json = (JSONObject) data;

                    boolean hasUpdates = false;


                    // Each loaded day is compared with every entry of the response's "dates" array
                    // and each match is updated; the list is redrawn and the finish dialog shown
                    // only if at least one day matched.
                    if (diaryRules != null)
                    for (DiaryRule dr : diaryRules) {
                        for (int i = 0; i < json.optJSONArray("dates").length(); i++) {
                            JSONObject day = json.optJSONArray("dates").optJSONObject(i);

                            if (dr.getDayInfo().optString("date").equalsIgnoreCase(day.optString("date"))) {
                                dr.updateCellData(day);
                                hasUpdates = true;
                            }
                        }

                    }

                    if (hasUpdates) {
                        adapter.notifyDataSetChanged();


                        {

                            ViewDialog dialog = new ViewDialog(hostActivity, R.layout.dialog_diary_finish);
                            dialog.showDialog();

                            new Handler().postDelayed(new DialogCancelTask(this, dialog), 2000);
                        }
                    }

                }

                break;
        }


        listView.stopRefresh();

    }

    /**
     * Opens the crop screen with guidelines and a fixed 1:1 aspect ratio from hostActivity; its
     * result returns under CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE.
     */
    public void cropImage(Uri uri) {
        CropImage.activity(uri).setGuidelines(CropImageView.Guidelines.ON).setAspectRatio(1, 1)
                .start(hostActivity);
    }

    /**
     * Resets the shared static album state: each non-empty list of selected paths, bitmaps and
     * upload paths is cleared and replaced, currentIndex goes to 0, maxCount to 9 and
     * PhotoAlbumHelper is reset; the application's isSplashShown and launchCount are also reset.
     */
    final void clearPhotoAlbum() {

        if (PhotoAlbumState.selectedPaths.size() != 0) {
            PhotoAlbumState.selectedPaths.clear();
            PhotoAlbumState.selectedPaths = new ArrayList();
        }


        if (PhotoAlbumState.bitmaps.size() != 0) {
            PhotoAlbumState.bitmaps.clear();
            PhotoAlbumState.bitmaps = new ArrayList();
        }

        if (PhotoAlbumState.uploadPaths.size() != 0) {
            PhotoAlbumState.uploadPaths.clear();
            PhotoAlbumState.uploadPaths = new ArrayList();
        }

        ((CalberioApp) hostActivity.getApplication()).isSplashShown = false;
        ((CalberioApp) hostActivity.getApplication()).launchCount = 0;

        PhotoAlbumState.currentIndex = 0;
        PhotoAlbumState.maxCount = 9;

        PhotoAlbumHelper.reset();
    }

    /**
     * True when the first loaded day's count is 30 or more; a null list, an empty list or any
     * exception gives false.
     */
    public boolean isDiaryFull() {

        if (diaryRules == null)
            return false;

        try {
            return diaryRules.get(0).getCount() >= 30;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Any existing banner is removed first so repeated calls never stack banners; type 0 adds a
     * fresh 265 dp banner with relate and close buttons, and any other type only removes it.
     */
    public void showRelateCell(int type) {


        if (relateView != null) {
            listView.removeHeaderView(relateView);
        }

        if (type == 0) {


            relateView = View.inflate(hostActivity, R.layout.cell_diary_relate, null);
            relateView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtils.dpToPx(hostActivity, 265)));
            listView.addHeaderView(relateView);

            relateView.findViewById(R.id.btn_relate).setOnClickListener(new AddDiaryClickListener(this));

            relateView.findViewById(R.id.btn_cross).setOnClickListener(new CloseClickListener(this));
        }
    }


}
