/*
 * Runs the first-login flow as a pager that cannot be swiped, whose pages depend on the user type
 * from ApiClient. Types 1 and 2 step through a password change, phone binding, email binding and a
 * welcome page; type 3 sees only the welcome page. onClick handles the page buttons by view id,
 * checks the input and sends requests through ApiClient with this activity as the receiver.
 * onTaskResult clears the loading dialogs and moves the pager forward when a reply carries code
 * "200". The back key is consumed, so the way forward is the welcome page's button, which opens
 * LimitedActivity and finishes.
 */
package com.calberio.portal.account;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calberio.portal.BaseActivity;
import com.calberio.portal.R;
import com.calberio.portal.bean.LastUser;
import com.calberio.portal.image.ImageLoaderUtils;
import com.calberio.portal.widget.LoginViewPager;
import com.calberio.portal.widget.LoopPagerAdapter;
import com.model.ApiClient;
import com.model.ApiTask;
import com.model.AppPreferences;
import com.utils.InputValidator;
import com.utils.widget.DrawableUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoginFirstActivity extends BaseActivity {


    /**
     * Page changes come only from code, because initPages turns swiping off.
     */
    LoginViewPager viewPager;
    /**
     * Filled once by initPages. onClick and onTaskResult use viewPager.getCurrentItem() as an
     * index into this list to find the shown page's input fields.
     */
    ArrayList<View> pages;
    /**
     * The current user from ApiClient. initPages reads head_img and name from it, and onCreate
     * skips initPages entirely when it is null.
     */
    private JSONObject userInfo;

    /**
     * Display names at the same indexes as areaCodes, used as the area picker's items; stays null
     * when areaCodes is null or empty.
     */
    private String[] areaNames;
    JSONArray areaCodes;
    /**
     * Index into areaCodes of the chosen area. The country code sent with phone requests is read
     * from this entry.
     */
    int selectedArea;

    /**
     * Picks the page set in initPages and is saved with the new password in onTaskResult.
     */
    private int userType;

    /**
     * Builds all four candidate pages and styles them. It then adds a userType-dependent subset to
     * pages and attaches it to the pager. It needs a non-null userInfo, which onCreate checks
     * first.
     */
    private void initPages() {

        findViewById(R.id.btn_back).setVisibility(View.GONE);

        pages = new ArrayList<>();
        //绑定,修改密码...
        userType = ApiClient.getInstance(this).getUserType();

        //修改登录密码
        View modifyPass = ViewGroup.inflate(this, R.layout.login_first_page2, null);
        modifyPass.findViewById(R.id.top_layout).setBackgroundDrawable(DrawableUtils.topRoundedColorSelector(this, Color.parseColor("#ffffff")));
        modifyPass.findViewById(R.id.login_page2_next_btn).setBackgroundDrawable(DrawableUtils.allRoundedPressedSelector(this, "#08B8BF", "#049DA3"));
        EditText pwd = (EditText) modifyPass.findViewById(R.id.new_pwd);
        View pwdStrong = modifyPass.findViewById(R.id.login_page2_pass_strong);

        // Updates the strength indicator as the user types the new password.
        pwd.addTextChangedListener(new PasswordStrengthWatcher(this, pwd, pwdStrong));


        //bindPhone
        View bindPhone = ViewGroup.inflate(this, R.layout.layout_check_phone, null);
        bindPhone.findViewById(R.id.view_select).setVisibility(View.INVISIBLE);
        bindPhone.findViewById(R.id.page1_top).setBackgroundDrawable(DrawableUtils.topRoundedColorSelector(this, Color.parseColor("#ffffff")));
        bindPhone.findViewById(R.id.parent_check_btn).setBackgroundDrawable(DrawableUtils.allRoundedPressedSelector(this, "#E5E5E5", "#777777"));

        // With the next view hidden and the ignore text shown, an empty SMS code makes
        // parent_check_btn skip this page instead of verifying.
        bindPhone.findViewById(R.id.check_phone_next_view).setVisibility(View.GONE);
        bindPhone.findViewById(R.id.check_phone_ignore_text).setVisibility(View.VISIBLE);
        // The default is the second entry. If there is no object at index 1, no area text is shown
        // and both phone actions in onClick stop early.
        selectedArea = 1;
        areaCodes = ApiClient.getInstance(this).getPhoneCodes();
        TextView areaName = (TextView) bindPhone.findViewById(R.id.phone_code_text);
        TextView areaCode = (TextView) bindPhone.findViewById(R.id.area_code_text);

        // With a null or empty code list, areaNames stays null and both area labels keep their
        // layout text.
        if (areaCodes != null && areaCodes.length() > 0) {
            areaNames = new String[areaCodes.length()];
            for (int i = 0; i < areaCodes.length(); i++) {
                JSONObject jobj = areaCodes.optJSONObject(i);
                // An entry that is not an object leaves null in areaNames at that index.
                if (jobj != null)
                    areaNames[i] = jobj.optString("name");
            }

            JSONObject codeJson = areaCodes.optJSONObject(selectedArea);
            if (codeJson != null) {
                areaName.setText(codeJson.optString("name"));
                areaCode.setText("+" + codeJson.optString("code"));
            }
        }

        EditText phoneText = (EditText) bindPhone.findViewById(R.id.parent_check_code);//短信验证码
        phoneText.addTextChangedListener(new PhoneCodeWatcher(this, phoneText, bindPhone));

        TextView sendAgain = (TextView) bindPhone.findViewById(R.id.bind_parent_send_again);
        sendAgain.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);


        //绑定邮箱
        View bindEmail = ViewGroup.inflate(this, R.layout.page_first_login_email, null);
        bindEmail.findViewById(R.id.page_top).setBackgroundDrawable(DrawableUtils.topRoundedColorSelector(this, Color.parseColor("#ffffff")));
        bindEmail.findViewById(R.id.btn_email_ignore).setBackgroundDrawable(DrawableUtils.bottomRoundedPressedSelector(this, "#e5e5e5", "#777777"));
        bindEmail.findViewById(R.id.btn_email_next).setBackgroundDrawable(DrawableUtils.topRoundedPressedSelector(this, "#08B8BF", "#049DA3"));


        View welcome = ViewGroup.inflate(this, R.layout.login_first_page1, null);
        welcome.findViewById(R.id.content_layout).setBackgroundDrawable(DrawableUtils.topRoundedColorSelector(this, Color.parseColor("#ffffff")));
        welcome.findViewById(R.id.login_page1_next_btn).setBackgroundDrawable(DrawableUtils.allRoundedPressedSelector(this, "#08B8BF", "#049DA3"));

        ((TextView) welcome.findViewById(R.id.login_page1_school_name)).setText(getIntent().getStringExtra("schoolName"));
        // Shows the server image when head_img is present and non-empty; otherwise the bundled
        // def_student picture goes through roundBitmap.
        if (userInfo.has("head_img") && !userInfo.optString("head_img").equalsIgnoreCase("")) {
            ImageLoaderUtils.displayImageByType(userInfo.optString("head_img"), (ImageView) welcome.findViewById(R.id.login_user_header), 2);
        } else {
            ImageView header_image = (ImageView) welcome.findViewById(R.id.login_user_header);
            Bitmap rourndedImage = BitmapFactory.decodeResource(getResources(), R.drawable.def_student);
            header_image.setImageBitmap(ImageLoaderUtils.roundBitmap(rourndedImage, 150));
        }


        // 页面顺序取决于用户类型
        switch (userType) {
            // Types 1 and 2 get the same four pages in the same order and differ only in the
            // identity string. Welcome comes last, so its button ends the flow.
            case 1:

                ((TextView) welcome.findViewById(R.id.login_first_page1_title)).setText(String.format(getString(R.string.login_tips5), getString(R.string.identify_admin)));
                ((TextView) welcome.findViewById(R.id.login_page1_user_name)).setText(userInfo.optString("name"));
                ((TextView) bindPhone.findViewById(R.id.login_page3_identity)).setText(String.format(getString(R.string.login_tips8), getString(R.string.identify_admin)));
                ((TextView) bindEmail.findViewById(R.id.login_page4_identity)).setText(String.format(getString(R.string.login_tips8), getString(R.string.identify_admin)));
                pages.add(modifyPass);
                pages.add(bindPhone);
                pages.add(bindEmail);
                pages.add(welcome);
                break;
            case 2:

                ((TextView) welcome.findViewById(R.id.login_first_page1_title)).setText(String.format(getString(R.string.login_tips5), getString(R.string.identify_student)));
                ((TextView) welcome.findViewById(R.id.login_page1_user_name)).setText(userInfo.optString("name"));
                ((TextView) bindPhone.findViewById(R.id.login_page3_identity)).setText(String.format(getString(R.string.login_tips8), getString(R.string.identify_student)));
                ((TextView) bindEmail.findViewById(R.id.login_page4_identity)).setText(String.format(getString(R.string.login_tips8), getString(R.string.identify_student)));
                pages.add(modifyPass);
                pages.add(bindPhone);
                pages.add(bindEmail);
                pages.add(welcome);

                break;
            // Type 3 gets only the welcome page with the extra title line shown. The password,
            // phone and email pages are built but never added.
            case 3:

                ((TextView) welcome.findViewById(R.id.login_first_page1_title)).setText(String.format(getString(R.string.login_tips5), getString(R.string.identify_parent)));
                ((TextView) welcome.findViewById(R.id.login_page1_user_name)).setText(userInfo.optString("name"));
                welcome.findViewById(R.id.login_first_page1_title2).setVisibility(View.VISIBLE);
                pages.add(welcome);
                break;
            // Any other type leaves pages empty.
            default:
                break;
        }

        viewPager = (LoginViewPager) findViewById(R.id.view_pager);
        viewPager.setmDuration(300);
        // With swiping off, users move on only through the page buttons and successful replies.
        viewPager.setScrollble(false);
        LoopPagerAdapter adapter = new LoopPagerAdapter(pages);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);

    }

    /**
     * Returning true for the back key's ACTION_DOWN consumes that press; the up event and all
     * other keys go to super as usual.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode()
                == KeyEvent.KEYCODE_BACK) {
            int action = event.getAction();
            if (action == KeyEvent.ACTION_DOWN) {
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Every branch reads its fields from the page at the pager's current index, so the clicked
     * button must belong to the page being shown.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.parent_check_btn:  //bindPhone


                View layout = pages.get(viewPager.getCurrentItem());
                String phone_code;

                String phone = ((EditText) layout.findViewById(R.id.bind_parent_phone)).getText().toString();
                String code = ((EditText) layout.findViewById(R.id.parent_check_code)).getText().toString();

                // An empty code skips phone binding and moves to the next page without sending any
                // request.
                if (code.equalsIgnoreCase("")) {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                    return;
                }

                // Codes shorter than 4 characters are rejected with a toast before any request is
                // sent.
                if (code.length() < 4) {
                    Toast.makeText(this, getString(R.string.login_tips31), Toast.LENGTH_SHORT).show();
                    return;
                }

                // If the list or the entry at selectedArea is missing, phone_code stays empty and
                // the return below drops the click without a message.
                if (areaCodes != null && areaCodes.length() > 0) {
                    phone_code = "";
                    JSONObject codeJson = areaCodes.optJSONObject(selectedArea);
                    if (codeJson != null) {
                        phone_code = codeJson.optString("code");
                    }

                } else {
                    phone_code = "";
                }
                System.out.println("===" + phone_code);
                if (phone_code.equalsIgnoreCase("")) return;


                // Dialog 1002 stays up until onTaskResult removes it; a "200" reply then moves
                // past the phone page.
                showLoadingDialog(1002);
                ApiClient.getInstance(this).notifyTask(ApiClient.confirmPhoneParams(phone, code, phone_code), this);

                break;

            // The first send and the resend both request a new SMS code for the entered number.
            case R.id.bind_parent_check_num_btn:
            case R.id.bind_parent_send_again:
                // Without an object at selectedArea, this returns silently and no request is sent.
                if (areaCodes == null || areaCodes.optJSONObject(selectedArea) == null) return;
                phone_code = areaCodes.optJSONObject(selectedArea).optString("code");

                layout = pages.get(viewPager.getCurrentItem());
                phone = ((EditText) layout.findViewById(R.id.bind_parent_phone)).getText().toString();

                // Stops here when InputValidator rejects the country code and number.
                if (!InputValidator.validatePhone(this, phone_code, phone))
                    return;

                bindPhone(phone_code, phone);

                break;

            // The welcome page's button is the exit from the flow.
            case R.id.login_page1_next_btn:
                startActivity(new Intent(this, LimitedActivity.class));
                finish();
                break;

            // Skipping email moves on without sending a request.
            case R.id.btn_email_ignore:
                viewPager.setCurrentPage(viewPager.getCurrentItem() + 1);
                break;

            case R.id.btn_email_next:
                layout = pages.get(viewPager.getCurrentItem());
                String email = ((EditText) layout.findViewById(R.id.login_new_pass)).getText().toString();

                if (email.equalsIgnoreCase("")) {
                    Toast.makeText(this, getString(R.string.login_input_email_tip), Toast.LENGTH_SHORT).show();
                    return;
                }

                // Uses DIALOG_LOADING rather than 1002; onTaskResult removes both, so either one
                // is cleared.
                showLoadingDialog(DIALOG_LOADING);
                ApiClient.getInstance(this).notifyTask(ApiClient.confirmEmailParams(email), this);
                break;

            // The picked index is handled by LoginAreaCodeClickListener, which receives this
            // activity and the tapped label.
            case R.id.phone_code_text:
                new AlertDialog.Builder(this).setTitle(getString(R.string.bind_parent_select_area)).setCancelable(true)
                        .setItems(areaNames, new LoginAreaCodeClickListener(this, view))
                        .create().show();
                break;


            case R.id.login_page2_next_btn:   //modifyPass

                // login_page2_new_pass holds the old password here and new_pwd holds the new one.
                layout = pages.get(viewPager.getCurrentItem());
                String old_pass = ((EditText) layout.findViewById(R.id.login_page2_new_pass)).getText().toString();
                String new_pass = ((EditText) layout.findViewById(R.id.new_pwd)).getText().toString();

                // Checks run in this order: all three fields filled, new equal to confirm exactly,
                // new different from old ignoring case, and new at least 8 characters. The first
                // failure shows its message and stops. For example, old "abc12345" and new
                // "ABC12345" fail the third check.
                if (old_pass.equalsIgnoreCase("")) {
                    showMsgDialog(getString(R.string.login_tips38), null, null);
                    return;
                }

                if (new_pass.equalsIgnoreCase("")) {
                    showMsgDialog(getString(R.string.login_tips38), null, null);
                    return;
                }

                String confirm_pass = ((EditText) layout.findViewById(R.id.login_page2__confirm_pass)).getText().toString();
                if (confirm_pass.equalsIgnoreCase("")) {
                    showMsgDialog(getString(R.string.login_tips38), null, null);
                    return;
                }

                if (!new_pass.equals(confirm_pass)) {
                    showMsgDialog(getString(R.string.login_tips29), null, null);
                    return;
                }

                if (new_pass.equalsIgnoreCase(old_pass)) {
                    showMsgDialog(getString(R.string.login_tips39), null, null);
                    return;
                }

                if (new_pass.length() < 8) {
                    showMsgDialog(getString(R.string.login_tips40), null, null);
                    return;
                }

                showLoadingDialog(1002);
                ApiClient.getInstance(this).notifyTask(ApiClient.buildUserModifyPwdParams(old_pass, new_pass, null, null), this);
                break;

        }
    }

    /**
     * When ApiClient has no current user, no pages are built and the pager gets no adapter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_first);
        // 初始化数据
        userInfo = ApiClient.getInstance(this).getCurrentUser();
        if (userInfo != null) {
            initPages();
        }


    }

    /**
     * Shows dialog 1002 and asks ApiClient to send a verification code. The reply comes to
     * onTaskResult as TaskType_UserPhoneVcode.
     */
    private void bindPhone(String phoneCode, String phone) {
        showLoadingDialog(1002);

        ApiClient.getInstance(LoginFirstActivity.this).notifyTask(ApiClient.phoneVcodeParams(phoneCode, phone, "0"), LoginFirstActivity.this);

    }

    /**
     * Receives every ApiClient reply for this activity. Both loading dialog ids are removed first,
     * whichever was shown. A null result is then ignored and an Error is shown in a message
     * dialog. A result that is not a JSONObject makes json null, so no branch acts on it.
     */
    @Override
    public void onTaskResult(ApiTask.TaskType t, Object result) {
        super.onTaskResult(t, result);

        removeDialog(1002);
        removeDialog(DIALOG_LOADING);

        if (result == null)
            return;

        if (result instanceof Error) {    //报错
            showMsgDialog((((Error) result).getMessage()), null, null);
            return;
        }


        //不报错
        JSONObject json = ((result instanceof JSONObject) ? (JSONObject) result : null);

        switch (t) {
            case TaskType_UserModifyPwd:
                // On "200", the new password is read again from new_pwd on the page still shown
                // and passed through md5Salted. It is saved as the last user with the intent's
                // userName and userType.
                if (json != null && json.optString("code").equalsIgnoreCase("200")) {
                    // 本地保存密码
                    LastUser user = new LastUser();

                    user.pwd = ApiClient.md5Salted(((EditText) pages.get(viewPager.getCurrentItem()).findViewById(R.id.new_pwd)).getText().toString());

                    user.userName = getIntent().getStringExtra("userName");
                    user.userType = userType;

                    // Copies phoneCode from the previously saved last user so the new save keeps
                    // it.
                    user.phoneCode = new AppPreferences().getLastUser(this).phoneCode;

                    new AppPreferences().saveLastUser(this, user);

                    viewPager.setCurrentPage(viewPager.getCurrentItem() + 1);

                }
                break;
            case TaskType_UserPhoneVcode:
                // A "200" reply only shows a notice that the code was sent; the page stays until
                // the code is confirmed.
                if (json != null && json.has("code") && json.optString("code").equalsIgnoreCase("200"))
                    showMsgDialog(getString(R.string.login_tips32), null, null);
                break;

            case TaskType_UserConfirmPhone:
                // For types 1 and 2, this moves from the phone page to the email page.
                if (json != null && json.optString("code").equalsIgnoreCase("200"))
                    viewPager.setCurrentPage(viewPager.getCurrentItem() + 1);

                break;

            case TaskType_UserConfirmEmail:
                // Like the other branches, this advances only on a 200 response code.
                if (json != null && json.optString("code").equalsIgnoreCase("200")) {
                    Toast.makeText(this, getString(R.string.login_tips33), Toast.LENGTH_SHORT).show();

                    // For types 1 and 2, the next page is welcome.
                    viewPager.setCurrentPage(viewPager.getCurrentItem() + 1);
                }
                break;

            default:
                break;
        }


    }


}
