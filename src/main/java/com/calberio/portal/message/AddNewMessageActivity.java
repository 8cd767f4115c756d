/*
 * A compose-and-send screen for a message to a group: it collects recipients, text, photo or video
 * attachments, delivery flags and optional meeting details, then posts them through ApiClient.
 * Recipients come from three sources: caller extras (remind or profile mode), a group-layers
 * request answered in onTaskResult, or the SelectUserActivity result parsed by applySelection.
 * Attachments live in the static lists of PhotoAlbumState, which this screen empties on create and
 * on destroy. Sending runs onAddNewClick, then validateMessage and uploadNextImage, which loops
 * with the TaskType_Uploadfile branch of onTaskResult one bitmap at a time. When no bitmaps
 * remain, sendMessage builds the request, and the send result schedules SendMessageDoneTask.
 */
package com.calberio.portal.message;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calberio.portal.BaseActivity;
import com.calberio.portal.R;
import com.calberio.portal.bean.Selector;
import com.calberio.portal.photoalbum.PhotoAlbumHelper;
import com.calberio.portal.photoalbum.PhotoAlbumState;
import com.calberio.portal.vod.MessageResourcesDialog;
import com.calberio.portal.widget.CustomFormCheckView;
import com.calberio.portal.widget.PhotoAlbunmAdapter;
import com.calberio.portal.widget.PictureDialog;
import com.calberio.portal.widget.SwitchButton;
import com.model.ApiClient;
import com.model.ApiTask;
import com.model.AppPreferences;
import com.utils.DialogUtils;
import com.utils.Logger;
import com.utils.widget.DrawableUtils;
import com.utils.CommonUtils;
import com.utilslibrary.widget.StaticGridView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Recipients are held as userIds (individual ids) and/or codesJson (group codes). sendMessage and
 * validateMessage refuse to continue unless the recipient label is non-blank and at least one of
 * these two is non-empty.
 */
@SuppressLint("UseSparseArrays")
public class AddNewMessageActivity extends BaseActivity  {

    private EditText meetingNameEdit;
    private LinearLayout meetingStartDateLayout;
    TextView meetingStartDateTv;
    private LinearLayout meetingEndDateLayout;
    TextView meetingEndDateTv;
    LinearLayout meetingDetailLayout;
    private CheckBox meetingCheck;
    private SwitchButton passwordSwitch;
    LinearLayout meetingPasswordLayout;
    private EditText meetingPasswordEdit;
    /**
     * Each entry is {url, location, data}: the video's cover URL, the cover's local disk-cache
     * path, and the whole selected item. sendMessage matches location against
     * PhotoAlbumState.selectedPaths to find where each video sits among the attachments.
     */
    private JSONArray selectedVideos;
    // 重要图标
    private boolean importanceChecked = false;
    // 是否发送邮件
    private boolean sendEmail = false;
    /**
     * Comma-separated user ids with the trailing comma trimmed, e.g. "12,15"; an empty string
     * means no individual users were chosen.
     */
    private String userIds = "";
    /**
     * JSON array text of {type, id} group codes; null, "" and "[]" all count as no codes in the
     * send checks.
     */
    private String codesJson;
    /**
     * Comma-joined school ids, filled by applySelection only when the caller set the linkSchool
     * extra; it is passed to sendDeptsParams.
     */
    private String schoolIds;
    PhotoAlbunmAdapter photoAdapter;
    private StaticGridView pictureGridView;
    PictureDialog pictureDialog;
    /**
     * Names returned by each upload, in the order the bitmaps were sent. sendMessage overwrites
     * video positions with their fileId and joins the list into the "imgs" value.
     */
    private ArrayList<String> uploadedImages;
    String pendingImagePath;
    /**
     * 0 targets every role, while 1, 2 and 3 mark parent, student and teacher in sendMessage. The
     * value also indexes the identify name and colour arrays in setIdentify.
     */
    private int identifyIndex;
    private MessageResourcesDialog resourcesDialog;

    private CustomFormCheckView patriarchCheck;
    private CustomFormCheckView studentCheck;
    private CustomFormCheckView appCheck;
    private CustomFormCheckView emailCheck;

    /**
     * validateMeeting needs both to be non-null, but the meeting request sends the text of the
     * date TextViews, not these Date values.
     */
    Date startTime = null;
    Date endTime = null;

    //==================public===================

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard hidden when the screen opens and pans the window, rather than
        // resizing it, when the keyboard appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        setContentView(R.layout.activity_addnew_message);
        // PhotoAlbumState lists are static and shared between screens. Each one is emptied and
        // then replaced, so this screen starts with no paths, bitmaps or upload paths left over
        // from an earlier use.
        if (PhotoAlbumState.selectedPaths.size() != 0) {
            PhotoAlbumState.selectedPaths.clear();
            PhotoAlbumState.selectedPaths = new ArrayList<String>();
        }
        if (PhotoAlbumState.bitmaps.size() != 0) {
            PhotoAlbumState.bitmaps.clear();
            PhotoAlbumState.bitmaps = new ArrayList<Bitmap>();
        }
        if (PhotoAlbumState.uploadPaths.size() != 0) {
            PhotoAlbumState.uploadPaths.clear();
            PhotoAlbumState.uploadPaths = new ArrayList<String>();
        }
        PhotoAlbumHelper.reset();
        initPhotoGrid();

        initFormChecks();
        AppPreferences prefs = new AppPreferences();
        // The identify comes from saved preferences, an identifyIndex extra overrides it, and
        // sendRemind forces 1 over both. A negative saved value skips setIdentify, leaving
        // identifyIndex at 0 and the label untouched.
        int idIndex = prefs.getIdentify(this);
        if (getIntent().hasExtra("identifyIndex")) {
            idIndex = getIntent().getIntExtra("identifyIndex", 0);
        }
        if (getIntent().getBooleanExtra("sendRemind", false)) {
            setIdentify(1);
        } else if (idIndex >= 0) {
            setIdentify(idIndex);
        }
        // Resets the shared Selector, whose search users applySelection later adds to the
        // recipient ids.
        Selector.getInstance().cleanSelect();

        if (getIntent().getBooleanExtra("fromProfile", false)) {
            initFromProfile();
        }

        // If the caller already supplied userIds, the recipients are known, so the group-layers
        // request is not sent.
        if (!getIntent().hasExtra("userIds")) {
            fetchGroupData();
        }

        // Meeting views are set up last; the meeting section starts unchecked and hidden.
        initMeetingViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The same cleanup as onCreate, so the next screen that reads PhotoAlbumState does not see
        // this screen's attachments.
        if (PhotoAlbumState.selectedPaths.size() != 0) {
            PhotoAlbumState.selectedPaths.clear();
            PhotoAlbumState.selectedPaths = new ArrayList<String>();
        }
        if (PhotoAlbumState.bitmaps.size() != 0) {
            PhotoAlbumState.bitmaps.clear();
            PhotoAlbumState.bitmaps = new ArrayList<Bitmap>();
        }
        if (PhotoAlbumState.uploadPaths.size() != 0) {
            PhotoAlbumState.uploadPaths.clear();
            PhotoAlbumState.uploadPaths = new ArrayList<String>();
        }
        // Puts the shared album cursor back to 0 and the selection limit back to 10.
        PhotoAlbumState.currentIndex = 0;
        PhotoAlbumState.maxCount = 10;
        PhotoAlbumHelper.reset();
    }

    //==================ui events===================
    public void onLeftClick(View v) {
        finish();
    }

    /**
     * Dispatches taps on the attachment, importance and e-mail rows by view id. The importance and
     * e-mail rows flip a field and redraw their check icon.
     */
    public void onFormItemClick(View v) {
        switch (v.getId()) {
            case R.id.form_active1:
                // When ApiClient reports video support, the resources dialog opens; otherwise the
                // plain picture dialog opens.
                if (ApiClient.getInstance(this).hasVideo()) {
                    showResourcesDialog();
                } else {
                    showPictureDialog();
                }
                break;
            case R.id.form_importance:
                // importanceChecked is sent as "1" or "2" in sendMessage and also shows or hides
                // importance_layout.
                importanceChecked = !importanceChecked;
                findViewById(R.id.ico_importance).setBackgroundResource(importanceChecked ? R.drawable.form_check_red_on : R.drawable.form_check_off);
                findViewById(R.id.importance_layout).setVisibility(importanceChecked ? View.VISIBLE : View.GONE);
                break;
            case R.id.form_send_email:
                // This toggle makes send_email "1" even when the e-mail form check is off.
                sendEmail = !sendEmail;
                findViewById(R.id.ico_send_email).setBackgroundResource(sendEmail ? R.drawable.form_check_red_on : R.drawable.form_check_off);
                break;
            default:
                break;
        }
    }

    /**
     * Opens the recipient picker and forwards the caller's linkSchool, groups_id, title and type
     * extras plus the current identify. The picker answers with request code 1010.
     */
    public void onLayoutEventClick(View v) {
        Intent recipientIntent;
        int type = 0;
        Intent intent = getIntent();
        type = intent.getIntExtra("type", 0);
        recipientIntent = new Intent(this, SelectUserActivity.class);
        recipientIntent.putExtra("linkSchool", getIntent().getBooleanExtra("linkSchool", false));
        recipientIntent.putExtra("groups_id", getIntent().getIntExtra("groups_id", 0));
        recipientIntent.putExtra("title", getIntent().getStringExtra("title"));
        recipientIntent.putExtra("type", getIntent().getIntExtra("type", 0));
        recipientIntent.putExtra("identifyIndex", identifyIndex);
        // When a selection already exists (user ids or codes), clean=false is passed so the picker
        // keeps it. With no selection the extra is left out entirely.
        if (userIds != null && !userIds.equalsIgnoreCase("")) {
            recipientIntent.putExtra("clean", false);
            System.out.println("===no clean");
        } else if (codesJson != null && !codesJson.equalsIgnoreCase("")) {
            recipientIntent.putExtra("clean", false);
            System.out.println("===no clean");
        }
        startActivityForResult(recipientIntent, 1010);
    }

    /**
     * With pending bitmaps, the form is validated first and then the upload chain starts;
     * sendMessage runs only after the last upload returns. Without bitmaps, sendMessage validates
     * and sends directly.
     */
    public void onAddNewClick(View view) {
        if (PhotoAlbumState.bitmaps != null && PhotoAlbumState.bitmaps.size() > 0) {
            if (validateMessage()) {
                uploadNextImage();
            }
        } else {
            sendMessage();
        }
    }

    /**
     * Handles results only when resultCode is RESULT_OK. A PictureLineUpdater is posted one second
     * later on every return, whatever the request code or result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && resultCode != 0) {
            if (requestCode == 10034) {
                // A new video selection replaces the previous selectedVideos array, while its
                // cover paths are appended to selectedPaths.
                selectedVideos = new JSONArray();
                try {
                    JSONArray videoData = new JSONArray(data.getStringExtra("checkData"));
                    for (int i = 0; i < videoData.length(); i++) {
                        JSONObject temp = new JSONObject();
                        temp.put("url", videoData.optJSONObject(i).optString("coverUrl"));
                        // location is the disk-cache path of the cover image, or "" when it is not
                        // cached. sendMessage later compares this value with selectedPaths.
                        temp.put("location", AddNewMessageActivity.getLocalImagePath(videoData.optJSONObject(i).optString("coverUrl")));
                        temp.put("data", videoData.optJSONObject(i));
                        selectedVideos.put(temp);
                        PhotoAlbumState.selectedPaths.add(AddNewMessageActivity.getLocalImagePath(videoData.optJSONObject(i).optString("coverUrl")));
                    }
                    photoAdapter.reload();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (requestCode == 1002) {
                photoAdapter.reload();
            } else if (requestCode == 1001) {
                if (resultCode == 123) {
                    return;
                }
                // Request 1001 appends pendingImagePath to the shared selection before the grid
                // refreshes.
                PhotoAlbumState.selectedPaths.add(pendingImagePath);
                photoAdapter.reload();
            } else if (requestCode == 1010) {
                if (data != null) {
                    applySelection(data);
                }
            }
        }
        new Handler().postDelayed(new PictureLineUpdater(this), 1000);
    }

    /**
     * Dismisses loading dialogs, reports failures, then handles each task type. Upload results
     * keep the cancelable dialog open, so it stays up across a multi-image chain; every other
     * result closes it.
     */
    @Override
    public void onTaskResult(ApiTask.TaskType type, Object result) {
        super.onTaskResult(type, result);

        if (type != ApiTask.TaskType.TaskType_Uploadfile) {
            this.removeDialog(DIALOG_LOADING_CANCELABLE);
        }
        this.removeDialog(DIALOG_LOADING);

        // A null result ends handling silently, with no toast and no change of state.
        if (result == null) return;
        // Failures arrive as a java.lang.Error. Its message is shown as a toast, and the upload
        // chain or send stops there.
        if (result instanceof Error) {
            this.removeDialog(DIALOG_LOADING_CANCELABLE);
            Error error = (Error) result;
            Toast.makeText(AddNewMessageActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
            return;
        }

        // Results that are not a JSONObject give null here, and each branch checks for that before
        // reading.
        JSONObject json = (result instanceof JSONObject) ? (JSONObject) result : null;
        switch (type) {
            // Walks the two-level "cates" tree and keeps the leaf categories that have members and
            // match the current identify. From them it builds codesJson and a "N people" label.
            case TaskType_GroupsLayers:
                if (json != null && json.has("cates")) {
                    JSONArray cates = json.optJSONArray("cates");
                    if (cates != null && cates.length() > 0) {
                        int identifyTypeIndex = identifyIndex;
                        int uIdnum = 0;
                        JSONArray codesJsonsArray = new JSONArray();
                        for (int g = 0; g < cates.length(); g++) {
                            JSONObject group = cates.optJSONObject(g);
                            if (group == null)
                                continue;

                            if (group != null && group.optJSONArray("cates") != null) {
                                JSONArray subCates = group.optJSONArray("cates");
                                for (int c = 0; c < subCates.length(); c++) {
                                    JSONObject cate = subCates.optJSONObject(c);
                                    if (cate != null && cate.optInt("num") > 0) {
                                        int user_type = cate.optInt("user_type");
                                        JSONObject jo = null;
                                        // 0 keeps every leaf, 1 and 2 keep user_type 2 or 3, and 3
                                        // keeps only user_type 3. For example, with identify 1,
                                        // leaves {user_type 2, num 5} and {user_type 1, num 3}
                                        // keep only the first, so uIdnum is 5.
                                        switch (identifyTypeIndex) {
                                            case 0:
                                                jo = new JSONObject();
                                                break;
                                            case 1:
                                            case 2:
                                                if (user_type == 3 || user_type == 2) {
                                                    jo = new JSONObject();
                                                }
                                                break;
                                            case 3:
                                                if (user_type == identifyTypeIndex) {
                                                    jo = new JSONObject();
                                                }
                                                break;
                                            default:
                                                break;
                                        }
                                        if (jo != null) {
                                            try {
                                                jo.put("type", "" + cate.optInt("type"));
                                                jo.put("id", cate.optString("id"));
                                                codesJsonsArray.put(jo);
                                            } catch (JSONException e1) {
                                                e1.printStackTrace();
                                            }

                                            uIdnum += cate.optInt("num");
                                        }
                                    }
                                }
                            }
                        }
                        // If no leaf matched, codesJson and the label keep their previous values.
                        if (codesJsonsArray.length() > 0) {
                            codesJson = codesJsonsArray.toString();
                            String showtext = uIdnum + getString(R.string.addnew_msg_select_people);
                            ((TextView) findViewById(R.id.text_activity)).setText(showtext);
                        }
                    }
                }
                break;
            case TaskType_SendDepts:
            case TaskType_MessageSend:
                Toast.makeText(AddNewMessageActivity.this, getResources().getString(R.string.addnew_msg_success), Toast.LENGTH_SHORT).show();
                // Waits half a second after the success toast before running SendMessageDoneTask.
                new Handler().postDelayed(new SendMessageDoneTask(this), 500);
                break;
            case TaskType_Uploadfile: {
                if (json != null) {
                    String url = json.optString("name");
                    // The bitmap just uploaded is always at index 0, so removing the head advances
                    // the queue. The returned "name" is appended in the same order.
                    PhotoAlbumState.bitmaps.remove(0);
                    if (uploadedImages == null) {
                        uploadedImages = new ArrayList<String>();
                    }
                    uploadedImages.add(url);
                    // An empty queue means every image has a server name, so the message is sent.
                    // Otherwise the next head is uploaded.
                    if (PhotoAlbumState.bitmaps.size() == 0) {
                        sendMessage();
                    } else {
                        this.uploadNextImage();
                    }
                }
            }
            break;
            default:
                break;
        }
    }
    //==================internal===================

    private void initFromProfile() {
        findViewById(R.id.group_activity).setEnabled(false);
        setIdentify(1);
        ((TextView) findViewById(R.id.text_activity)).setText(getIntent().getIntExtra("parentNum", 0) + getString(R.string.user_type_parent));
        userIds = getIntent().getStringExtra("userIds");
    }

    /**
     * Asks the server for the groups_id group's category tree and shows a cancelable loading
     * dialog while waiting. The reply is parsed in the TaskType_GroupsLayers branch.
     */
    private void fetchGroupData() {
        int groups_id;
        int type = getIntent().getIntExtra("type", 0);
        Logger.print("====groupType :" + type);
        // A type extra of 1 means the recipients are picked later, so nothing is requested.
        if (type != 1) {
            this.showLoadingDialog(DIALOG_LOADING_CANCELABLE);
            groups_id = getIntent().getIntExtra("groups_id", 0);
            HashMap<String, Object> prms = ApiClient.groupsLayersParams("" + groups_id);
            ApiClient.getInstance(this).executeTask(prms, this);
        }
    }

    /**
     * Validates the form, builds the delivery flags, video metadata and image list, and then sends
     * either a department request (linkSchool) or a normal message request. Each failed check
     * shows a toast and returns without sending.
     */
    private void sendMessage() {

        String activity = ((TextView) findViewById(R.id.text_activity)).getText().toString();
        // The recipient label must contain more than spaces, and either userIds or a non-empty
        // codesJson must exist.
        if (activity == null || activity.replaceAll(" ", "").length() == 0) {
            Toast.makeText(AddNewMessageActivity.this, getResources().getString(R.string.addnew_msg_null_user), Toast.LENGTH_SHORT).show();
            return;
        } else {
            if ((userIds == null || userIds.equalsIgnoreCase(""))) {
                if ((codesJson == null || codesJson.equalsIgnoreCase("") || codesJson.equalsIgnoreCase("[]"))) {
                    Toast.makeText(AddNewMessageActivity.this, getResources().getString(R.string.addnew_msg_null_user), Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        }
        if (!studentCheck.isChecked() && !patriarchCheck.isChecked()) {
            Toast.makeText(AddNewMessageActivity.this, getResources().getString(R.string.addnew_msg_null_identify), Toast.LENGTH_SHORT).show();
            return;
        }
        if (!appCheck.isChecked() && !emailCheck.isChecked()) {
            Toast.makeText(AddNewMessageActivity.this, getResources().getString(R.string.addnew_msg_null_type), Toast.LENGTH_SHORT).show();
            return;
        }

        // The trimmed text must be 1 to 1000 characters long; a 1001-character message is refused
        // with the max-length toast.
        String msg = ((EditText) findViewById(R.id.editview)).getText().toString().trim();
        if (TextUtils.isEmpty(msg)) {
            Toast.makeText(AddNewMessageActivity.this, getResources().getString(R.string.addnew_msg_null_content), Toast.LENGTH_SHORT).show();
            return;
        }
        if (msg.length() > 1000) {
            Toast.makeText(AddNewMessageActivity.this, getResources().getString(R.string.addnew_msg_max), Toast.LENGTH_SHORT).show();
            return;
        }

        HashMap<String, Object> prms = null;
        HashMap<String, String> local = new HashMap<String, String>();
        List<JSONObject> videoUrl = new ArrayList<JSONObject>();
        // Each selected path that equals a video's location yields {flag, url, data}, where flag
        // is the path's position. For example, paths [a.jpg, cover.jpg] with a video whose
        // location is cover.jpg give flag 1.
        for (int i = 0; i < PhotoAlbumState.selectedPaths.size(); i++) {
            if (selectedVideos != null) {
                for (int j = 0; j < selectedVideos.length(); j++) {
                    if (PhotoAlbumState.selectedPaths.get(i).equals(selectedVideos.optJSONObject(j).optString("location"))) {
                        JSONObject son = new JSONObject();
                        try {
                            son.put("flag", i);
                            son.put("url", selectedVideos.optJSONObject(j).optString("url"));
                            son.put("data", selectedVideos.optJSONObject(j).optJSONObject("data"));
                            videoUrl.add(son);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        JSONObject jsonObject = null;
        // Video metadata is keyed by fileId, so two picks of the same file collapse into one
        // entry. The result is sent as params_video_info_json.
        if (videoUrl.size() != 0) {
            jsonObject = new JSONObject();
            for (int i = 0; i < videoUrl.size(); i++) {
                try {
                    JSONObject j = videoUrl.get(i).optJSONObject("data");
                    JSONObject son = new JSONObject();
                    son.put("appId", j.optInt("appId"));
                    son.put("duration", j.optString("duration"));
                    son.put("coverUrl", j.optString("coverUrl"));
                    son.put("fileId", j.optString("fileId"));
                    son.put("fileSize", j.optInt("fileSize"));
                    son.put("", j.optInt(""));
                    son.put("fileName", j.optString("fileName"));
                    son.put("phaseNames_en", j.optString("phaseNames_en"));
                    son.put("courseName_en", j.optString("courseName_en"));
                    son.put("phaseNames_zh", j.optString("phaseNames_zh"));
                    son.put("courseName_zh", j.optString("courseName_zh"));
                    son.put("mediaInfoJson", j.optString("mediaInfoJson"));
                    son.put("play_status", j.optInt("play_status"));
                    // optString returns "" for a missing key, so each list is copied only when the
                    // source item has a non-empty value for it.
                    if (!TextUtils.isEmpty(j.optString("categoryList_en"))) {
                        son.put("categoryList_en", j.optJSONArray("categoryList_en"));
                    }
                    if (!TextUtils.isEmpty(j.optString("categoryList_zh"))) {
                        son.put("categoryList_zh", j.optJSONArray("categoryList_zh"));
                    }
                    if (!TextUtils.isEmpty(j.optString("unitList_en"))) {
                        son.put("unitList_en", j.optJSONArray("unitList_en"));
                    }
                    if (!TextUtils.isEmpty(j.optString("unitList_zh"))) {
                        son.put("unitList_zh", j.optJSONArray("unitList_zh"));
                    }
                    jsonObject.put(j.optString("fileId"), son);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        }
        // Positions in uploadedImages are matched to the flag indexes from selectedPaths. In the
        // example above, uploadedImages[1] is replaced by the video's fileId.
        if (uploadedImages != null && uploadedImages.size() > 0) {
            for (int i = 0; i < uploadedImages.size(); i++) {
                for (int k = 0; k < videoUrl.size(); k++) {
                    if (i == videoUrl.get(k).optInt("flag")) {
                        uploadedImages.set(i, videoUrl.get(k).optJSONObject("data").optString("fileId"));
                    }
                }
            }
        }

        // Joins the names with commas and drops the final comma, e.g. ["x.jpg","f9"] becomes
        // "x.jpg,f9".
        if (uploadedImages != null && uploadedImages.size() > 0) {
            String value = "";
            for (int i = 0; i < uploadedImages.size(); i++) {
                value += uploadedImages.get(i) + ",";
            }
            if (!TextUtils.isEmpty(value)) {
                value = value.substring(0, value.length() - 1);
            }
            local.put("imgs", value);
        }
        // Flags use "1" for yes and "2" for no. send_email is "1" when either the e-mail form
        // check or the e-mail toggle is on.
        local.put("send_app", appCheck.isChecked() ? "1" : "2");
        local.put("send_email", (emailCheck.isChecked() || sendEmail) ? "1" : "2");
        // Identify 0 sends to students, parents and teachers; any other value turns on only its
        // own role.
        if (identifyIndex == 0) {
            local.put("send_student", "1");
            local.put("send_parent", "1");
            local.put("send_teacher", "1");
        } else {
            local.put("send_parent", (identifyIndex == 1) ? "1" : "2");
            local.put("send_student", (identifyIndex == 2) ? "1" : "2");
            local.put("send_teacher", (identifyIndex == 3) ? "1" : "2");
        }

        // Remind mode always excludes students, overriding the identify choice above.
        if (getIntent().getBooleanExtra("sendRemind", false)) {
            local.put("send_student", "2");
        }

        // Department sends pass schoolIds, while normal sends pass userIds and the dataId extra;
        // both pass codesJson and groups_id.
        if (getIntent().getBooleanExtra("linkSchool", false)) {
            prms = ApiClient.sendDeptsParams(msg, "" + (importanceChecked ? "1" : "2"), schoolIds, codesJson, "" + getIntent().getIntExtra("groups_id", 0), local);
            // With the meeting box ticked, an invalid meeting returns before any dialog is shown
            // or any request is sent. The meeting title, start and end text, and optional password
            // are then added to the request.
            if (((CheckBox) findViewById(R.id.meeting_check)).isChecked()) {
                if (!validateMeeting()) {
                    return;
                } else {
                    this.showLoadingDialog(DIALOG_LOADING_CANCELABLE);
                }
                prms.put("params_meeting.title", ((EditText) findViewById(R.id.meeting_name_edit)).getText().toString());
                prms.put("params_meeting.start_time", ((TextView) findViewById(R.id.meeting_start_date_tv)).getText().toString());
                prms.put("params_meeting.end_time", ((TextView) findViewById(R.id.meeting_end_date_tv)).getText().toString());
                if (((SwitchButton) findViewById(R.id.switchview)).isChecked()) {
                    prms.put("params_meeting.pwd", ((EditText) findViewById(R.id.meeting_password_edit)).getText().toString());
                }
                if (jsonObject != null) {
                    prms.put("params_video_info_json", jsonObject.toString());
                }
                ApiClient.getInstance(this).executeTask(prms, this);
            } else {
                this.showLoadingDialog(DIALOG_LOADING_CANCELABLE);
                if (jsonObject != null) {
                    prms.put("params_video_info_json", jsonObject.toString());
                }
                ApiClient.getInstance(this).executeTask(prms, this);
            }
        } else {
            // Same meeting and video handling as the department branch, built on sendMessageParams
            // instead.
            prms = ApiClient.sendMessageParams(msg, "" + (importanceChecked ? "1" : "2"), userIds, codesJson, "" + getIntent().getIntExtra("groups_id", 0), "" + getIntent().getIntExtra("dataId", 0), local);
            if (((CheckBox) findViewById(R.id.meeting_check)).isChecked()) {
                if (!validateMeeting()) {
                    return;
                } else {
                    this.showLoadingDialog(DIALOG_LOADING_CANCELABLE);
                }
                prms.put("params_meeting.title", ((EditText) findViewById(R.id.meeting_name_edit)).getText().toString());
                prms.put("params_meeting.start_time", ((TextView) findViewById(R.id.meeting_start_date_tv)).getText().toString());
                prms.put("params_meeting.end_time", ((TextView) findViewById(R.id.meeting_end_date_tv)).getText().toString());
                if (((SwitchButton) findViewById(R.id.switchview)).isChecked()) {
                    prms.put("params_meeting.pwd", ((EditText) findViewById(R.id.meeting_password_edit)).getText().toString());
                }
                if (jsonObject != null) {
                    prms.put("params_video_info_json", jsonObject.toString());
                }
                ApiClient.getInstance(this).executeTask(prms, this);
            } else {
                this.showLoadingDialog(DIALOG_LOADING_CANCELABLE);
                if (jsonObject != null) {
                    prms.put("params_video_info_json", jsonObject.toString());
                }
                ApiClient.getInstance(this).executeTask(prms, this);
            }
        }
    }

    /**
     * Binds the four form checks, starts them all checked at 120dp wide with their labels, and
     * then applies remind mode, which needs these views to exist.
     */
    private void initFormChecks() {
        patriarchCheck = findViewById(R.id.formcheck_patriarch);
        studentCheck = findViewById(R.id.formcheck_student);
        appCheck = findViewById(R.id.formcheck_app);
        emailCheck = findViewById(R.id.formcheck_email);
        patriarchCheck.setCheck(true);
        studentCheck.setCheck(true);
        appCheck.setCheck(true);
        emailCheck.setCheck(true);
        patriarchCheck.setRootViewWidth(CommonUtils.dpToPx(this, 120.0F));
        studentCheck.setRootViewWidth(CommonUtils.dpToPx(this, 120.0F));
        appCheck.setRootViewWidth(CommonUtils.dpToPx(this, 120.0F));
        emailCheck.setRootViewWidth(CommonUtils.dpToPx(this, 120.0F));
        patriarchCheck.setItemContent(this, 0, getResources().getString(R.string.addnew_msg_patriarch));
        studentCheck.setItemContent(this, 0, getResources().getString(R.string.addnew_msg_student));
        appCheck.setItemContent(this, 0, getResources().getString(R.string.addnew_msg_app));
        emailCheck.setItemContent(this, 0, getResources().getString(R.string.addnew_msg_email));

        initRemindMode();
    }

    /**
     * In remind mode the recipients come fixed from the caller: the recipient row is disabled, the
     * identify row is hidden, and the title changes. userIds is built from the string-list extra.
     */
    private void initRemindMode() {
        if (getIntent().getBooleanExtra("sendRemind", false)) {
            patriarchCheck.setCheck(true);
            findViewById(R.id.group_activity).setEnabled(false);
            findViewById(R.id.hint_rightico).setVisibility(View.INVISIBLE);
            findViewById(R.id.group_identify).setVisibility(View.GONE);
            findViewById(R.id.line_identify).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.textview_title)).setText(getResources().getString(R.string.addnew_userremind));
            ArrayList<String> remindUsers = getIntent().getStringArrayListExtra("userIds");
            if (remindUsers != null && remindUsers.size() > 0) {
                ((TextView) findViewById(R.id.text_activity)).setText(remindUsers.size() + getResources().getString(R.string.addnew_userremind_usernum));
                for (String s : remindUsers) {
                    userIds += s + ",";
                }
            }
            // Drops the trailing comma, e.g. "3,7," becomes "3,7"; an empty list leaves userIds as
            // "".
            if (userIds != null && userIds.contains(",")) {
                userIds = userIds.substring(0, userIds.length() - 1);
            }

            // A missing or malformed codes extra throws inside the try, and the catch leaves
            // codesJson unchanged.
            String codes = getIntent().getStringExtra("codes");
            try {
                codesJson = new JSONArray(codes).toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The dialog and its callback are created on first use and reused on later taps.
     */
    final void showResourcesDialog() {
        if (resourcesDialog == null) {
            resourcesDialog = new MessageResourcesDialog(this);
            resourcesDialog.setCallback(new AddMessageResourceListener(this));
        }
        resourcesDialog.show();

    }

    /**
     * The picture dialog is created once and reused; its listener receives this activity.
     */
    final void showPictureDialog() {
        if (pictureDialog == null) {
            pictureDialog = new PictureDialog(this);
            pictureDialog.setListener(new AddMessagePictureListener(this));
        }
        pictureDialog.show();
    }

    /**
     * Uploads only the head bitmap, so results arrive strictly one at a time. With an empty queue
     * it just closes the cancelable dialog.
     */
    private void uploadNextImage() {
        if (PhotoAlbumState.bitmaps == null || PhotoAlbumState.bitmaps.size() == 0) {
            removeDialog(DIALOG_LOADING_CANCELABLE);
            return;
        }
        showLoadingDialog(DIALOG_LOADING);
        Bitmap bmp = PhotoAlbumState.bitmaps.get(0);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The head bitmap is encoded as full-quality JPEG, Base64 (DEFAULT adds line breaks), and
        // then CommonUtils.urlEncode. The file is named with the current millisecond time plus
        // ".jpg".
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] b = baos.toByteArray();
        String encoded = Base64.encodeToString(b, Base64.DEFAULT);
        String realData = CommonUtils.urlEncode(encoded);
        Date date = new Date();
        long imgN = date.getTime();
        String details = imgN + ".jpg";
        HashMap<String, Object> prms = ApiClient.uploadFileParams(realData, details);
        ApiClient.getInstance(this).executeTask(prms, this);
    }

    /**
     * Runs the same checks as sendMessage but only reports the outcome. This lets the upload chain
     * start only for a form that would pass them.
     */
    private boolean validateMessage() {
        String activity = ((TextView) findViewById(R.id.text_activity)).getText().toString();
        if (activity == null || activity.replaceAll(" ", "").length() == 0) {
            Toast.makeText(AddNewMessageActivity.this, getResources().getString(R.string.addnew_msg_null_user), Toast.LENGTH_SHORT).show();
            return false;
        } else {
            if ((userIds == null || userIds.equalsIgnoreCase(""))) {
                if ((codesJson == null || codesJson.equalsIgnoreCase("") || codesJson.equalsIgnoreCase("[]"))) {
                    Toast.makeText(AddNewMessageActivity.this, getResources().getString(R.string.addnew_msg_null_user), Toast.LENGTH_SHORT).show();
                    return false;
                }
            }
        }
        if (!studentCheck.isChecked() && !patriarchCheck.isChecked()) {
            Toast.makeText(AddNewMessageActivity.this, getResources().getString(R.string.addnew_msg_null_identify), Toast.LENGTH_SHORT).show();
            return false;
        }
        if (!appCheck.isChecked() && !emailCheck.isChecked()) {
            Toast.makeText(AddNewMessageActivity.this, getResources().getString(R.string.addnew_msg_null_type), Toast.LENGTH_SHORT).show();
            return false;
        }

        String msg = ((EditText) findViewById(R.id.editview)).getText().toString().trim();
        if (TextUtils.isEmpty(msg)) {
            Toast.makeText(AddNewMessageActivity.this, getResources().getString(R.string.addnew_msg_null_content), Toast.LENGTH_SHORT).show();
            return false;
        }
        if (msg.length() > 1000) {
            Toast.makeText(AddNewMessageActivity.this, getResources().getString(R.string.addnew_msg_max), Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    /**
     * Connects the grid to a PhotoAlbunmAdapter and hooks item clicks and adapter changes to
     * listeners that receive this activity.
     */
    private void initPhotoGrid() {
        pictureGridView = findViewById(R.id.picture_gridView);
        photoAdapter = new PhotoAlbunmAdapter(this);
        pictureGridView.setAdapter(photoAdapter);
        pictureGridView.setOnItemClickListener(new AlbumItemClickListener(this));
        photoAdapter.setListener(new PhotoAlbumChangeListener(this));
    }

    /**
     * Joins PhotoAlbumState.uploadPaths with commas, e.g. ["a","b"] gives "a,b". Returns "" when
     * the list is null or empty.
     */
    private String joinImagePaths() {
        String val = "";
        if (PhotoAlbumState.uploadPaths == null || PhotoAlbumState.uploadPaths.size() == 0) {
            return val;
        }

        for (String path : PhotoAlbumState.uploadPaths) {
            val += path + ",";
        }
        if (val.contains(",")) {
            val = val.substring(0, val.length() - 1);
        }
        return val;
    }

    /**
     * identify must be a valid index into both identify arrays, or the lookup throws. The choice
     * is saved to preferences, and the next onCreate reads it back.
     */
    private void setIdentify(int identify) {
        this.identifyIndex = identify;

        String[] identifyColors = getResources().getStringArray(R.array.identify_select_colors);
        String[] identifyNames = getResources().getStringArray(R.array.identify_select_names);
        TextView textIdentify = (TextView) findViewById(R.id.text_identify);
        textIdentify.setText(identifyNames[identify]);
        textIdentify.setBackgroundDrawable(DrawableUtils.allRoundedSelectorByHex(this, identifyColors[identify], CommonUtils.dpToPx(this, 8.0F)));

        // save state
        new AppPreferences().saveIdentify(this, identify);
    }

    /**
     * Rebuilds every recipient field from the picker result. userIds, codesJson and schoolIds are
     * cleared first, so nothing from an earlier selection survives.
     */
    private void applySelection(Intent data) {
        Logger.print("=== userids: " + data.getIntegerArrayListExtra("userIds"));
        Logger.print("=== codes: " + data.getStringExtra("codes"));

        userIds = "";
        codesJson = "";
        schoolIds = "";
        identifyIndex = data.getIntExtra("identifyIndex", 0);
        setIdentify(identifyIndex);
        // Ids come from the result's string list plus each search user's "userid". userCount adds
        // the search-user count to the groupMemberSelect extra.
        ArrayList<String> ids = data.getStringArrayListExtra("userIds");
        if (ids == null) {
            ids = new ArrayList<String>();
        }
        JSONArray selectedCodes;
        JSONArray searchUsers;
        searchUsers = Selector.getInstance().getSearchUser();

        int userCount = data.getIntExtra("groupMemberSelect", 0);
        if (searchUsers != null && searchUsers.length() > 0) {
            for (int u = 0; u < searchUsers.length(); u++) {
                JSONObject user = searchUsers.optJSONObject(u);
                if (user != null) {
                    ids.add(user.optString("userid"));
                }
            }
            userCount += searchUsers.length();
        }

        // Joins the ids and drops the trailing comma, as in initRemindMode.
        if (ids != null && ids.size() > 0) {
            userIds = "";
            for (String s : ids) {
                userIds += s + ",";
            }
        }
        if (userIds != null && userIds.contains(",")) {
            userIds = userIds.substring(0, userIds.length() - 1);
        }
        selectedCodes = null;
        try {
            // A missing or invalid codes extra leaves codesJson as "" and selectedCodes null, so
            // no codes are counted below.
            selectedCodes = new JSONArray(data.getStringExtra("codes"));
            codesJson = selectedCodes.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        String title_identify = "";
        int grade = 0, classes = 0, group = 0;
        // Counts codes by type: 1 is a grade, 2 a class and 3 a group, while type 4 sets the admin
        // label.
        if (selectedCodes != null && selectedCodes.length() > 0) {
            for (int c = 0; c < selectedCodes.length(); c++) {
                JSONObject code = selectedCodes.optJSONObject(c);
                if (code != null) {
                    int type = code.optInt("type");
                    switch (type) {
                        case 1:
                            grade++;
                            break;
                        case 2:
                            classes++;
                            break;
                        case 3:
                            group++;
                            break;
                        case 4:
                            title_identify = getString(R.string.identify_admin);
                            break;
                        default:
                            break;
                    }
                }
            }
        }

        ArrayList<String> selectedSchoolIds = null;
        // School ids are read only in linkSchool mode; otherwise schoolIds stays "".
        if (getIntent().getBooleanExtra("linkSchool", false)) {
            selectedSchoolIds = data.getStringArrayListExtra("schoolIds");
            if (selectedSchoolIds != null && selectedSchoolIds.size() > 0) {
                schoolIds = "";
                for (String id : selectedSchoolIds) {
                    schoolIds += id + ",";
                }
                schoolIds = schoolIds.substring(0, schoolIds.length() - 1);
            }
            System.out.println("" + schoolIds);
        }

        String title = "";
        // A type other than 1 shows just "userCount people". Type 1 lists the parts: 2 grades, 1
        // class and 3 ids give "2<grade>,1<class>,3<people>" once the last comma is trimmed.
        if (getIntent().getIntExtra("type", 0) != 1) {
            title = userCount + getString(R.string.addnew_msg_select_people);
        } else {
            if (grade != 0) {
                title += grade + getString(R.string.addnew_msg_select_grade) + ",";
            }
            if (classes != 0) {
                title += classes + getString(R.string.addnew_msg_select_class) + ",";
            }
            if (group != 0) {
                title += group + getString(R.string.addnew_msg_select_group) + ",";
            }
            if (ids != null && ids.size() > 0) {
                title += ids.size() + getString(R.string.addnew_msg_select_people) + ",";
            }
            if (selectedSchoolIds != null && selectedSchoolIds.size() > 0) {
                title += selectedSchoolIds.size() + getString(R.string.addnew_msg_select_school);
            }

            if (!"".equalsIgnoreCase(title_identify)) {
                title += title_identify + ",";
            }
        }
        // Cuts at the last comma, so the admin label or the final count never ends with a
        // separator.
        if (title.endsWith(",")) {
            title = title.substring(0, title.lastIndexOf(","));
        }
        ((TextView) findViewById(R.id.text_activity)).setText(title);
    }

    /**
     * Looks the URL up in the Universal Image Loader disk cache. When it is not cached, the null
     * file throws inside the try and "" is returned.
     */
    public static String getLocalImagePath(String url) {
        File f = com.nostra13.universalimageloader.utils.DiskCacheUtils.findInCache(url,
                com.nostra13.universalimageloader.core.ImageLoader.getInstance().getDiskCache());
        try {
            return f.getPath();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Meeting details stay hidden until the meeting box is ticked. The date rows, the password
     * switch (on at start) and the help text each get a listener bound to this activity.
     */
    private void initMeetingViews() {
        meetingDetailLayout = findViewById(R.id.meeting_detail_layout);
        meetingCheck = findViewById(R.id.meeting_check);
        meetingCheck.setChecked(false);
        meetingDetailLayout.setVisibility(View.GONE);
        meetingCheck.setOnCheckedChangeListener(new CheckVisibilityListener(this));

        meetingNameEdit = findViewById(R.id.meeting_name_edit);
        setInputFilter(meetingNameEdit);

        meetingStartDateLayout = findViewById(R.id.meeting_start_date_layout);
        meetingStartDateTv = findViewById(R.id.meeting_start_date_tv);
        meetingEndDateLayout = findViewById(R.id.meeting_end_date_layout);
        meetingEndDateTv = findViewById(R.id.meeting_end_date_tv);

        String xxx = "";
        String dateEnd;
        String dateStart;
        if (ApiClient.isChineseLocale(AddNewMessageActivity.this)) {
            dateStart = "";
            dateEnd = "";
        } else {
            dateStart = "";
            dateEnd = "";
        }
        meetingStartDateLayout.setOnClickListener(new StartTimeClickListener(this, dateStart, dateEnd, xxx, xxx, "", ""));
        meetingEndDateLayout.setOnClickListener(new EndTimeClickListener(this, dateStart, dateEnd, xxx, xxx, "", ""));

        meetingPasswordLayout = findViewById(R.id.meeting_password_layout);
        meetingPasswordEdit = findViewById(R.id.meeting_password_edit);

        passwordSwitch = findViewById(R.id.switchview);
        passwordSwitch.setChecked(true);
        passwordSwitch.setOnCheckedChangeListener(new AddNewMessageSwitchListener(this));
        findViewById(R.id.meeting_desc).setOnClickListener(new HelpLinkClickListener(this));
    }

    /**
     * Needs a non-empty name and both times set. When the password switch is on, the password must
     * also be at least 4 characters, so "123" fails.
     */
    private boolean validateMeeting() {
        if (TextUtils.isEmpty(meetingNameEdit.getText().toString())) {
            DialogUtils.showToast(getString(R.string.meeting_name_tip));
            return false;
        }
        if (startTime == null) {
            DialogUtils.showToast(getString(R.string.meeting_start_time_tip));
            return false;
        }
        if (endTime == null) {
            DialogUtils.showToast(getString(R.string.meeting_end_time_tip));
            return false;
        }
        if (passwordSwitch.isChecked()) {
            if (TextUtils.isEmpty(meetingPasswordEdit.getText().toString())) {
                DialogUtils.showToast(getString(R.string.meeting_password_tip));
                return false;
            }
            if (meetingPasswordEdit.getText().toString().length() < 4) {
                DialogUtils.showToast(getString(R.string.meeting_password_tip));
                return false;
            }
        }
        return true;
    }

    /**
     * setFilters replaces any filters already on the field, leaving MeetingNameInputFilter as the
     * only one.
     */
    public static void setInputFilter(EditText editText) {
        InputFilter filter = new MeetingNameInputFilter();
        editText.setFilters(new InputFilter[]{filter});
    }
}
