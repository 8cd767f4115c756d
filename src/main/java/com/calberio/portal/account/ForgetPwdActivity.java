/*
 * Drives the password-reset flow on one activity class that is reused for three pages, chosen by
 * the pageType extra. On the phone or parent page, sendVcode requests a code, and onTaskResult
 * stores the server reply. On the phone page, verifyVcode checks a salted MD5 of the typed code
 * against that reply and relaunches this activity as the confirm page. On the parent page,
 * submitParentCode hands the code to ParentRegisterActivity instead. The confirm page reads the
 * code and user id from its intent and sends the new password through resetPassword. Every request
 * reports back through onTaskResult, which closes loading dialog 1002.
 */
package com.calberio.portal.account;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.calberio.portal.BaseActivity;
import com.calberio.portal.CalberioApp;
import com.calberio.portal.R;
import com.model.ApiClient;
import com.model.ApiTask.TaskType;
import com.utils.InputValidator;

import org.json.JSONArray;
import org.json.JSONObject;

public class ForgetPwdActivity extends BaseActivity {
    /**
     * Selects which layout initView builds. The value 0, used when the extra is absent, matches
     * none of the PAGE_TYPE constants, so no content view is set.
     */
    private int pageType = 0;

    public static final int PAGE_TYPE_PHONE = 1;
    public static final int PAGE_TYPE_CONFIRM = 2;
    public static final int PAGE_TYPE_PARENT = 3;

    /**
     * Reply to the last TaskType_ResetPwdVcode request, read for its salted vcode hash and its
     * user_id. It stays null until one request succeeds, and both verify paths refuse to continue
     * while it is null.
     */
    private JSONObject vcodeResult;
    /**
     * Country dialing code sent with the phone number. initView defaults it to the code of the
     * second areaList entry.
     */
    String areaCode;
    JSONArray areaList;
    /**
     * Picker labels built in onCreate, index-aligned with areaList. Entries that are not objects
     * leave a null label.
     */
    private String[] areaNames;
    /**
     * Filled from the school picker result in onActivityResult.
     */
    private String schoolName;
    private String schoolNo;

    /**
     * Reads userType (3 when absent) and pageType from the intent, then inflates and wires the
     * matching page. It needs areaList already loaded, which is why onCreate calls it last.
     */
    public void initView() {

        Intent intent = getIntent();
        int userType = intent.getIntExtra("userType", 3);
        pageType = getIntent().getIntExtra("pageType", 0);

        // On the confirm page only the new-password field and its strength indicator are wired
        // here; the confirmation field is read later in resetPassword.
        if (pageType == PAGE_TYPE_CONFIRM) {
            setContentView(R.layout.activity_forget_pwd_confirm);
            TextView title = findViewById(R.id.navbar_top_title);
            title.setText(getString(R.string.login_tips23));
            EditText pwdText = findViewById(R.id.new_pwd);
            View passStrenthView = findViewById(R.id.pass_strong);
            pwdText.addTextChangedListener(new PasswordStrengthWatcher(this, pwdText, passStrenthView));

        } else if (pageType == PAGE_TYPE_PHONE) {
            setContentView(R.layout.activity_forget_pwd);

            // Index 1 is the default entry. With fewer than two entries optJSONObject returns
            // null, and the area labels and areaCode stay unset.
            if (areaList != null && areaList.length() > 0) {
                JSONObject defaultObj = areaList.optJSONObject(1);
                if (defaultObj != null) {
                    areaCode = defaultObj.optString("code");
                    TextView countryNameTv = findViewById(R.id.phone_address_code);
                    countryNameTv.setText(defaultObj.optString("name"));
                    TextView countryCodeTv = findViewById(R.id.area_code_text);
                    countryCodeTv.setText("+" + areaCode);
                }
            }
            TextView title = findViewById(R.id.navbar_top_title);
            title.setText(getString(R.string.login_tips23));
            TextView titleHint = findViewById(R.id.title_hint);
            // userType 3 hides the school and name rows and shows the parent hint; every other
            // type keeps both rows.
            if (userType == 3) {
                findViewById(R.id.school_layout).setVisibility(View.GONE);
                findViewById(R.id.name_layout).setVisibility(View.GONE);
                titleHint.setText(getString(R.string.reset_pwd_hint_parent));
            } else {
                titleHint.setText(getString(R.string.reset_pwd_hint));
            }

            EditText phoneText = findViewById(R.id.phone_text);
            TextView layer1 = findViewById(R.id.phone_num1);
            TextView layer2 = findViewById(R.id.phone_num2);
            TextView layer3 = findViewById(R.id.phone_num3);
            TextView layer4 = findViewById(R.id.phone_num4);
            // The code typed into phone_text is read back later by verifyVcode and
            // submitParentCode.
            ForgetPwdCodeWatcher textWatcher = new ForgetPwdCodeWatcher(this, phoneText, layer1, layer2, layer3, layer4);
            phoneText.addTextChangedListener(textWatcher);
            TextView send_msg = findViewById(R.id.send_msg);
            TextPaint paint = send_msg.getPaint();
            // setFlags replaces the whole flag set, leaving only UNDERLINE_TEXT_FLAG on the send
            // link's paint.
            paint.setFlags(Paint.UNDERLINE_TEXT_FLAG);

        } else if (pageType == PAGE_TYPE_PARENT) {
            // The parent page uses the same layout and area default as the phone page, but hides
            // the hint and attaches a different watcher class.
            setContentView(R.layout.activity_forget_pwd);

            if (areaList != null && areaList.length() > 0) {
                JSONObject defaultObj = areaList.optJSONObject(1);
                if (defaultObj != null) {
                    areaCode = defaultObj.optString("code");
                    TextView countryNameTv = findViewById(R.id.phone_address_code);
                    countryNameTv.setText(defaultObj.optString("name"));
                    TextView countryCodeTv = findViewById(R.id.area_code_text);
                    countryCodeTv.setText("+" + areaCode);
                }
            }
            TextView title = findViewById(R.id.navbar_top_title);
            title.setText(getString(R.string.login_tips23));
            TextView titleHint = findViewById(R.id.title_hint);
            titleHint.setVisibility(View.GONE);
            if (userType == 3) {
                findViewById(R.id.school_layout).setVisibility(View.GONE);
                findViewById(R.id.name_layout).setVisibility(View.GONE);
            }

            EditText phoneText = findViewById(R.id.phone_text);
            TextView layer1 = findViewById(R.id.phone_num1);
            TextView layer2 = findViewById(R.id.phone_num2);
            TextView layer3 = findViewById(R.id.phone_num3);
            TextView layer4 = findViewById(R.id.phone_num4);
            ForgetPwdCodeWatcherAlt textWatcher = new ForgetPwdCodeWatcherAlt(this, phoneText, layer1, layer2, layer3, layer4);
            phoneText.addTextChangedListener(textWatcher);
            TextView send_msg = findViewById(R.id.send_msg);
            TextPaint paint = send_msg.getPaint();
            paint.setFlags(Paint.UNDERLINE_TEXT_FLAG);

        }
    }

    /**
     * Checks the typed code against the stored server reply without a network call. An empty input
     * or a missing reply each shows a toast and stops. Otherwise md5Salted of the input is
     * compared, ignoring case, with the reply's vcode.
     */
    protected void verifyVcode() {

        EditText phoneText = this.findViewById(R.id.phone_text);
        String vcode = phoneText.getText().toString();
        if (vcode.equalsIgnoreCase("")) {
            Toast.makeText(this, getString(R.string.reset_pwd_input_vcode), Toast.LENGTH_SHORT).show();
            return;
        }

        if (this.vcodeResult == null) {
            Toast.makeText(this, getString(R.string.reset_pwd_vcode_error), Toast.LENGTH_SHORT).show();
            return;
        }

        String valueMd5 = ApiClient.md5Salted(vcode);
        if (valueMd5.equalsIgnoreCase(this.vcodeResult.optString("vcode"))) {

            // The new instance opens as the confirm page and keeps the plain code and user_id as
            // extras for resetPassword.
            Intent intent = new Intent(this, ForgetPwdActivity.class);
            intent.putExtra("page", ForgetPwdActivity.PAGE_TYPE_PHONE);
            intent.putExtra("vcode", vcode);
            intent.putExtra("user_id", vcodeResult.optString("user_id"));
            intent.putExtra("pageType", PAGE_TYPE_CONFIRM);
            startActivity(intent);

        } else {
            // A mismatch shows a dialog rather than a toast and leaves the user on this page.
            this.showMsgDialog(this.getString(R.string.reset_pwd_vcode_error), null, null);
        }
    }

    /**
     * Parent path: it requires at least four characters and a received reply. No hash comparison
     * happens here; the code is passed on to ParentRegisterActivity in pay-password reset mode,
     * and this page is closed.
     */
    protected void submitParentCode() {

        EditText phoneText = this.findViewById(R.id.phone_text);
        String vcode = phoneText.getText().toString();
        // Example: "123" fails the length rule and gets the same toast as an empty field.
        if (vcode.equalsIgnoreCase("") || vcode.length() < 4) {
            Toast.makeText(this, getString(R.string.reset_pwd_input_vcode), Toast.LENGTH_SHORT).show();
            return;
        }

        if (this.vcodeResult == null) {
            Toast.makeText(this, getString(R.string.reset_pwd_vcode_error), Toast.LENGTH_SHORT).show();
            return;
        }

        Intent intent = new Intent(this, ParentRegisterActivity.class);
        intent.putExtra("type_tag", ParentRegisterActivity.TYPE_PAY_PWD_RESET);
        intent.putExtra("code",vcode);
        startActivity(intent);
        finish();
    }

    /**
     * Validates in this order: empty password, fewer than 8 characters, empty confirmation,
     * mismatch. The first failure shows a toast and stops. Example: "abc12345" with confirmation
     * "abc1234" passes the first three checks and stops at the mismatch.
     */
    protected void resetPassword() {

        EditText pwdText = this.findViewById(R.id.new_pwd);
        EditText confirmPwdText = this.findViewById(R.id.confirm_pass);
        String pwd = pwdText.getText().toString();
        String confirmPwd = confirmPwdText.getText().toString();

        if (pwd.equalsIgnoreCase("")) {
            Toast.makeText(this, getString(R.string.login_tips38), Toast.LENGTH_SHORT).show();
            return;
        }
        if (pwd.length() < 8) {
            Toast.makeText(this, getString(R.string.login_tips40), Toast.LENGTH_SHORT).show();
            return;
        }
        if (confirmPwd.equalsIgnoreCase("")) {
            Toast.makeText(this, getString(R.string.login_tips38), Toast.LENGTH_SHORT).show();
            return;
        }
        // This comparison is case-sensitive, unlike the emptiness checks, so "Abcdefgh" and
        // "abcdefgh" do not match.
        if (!pwd.equals(confirmPwd)) {
            Toast.makeText(this, getString(R.string.login_tips29), Toast.LENGTH_SHORT).show();
            return;
        }

        // Both values come from the intent built by verifyVcode on the previous page instance.
        String user_id = getIntent().getStringExtra("user_id");
        String vcode = getIntent().getStringExtra("vcode");

        this.showLoadingDialog(1002);
        CalberioApp.isCrashReporting = true;
        // The reply is delivered to onTaskResult, which closes dialog 1002.
        ApiClient.getInstance(this).executeTask(ApiClient.buildUserModifyPwdParams(null, pwd, user_id, vcode), this);

    }

    /**
     * Collects the account and the phone number, validates them and requests a reset code. For
     * userType 3 the account is read from phone_num, the same field later read as the phone
     * number, so both values are equal. Every other type reads the account from login_user_name.
     */
    protected void sendVcode() {

        int type = this.getIntent().getIntExtra("userType", 3);
        String username = null;
        if (type != 3) {
            EditText usernameText = this.findViewById(R.id.login_user_name);
            username = usernameText.getText().toString().trim();

            if (username.equalsIgnoreCase("")) {
                Toast.makeText(this, getString(R.string.reset_pwd_username_tip), Toast.LENGTH_SHORT).show();
                return;
            }
        } else {
            EditText usernameText = this.findViewById(R.id.phone_num);
            username = usernameText.getText().toString().trim();
            if (username.equalsIgnoreCase("")) {
                Toast.makeText(this, getString(R.string.reset_pwd_input_vcode), Toast.LENGTH_SHORT).show();
                return;
            }
        }

        if (pageType == PAGE_TYPE_PARENT) {
            // the logged-in user's account is used instead of the typed one
            username = ApiClient.getInstance(this).loadUserInfo().optJSONObject("user").optString("account");
        }


        // Read again for every user type, because the request always carries the phone number
        // separately from the account.
        EditText usernameText = this.findViewById(R.id.phone_num);
        String phoneNo = usernameText.getText().toString().trim();

        if (phoneNo.equalsIgnoreCase("")) {
            Toast.makeText(this, getString(R.string.reset_pwd_phone_tip), Toast.LENGTH_SHORT).show();
            return;
        }

        // A false result from validatePhone stops here, before any loading dialog or request.
        if (!InputValidator.validatePhone(this, areaCode, phoneNo)) {
            return;
        }

        this.showLoadingDialog(1002);

        // onTaskResult stores the reply as vcodeResult. The user type and the current areaCode are
        // sent along with the request.
        ApiClient.getInstance(this).executeTask(ApiClient.buildResetPwdVcodeParams(null, username, phoneNo, type, areaCode), this);
    }

    /**
     * Only request code 1006 with RESULT_OK is handled. A null data intent is ignored, which
     * leaves the previous school choice in place.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1006 && resultCode == RESULT_OK) {

            if (data == null) return;
            this.schoolName = data.getStringExtra("schoolName");
            TextView schoolNameLabel = this.findViewById(R.id.login_school_no);
            schoolNameLabel.setText(this.schoolName);
            this.schoolNo = data.getStringExtra("schoolNo");
        }

    }

    /**
     * Routes taps by view id. Both send_msg and check_vcode_btn request a code. forget_next_btn
     * picks the parent path or the normal verify path according to pageType.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.phone_layout:
                // The picker lists areaNames, and CountryCodePickListener receives both the
                // activity and the tapped row view.
                AlertDialog.Builder dialog = new AlertDialog.Builder(ForgetPwdActivity.this)
                        .setCancelable(true)
                        .setItems(areaNames, new CountryCodePickListener(this, view));
                Dialog pickDialog = dialog.create();
                pickDialog.show();

                break;
            case R.id.send_msg:
                this.sendVcode();
                break;
            case R.id.forget_next_btn:
                if (pageType == PAGE_TYPE_PARENT) {
                    this.submitParentCode();
                    break;
                } else {
                    this.verifyVcode();
                }

                break;
            case R.id.parent_pwd_reset:
                this.resetPassword();
                break;
            case R.id.check_vcode_btn:
                this.sendVcode();
                break;
        }
    }

    /**
     * Loads the dialing codes and builds areaNames before initView runs, because initView reads
     * areaList for its default entry.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        areaList = ApiClient.getInstance(this).getPhoneCodes();
        if (areaList != null && areaList.length() > 0) {

            // Sized to the full list so that label i always matches areaList entry i.
            areaNames = new String[areaList.length()];
            for (int i = 0; i < areaList.length(); i++) {
                JSONObject obj = areaList.optJSONObject(i);
                if (obj != null)
                    areaNames[i] = obj.optString("name");
            }
        }

        initView();
    }


    /**
     * Closes loading dialog 1002 first for every result, including null. An Error result shows its
     * message with ForgetPwdCancelListener. Otherwise the task type selects the reaction, and a
     * result that is not a JSON object does nothing.
     */
    @Override
    public void onTaskResult(TaskType taskType, Object result) {

        super.onTaskResult(taskType, result);
        this.removeDialog(1002);

        if (result == null) {
            return;
        }

        if (result instanceof Error) {
            this.showMsgDialog(((Error) result).getMessage(), new ForgetPwdCancelListener(this), null);
            return;
        }

        JSONObject resultObj = (result instanceof JSONObject) ? (JSONObject) result : null;

        switch (taskType) {

            case TaskType_ResetPwdVcode:

                if (resultObj != null) {
                    // Kept for verifyVcode and submitParentCode, which both stop while this is
                    // null.
                    this.vcodeResult = resultObj;

                    this.showMsgDialog(this.getString(R.string.reset_pwd_vcode_send), null, null);
                }
                break;

            case TaskType_UserModifyPwd:

                if (resultObj != null) {
                    // The success dialog is given ForgetPwdExitListener as its listener.
                    this.showMsgDialog(this.getString(R.string.reset_pwd_modify_success), new ForgetPwdExitListener(this), null);
                }
                break;

            case TaskType_UserResetPwd:

                if (result instanceof JSONObject) {
                    JSONObject res = (JSONObject) result;
                    // Success requires a "code" field equal to "200", compared ignoring case; any
                    // other reply is ignored without a message.
                    if (res != null && res.has("code") && res.optString("code").equalsIgnoreCase("200")) {

                        this.showMsgDialog(this.getString(R.string.login_tips32), new ForgetPwdCloseListener(this), null);
                    }
                }
                break;

            default:
                break;
        }
    }
}
