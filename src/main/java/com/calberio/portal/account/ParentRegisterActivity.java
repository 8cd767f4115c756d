/*
 * A single activity that runs a multi-screen wizard for parent and student sign-up, child binding,
 * bind-login and payment-password screens. The int extra under EXTRA_TYPE_TAG picks one of twelve
 * screens in setupLayout. Each step relaunches this same class with the next type through
 * startWithParams, which forwards phone, dialling code, password, third-party code and type,
 * display name, avatar and region as extras that onCreate reads back. Typical sign-up runs: SMS
 * code check, password, region, name and avatar, registration, then binding of unbound students
 * and a relation choice. Every network reply arrives in onTaskResult, which switches on the task
 * type and either shows a message or starts the next screen.
 */
package com.calberio.portal.account;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.google.GooglePlus;
import cn.sharesdk.wechat.friends.Wechat;

import com.amap.api.location.AMapLocation;
import com.calberio.portal.BaseActivity;
import com.calberio.portal.CalberioApp;
import com.calberio.portal.MainActivity;
import com.calberio.portal.R;
import com.calberio.portal.WebViewActivity;
import com.calberio.portal.adapter.ChildsAdapter;
import com.calberio.portal.adapter.RelationBindAdapter;
import com.calberio.portal.bean.FirstUse;
import com.calberio.portal.bean.LastUser;
import com.calberio.portal.daily.VisitorUserSettingActivity;
import com.calberio.portal.image.ImageLoaderUtils;
import com.calberio.portal.photoalbum.PhotoAlbumHelper;
import com.calberio.portal.photoalbum.PhotoAlbumState;
import com.calberio.portal.widget.CustomerMsgDialog;
import com.calberio.portal.widget.PictureDialog;
import com.hjq.permissions.XXPermissions;
import com.model.ApiClient;
import com.model.ApiTask;
import com.model.AppPreferences;
import com.model.EventMessage;
import com.model.EventType;
import com.galtevik.camera.MipcaActivityCapture;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.utils.DialogUtils;
import com.utils.InputValidator;
import com.utils.Logger;
import com.utils.ShareHelper;
import com.utils.CommonUtils;
import com.utilslibrary.widget.StaticGridView;
import com.utilslibrary.widget.StaticListView;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParentRegisterActivity extends BaseActivity implements TextWatcher, com.amap.api.location.AMapLocationListener, android.location.LocationListener {

    /**
     * Request code for the camera capture; onActivityResult turns the file at cameraImagePath into
     * a crop request when it comes back.
     */
    public static final int REQUEST_CAMERA = 1001;// 请求相机
    /**
     * Extra key for the screen type; onCreate reads it with a default of 0, so an intent without
     * it opens the SMS code check screen.
     */
    public static final String EXTRA_TYPE_TAG = "type_tag";
    /**
     * Screen types, each mapped to a layout and a setup method in setupLayout; the TYPE_PAY_PWD_*
     * and TYPE_REGISTER values share one password layout and are told apart again in onClick.
     */
    public static final int TYPE_CHECK_VCODE = 0;
    public static final int TYPE_REGISTER = 1;
    public static final int TYPE_BIND_CHILDS = 2;
    public static final int TYPE_BIND_PARENT = 3;
    public static final int TYPE_BIND_INFO = 4;
    public static final int TYPE_BIND_LOGIN = 5;
    public static final int TYPE_PAY_PWD_SET = 6;
    public static final int TYPE_PAY_PWD_RESET = 7;
    public static final int TYPE_PAY_PWD_CHANGE = 8;
    public static final int TYPE_STUDENT_REGISTER = 9;
    public static final int TYPE_STUDENT_BIND = 10;
    public static final int TYPE_REGION_REGISTER = 11;
    private int type;
    /**
     * Phone number carried through the wizard; confirmPhoneCode overwrites it with the typed
     * number before confirming, so every later step forwards the verified number.
     */
    private String phone;
    /**
     * Names parallel to areaList, so index i in the picker dialog is the same entry as areaList
     * index i; entries that are not JSON objects leave a null name.
     */
    private String[] areaNames;
    JSONArray areaList;
    /**
     * When true, setupBindRelation hides the name field and clears parentName, so the bind buttons
     * fall back to displayName.
     */
    boolean isRegister = false;
    /**
     * Phone dialling code; setupVcodeCheck defaults it to the second entry of the phone code list,
     * and registerThirdParty does nothing while it is null.
     */
    String areaCode;
    /**
     * Login password from the TYPE_REGISTER step; it is forwarded to later screens, salted and
     * hashed before it is sent or stored, and read in onCreate under the same extra key
     * startWithParams writes it with.
     */
    private String password;
    String displayName;
    /**
     * Third-party login code and platform type; registerThirdParty and saveLoginRecord treat the
     * pair as present only when both are non-null.
     */
    String thCode;
    String thType;
    /**
     * Avatar image address; replaced by the "src" of an upload result and sent with registration
     * and saved in the account list.
     */
    String headImg;
    ImageView userPic;
    private EditText passwordEdit;
    private View passwordStrengthView;
    /**
     * Group and class pickers on the student registration screen; taps open choice dialogs built
     * from groups and filteredClasses.
     */
    EditText groupEdit,classEdit;
    private EditText nameEdit, numberEdit;
    private TextView registerTips;

    /**
     * School groups ("glist") and all classes ("list") from the school lookup; filteredClasses
     * holds only the classes whose "gid" equals the selected group's id.
     */
    JSONArray groups;
    JSONArray classes;
    JSONArray filteredClasses;
    /**
     * Ids of the selected group and class; an empty classId stops the student registration step.
     */
    String groupId;
    String classId;

    TextView areaText;
    /**
     * Selected region; set from "currentCode" of the region list reply and required before leaving
     * the region screen.
     */
    String regionCode;
    JSONArray regions;

    /**
     * Length of the SMS resend countdown in seconds, and the seconds still remaining, which start
     * at the full length.
     */
    int countdownSeconds = 60;
    int countdownLeft = countdownSeconds;
    private ChildsAdapter childsAdapter;
    private JSONArray childs;
    private RelationBindAdapter relationAdapter;
    /**
     * Name used for the parent when binding; setupBindRelation builds it from the student name and
     * relation name, and the bind buttons replace an empty value with displayName.
     */
    String parentName;
    /**
     * Relation chosen on the relation screen; when non-null it overrides the first bind user's
     * relation in both binding requests, and the student-bind step defaults it to "1" when empty.
     */
    String relationCode;
    /**
     * Relation put on a student found by login verification; a scanned login QR code with a second
     * comma-separated field replaces it.
     */
    String defaultRelaCode = "1";

    /**
     * Picture source dialog, created once on first use in showPhotoPicker and reused afterwards.
     */
    PictureDialog pictureDialog;
    /**
     * File path of the camera capture; the REQUEST_CAMERA result builds a File from it, so it has
     * to be set before the camera is started.
     */
    String cameraImagePath;
    /**
     * Image location decoded directly, without cropping, when request 1013 returns.
     */
    Uri imageUri;

    /**
     * Location client, released in onDestroy after this activity is unregistered as its listener.
     */
    com.amap.api.location.AMapLocationClient locationClient;

    /**
     * Check type sent with the SMS code request: "0" by default, "1" when the intent carries
     * "isTh" from the third-party check.
     */
    private String checkType = "0";

    /**
     * True when locally saved user info holds a token; the bind buttons then send the batch
     * binding request through bindUsers instead of a single binding for the first child.
     */
    boolean isLoggedIn;

    /**
     * Set true by btn_p_bind and false by btn_p_bind_next; after a successful registration, true
     * sends the user to the bind-login screen and false to the main or limit screen.
     */
    private boolean addChildFlow = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All wizard state is read from extras before setupLayout runs, because the setup methods
        // use these fields straight away (for example setupUserInfo shows displayName and
        // headImg).
        type = getIntent().getIntExtra(EXTRA_TYPE_TAG, 0);
        isRegister = getIntent().getBooleanExtra("isRegister", false);
        phone = getIntent().getStringExtra("phone");
        areaCode = getIntent().getStringExtra("areaCode");
        password = getIntent().getStringExtra("");
        thType = getIntent().getStringExtra("th_type");
        displayName = getIntent().getStringExtra("name");
        thCode =  getIntent().getStringExtra("th_code");
        headImg = getIntent().getStringExtra("head_img");
        regionCode =getIntent().getStringExtra("regionCode");

        // The login state is fixed here once; logging in later in the same instance does not
        // change which binding request is sent.
        JSONObject userInfo = ApiClient.getInstance(this).loadUserInfo();
        if(userInfo!=null && userInfo.has("token")){
            isLoggedIn = true;
        }

        setupLayout();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(locationClient!=null){
            locationClient.unRegisterLocationListener(this);
            locationClient.onDestroy();
        }
        locationClient = null;
    }


    private void setupLayout(){
        // setContentView has to come before each setup method, since they all look up views of the
        // layout just set; screens sharing a layout differ only in their setup calls and titles.
        switch (type){
            case TYPE_CHECK_VCODE:
                setContentView(R.layout.page_p_register_check_vcode);
                setupVcodeCheck();
                break;
            case TYPE_REGISTER:
                setContentView(R.layout.page_p_register);
                TextView titleText = findViewById(R.id.text_title);
                titleText.setText(getString(R.string.login_register));
                setupPasswordInput();
                break;
            case TYPE_BIND_CHILDS:
                setContentView(R.layout.page_p_binding);
                setupChildBinding();
                break;
            case TYPE_BIND_PARENT:
                setContentView(R.layout.page_p_binding);
                setupBindRelation();
                break;
            case TYPE_BIND_INFO:
                setContentView(R.layout.page_p_binding);
                setupUserInfo();
                break;
            case TYPE_BIND_LOGIN:
                setContentView(R.layout.page_p_bind_login);
                TextView fTitleText = findViewById(R.id.text_title);
                fTitleText.setText(getString(R.string.bind_title2));
                View navbar = findViewById(R.id.navbar_parent_register);
                navbar.setBackgroundColor(Color.parseColor("#4A90E2"));
                // Reached from a successful registration with addChildFlow set; the back button is
                // hidden and a skip area is shown, handled by FirstUseClickListener.
                if(getIntent().getBooleanExtra("isAssociated",false)){
                    findViewById(R.id.btn_back).setVisibility(View.GONE);
                    findViewById(R.id.ignore_layout).setVisibility(View.VISIBLE);
                    findViewById(R.id.ignore_layout).setOnClickListener(new FirstUseClickListener(this));
                }
                break;
            case TYPE_PAY_PWD_SET:
                setContentView(R.layout.page_p_register);
                TextView pTitleText = findViewById(R.id.text_title);
                pTitleText.setText(getString(R.string.pay_set_pay_password));
                setupPayPasswordInput();
                break;
            case TYPE_PAY_PWD_RESET:
                setContentView(R.layout.page_p_register);
                TextView rTitleText = findViewById(R.id.text_title);
                rTitleText.setText(getString(R.string.pay_re_set_pay_password));
                setupPayPasswordInput();
                break;
            case TYPE_PAY_PWD_CHANGE:
                setContentView(R.layout.page_p_register);
                TextView sTitleText = findViewById(R.id.text_title);
                sTitleText.setText(getString(R.string.pay_set_pay_password));
                setupPayPasswordInput();
                break;
            case TYPE_STUDENT_REGISTER:
                setContentView(R.layout.page_student_register);
                TextView registerTitle = findViewById(R.id.text_title);
                registerTitle.setText(getString(R.string.login_register));
                setupStudentRegister();
                break;
            case TYPE_STUDENT_BIND:
                setContentView(R.layout.page_p_binding);
                setupBindRelation();
                break;
            case TYPE_REGION_REGISTER:
                setContentView(R.layout.page_register_area);
                TextView regionTitle = findViewById(R.id.text_title);
                regionTitle.setText(getString(R.string.login_register));

                setupRegionRegister();

                break;

        }
    }

    private void setupPasswordInput(){
        passwordEdit = findViewById(R.id.bind_pwd);
        passwordStrengthView = findViewById(R.id.pw_strong);
        // The activity is its own watcher, so afterTextChanged redraws the strength bar for every
        // edit of this field.
        passwordEdit.addTextChangedListener(this);
    }

    private void setupPayPasswordInput(){
        TextView tipsText = findViewById(R.id.password_tips);
        tipsText.setText(getString(R.string.pay_set_pay_password_tips));

        passwordEdit = findViewById(R.id.bind_pwd);
        passwordStrengthView = findViewById(R.id.pw_strong);
        passwordEdit.addTextChangedListener(this);
        // Payment passwords are numeric and masked; the length filter caps input at 6 characters,
        // and onClick then requires exactly 6.
        passwordEdit.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        InputFilter[] filters = {new InputFilter.LengthFilter(6)};
        passwordEdit.setFilters(filters);

        EditText passwordConfirmEdit = findViewById(R.id.bind_pwd_confirm);
        // The confirm field shares the same filter array, so both fields are capped at 6.
        passwordConfirmEdit.setFilters(filters);
        passwordConfirmEdit.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_VARIATION_PASSWORD);
    }

    private void setupStudentRegister(){
        groupEdit = findViewById(R.id.group_edit);
        classEdit = findViewById(R.id.class_edit);
        nameEdit = findViewById(R.id.name_edit);
        numberEdit = findViewById(R.id.number_edit);
        registerTips = findViewById(R.id.register_tips);

        // Looks up the school's groups and classes by the "schoolcode" extra;
        // TaskType_FindSchoolClassByCode fills the pickers and preselects the first group and
        // class.
        showLoadingDialog(DIALOG_LOADING);
        HashMap<String, Object> apiTask = ApiClient.findSchoolClassByCodeParams(getIntent().getStringExtra("schoolcode"));
        ApiClient.getInstance(this).executeTask(apiTask, this);

    }

    private void setupRegionRegister(){

        areaText = findViewById(R.id.area_tv);
        // Tapping the region text opens the region picker through ParentPickerClickListener.
        areaText.setOnClickListener(new ParentPickerClickListener(this));

        showLoadingDialog(DIALOG_LOADING);
        // Asks for the region list without coordinates; onLocationChanged sends the same request
        // with coordinates when a location arrives, and the reply sets regionCode either way.
        HashMap<String, Object> apiTask = ApiClient.userRegionListParams(areaCode,"","");
        ApiClient.getInstance(this).executeTask(apiTask, this);
    }

    private void setupVcodeCheck(){
        // Created lazily here only, so the social login cases in onClick rely on this screen
        // having been set up.
        if(loginHelper==null){
            loginHelper = new ShareHelper(this);
        }
        //檢查是否FB或交fb註記
        if(getIntent().hasExtra("th_type")){
            findViewById(R.id.login_facebook).setVisibility(View.GONE);
            findViewById(R.id.login_google).setVisibility(View.GONE);
            findViewById(R.id.th_tips).setVisibility(View.GONE);
            findViewById(R.id.login_wechat).setVisibility(View.GONE);
            findViewById(R.id.btn_p_register_next).setVisibility(View.GONE);
            findViewById(R.id.btn_register_next).setVisibility(View.VISIBLE);
            findViewById(R.id.rv_theach_register).setVisibility(View.GONE);
        }

        //第三方
        if (getIntent().hasExtra("isTh")){
            checkType="1";
        }

        TextView titleText = findViewById(R.id.text_title);
        titleText.setText(getString(R.string.login_register));
        // Builds the picker names from the phone code list; if the list is null or empty,
        // areaNames stays null.
        areaList = ApiClient.getInstance(this).getPhoneCodes();
        if(areaList != null && areaList.length() > 0){
            areaNames = new String[areaList.length()];
            for(int i=0; i<areaList.length(); i++){
                JSONObject codeInfo = areaList.optJSONObject(i);
                if(codeInfo != null){
                    areaNames[i] = codeInfo.optString("name");
                }
            }
        }

        // Index 1 is the default entry: with codes [A, B, C] the screen starts on B, shows its
        // name and limits the phone field to 8 characters; a list with a single entry leaves
        // areaCode as it came from the intent.
        if(areaList!=null && areaList.length()>0){
            JSONObject codeInfo = areaList.optJSONObject(1);
            if(codeInfo != null){
                areaCode = codeInfo.optString("code");
                TextView phoneCodeText = findViewById(R.id.phone_code_text);
                phoneCodeText.setText(codeInfo.optString("name"));
                EditText editPhone = ((EditText) findViewById(R.id.bind_parent_phone));
                editPhone .setHint(R.string.login_hk_phone_hit);
                editPhone .setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});

            }
        }
    }

    private void setupBindRelation(){
        // The primary bind button is hidden on this screen, so btn_p_bind_next is the action that
        // submits the relation.
        findViewById(R.id.btn_p_bind).setVisibility(View.GONE);
        findViewById(R.id.tip_bind_layout).setVisibility(View.GONE);
        findViewById(R.id.navbar_parent_register).setBackgroundColor(Color.parseColor("#4A90E2"));
        TextView titleText = findViewById(R.id.text_title);
        titleText.setText(getString(R.string.bind_title2));

        findViewById(R.id.layout_relation).setVisibility(View.VISIBLE);

        StaticGridView gridView = findViewById(R.id.gridView);
        relationAdapter = new RelationBindAdapter(this);
        gridView.setAdapter(relationAdapter);

        // Relation options come from the cached client config under "parentRelas".
        JSONArray relationships = ApiClient.getInstance(this).loadClientConfig().optJSONArray("parentRelas");

        String selectedIdentityCode;
        // Preselects the relation passed from the child list screen, or "1" when no relation was
        // passed.
        if(getIntent().hasExtra("relationCode")){
            selectedIdentityCode = getIntent().getStringExtra("relationCode");
        }else{
            selectedIdentityCode = "1";
        }

        JSONObject identityObject = null;
        // Matches codes case-insensitively and falls back to the first relation when no code
        // matches, so the name format below always has a relation name if the list is non-empty.
        for(int i=0;i<relationships.length();i++){
            JSONObject object = relationships.optJSONObject(i);
            if(object!=null&&object.optString("code").equalsIgnoreCase(selectedIdentityCode)){
                identityObject = object;
                break;
            }
        }
        if(identityObject==null){
            identityObject = relationships.optJSONObject(0);
        }
        // Default parent name is formatted from the "student_name" extra and the chosen relation's
        // name.
        parentName = String.format(getString(R.string.bind_tip10),getIntent().getStringExtra("student_name"),identityObject.optString("name"));


        EditText nameEdit = findViewById(R.id.et_your_name);
        nameEdit.setText(parentName);
        nameEdit.addTextChangedListener(new NameAutoFillWatcher(this,nameEdit));

        // The selected code must be set before the list so the adapter can mark the preselected
        // relation; RelationSelectListener gets the relation list and name field for later
        // selections.
        relationAdapter.setSelectedCode(selectedIdentityCode);
        relationAdapter.setRelationList(relationships);
        relationAdapter.setListener(new RelationSelectListener(this,relationships,nameEdit));
        // On the registration path no name is asked for; clearing parentName makes the bind
        // handlers use displayName instead.
        if (isRegister){
            parentName = "";
            findViewById(R.id.tv_your_name).setVisibility(View.GONE);
            findViewById(R.id.v_your_name).setVisibility(View.GONE);
            nameEdit.setVisibility(View.GONE);
        }

    }

    private void setupChildBinding(){
        TextView titleText = findViewById(R.id.text_title);
        titleText.setText(getString(R.string.bind_title2));
        findViewById(R.id.layout_childs).setVisibility(View.VISIBLE);
        findViewById(R.id.navbar_parent_register).setBackgroundColor(Color.parseColor("#4A90E2"));
        findViewById(R.id.btn_p_bind).setVisibility(View.GONE);
        findViewById(R.id.tip_bind_layout).setVisibility(View.GONE);
        // A missing or malformed "childs" extra is caught here, leaving childs null; the count
        // label is then not set and both bind buttons return early.
        try{
            childs = new JSONArray(getIntent().getStringExtra("childs"));
            ((TextView)findViewById(R.id.tv_link_count)).setText(
                    String.format(getString(R.string.bind_link_count),childs.length()+""));
        }catch (Exception e){
            e.printStackTrace();
        }
        StaticListView listView = findViewById(R.id.listView);

        childsAdapter = new ChildsAdapter(this);
        listView.setAdapter(childsAdapter);
        // The adapter is handed childs even when parsing failed and it is null.
        childsAdapter.setChildList(childs);

    }

    private void setupUserInfo(){

        EditText nameEditText = findViewById(R.id.name);
        nameEditText.setText(displayName);

        userPic = findViewById(R.id.user_pic);

        // Shows the given avatar address, or a rounded copy of the built-in head icon when none
        // was passed.
        if(headImg!=null && headImg.length() > 0){
            ImageLoaderUtils.displayImageByType(headImg,userPic,3);
        }else{
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_head);
            userPic.setImageBitmap(ImageLoaderUtils.roundBitmap(bitmap,10000));
        }

        findViewById(R.id.layout_userinfo).setVisibility(View.VISIBLE);

        TextView titleText = findViewById(R.id.text_title);
        titleText.setText(getString(R.string.login_register));

        TextView registerIgnoredTv = findViewById(R.id.check_phone_ignore_text);
        // On this screen the skip text is replaced by a title string.
        registerIgnoredTv.setText(getString(R.string.bind_title0));
    }

    @Override
    public void onBtnBackClick(View v) {
        super.onBtnBackClick(v);
        // When opened from a service order, back either finishes (MainActivity already running) or
        // starts MainActivity; otherwise it just finishes.
        if (getIntent().getBooleanExtra("isServiceOrder",false)) {
            if (CalberioApp.getInstance().isActivityRunning(MainActivity.class)){
                this.finish();
            }else {
                startActivity(new Intent(this,MainActivity.class));
            }
        }else{
            finish();
        }

    }

    public void onClick(View v){
        switch (v.getId()){
            case R.id.btn_back:
                this.finish();
                break;
            case R.id.btn_register_next:
            // Both next buttons confirm the SMS code; which one is visible depends on the
            // third-party check in setupVcodeCheck.
            case R.id.btn_p_register_next:
                confirmPhoneCode();
                break;
            case R.id.bind_parent_resSend_sms_btn:
            // Sends or resends the SMS code for the typed number with the current areaCode and
            // checkType; dialog 1002 is removed in onTaskResult, and a 200 reply starts the
            // countdown.
            case R.id.bind_parent_check_num_btn:
                String phone = ((EditText) findViewById(R.id.bind_parent_phone)).getText().toString();
                if(!InputValidator.validatePhone(this,areaCode,phone)){
                    return;
                }
                showLoadingDialog(1002);
                HashMap<String, Object> apiTask = ApiClient.regPhoneVcodeParams(areaCode,phone,checkType);
                ApiClient.getInstance( this).executeTask(apiTask, this);
                break;
            case R.id.btn_register:
                // Shared by the register and the three payment password screens: both fields must
                // be non-empty and equal before the per-type checks below.
                String pwd = ((EditText) findViewById(R.id.bind_pwd)).getText().toString();
                String confirmPwd = ((EditText) findViewById(R.id.bind_pwd_confirm)).getText().toString();
                if(pwd.equalsIgnoreCase("")){
                    Toast.makeText(this, getString(R.string.login_tips36), Toast.LENGTH_SHORT).show();
                    return;
                }
                if(confirmPwd.equalsIgnoreCase("")){
                    Toast.makeText(this, getString(R.string.login_tips36), Toast.LENGTH_SHORT).show();
                    return;
                }
                if(!pwd.equals(confirmPwd)){
                    Toast.makeText(this, getString(R.string.login_tips29), Toast.LENGTH_SHORT).show();
                    return;
                }
                switch(type){
                    case TYPE_PAY_PWD_SET:
                        // Payment passwords must be exactly 6 digits and may not be "123456"; the
                        // same rule is repeated for set, reset and change.
                        if(pwd.length()!=6){
                            Toast.makeText(this, getString(R.string.payment_password_tips2), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if(pwd.matches("") || pwd.equals("123456")){
                            DialogUtils.showToast(getString(R.string.payment_password_tips3));
                            return;
                        }
                        // Setting sends only the new password; the reply marks pay_pwd as set in
                        // the saved user info.
                        HashMap<String, Object> saveTask = ApiClient.savePayPwdParams(pwd);
                        ApiClient.getInstance(this).executeTask(saveTask, this);
                        break;
                    case TYPE_PAY_PWD_RESET:
                        if(pwd.length()!=6){
                            Toast.makeText(this, getString(R.string.payment_password_tips2), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if(pwd.matches("") || pwd.equals("123456")){
                            DialogUtils.showToast(getString(R.string.payment_password_tips3));
                            return;
                        }
                        // Reset sends the verification code passed in the "code" extra along with
                        // the new password.
                        String vcode = getIntent().getStringExtra("code");
                        if(TextUtils.isEmpty(vcode)){
                            DialogUtils.showToastResource(R.string.reset_pwd_input_vcode);
                        }
                        showLoadingDialog(DIALOG_LOADING);
                        HashMap<String, Object> modifyTask = ApiClient.modifyPayPwdParams(pwd,vcode);
                        ApiClient.getInstance(this).executeTask(modifyTask, this);
                        break;
                    case TYPE_PAY_PWD_CHANGE:
                        if(pwd.length()!=6){
                            Toast.makeText(this, getString(R.string.payment_password_tips2), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if(pwd.matches("") || pwd.equals("123456") ){
                            DialogUtils.showToast(getString(R.string.payment_password_tips3));
                            return;
                        }
                        // Change needs the old password from the "password" extra; without it the
                        // step stops with a message.
                        String oldPwd = getIntent().getStringExtra("password");
                        if(TextUtils.isEmpty(oldPwd)){
                            DialogUtils.showToast( getString(R.string.login_tips28));
                            return;
                        }
                        showLoadingDialog(DIALOG_LOADING);
                        HashMap<String, Object> changePayPwdParams = ApiClient.changePayPwdParams(oldPwd,pwd);
                        ApiClient.getInstance( this).executeTask(changePayPwdParams, this);
                        break;
                    case TYPE_REGISTER:
                        // The password is kept in the field so startWithParams forwards it to the
                        // region screen and on to registration.
                        this.phone = getIntent().getStringExtra("phone");
                        password = pwd;
                        Intent intent = new Intent(this, ParentRegisterActivity.class);
                        intent.putExtra(EXTRA_TYPE_TAG, TYPE_REGION_REGISTER);
                        startWithParams(intent);
                        break;
                }

                break;
            case R.id.btn_bind_login:
                loginWithPassword();
                break;
            case R.id.btn_qr_scan:
                // Opens the scanner with request code 1005 and "getBindStudent"; the result is
                // parsed in onActivityResult.
                Intent scanIntent = new Intent(this, MipcaActivityCapture.class);
                scanIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                scanIntent.putExtra("getBindStudent", true);
                startActivityForResult(scanIntent, 1005);
                break;
            case R.id.btn_p_bind:
                //綁定下一步
                addChildFlow = true;
                // Turns each child into a bind user whose relation_type and rela_code both copy
                // the child's rela_code; for example [{user_id:"7", rela_code:"2", name:"Amy"}]
                // gives [{user_id:"7", relation_type:"2", rela_code:"2"}], and the next screen
                // gets student_name "Amy" and relationCode "2".
                if(type==TYPE_BIND_CHILDS){
                    if(childs == null || childs.length() == 0){
                        return;
                    }
                    Intent bindIntent = new Intent(this, ParentRegisterActivity.class);
                    String studentName = childs.optJSONObject(0) != null  ? childs.optJSONObject(0).optString("name"):"";
                    bindIntent.putExtra("student_name",studentName);
                    String relaCode = childs.optJSONObject(0) != null  ? childs.optJSONObject(0).optString("rela_code"):"";
                    bindIntent.putExtra("relationCode",relaCode);
                    bindIntent.putExtra(EXTRA_TYPE_TAG, TYPE_BIND_PARENT);
                    JSONArray bindUsers = new JSONArray();
                    for(int i=0; i<childs.length(); i++){
                        JSONObject studentInfo = childs.optJSONObject(i);
                        if(studentInfo != null){
                            JSONObject bindUserInfo = new JSONObject();
                            try{
                                bindUserInfo.put("user_id", studentInfo.optString("user_id"));
                                bindUserInfo.put("relation_type", studentInfo.optString("rela_code"));
                                bindUserInfo.put("rela_code", studentInfo.optString("rela_code"));
                            }catch(JSONException e){
                                e.printStackTrace();
                            }
                            bindUsers.put(bindUserInfo);
                        }
                    }
                    bindIntent.putExtra("bindUsers", bindUsers.toString());
                    startWithParams(bindIntent);
                }else if(type==TYPE_BIND_PARENT){
                    if("".equalsIgnoreCase(parentName)){
                        parentName = displayName;
                    }
                    JSONArray bindUsers  = null;
                    try {
                        bindUsers = new JSONArray(getIntent().getStringExtra("bindUsers"));
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                    List<Map<String,String>> fields=new ArrayList<Map<String,String>>();
                    String userId = "";
                    String relaCode = "";
                    for(int i=0; i<bindUsers.length(); i++){
                        JSONObject bindUserObject = bindUsers.optJSONObject(i);
                        if (bindUserObject!=null){
                            Map<String,String> params = new HashMap<String,String>();
                            params.put("user_id", bindUserObject.optString("user_id"));
                            params.put("relation_type", bindUserObject.optString("rela_code"));
                            fields.add(params);
                            if (i==0){
                                userId = bindUserObject.optString("user_id");
                                if (relationCode!=null){
                                    relaCode = relationCode;
                                }else {
                                    relaCode = bindUserObject.optString("rela_code");
                                }
                            }
                        }
                    }
                    Logger.print(">>>>==="+fields);

                    // Not logged in: one binding for the first child, answered as
                    // TaskType_UserBinding. Logged in: the whole list goes through bindUsers,
                    // answered as TaskType_UserBindings.
                    if(!isLoggedIn){
                        showLoadingDialog(1002);
                        ApiClient
                                .getInstance(this)
                                .executeTask(
                                        ApiClient
                                                .buildUserBindingParams(parentName,userId,relaCode,null,null,null,0,false),
                                        this);

                    }else{
                        showLoadingDialog(DIALOG_LOADING);
                        bindUsers(this.phone,parentName,password,bindUsers);
                    }
                }else if(type==TYPE_BIND_INFO){
                    // Takes the edited name and registers with the phone and password gathered on
                    // earlier screens.
                    displayName = ((EditText) findViewById(R.id.name)).getText().toString();
                    registerThirdParty(this.phone, password, thCode,  thType,headImg, displayName);
                }

                break;
            case R.id.btn_p_bind_next:
                //綁定略過
                addChildFlow = false;
                // Skip path; it runs the same steps as btn_p_bind with addChildFlow false, plus
                // the student-bind case at the end.
                if(type==TYPE_BIND_CHILDS){
                    if(childs == null || childs.length() == 0){
                        return;
                    }
                    Intent bindIntent = new Intent(this, ParentRegisterActivity.class);
                    String studentName = childs.optJSONObject(0) != null  ? childs.optJSONObject(0).optString("name"):"";
                    bindIntent.putExtra("student_name",studentName);
                    String relaCode = childs.optJSONObject(0) != null  ? childs.optJSONObject(0).optString("rela_code"):"";
                    bindIntent.putExtra("relationCode",relaCode);
                    bindIntent.putExtra(EXTRA_TYPE_TAG, TYPE_BIND_PARENT);
                    JSONArray bindUsers = new JSONArray();
                    for(int i=0; i<childs.length(); i++){
                        JSONObject studentInfo = childs.optJSONObject(i);
                        if(studentInfo != null){
                            JSONObject bindUserInfo = new JSONObject();
                            try{
                                bindUserInfo.put("user_id", studentInfo.optString("user_id"));
                                bindUserInfo.put("relation_type", studentInfo.optString("rela_code"));
                                bindUserInfo.put("rela_code", studentInfo.optString("rela_code"));
                            }catch(JSONException e){
                                e.printStackTrace();
                            }
                            bindUsers.put(bindUserInfo);
                        }
                    }
                    bindIntent.putExtra("bindUsers", bindUsers.toString());
                    startWithParams(bindIntent);

                }else if(type==TYPE_BIND_PARENT){
                    if("".equalsIgnoreCase(parentName)){
                        parentName = displayName;
                    }
                    JSONArray bindUsers  = null;
                    try {
                        bindUsers = new JSONArray(getIntent().getStringExtra("bindUsers"));
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                    List<Map<String,String>> fields=new ArrayList<Map<String,String>>();
                    String userId = "";
                    String relaCode = "";
                    for(int i=0; i<bindUsers.length(); i++){
                        JSONObject bindUserObject = bindUsers.optJSONObject(i);
                        if (bindUserObject!=null){
                            Map<String,String> params = new HashMap<>();
                            params.put("user_id", bindUserObject.optString("user_id"));
                            params.put("relation_type", bindUserObject.optString("rela_code"));
                            fields.add(params);
                            if (i==0){
                                userId = bindUserObject.optString("user_id");
                                if (relationCode!=null){
                                    relaCode = relationCode;
                                }else {
                                    relaCode = bindUserObject.optString("rela_code");
                                }
                            }
                        }
                    }
                    Logger.print(">>>>==="+fields);

                    if(!isLoggedIn){
                        showLoadingDialog(1002);
                        ApiClient
                                .getInstance(this)
                                .executeTask(
                                        ApiClient
                                                .buildUserBindingParams(parentName,userId,relaCode,null,null,null,0,false),
                                        this);

                    }else{
                        showLoadingDialog(DIALOG_LOADING);
                        bindUsers(this.phone,parentName,password,bindUsers);
                    }
                }else if(type==TYPE_BIND_INFO){
                    displayName = ((EditText) findViewById(R.id.name)).getText().toString();
                    registerThirdParty(this.phone, password, thCode,  thType,headImg, displayName);
                }else if(type==TYPE_STUDENT_BIND){
                    String studentName = getIntent().getStringExtra("student_name");
                    String number = getIntent().getStringExtra("number");
                    String classId = getIntent().getStringExtra("classId");
                    String schoolCode = getIntent().getStringExtra("schoolcode");
                    if (TextUtils.isEmpty(relationCode)) {
                        relationCode = "1";
                    }
                    showLoadingDialog(DIALOG_LOADING);
                    HashMap<String, Object> studentRegTask =ApiClient.buildStudentRegParams(studentName,schoolCode,classId,number,relationCode,parentName);
                    ApiClient.getInstance(this).executeTask(studentRegTask,this);
                }
                break;
            case R.id.login_wechat:
                // Each social button shows a loading dialog and asks the share helper for the
                // platform user; platformListener receives the outcome.
                showLoadingDialog(DIALOG_LOADING);
                loginHelper.showPlatformUser(Wechat.NAME, platformListener);
                break;
            case R.id.login_facebook:
                showLoadingDialog(DIALOG_LOADING);
                loginHelper.showPlatformUser(Facebook.NAME, platformListener);
                break;

            case R.id.login_google:
                showLoadingDialog(DIALOG_LOADING);
                loginHelper.showPlatformUser(GooglePlus.NAME, platformListener);
                break;

            //圖像上傳點擊
            case R.id.profile_pic:

                showPhotoPicker();

                break;

            case R.id.phone_layout:
                // Lists the phone code names; selecting one is handled by
                // CountryCodeSelectListener.
                new AlertDialog.Builder(this)
                        .setCancelable(true)
                        .setItems(areaNames,new CountryCodeSelectListener(this))
                        .create()
                        .show();

                break;

            case R.id.group_edit:

                // Does nothing until the school lookup has filled groups; the names are copied
                // into an array for the dialog, in the same order as groups.
                if(groups==null) return;
                List<String> groupList = new ArrayList<>();
                for(int i=0;i<groups.length();i++){
                    groupList.add(groups.optJSONObject(i).optString("name"));
                }
                String[] groupNames = new String[groupList.size()];
                for(int j=0;j<groupList.size();j++){
                    groupNames[j]=groupList.get(j);
                }
                new AlertDialog.Builder(this)
                        .setCancelable(true)
                        .setItems(groupNames,new ParentGroupSelectListener(this))
                        .create()
                        .show();
                break;

            case R.id.class_edit:
                // Same for classes, drawn from filteredClasses so only classes of the selected
                // group are offered.
                if(filteredClasses==null) return;
                List<String> classList = new ArrayList<>();
                for(int i=0;i<filteredClasses.length();i++){
                    classList.add(filteredClasses.optJSONObject(i).optString("name"));
                }
                String[] classNames = new String[classList.size()];
                for(int j=0;j<classList.size();j++){
                    classNames[j]=classList.get(j);
                }
                new AlertDialog.Builder(this)
                        .setCancelable(true)
                        .setItems(classNames,new SubItemSelectListener(this))
                        .create()
                        .show();
                break;

            case R.id.register_s_next:
                String name = nameEdit.getText().toString();
                String number = numberEdit.getText().toString();
                // A class and a name are required; the student number may be empty.
                if(TextUtils.isEmpty(classId)){
                    DialogUtils.showToast(getString(R.string.eshop_tip9));
                    return;
                }
                if(TextUtils.isEmpty(name)){
                    DialogUtils.showToast(getString(R.string.eshop_tip5));
                    return;
                }

                // Uses startActivity rather than startWithParams, so the student-bind screen
                // receives only the extras listed here.
                Intent intent = new Intent(this, ParentRegisterActivity.class);
                intent.putExtra(EXTRA_TYPE_TAG, TYPE_STUDENT_BIND);
                intent.putExtra("student_name",name);//studentName
                intent.putExtra("number",number);//studentNumberCode
                intent.putExtra("classId",classId);//classId
                intent.putExtra("schoolcode",getIntent().getStringExtra("schoolcode"));
                intent.putExtra("code",getIntent().getStringExtra("code"));
                intent.putExtra("noticeId",getIntent().getStringExtra("noticeId"));
                //默認是父母
                intent.putExtra("relationCode","1");
                startActivity(intent);
                break;

            case R.id.theach_register:
                // Opens the teacher application page in WebViewActivity.
                Intent intentJ = new Intent(this, WebViewActivity.class);
                intentJ.putExtra("url","https://app.school-portal.example/html/teacher_apply.html");
                startActivity(intentJ);

                break;

            case R.id.btn_help:
                // Opens the help site in WebViewActivity.
                Intent intentHelp = new Intent(this, WebViewActivity.class);
                intentHelp.putExtra("url","https://help.school-portal.example/");
                startActivity(intentHelp);
                break;

            case R.id.register_area_next:
                // A region must be known (from the region list reply or picker) before moving on
                // to the name and avatar screen.
                if (TextUtils.isEmpty(regionCode)){
                    DialogUtils.showToast("");
                    return;
                }
                Intent intentRegisterArea = new Intent(this, ParentRegisterActivity.class);
                intentRegisterArea.putExtra(EXTRA_TYPE_TAG, TYPE_BIND_INFO);
                startWithParams(intentRegisterArea);
                break;

        }
    }

    /**
     *
     * 跳轉頁面調起相冊頁面
     */
    private void showPhotoPicker() {
        // The dialog and its listener are created once and reused on later taps.
        if (pictureDialog==null){
            pictureDialog = new PictureDialog(this);
            pictureDialog.setListener(new ParentRegisterPhotoListener(this));
        }
        pictureDialog.show();
    }



    @Override
    public void afterTextChanged(Editable s) {
        // InputValidator.passwordStrength yields a level; levels 0 to 3 each have a bar drawable,
        // and any other value leaves the bar as it was.
        int pwStrength = InputValidator.passwordStrength(passwordEdit.getText().toString());

        switch(pwStrength){
            case 0:
                passwordStrengthView.setBackgroundResource(R.drawable.pw_strong_0);
                break;
            case 1:
                passwordStrengthView.setBackgroundResource(R.drawable.pw_strong_1);
                break;
            case 2:
                passwordStrengthView.setBackgroundResource(R.drawable.pw_strong_2);
                break;
            case 3:
                passwordStrengthView.setBackgroundResource(R.drawable.pw_strong_3);
                break;
        }

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
       // For service orders, back key-down either finishes or starts MainActivity; every back
       // event, down and up, returns true so the default back handling does not run as well, while
       // other keys go to super.
       if (getIntent().getBooleanExtra("isServiceOrder",false)){
           if(event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN){
               if (CalberioApp.getInstance().isActivityRunning(MainActivity.class)){
                   this.finish();
               }else {
                   startActivity(new Intent(this,MainActivity.class));
               }
           }
           return event.getKeyCode() == KeyEvent.KEYCODE_BACK || super.dispatchKeyEvent(event);
       }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every case below runs only for RESULT_OK.
        if (resultCode != RESULT_OK) {
            return;
        }
        File file;
        switch (requestCode) {
            // 203 is the cropper library's result request code; the cropped image is decoded from
            // its location and uploaded when decoding works.
            case 203:
                CropImageView.CropResult result = CropImage.getActivityResult(data);
                if (resultCode == RESULT_OK) {
                    Uri resultUri = result.getUri();
                    Bitmap bitmap = null;
                    try (InputStream in = getContentResolver().openInputStream(resultUri )) {
                        bitmap = BitmapFactory.decodeStream(in);
                    }     catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (bitmap!=null) {
                        uploadAvatar(bitmap);
                    }
                } else if (resultCode == 204) {
                    result.getError();
                }
                break;
            // Camera capture goes to the cropper; from Android N a FileProvider content location
            // is used, since passing file locations to other apps is refused there.
            case REQUEST_CAMERA:
                if (resultCode==123) {
                    return;
                }
                file = new File(cameraImagePath);
                //裁剪图片
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Uri inputUri = FileProvider.getUriForFile(this, "com.calberio.portal.fileprovider", file);
                    cropImage(inputUri);
                } else {
                    cropImage(Uri.fromFile(file));
                }
                break;

            // Decodes imageUri straight away and uploads it without cropping; a missing file is
            // logged and nothing is uploaded.
            case 1013:
                if (data == null) {
                    return;
                }
                Bitmap bitmapP = null;
                try {
                    bitmapP = BitmapFactory.decodeStream(getContentResolver().openInputStream(imageUri));
                }     catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                if (bitmapP!=null) {
                    uploadAvatar(bitmapP);
                }
                break;

            // Takes the first path picked in the photo album and sends it to the cropper; an empty
            // selection throws and is silently ignored.
            case 1002:
                try{
                    File headFile =new File(PhotoAlbumState.selectedPaths.get(0));
                    //裁剪图片
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        Uri inputUri = FileProvider.getUriForFile(this, "com.calberio.portal.fileprovider", headFile);
                        cropImage(inputUri);
                    } else {
                        cropImage(Uri.fromFile(headFile));
                    }
                }catch (Exception e){
                }
                break;

            case 1005://扫描结果

                if (data == null || data.getExtras() == null) {
                    return;
                }
                //处理扫描结果（在界面上显示）
                String scanResult = data.getExtras().getString("result");
                System.out.println("===qr code > "+scanResult);
                // The login prefix is 15 characters, so substring(15) keeps the payload; for
                // payload "X,2" the relation becomes "2" and the whole "X,2" is sent for login
                // verification with login type 3.
                if (scanResult != null && scanResult.startsWith("calberio_login:")){
                    String qrCode = scanResult.substring(15,scanResult.length());
                    showLoadingDialog(1002);
                    String[] arr = qrCode.split(",");
                    if (arr!=null&&arr.length>1) {
                        defaultRelaCode = arr[1];
                        System.out.println("====default identify>" + defaultRelaCode);
                    }
                    ApiClient
                            .getInstance(ParentRegisterActivity.this)
                            .executeTask(
                                    ApiClient.buildLoginOnlyVerifyParams(null,null,null,qrCode,3,new AppPreferences().getLastUser(ParentRegisterActivity.this).phoneCode),
                                    ParentRegisterActivity.this);
                } else if (scanResult != null && scanResult.startsWith("calberio_login_name:")){
                    // The name prefix is 20 characters; the rest is placed in the user name field
                    // for a password login.
                    String userName = scanResult.substring(20,scanResult.length());
                    EditText nameEditTxt  = findViewById(R.id.login_user_name);
                    nameEditTxt.setText(userName);
                }else{
                    Toast.makeText(ParentRegisterActivity.this, getString(R.string.login_error_qr_code), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void onTaskResult(ApiTask.TaskType taskType, Object res){
        // Both loading dialog ids are removed first, whatever the task, so each request may use
        // either id.
        removeDialog(1002);
        removeDialog(DIALOG_LOADING);
        super.onTaskResult(taskType, res);

        if (res == null) {
            return;
        }
        if (res instanceof Error) {
            // A failed login verification started from a QR code extra closes the screen through
            // ParentRegisterCloseListener when the message is dismissed; other errors only show
            // the message.
            if (taskType == ApiTask.TaskType.TaskType_UserLoginOnlyVerify && getIntent().hasExtra("qr_code")) {
                showMsgDialog(((Error) res).getMessage(), new ParentRegisterCloseListener(this), null);
            } else {
                showMsgDialog(((Error) res).getMessage(), null, null);
            }
            return;
        }

        JSONObject resultJSON = null;
        if (res instanceof JSONObject) {
            resultJSON = (JSONObject) res;
        }

        // Replies that are neither an Error nor a JSON object are ignored.
        if (resultJSON == null) {
            return;
        }

        switch(taskType){
            case TaskType_RegUserPhoneVcode:
                if(resultJSON!=null){
                    // Code 200 starts the resend countdown; 601 offers login or cancel, where
                    // cancel is handled by ParentRegisterFinishCallback; 905 has its own message;
                    // anything else shows the server message.
                    if(resultJSON.optString("code").equalsIgnoreCase("200")){
                        showMsgDialog(getString(R.string.login_tips33), null, null);
                        startCountdown();
                    }else if(resultJSON.optString("code").equalsIgnoreCase("601")){
                        CustomerMsgDialog customerMsgDialog = new CustomerMsgDialog(this, null, getString(R.string.login), getString(R.string.cancel), resultJSON.optString("msg"));
                        customerMsgDialog.setCancelListener(new ParentRegisterFinishCallback(this));
                        customerMsgDialog.showCentered();
                    }else if(resultJSON.optString("code").equalsIgnoreCase("905")){
                        showMsgDialog(getString(R.string.login_tips51), null, null);
                    }else{
                        showMsgDialog(resultJSON.optString("msg"), null, null);
                    }
                }
                break;
            case TaskType_RegUserConfirmPhone:
                if(resultJSON != null && resultJSON.optString("code").equalsIgnoreCase("200")){
                    // "registered" equal to "2" continues to the password screen; any other value
                    // means the number already has an account, which is then only used when
                    // third-party credentials are present.
                    if(resultJSON.optJSONObject("data").optString("registered").equalsIgnoreCase("2")){
                        Intent intent = new Intent(this, ParentRegisterActivity.class);
                        intent.putExtra(EXTRA_TYPE_TAG,TYPE_REGISTER);
                        startWithParams(intent);
                    }else{
                        if(thCode!=null && thType!=null){
                            //注册第三方
                            registerThirdParty(phone, null, thCode,  thType,null, null);
                        }else{
                            showMsgDialog("該手機已註冊,請前往登錄", null, null);
                        }
                    }
                }else{
                    if(resultJSON.has("msg")){
                        showMsgDialog(resultJSON.optString("msg"), null, null);
                    }
                }

                break;
            case TaskType_UserUnBindingStudents:
                if(resultJSON != null){
                    // The unbound students returned after registration become the child list of
                    // the next screen.
                    JSONArray students = resultJSON.optJSONArray("students");

                    Intent intent = new Intent(this, ParentRegisterActivity.class);
                    intent.putExtra(EXTRA_TYPE_TAG, TYPE_BIND_CHILDS);
                    intent.putExtra("childs", students.toString());
                    startWithParams(intent);
                }
                break;
            case TaskType_UserLoginOnlyVerify:
                if(resultJSON == null) return;
                Intent intent = new Intent(this, ParentRegisterActivity.class);
                intent.putExtra("phone",phone);
                intent.putExtra(EXTRA_TYPE_TAG, TYPE_BIND_CHILDS);

                // The verified student is reshaped for the child list: "id" is copied to user_id
                // and school name, class number and defaultRelaCode are added, giving a list of
                // exactly one child.
                JSONObject object = resultJSON.optJSONObject("user");
                if(object==null){
                    return;
                }
                try {
                    object.put("school_name",resultJSON.optString("school_name"));
                    object.put("user_id",object.optString("id"));
                    object.put("class_no",resultJSON.optString("class_no"));
                    object.put("rela_code",defaultRelaCode);//默認是父母
                }catch (Exception e){
                    e.printStackTrace();
                }

                JSONArray students = new JSONArray().put(object);

                intent.putExtra("childs", students.toString());
                startWithParams(intent);
                break;

            case TaskType_UserBindings:
                if (resultJSON == null) return;
                int codes = resultJSON.optInt("code");
                // On 200 the returned login is saved, the login record and account list are
                // updated, and the user goes to the limit screen on first use or to MainActivity.
                if (codes==200) {
                    JSONObject loginInfo = resultJSON.optJSONObject("data");
                    int userType = 0;

                    ApiClient.getInstance(this).saveInfo(loginInfo);
                    userType = loginInfo.optJSONObject("user").optInt("type");

                    // The account name comes from the last saved user, or from the phone in the
                    // reply when none is saved.
                    String userName = new AppPreferences().getLastUser(this).userName;
                    if(TextUtils.isEmpty(userName)){
                        userName = loginInfo.optJSONObject("user").optString("phone");
                    }

                    LastUser lastUser = new AppPreferences().getLastUser(this);
                    // If the last user logged in through a third party, the pair is taken from the
                    // reply before saveLoginRecord so the new record keeps it.
                    if(lastUser.th_code!=null){
                        thCode = loginInfo.optJSONObject("user").optString("th_code");
                        thType = loginInfo.optJSONObject("user").optString("th_type");
                    }

                    saveLoginRecord(userType, userName);

                    JSONArray userList = new AppPreferences().getUserList(this);
                    // Sets user_type on every stored account whose name equals userName exactly,
                    // then writes the whole list back.
                    for(int i=0;i<userList.length();i++){
                        if(userList.optJSONObject(i).optString("account").equals(userName)){
                            try {
                                userList.optJSONObject(i).put("user_type",userType);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                    }
                    new AppPreferences().saveUserList(this,userList);

                    int user_id = ApiClient.getInstance(this).getUserId();
                    FirstUse firstUse = new AppPreferences().getFirstUse(this,user_id);
                    // First use: the flag is cleared and the limit screen opened; for user type 5
                    // the cleared flag is not saved, so the limit screen shows again on that
                    // type's next first check.
                    if(firstUse.firstLimit){
                        firstUse.firstLimit = false;
                        Intent intentLimit = new Intent(this, LimitedActivity.class);
                        this.startActivity(intentLimit);
                        finish();
                        if (5!= ApiClient.getInstance(this).getUserType()) {
                            new AppPreferences().saveFirstUse(this,firstUse);
                        }
                        ApiClient.getInstance(this).loadCache(this);
                    }else{
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0); //强制隐藏键盘

                        Intent mainIntent = new Intent(this, MainActivity.class);
                        this.startActivity(mainIntent);
                    }
                } else if (codes==500) {
                    showMessage(resultJSON.optString("msg"));
                } else {
                    Toast.makeText(this, resultJSON.optString("msg"), Toast.LENGTH_SHORT).show();
                    ((CalberioApp) getApplication()).finishActivityByName(ParentRegisterActivity.class.getName());
                }
                break;

            case TaskType_UserBinding:
                if(resultJSON != null){
                    if (resultJSON == null) return;
                    int code = resultJSON.optInt("code");
                    if (code==200){
                        // Only the logged-out path acts on success: it saves the returned login,
                        // tells listeners to refresh user info, opens MainActivity and closes the
                        // wizard and the visitor settings screen.
                        if(!isLoggedIn){
                            JSONObject returnInfo =  resultJSON.optJSONObject("data");
                            ApiClient.getInstance(this).saveInfo(returnInfo);
                            EventBus.getDefault().post(new EventMessage(EventType.Event_Update_UserInfo));

                            Toast.makeText(this, getString(R.string.bind_parent_bind_success), Toast.LENGTH_SHORT).show();

                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0); //强制隐藏键盘

                            Intent mainIntent = new Intent(this, MainActivity.class);
                            this.startActivity(mainIntent);

                            ((CalberioApp) getApplication()).finishActivityByName(ParentRegisterActivity.class.getName());
                            ((CalberioApp) getApplication()).finishActivityByName(VisitorUserSettingActivity.class.getName());
                        }
                    }else if(code==602){
                        showMsgDialog(resultJSON.optString("msg"), null, null);
                    }

                }
                break;

            case TaskType_ThReg:
                // The sign-up analytics event is logged for every registration reply, including
                // the 605 and 905 refusals below.
                logFirebaseEvent("sign_up",new Bundle());
                if(resultJSON != null &&  resultJSON.optString("code").equalsIgnoreCase("605")){
                    showMsgDialog(resultJSON.optString("msg"), null, null);
                }else if(resultJSON != null &&  resultJSON.optString("code").equalsIgnoreCase("905")){
                    showMsgDialog(resultJSON.optString("msg"), null, null);
                }else if(resultJSON != null && resultJSON.optString("has_students").equalsIgnoreCase("1")){

                    //判斷是否註冊過 if 是開始綁定學生關係
                    int userType = resultJSON.optJSONObject("user").optInt("type");
                    String userName = phone;
                    if(TextUtils.isEmpty(headImg)){
                        headImg =resultJSON.optJSONObject("user").optString("head_img");
                    }

                    // saveLoginRecord runs before requestUnboundStudents, which reads the phone
                    // code from the record just saved.
                    saveLoginRecord(userType, userName);
                    ApiClient.getInstance(this).saveInfo(resultJSON);

                    requestUnboundStudents();
                }else {
                    Toast.makeText(this, getString(R.string.bind_parent_register_success), Toast.LENGTH_SHORT).show();

                    //註冊成功
                    int userType = resultJSON.optJSONObject("user").optInt("type");
                    String userName = phone;
                    if(TextUtils.isEmpty(headImg)){
                        headImg =resultJSON.optJSONObject("user").optString("head_img");
                    }
                    saveLoginRecord(userType, userName);
                    ApiClient.getInstance(this).saveInfo(resultJSON);

                    // Add-child flow: opens the bind-login screen with "isAssociated", which hides
                    // back and shows the skip area there.
                    if(addChildFlow){
                        Intent bindLoginIntent = new Intent(context, ParentRegisterActivity.class);
                        bindLoginIntent.putExtra(EXTRA_TYPE_TAG,TYPE_BIND_LOGIN);
                        bindLoginIntent.putExtra("isAssociated",true);
                        bindLoginIntent.putExtra("title",getString(R.string.bind_add_child_account));
                        context.startActivity(bindLoginIntent);
                    }else{
                        int user_id = ApiClient.getInstance(this).getUserId();
                        FirstUse firstUse = new AppPreferences().getFirstUse(this,user_id);
                        if(firstUse.firstLimit){
                            firstUse.firstLimit = false;
                            Intent intentLimit = new Intent(this, LimitedActivity.class);
                            this.startActivity(intentLimit);
                            finish();
                            if (5!= ApiClient.getInstance(this).getUserType()) {
                                new AppPreferences().saveFirstUse(this,firstUse);
                            }
                            ApiClient.getInstance(this).loadCache(this);
                            // The limit path returns after finish(), so the wizard-wide close
                            // below is skipped.
                            return;
                        }else{
                            Intent mainIntent = new Intent(this, MainActivity.class);
                            this.startActivity(mainIntent);
                        }

                    }
                    ((CalberioApp) getApplication()).finishActivityByName(ParentRegisterActivity.class.getName());
                }
                break;

            case TaskType_Check_th_user:
                if (resultJSON != null &&  resultJSON.optString("code").equalsIgnoreCase("605")){
                    showMsgDialog(resultJSON.optString("msg"), null, null);
                }else{
                    // A third party not yet linked goes to the SMS code screen; "th_type" hides
                    // the social buttons there and "isTh" sets checkType to "1".
                    Intent intentTHC = new Intent(this, ParentRegisterActivity.class);
                    intentTHC.putExtra(EXTRA_TYPE_TAG, TYPE_CHECK_VCODE);
                    intentTHC.putExtra("th_type",thType);
                    intentTHC.putExtra("th_code",thCode);
                    intentTHC.putExtra("name",displayName);
                    intentTHC.putExtra("head_img",headImg);
                    intentTHC.putExtra("isTh","1");
                    startActivity(intentTHC);
                }
                break;
            case TaskType_Uploadfile:
                // The uploaded avatar's address becomes headImg, so the next registration request
                // sends it.
                headImg = resultJSON.optString("src");
                if (userPic==null) {
                    userPic = findViewById(R.id.user_pic);
                }
                ImageLoaderUtils.displayImageByType(headImg, (ImageView) findViewById(R.id.user_pic), 3);
                break;

            case TaskOrMethod_Pay_Save_Pwd:
                // Marks the payment password as set in the locally saved user info, so no reload
                // is needed, and returns RESULT_OK to the caller.
                JSONObject savedInfo = ApiClient.getInstance(this).loadUserInfo();
                JSONObject user = savedInfo.optJSONObject("user");
                try {
                    user.putOpt("pay_pwd","1");
                    savedInfo.put("user",user);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ApiClient.getInstance(this).saveInfo(savedInfo);
                setResult(RESULT_OK);
                showMsgDialog(getString(R.string.payment_password_tips6),new ParentRegisterFinishListener(this),null);
                break;

            case TaskOrMethor_Pay_Change_Pwd:
                removeDialog(DIALOG_LOADING);
                showMsgDialog(getString(R.string.payment_password_tips4),new ParentRegisterCloseListener2(this),null);
                break;

            case TaskOrMethor_Pay_Modify_Pwd:
                removeDialog(DIALOG_LOADING);
                showMsgDialog(getString(R.string.payment_password_tips5),new FingerprintJumpCallback(this),null);
                break;

            case TaskType_FindSchoolClassByCode:
                // The school name is shown in Chinese for a Chinese locale, otherwise in English
                // with the Chinese name when the English one is empty.
                if(ApiClient.isChineseLocale(this)){
                    registerTips.setText(String.format(getString(R.string.eshop_register_student_tip),resultJSON.optJSONObject("school").optString("name_zh")));
                }else {
                    registerTips.setText(String.format(getString(R.string.eshop_register_student_tip),resultJSON.optJSONObject("school").optString("name_en").equals("")?resultJSON.optJSONObject("school").optString("name_zh"):resultJSON.optJSONObject("school").optString("name_en")));
                }
                groups = resultJSON.optJSONArray("glist");
                classes = resultJSON.optJSONArray("list");
                // Preselects the first group and keeps the classes whose "gid" equals its id as
                // integers; for groups [{id:3}] and classes [{gid:3, id:10}, {gid:4, id:11}] only
                // class 10 is offered and classId becomes "10".
                if(groups!=null&&groups.length()!=0){
                    groupEdit.setText(groups.optJSONObject(0).optString("name"));
                    groupId = groups.optJSONObject(0).optString("id");
                    if(classes!=null&&classes.length()!=0){
                        filteredClasses = new JSONArray();
                        for(int i=0;i<classes.length();i++){
                            if(groups.optJSONObject(0).optInt("id")==classes.optJSONObject(i).optInt("gid")){
                                filteredClasses.put(classes.optJSONObject(i));
                            }
                        }
                    }
                }
                // With no groups or no matching classes, classId is emptied, which stops the next
                // step until a class is chosen.
                if(filteredClasses==null||filteredClasses.length()==0){
                    classEdit.setText("");
                    classId="";
                }else{
                    classEdit.setText(filteredClasses.optJSONObject(0).optString("name"));
                    classId=filteredClasses.optJSONObject(0).optString("id");
                }
                break;
            case TaskType_Student_Reg:
                // The student registration reply is saved as the login, listeners are told a
                // student was registered, and every wizard instance is closed.
                ApiClient.getInstance(this).saveInfo(resultJSON);
                ((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0); //强制隐藏键盘

                EventBus.getDefault().post(new EventMessage(EventType.Event_Register_Student));

                CalberioApp.getInstance().finishActivityByName(ParentRegisterActivity.class.getName());
                break;

            case TaskType_User_RegionList:
                // The server's current region is preselected, and its name is shown when it
                // appears in the list.
                regionCode = resultJSON.optString("currentCode");
                regions = resultJSON.optJSONArray("list");
                if (regions==null){
                    return;
                }
                for (int i = 0; i < regions.length(); i++) {
                    if (regionCode.equals(regions.optJSONObject(i).optString("code"))){
                        areaText.setText(regions.optJSONObject(i).optString("name"));
                    }
                }
                break;
        }

    }

    /**
     * Clears the shared static photo album state and resets its counters, with the selection limit
     * back to 9; each list is replaced with a new empty one only when it held items.
     */
    final void resetPhotoAlbum(){
        if (PhotoAlbumState.selectedPaths.size()!=0) {
            PhotoAlbumState.selectedPaths.clear();
            PhotoAlbumState.selectedPaths = new ArrayList<>();
        }
        if (PhotoAlbumState.bitmaps.size()!=0) {
            PhotoAlbumState.bitmaps.clear();
            PhotoAlbumState.bitmaps = new ArrayList<>();
        }
        if (PhotoAlbumState.uploadPaths.size()!=0) {
            PhotoAlbumState.uploadPaths.clear();
            PhotoAlbumState.uploadPaths = new ArrayList<>();
        }
        ((CalberioApp)getApplication()).isPhotoPicking = false;
        ((CalberioApp) getApplication()).photoPickCount =0;
        PhotoAlbumState.currentIndex = 0;
        PhotoAlbumState.maxCount = 9;
        PhotoAlbumHelper.reset();
    }

    /**
     * Checks the phone for the current code, a verification code of at least 4 characters and a
     * non-empty code; the typed phone is stored before the request so startWithParams forwards it.
     */
    private void confirmPhoneCode(){
        String phone = ((EditText) findViewById(R.id.bind_parent_phone)).getText().toString();
        String checkNum = ((EditText) findViewById(R.id.parent_check_code)).getText().toString();
        String areaCode = this.areaCode;
        if(!InputValidator.validatePhone(this,areaCode,phone)){
            return;
        }

        if(checkNum.length()<4){
            Toast.makeText(this, getString(R.string.login_tips31), Toast.LENGTH_SHORT).show();
            return;
        }
        if(areaCode.equalsIgnoreCase("")){

            return;
        }
        showLoadingDialog(1002);
        this.phone = phone;
        HashMap<String, Object> apiTask = ApiClient.regConfirmPhoneParams(phone, checkNum, areaCode);
        ApiClient.getInstance( this).executeTask(apiTask, this);
    }

    /**
     * Asks for students not yet bound to the phone from the intent extras, adding the saved phone
     * code when there is one; the reply opens the child list.
     */
    private void requestUnboundStudents(){
        showLoadingDialog(DIALOG_LOADING);
        HashMap<String,Object> params = new HashMap<>();
        params.put("taskType", ApiTask.TaskType.TaskType_UserUnBindingStudents);
        params.put("params_phone",getIntent().getStringExtra("phone"));

        String phoneCode = new AppPreferences().getLastUser(this).phoneCode;
        if(!TextUtils.isEmpty(phoneCode)){
            params.put("params_phone_code",phoneCode);
        }

        ApiClient.getInstance( this).executeTask(params, this);
    }

    final void requestLocationPermission(){
        // Requests fine location through XXPermissions; the outcome is handled by
        // ParentRegisterLocationPermissionListener.
        XXPermissions.with(this).permission("android.permission.ACCESS_FINE_LOCATION").request(new ParentRegisterLocationPermissionListener(this));
    }


    /**
     * Carries wizard state to the next screen under the keys onCreate reads; isRegister is taken
     * from this screen's own intent.
     */
    public void startWithParams(Intent intent){
        intent.putExtra("phone",phone);
        intent.putExtra("areaCode",areaCode);
        intent.putExtra("parentName",parentName);
        intent.putExtra("",password);
        intent.putExtra("name",displayName);
        intent.putExtra("th_code",thCode);
        intent.putExtra("th_type",thType);
        intent.putExtra("head_img",headImg);
        intent.putExtra("regionCode",regionCode);
        intent.putExtra("isRegister",getIntent().getBooleanExtra("isRegister",false));
        startActivity(intent);
    }


    /**
     * Used for plain registration (no third-party pair), for third-party registration without a
     * password from the phone check, and from the name screen with both; a null password or name
     * skips that check.
     */
    protected void registerThirdParty(String phone, String pwd,String thCode,String thType,String headImag,String thName) {

        if(areaCode==null) return;
        if(phone.trim().equalsIgnoreCase("")){
            Toast.makeText(this, getString(R.string.login_tips37), Toast.LENGTH_SHORT).show();
            return;
        }
        if(pwd!=null && pwd.trim().equalsIgnoreCase("")){
            Toast.makeText(this, getString(R.string.login_tips36), Toast.LENGTH_SHORT).show();
            return;
        }
        if(thName!=null && thName.trim().equalsIgnoreCase("")){
            Toast.makeText(this, getString(R.string.login_tips41), Toast.LENGTH_SHORT).show();
            return;
        }
        if(!InputValidator.validatePhone(this,areaCode,phone)){
            return;
        }
        showLoadingDialog(1002);

        HashMap<String,Object> params = new HashMap<String,Object>();
        params.put("taskType", ApiTask.TaskType.TaskType_ThReg);
        params.put("params_phone", phone);
        params.put("params_phone_code", areaCode);
        params.put("params_region_code", regionCode);

        // Avatar, salted hashed password and name are sent only when both a password and a name
        // were given; the third-party pair only when both parts are present.
        if(pwd!=null && thName!=null){
            params.put("params_head_img", headImag);
            params.put("params_pwd", ApiClient.md5Salted(pwd));
            params.put("params_name", thName);
        }
        if(thCode!=null && thType!=null){
            params.put("params_th_code", thCode);
            params.put("params_th_type", thType);
        }

        ApiClient.getInstance( this).executeTask(params, this);
    }



    protected void bindUsers(String phone, String parentName, String password,
                             JSONArray bindUsers) {
        // relationCode replaces relation_type on the first bind user only; later entries keep the
        // relation from the child list.
        if (relationCode!=null) {
            try {
                bindUsers.optJSONObject(0).put("relation_type", relationCode);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        showLoadingDialog(1002);
        HashMap<String,Object> params = new HashMap<String,Object>();
        params.put("taskType", ApiTask.TaskType.TaskType_UserBindings);
        // The request carries the bind user list and, when saved, the phone code of the last user;
        // the reply is TaskType_UserBindings.
        params.put("params_bind_users", bindUsers);

        String phoneCode = new AppPreferences().getLastUser(this).phoneCode;
        if(!TextUtils.isEmpty(phoneCode)){
            params.put("params_phone_code",phoneCode);
        }

        ApiClient.getInstance(this).executeTask(params,this);
    }


    protected void loginWithPassword() {
        // The user name is trimmed but the password is sent exactly as typed, with login type 2; a
        // QR login uses type 3.
        String userName = ((EditText) findViewById(R.id.login_user_name)).getText().toString().trim();
        if(userName.equalsIgnoreCase("")){
            Toast.makeText(this, getString(R.string.login_tips35), Toast.LENGTH_SHORT).show();
            return;
        }
        String pwd = ((EditText) findViewById(R.id.login_user_pass)).getText().toString();
        if(pwd.equalsIgnoreCase("")){
            Toast.makeText(this, getString(R.string.login_tips36), Toast.LENGTH_SHORT).show();
            return;
        }

        showLoadingDialog(1002);
        HashMap<String,Object> params = ApiClient.buildLoginOnlyVerifyParams(null, userName, pwd, null, 2,new AppPreferences().getLastUser(this).phoneCode);
        ApiClient.getInstance(this).executeTask(params,this);
    }




    //启动倒计时
    protected void startCountdown() {
        //计时器,每隔1000毫秒就调用一次run函数
        final TextView btnResend = (TextView) findViewById(R.id.bind_parent_resSend_sms_btn);
        // A daemon timer, so it does not keep the process alive; the task first runs after 1000 ms
        // and then every 1000 ms, and it is given the timer and the resend button.
        Timer countdownTimer = new Timer(true);
        countdownTimer.schedule(new CountdownTask2(this,btnResend,countdownTimer), 1000, 1000);
    }


    protected void saveLoginRecord(int userType, String userName) {
        LastUser lastuser = new LastUser();
        lastuser.userName = userName;
        lastuser.userType = userType;
        // Password only: the salted hash is stored. Third-party only: no password. Any other mix:
        // the previously saved hash is kept.
        if (password!=null&&thCode==null&&thType==null){
            lastuser.pwd = ApiClient.md5Salted(password);
        } else if (password==null&&thCode!=null&&thType!=null) {
            lastuser.pwd = null;
        } else {
            lastuser.pwd = new AppPreferences().getLastUser(this).pwd;
        }
        lastuser.th_code = thCode;
        lastuser.th_type = thType;

        // An empty areaCode keeps the phone code of the previous record.
        if(!TextUtils.isEmpty(areaCode)){
            lastuser.phoneCode = areaCode;
        }else{
            lastuser.phoneCode = new AppPreferences().getLastUser(this).phoneCode;
        }

        new AppPreferences().saveLastUser(this, lastuser);
        // The account list is updated only for password logins: entries with the same name,
        // compared without case, are removed and one new entry is appended.
        if(!TextUtils.isEmpty(password)) {
            JSONArray userList = new AppPreferences().getUserList(this);
            JSONArray newUserList = new JSONArray();
            for (int i = 0; i < userList.length(); i++) {
                if (!userList.optJSONObject(i).optString("account").equalsIgnoreCase(userName)) {
                    newUserList.put(userList.optJSONObject(i));
                }
            }
            JSONObject userInfo = new JSONObject();

            try {
                // user_area is the last index whose code equals areaCode, or 0 when none matches;
                // with areaCode at index 2 the entry stores 2.
                int areaIndex = 0;
                //獲得區號index
                if(!TextUtils.isEmpty(areaCode)){
                    areaList = ApiClient.getInstance(this).getPhoneCodes();
                    if(areaList != null && areaList.length() > 0){
                        for(int i=0; i<areaList.length(); i++){
                            if(areaList.optJSONObject(i).optString("code").equals(areaCode)){
                                areaIndex = i;
                            }
                        }
                    }
                }
                userInfo.put("account", userName);
                userInfo.put("password", ApiClient.md5Salted(password));
                userInfo.put("user_type", userType);
                userInfo.put("user_img", headImg);
                userInfo.put("user_area", areaIndex);
                newUserList.put(userInfo);
                new AppPreferences().saveUserList(this, newUserList);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }


    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {


    }

    /**
     * 裁剪图片方法实现
     */
    public void cropImage(Uri inputUri) {

        // Square 1:1 crop with guidelines; the result returns to onActivityResult with request
        // code 203 and is uploaded there.
        CropImage.activity(inputUri)
                .setGuidelines(CropImageView.Guidelines.ON)
                .setAspectRatio(1, 1)
                .start(this);
    }

    private void uploadAvatar(Bitmap bitmap) {
        // The bitmap is shrunk with a target of 1024, written as JPEG at quality 100, then Base64
        // encoded and URL-encoded before upload under a millisecond-timestamp .jpg name.
        Bitmap bm = CommonUtils.compressBitmapToSize(bitmap,1024);
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, 100, bout);
        byte[] byteArray = bout.toByteArray();
        try {
            showLoadingDialog(DIALOG_LOADING);
            String base64Avatar = Base64.encodeToString(byteArray, Base64.DEFAULT);
            ApiClient.getInstance(this).executeTask(ApiClient.uploadFileParams(CommonUtils.urlEncode(base64Avatar), new Date().getTime()+ ".jpg"), ParentRegisterActivity.this);
        } catch(Exception e){
            // Any failure while encoding or starting the upload only dismisses the loading dialog.
            removeDialog(DIALOG_LOADING);
        }
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {

        // A location fix is saved with its address and the region list is requested with longitude
        // then latitude as strings; without a fix the list is requested with empty coordinates.
        if (aMapLocation!=null){
            //调用保存地址信息的方法
            AppPreferences.saveLocation(this,aMapLocation);
            AppPreferences.saveLocationAddress(this,aMapLocation.getAddress());
            showLoadingDialog(DIALOG_LOADING);
            ApiClient.getInstance(this).executeTask(ApiClient.userRegionListParams(areaCode, aMapLocation.getLongitude()+"", aMapLocation.getLatitude()+""), this);
        }else {
            showLoadingDialog(DIALOG_LOADING);
            ApiClient.getInstance(this).executeTask(ApiClient.userRegionListParams(areaCode, "", ""), this);
        }

    }

    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    /**
     * Platform name strings for the three social logins.
     */
    public static final String WECHAT_PLATFORM = "Wechat";
    public static final String FACEBOOK_PLATFORM = "Facebook";
    public static final String GOOGLE_PLUS_PLATFORM = "GooglePlus";

    /**
     * Share helper for social login, created in setupVcodeCheck.
     */
    ShareHelper loginHelper;
    /**
     * Receives social login results, created with this activity when the instance is built.
     */
    private PlatformActionListener platformListener = new ParentRegisterPlatformListener(this);
}
