/*
 * Runs a paged wizard that links a parent to a student account. The student is identified first,
 * either by school login and password or by a QR code passed in the intent. The parent then picks
 * a relation. A user with no stored token also goes on to verify a phone by SMS, then binds an
 * existing parent account or registers a new one. Clicks in onClick validate input and start
 * ApiClient tasks with this activity as callback, and onTaskResult moves the pager or shows
 * dialogs by task type and returned code. Fields such as boundUser, areaCode, phone,
 * phoneConfirmed and stepIndex carry values from earlier steps into later requests.
 */
package com.calberio.portal.account;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calberio.portal.BaseActivity;
import com.calberio.portal.BlankActivity;
import com.calberio.portal.CalberioApp;
import com.calberio.portal.R;
import com.calberio.portal.bean.LastUser;
import com.calberio.portal.image.ImageLoaderUtils;
import com.calberio.portal.widget.CustomerMsgDialog;
import com.calberio.portal.widget.LoginViewPager;
import com.calberio.portal.widget.LoopPagerAdapter;
import com.model.ApiClient;
import com.model.ApiTask;
import com.model.AppPreferences;
import com.model.EventMessage;
import com.model.EventType;
import com.galtevik.camera.MipcaActivityCapture;
import com.utils.InputValidator;
import com.utils.widget.DrawableUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONObject;

public class BindParentActivity extends BaseActivity{
    /**
     * Set only from the result of request 1006 and sent with the school login verify; stays null
     * until that result arrives.
     */
    private String schoolNo;
    /**
     * Non-swipeable pager; only code in this class changes its page.
     */
    LoginViewPager viewPager;
    /**
     * True when stored user info holds a "token". It decides which pages are shown and whether a
     * binding uses the current user's id or the verified student's id.
     */
    boolean loggedIn;
    /**
     * Page views in pager order; onClick finds fields on the page at the current index, and in one
     * place two pages ahead.
     */
    ArrayList<View> pages;
    /**
     * Indexes match areaList; an element that is not an object leaves a null name, and the array
     * stays null when the list is empty.
     */
    private String[] areaNames;//电话区号数据
    /**
     * Taken from the "qr_code" extra; when set, the student input page is left out and
     * verification uses the code instead of a login.
     */
    private String qrCode;
    private String schoolName;
    String phoneInput;
    private String password;
    private boolean firstParent;
    /**
     * The "user" object from the verify response; its "id" names the student in a binding when the
     * user is not logged in.
     */
    private JSONObject boundUser;
    private String phone;
    /**
     * Relation labels shown in the picker; the logged-in binding sends the chosen index one-based.
     */
    String[] relationTypes;
    private int relationIndex;
    /**
     * Set to 1 once a student is verified, so binding requests send step stepIndex+1, that is "2".
     */
    int stepIndex;
    String areaName;
    /**
     * Country code used for phone validation and every phone request; defaults to the second entry
     * of areaList.
     */
    String areaCode;
    JSONArray areaList;
    /**
     * Becomes true only after a confirm-phone reply with code 200, is cleared when going back past
     * page 1, and is sent with the binding request.
     */
    boolean phoneConfirmed = false;

    int countdownSeconds = 60;
    /**
     * Starts equal to the 60-second countdown length.
     */
    int remainingSeconds = countdownSeconds;
    /**
     * Set to the phone number in submitBinding and saved by saveLastUser; submitLogin declares a
     * local of the same name that shadows it.
     */
    String userName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login_first);
        
        // The phone code list is loaded before the views are built because initViews reads
        // areaNames and areaList to set the default area.
        areaList = ApiClient.getInstance(this).getPhoneCodes();

        if (areaList != null && areaList.length() > 0) {
            areaNames = new String[areaList.length()];
            for(int i = 0; i < areaList.length(); i++) {
                JSONObject ph = areaList.optJSONObject(i);
                if (ph != null) {
                    areaNames[i] = ph.optString(("name"));
                }
            }
        }
        // Loaded before initViews and before any verify result, which indexes into this array.
        relationTypes = getResources().getStringArray(R.array.relationTypes);
        // With a qr_code extra the student is verified at once as type 3, with no school, user
        // name or password. Loading dialog 1002 is removed when onTaskResult runs.
        if (getIntent().hasExtra("qr_code")) {
            showLoadingDialog(1002);
            ((TextView)findViewById(R.id.text_title)).setText(getString(R.string.login_parent_register_hint2));
            // Must be assigned before initViews, since the page selection there checks qrCode.
            qrCode = getIntent().getStringExtra("qr_code");

            HashMap<String, Object> task = ApiClient.buildLoginOnlyVerifyParams(null,null,null,qrCode,3, new AppPreferences().getLastUser(this).phoneCode);
            ApiClient.getInstance(this).executeTask(task, this);
        }

        initViews();
    }

    /**
     * Inflates six pages, styles them, adds the ones the login and QR state call for, seeds the
     * default area, and attaches the pager.
     */
    protected void initViews() {
        findViewById(R.id.top_bar).setBackgroundColor(Color.parseColor("#C779C0"));

        if (getIntent().hasExtra("title")) {
            ((TextView)findViewById(R.id.text_title)).setText(getIntent().getStringExtra("title"));
        }

        pages= new ArrayList<View>();

        // prepare page 1
        View p1Layout = ViewGroup.inflate(BindParentActivity.this, R.layout.bind_parent_step_input, null);
        p1Layout.findViewById(R.id.content_layout).setBackgroundDrawable(DrawableUtils.topRoundedColorSelector(BindParentActivity.this, Color.parseColor("#ffffff")));
        p1Layout.findViewById(R.id.input_x_btn).setBackgroundDrawable(DrawableUtils.bottomRoundedPressedSelector(BindParentActivity.this, "#e5e5e5", "#cccccc"));
        p1Layout.findViewById(R.id.input_tick_btn).setBackgroundDrawable(DrawableUtils.topRoundedPressedSelector(BindParentActivity.this, "#08B8BF", "#049DA3"));


        // prepare page 2
        View p2Layout = ViewGroup.inflate(BindParentActivity.this, R.layout.bind_parent_identify_confirm, null);
        p2Layout.findViewById(R.id.content_layout).setBackgroundDrawable(DrawableUtils.roundedColorSelector(BindParentActivity.this, "#ffffff"));
        p2Layout.findViewById(R.id.identify_x_btn).setBackgroundDrawable(DrawableUtils.bottomRoundedPressedSelector(BindParentActivity.this, "#e5e5e5", "#cccccc"));
        p2Layout.findViewById(R.id.identify_tick_btn).setBackgroundDrawable(DrawableUtils.topRoundedPressedSelector(BindParentActivity.this, "#08B8BF", "#049DA3"));

        // prepare page 3
        View p3Layout = ViewGroup.inflate(BindParentActivity.this, R.layout.layout_check_phone, null);
        p3Layout.findViewById(R.id.page1_top).setBackgroundDrawable(DrawableUtils.topRoundedColorSelector(BindParentActivity.this, Color.parseColor("#ffffff")));
        p3Layout.findViewById(R.id.parent_check_btn).setBackgroundDrawable(DrawableUtils.allRoundedPressedSelector(BindParentActivity.this, "#E5E5E5", "#777777"));
        // The next view on the phone check page is hidden at first.
        p3Layout.findViewById(R.id.check_phone_next_view).setVisibility(View.GONE);
        ((TextView)p3Layout.findViewById(R.id.bind_parent_send_again)).getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        EditText codeInput = (EditText) p3Layout.findViewById(R.id.parent_check_code);
        // The code watcher gets the whole phone page so it can reach other views on it.
        codeInput.addTextChangedListener(new PhoneCodeTextWatcher(this, codeInput, p3Layout));

        // prepare page 4
        View p4Layout = ViewGroup.inflate(BindParentActivity.this, R.layout.bind_parent_register, null);
        p4Layout.findViewById(R.id.top_layout).setBackgroundDrawable(DrawableUtils.topRoundedColorSelector(BindParentActivity.this, Color.parseColor("#ffffff")));

        // prepare page 5
        View p5Layout = ViewGroup.inflate(BindParentActivity.this, R.layout.bind_parent_check, null);
        p5Layout.findViewById(R.id.top_layout).setBackgroundDrawable(DrawableUtils.topRoundedColorSelector(BindParentActivity.this, Color.parseColor("#ffffff")));

        // prepare page 6
        View p6Layout = ViewGroup.inflate(BindParentActivity.this, R.layout.login_first_page1, null);
        p6Layout.findViewById(R.id.content_layout).setBackgroundDrawable(DrawableUtils.topRoundedColorSelector(BindParentActivity.this, Color.parseColor("#ffffff")));
        p6Layout.findViewById(R.id.login_page1_next_btn).setBackgroundDrawable(DrawableUtils.allRoundedPressedSelector(BindParentActivity.this, "#08B8BF", "#049DA3"));

        // A logged-in user is one whose saved info has a token; without one the full phone and
        // register path is added.
        JSONObject userInfo = ApiClient.getInstance(this).loadUserInfo();
        if (userInfo!= null && userInfo.has("token")) {
            loggedIn = true;
        }
        // Logged in without QR gives two pages (student input, identity confirm); logged in with
        // QR gives only identity confirm at index 0. Not logged in gives identity confirm, phone
        // check, register, bind check and the last layout, preceded by student input when there is
        // no QR code.
        if (loggedIn) {
            if (qrCode == null) {
                pages.add(p1Layout);
                pages.add(p2Layout);
            } else {
                pages.add(p2Layout);
            }
        } else {
            if (qrCode == null) {
                pages.add(p1Layout);
            }
            pages.add(p2Layout);
            pages.add(p3Layout);
            pages.add(p4Layout);
            pages.add(p5Layout);
            pages.add(p6Layout);
        }
        

        // The register page's password watcher is wired even when that page is not added to the
        // pager.
        setupPasswordWatcher(p4Layout);

        // The default area is the list's element at index 1. A one-entry list makes
        // optJSONObject(1) return null, so no default is set.
        if (areaNames != null && areaNames.length > 0 && areaList != null && areaList.length() > 0) {
            JSONObject ph = areaList.optJSONObject(1);
            if (ph != null) {
                areaName = ph.optString("name");
                areaCode = ph.optString("code");
                ((TextView)p3Layout.findViewById(R.id.phone_code_text)).setText(ph.optString("name"));
                ((TextView)p3Layout.findViewById(R.id.area_code_text)).setText("+" + ph.optString("code"));
                ((TextView)p5Layout.findViewById(R.id.check_area_text)).setText(ph.optString("name"));
                ((TextView)p5Layout.findViewById(R.id.area_code_text)).setText("+" + ph.optString("code"));
            }
        }

        viewPager = (LoginViewPager) findViewById(R.id.view_pager);
        // Page changes animate over 300 ms and swiping is off, so only calls to setCurrentItem or
        // setCurrentPage move the wizard.
        viewPager.setmDuration(300);
        viewPager.setScrollble(false);
        viewPager.setAdapter(new LoopPagerAdapter(pages));
        viewPager.setCurrentItem(0);
    }

    /**
     * Checks that the school login name (trimmed) and the password (untrimmed) are not empty, then
     * sends a type 2 verify with schoolNo. The reply is handled under
     * TaskType_UserLoginOnlyVerify, which advances to the identity page.
     */
    protected void submitLogin() {
        String userName = ((EditText) findViewById(R.id.login_user_name)).getText().toString().trim();
        if (userName.equalsIgnoreCase("")) {
            Toast.makeText(BindParentActivity.this, getString(R.string.login_tips35), Toast.LENGTH_SHORT).show();
            return;
        }
        String pwd = ((EditText) findViewById(R.id.login_user_pass)).getText().toString();
        if (pwd.equalsIgnoreCase("")) {
            Toast.makeText(BindParentActivity.this, getString(R.string.login_tips36), Toast.LENGTH_SHORT).show();
            return;
        }
        showLoadingDialog(1002);
        HashMap<String, Object> task = ApiClient.buildLoginOnlyVerifyParams(schoolNo,userName,pwd,null,2, new AppPreferences().getLastUser(this).phoneCode);

        ApiClient.getInstance(this).executeTask(task, this);
    }
    
    /**
     * Relies on submitBinding having set userName to the phone and password to the entered
     * password; stores user type 3 with the salted MD5 of the password.
     */
    protected void saveLastUser() {
        LastUser lastUser = new LastUser();
        lastUser.userName = userName;
        lastUser.userType = 3;
        lastUser.pwd = ApiClient.md5Salted(password);
        new AppPreferences().saveLastUser(this,lastUser);
    }

    /**
     * Works on the send-code button of the page now showing, so it must run while the phone page
     * is current. The button is disabled and greyed out.
     */
    protected void startSmsCountdown() {
        TextView btnWaitTime = (TextView)pages.get(viewPager.getCurrentItem()).findViewById(R.id.bind_parent_check_num_btn);
        // The wait text is formatted with an empty argument at first.
        String text = String.format(getString(R.string.login_tips47), "");
        btnWaitTime.setText(text);
        btnWaitTime.setEnabled(false);
        btnWaitTime.setTextColor(Color.parseColor("#A3A3A7"));
        btnWaitTime.setBackgroundResource(R.drawable.check_sms_wait);
        // The timer runs on a daemon thread: CountdownTask first fires after 1 s, then every 1 s,
        // and the timer itself is handed to the task.
        Timer timer = new Timer(true);
        timer.schedule(new CountdownTask(this, btnWaitTime, timer), 1000, 1* 1000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1006 returns a chosen school; 1005 is the shared request code for both QR scanners
        // started in onClick.
        switch (requestCode) {
            case 1006:
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        schoolNo = data.getStringExtra("schoolNo");
                        schoolName = data.getStringExtra("schoolName");
                        // Assumes page 0 is the student input page, which holds only when that
                        // page was added.
                        TextView schoolTxt =(TextView) pages.get(0).findViewById(R.id.login_school_no) ;
                        schoolTxt.setText(schoolName);
                    }
                }
                break;
            case 1005:
                if (null!=data) {
                    Bundle bundle = data.getExtras();
                    if (bundle == null) {
                        return;
                    }
                    String resultString = bundle.getString("result");
                    System.out.println("===qr code > " + resultString);
                    if (resultString != null && resultString.startsWith("calberio_login_name:")) {
                        // 20 is the length of the "calberio_login_name:" prefix, so only the login
                        // name after it goes into the field.
                        String keyword = resultString.substring(20, resultString.length());
                        // The scanned login name goes into the user name field of the page now
                        // showing.
                        EditText txtView = (EditText)pages.get(viewPager.getCurrentItem()).findViewById(R.id.login_user_name);
                        txtView.setText(keyword);
                    } else {
                        Toast.makeText(BindParentActivity.this, getString(R.string.login_error_qr_code), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    /**
     * Handles clicks for all pages' buttons by view id; each branch reads its fields from the page
     * at the current pager index.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                System.out.println("====back " + viewPager.getCurrentItem());
                // On page 0 the activity closes, and page 1 goes back to page 0. Deeper pages
                // clear phoneConfirmed and step down one page at a time to page 0; from page 3,
                // for example, it sets pages 2, 1 and 0 in turn.
                if (viewPager.getCurrentItem() == 0) {
                    finish();
                } else if (viewPager.getCurrentItem() == 1) {
                    viewPager.setCurrentItem(0);
                } else {
                    phoneConfirmed = false;
                    int cnt = viewPager.getCurrentItem();
                    System.out.println("=====count" + cnt);
                    if (cnt > 1) {
                        for (int i = cnt; i > 0; i--) {
                            viewPager.setCurrentItem(i - 1);
                        }
                    }
                }
                System.out.println("====back " + viewPager.getCurrentItem());
                break;
            case R.id.identify_x_btn:
                finish();
                break;
            case R.id.btn_identify_select:
                // Relation choices come from relationTypes.
                AlertDialog dlgIdentify = new AlertDialog.Builder(BindParentActivity.this).setItems(relationTypes, new BindParentIdentityListener(this)).create();
                dlgIdentify.show();
                break;
            case R.id.identify_tick_btn:
                // Does nothing until a verify reply has filled boundUser.
                if (boundUser == null) {
                    return;
                }
                if (loggedIn) {
                    showLoadingDialog(1002);
                    // A logged-in parent binds right away, using the student's id and relation
                    // relationIndex+1, binding type 0, and no phone or password.
                    HashMap<String, Object> task = ApiClient.buildUserBindingParams(null,boundUser.optString("id"),"" + (relationIndex+1),new AppPreferences().getLastUser(this).phoneCode,null,null,0, false);
                    ApiClient.getInstance(this).executeTask(task, this);
                } else {
                    // BlankActivity is opened with type 10 only when the verify reply reported no
                    // parents for the student. The pager then moves to the phone page and its
                    // phone field is cleared.
                    if (firstParent) {
                        Intent intent = new Intent(this, BlankActivity.class);
                        intent.putExtra("type", 10);
                        startActivity(intent);
                    }
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                    EditText phoneEtext = (EditText)pages.get(viewPager.getCurrentItem()).findViewById(R.id.bind_parent_phone);
                    phoneEtext.setText("");
                }
                break;
            case R.id.input_tick_btn:
                submitLogin();
                break;
            case R.id.input_x_btn:
                finish();
                break;
            case R.id.login_phonecode:
                // The two area pickers both list areaNames but use different listeners and receive
                // the clicked view.
                AlertDialog dlgArea = new AlertDialog.Builder(BindParentActivity.this).setCancelable(true).setItems(areaNames, new BindParentAreaListener(this,v)).create();
                dlgArea.show();
                break;
            case R.id.phone_code_text:
                AlertDialog dlgPhoneArea = new AlertDialog.Builder(BindParentActivity.this).setCancelable(true).setItems(areaNames, new BindParentAreaCodeListener(this,v)).create();
                dlgPhoneArea.show();
                break;
            case R.id.parent_check_btn:
                // Order of checks: phone not empty, phone valid for areaCode, then SMS code. The
                // phone is stored and copied before the code is checked.
                View pt = pages.get(viewPager.getCurrentItem());

                EditText editPhoneText = (EditText)pt.findViewById( R.id.bind_parent_phone);
                String userPhone = editPhoneText.getText().toString();
                if (userPhone.equalsIgnoreCase("")) {
                    Toast.makeText(BindParentActivity.this, getString(R.string.bind_input_phone_tip), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!InputValidator.validatePhone(BindParentActivity.this, areaCode, userPhone)) {
                    return;
                }
                phone = userPhone;

                // The copy goes two pages ahead. In the six-page path the phone page is index 2,
                // so this fills the bind check page at index 4.
                EditText phoneText = (EditText)pages.get(viewPager.getCurrentItem()+2).findViewById(R.id.login_phone_text);
                phoneText.setText(userPhone);

                EditText txtView = (EditText)pt.findViewById(R.id.parent_check_code);
                String smsCode = txtView.getText().toString();
                // An empty code does not block the step; a dialog is shown instead, with
                // BindParentNextListener2 as its cancel listener.
                if (smsCode.equalsIgnoreCase("")) {
                    CustomerMsgDialog dlg = new CustomerMsgDialog(BindParentActivity.this, null, getString(R.string.confirm), getString(R.string.cancel), getString(R.string.bind_ignore_tip));
                    dlg.setCancelListener(new BindParentNextListener2(this));
                    dlg.showCentered();
                    return;
                } else if (smsCode.length() < 4) {
                    Toast.makeText(BindParentActivity.this, getString(R.string.login_tips31), Toast.LENGTH_SHORT).show();
                    return;
                }

                System.out.println("===" + areaCode);
                if (areaCode.equalsIgnoreCase("")) {
                    return;
                }                
                showLoadingDialog(1002);
                // A code-200 reply sets phoneConfirmed and moves one page forward.
                HashMap<String, Object> confirmParams = ApiClient.regConfirmPhoneParams(userPhone, smsCode, areaCode);
                ApiClient.getInstance(this).executeTask(confirmParams, this);
                break;
            case R.id.bind_text:
                // Register and bind check pages sit next to each other, so these two links switch
                // between them, for example index 3 to 4 and back.
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                break;
            case R.id.register_text:
                viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
                break;
            case R.id.bind_parent_check_btn:
                // Binds an existing parent account (type 1) with the phone and password typed on
                // this page; submitBinding checks them.
                View pp = pages.get(viewPager.getCurrentItem());
                EditText pPhone = (EditText)pp.findViewById( R.id.login_phone_text);
                String sUserPhone = pPhone.getText().toString();

                EditText idCode = (EditText)pp.findViewById(R.id.parent_pwd);
                String strCode = idCode.getText().toString();

                submitBinding(null, sUserPhone,strCode, 1, stepIndex+1);
                break;
            case R.id.bind_parent_check_num_btn:
            case R.id.bind_parent_send_again:
                // Both the button and the resend link request a code for the phone on the current
                // page. On code 200 the countdown starts on this same page.
                View sv = pages.get(viewPager.getCurrentItem());
                EditText stext = (EditText)sv.findViewById( R.id. bind_parent_phone);
                String sPhone = stext.getText().toString();
                if (!InputValidator.validatePhone(BindParentActivity.this, areaCode, sPhone)) {
                    return;
                }
                phone = sPhone;
                showLoadingDialog(1002);
                HashMap<String, Object> codeParams = ApiClient.phoneVcodeParams(areaCode, sPhone, "0");
                ApiClient.getInstance(this).executeTask(codeParams, this);
                break;
            case R.id.bind_parent_register_btn:                
                // Registration needs a non-empty name, a password of at least 8 characters, and a
                // non-empty confirmation that equals it. Only then does it send type 2 with the
                // phone saved by an earlier step.
                View pwdPage = pages.get(viewPager.getCurrentItem());
                EditText sPwd = (EditText) pwdPage.findViewById(R.id.bind_pwd);
                String bindPwd = sPwd.getText().toString();
                EditText sPwdC = (EditText) pwdPage.findViewById(R.id.bind_pwd_confirm);
                String bindCf = sPwdC.getText().toString();
                EditText bindName = (EditText) pwdPage.findViewById(R.id.register_name_etext);
                String sName = bindName.getText().toString();
                if (sName.equalsIgnoreCase("")) {
                    Toast.makeText(BindParentActivity.this, getString(R.string.bind_register_input_name_tip), Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    if (bindPwd.length() < 8) {
                        Toast.makeText(BindParentActivity.this, getString(R.string.login_tips40), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (bindCf.equalsIgnoreCase("")) {
                        Toast.makeText(BindParentActivity.this, getString(R.string.login_tips28), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (!bindPwd.equals(bindCf)) {
                        Toast.makeText(BindParentActivity.this, getString(R.string.login_tips29), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    submitBinding(sName,phone,bindPwd,2,stepIndex + 1);
                }
                break;

            case R.id.qr_scan:
                // Both scanners use request code 1005 and differ only in the boolean extra they
                // set.
                Intent intent = new Intent();
                intent.setClass(BindParentActivity.this, MipcaActivityCapture.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("getLoginName", true);
                startActivityForResult(intent, 1005);
                break;
            case R.id.btn_to_qr_login:
                intent = new Intent(BindParentActivity.this, MipcaActivityCapture.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("aboutAccount", true);
                startActivityForResult(intent, 1005);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ((CalberioApp) getApplication()).removeActivity(this);
    }
    
    /**
     * Attaches a strength watcher to the register page's password field, given the strength
     * indicator view.
     */
    protected void setupPasswordWatcher(View v) {
        EditText editText = (EditText) v.findViewById(R.id.bind_pwd);
        View pw_strong = v.findViewById(R.id.pw_strong);

        editText.addTextChangedListener(new PasswordStrengthWatcher(this, editText, pw_strong));
    }
    
    /**
     * Wires a watcher on the message input that is given four TextViews, one per digit slot.
     */
    protected void setupCodeWatcher(View v) {
        EditText codeinput = (EditText) v.findViewById(R.id.login_page3_msg_input);
        TextView num1 = (TextView) v.findViewById(R.id.login_page3_num1);
        TextView num2 = (TextView) v.findViewById(R.id.login_page3_num2);
        TextView num3 = (TextView) v.findViewById(R.id.login_page3_num3);
        TextView num4 = (TextView) v.findViewById(R.id.login_page3_num4);

        codeinput.addTextChangedListener(new PinCodeTextWatcher(this, codeinput, num1, num2, num3, num4));
    }

    /**
     * Rejects a blank phone or password and a phone invalid for areaCode. Then it keeps phone and
     * password in userName, phoneInput and password for later use, and shows the loading dialog.
     */
    protected void submitBinding(String name, String phone, String pwd, int type, int step) {
        if (phone.trim().equalsIgnoreCase("")) {
            Toast.makeText(BindParentActivity.this, getString(R.string.login_tips37), Toast.LENGTH_SHORT).show();
            return;
        }
        if (pwd.trim().equalsIgnoreCase("")) {
            Toast.makeText(BindParentActivity.this, getString(R.string.login_tips36), Toast.LENGTH_SHORT).show();
            return;
        }
        if (!InputValidator.validatePhone(BindParentActivity.this, areaCode, phone)) {
            return;
        }
        userName = phone;

        password = pwd;
        phoneInput = phone;
        showLoadingDialog(1002);

        // A logged-in parent is bound by the current user's id, or an empty id if none is stored.
        // Otherwise the verified student's id is used, which needs boundUser to be set.
        String userId;
        if (loggedIn) {
            JSONObject userInfo = ApiClient.getInstance(this).getCurrentUser();
            if (userInfo != null) {
                userId = userInfo.optString("id");
            } else {
                userId = "";
            }
        }
        else {
            userId = boundUser.optString("id");
        }

        // Without a login an area must be picked; an empty area code or "0" is refused.
        if (!loggedIn && (areaCode.equalsIgnoreCase("") || areaCode.equalsIgnoreCase("0"))) {
            Toast.makeText(BindParentActivity.this, getString(R.string.bind_select_area), Toast.LENGTH_SHORT).show();
            return;
        }

        // Step is sent as a string, for example stepIndex 1 gives "2".
        HashMap<String, Object> task = ApiClient.buildUserBindingParams(name, userId,"" + step, areaCode, phone, pwd, type, phoneConfirmed);
        
        ApiClient.getInstance(this).executeTask(task, this);
    }

    @Override
    public void onTaskResult(ApiTask.TaskType type, Object result) {
        removeDialog(1002);

        if (result == null) {
            return;
        }
        if (result instanceof Error) {
            // A failed QR verify shows the error with an exit listener; other errors show it with
            // no action.
            if (type == ApiTask.TaskType.TaskType_UserLoginOnlyVerify && getIntent().hasExtra("qr_code")) {
                showMsgDialog(((Error) result).getMessage(), new BindParentExitDialogListener(this), null);
            } else {
                showMsgDialog(((Error) result).getMessage(), null, null);
            }
            return;
        }
        JSONObject resultObj = null;
        // Results that are not JSON objects are ignored.
        if (result instanceof JSONObject) {
            resultObj = (JSONObject)result;
        }
        if (resultObj == null) {
            return;
        }

        switch (type) {
            case TaskType_UserConfirmPhone: {
                if (resultObj != null && resultObj.optString("code").equalsIgnoreCase("200")) {
                    phoneConfirmed = true;

                    // Moves one page on, from phone check to register in the six-page path.
                    viewPager.setCurrentPage(viewPager.getCurrentItem() + 1);
                }

            }
            break;
            case TaskType_UserLoginOnlyVerify: {
                if (resultObj != null) {
                    // optInt yields 0 when "parent_num" is missing, so a missing count also marks
                    // this as the first parent.
                    firstParent = resultObj.optInt("parent_num") == 0;

                    boundUser = resultObj.optJSONObject("user");
                    if (boundUser != null) {
                        // In the login flow the reply arrives on the input page, so the pager
                        // first moves to the identity page; with a QR code the identity page is
                        // already index 0.
                        if (qrCode == null) {
                            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                        }
                        View pp = pages.get(viewPager.getCurrentItem());
                        ImageView userHeader = (ImageView) pp.findViewById(R.id.user_header);
                        // Uses the student's head image when it is non-empty, otherwise the
                        // default image rounded with 150.
                        if (boundUser.has("head_img") && !boundUser.optString("head_img").equalsIgnoreCase("")) {
                            ImageLoaderUtils.displayImageByType(boundUser.optString("head_img"), userHeader, 2);
                        } else {
                            userHeader.setImageBitmap(ImageLoaderUtils.roundBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.def_student),150));
                        }

                        if (relationTypes != null && relationTypes.length > 0) {
                            // The identity text starts at the second relation label, and later
                            // binding steps are based on this value.
                            stepIndex = 1;
                            ((TextView)pp.findViewById(R.id.text_confirm_identify)).setText(relationTypes[stepIndex]);
                        }
                        
                        // English name by default, Chinese name in a Chinese locale, plus " -
                        // class" when a class short name exists.
                        String sname =  boundUser.optString("name_en");
                        if (ApiClient.isChineseLocale(this)) {
                            sname =  boundUser.optString("name_zh");
                        }
                        if (!boundUser.optString("class_shortname").equalsIgnoreCase(""))
                            sname = sname + " - " + boundUser.optString("class_shortname");
                        ((TextView)pp.findViewById(R.id.user_name)).setText(sname);
                        ((TextView)pp.findViewById(R.id.school_name)).setText(boundUser.optString("school_name"));
                    }
                }
            }
            break;
            case TaskType_UserPhoneVcode: {
                if (resultObj != null) {
                    // On code 200 a sent message is shown and the countdown starts. Code 601
                    // offers a dialog whose cancel listener is BindParentFinishListener. Any other
                    // code is ignored.
                    if (resultObj.optString("code").equalsIgnoreCase("200")) {
                        showMsgDialog(getString(R.string.login_tips33), null, null);
                        startSmsCountdown();
                    } else if(resultObj.optString("code").equalsIgnoreCase("601")) {
                        CustomerMsgDialog dlg = new CustomerMsgDialog(BindParentActivity.this, null, getString(R.string.login), getString(R.string.cancel), resultObj.optString("msg"));
                        dlg.setCancelListener(new BindParentFinishListener(this));
                        dlg.showCentered();
                    }
                }                            
            }
            break;
            case TaskType_UserBinding: {
                // Code 200 saves the returned "data" and posts a user info update event. A
                // logged-in parent gets the bind success dialog, opening BlankActivity first when
                // first parent. Others get the register success dialog with UserLoginCallback and
                // the saved data.
                if (resultObj.has("code")) {
                    int code = resultObj.optInt("code");
                    switch (code) {
                        case 200:
                            JSONObject userInfo = resultObj.optJSONObject("data");
                            // Without "data" nothing is saved and no dialog is shown.
                            if (userInfo == null) return;

                            ApiClient.getInstance(this).saveInfo(userInfo);
                            EventBus.getDefault().post(new EventMessage(EventType.Event_Update_UserInfo));

                            if (loggedIn) {
                                if (firstParent) {
                                    Intent intent = new Intent(this, BlankActivity.class);
                                    intent.putExtra("type", 10);
                                    startActivity(intent);
                                }
                                showMsgDialog(getString(R.string.bind_parent_bind_success), new BindParentDoneListener(this), null);
                            } else  {
                                showMsgDialog(getString(R.string.bind_parent_register_success), new UserLoginCallback(this, userInfo), null);
                            }
                            break;
                        case 601:
                            // Codes 601 and 602 show the server message with their own listeners;
                            // any other code shows it with no action.
                            showMsgDialog(resultObj.optString("msg"), new BindParentNextListener(this), null);
                            break;
                        case 602:
                            showMsgDialog(resultObj.optString("msg"), new BindParentLoginListener(this), null);
                            break;
                        default:
                            showMsgDialog(resultObj.optString("msg"), null,null);
                            break;
                    }
                }
            }
            break;
            default:
                break;
        }
    }
}
