/*
 * Launch screen that decides where the app goes next. While the stored first-app flag is false, a
 * tips dialog is shown; otherwise startApp asks for a push token when none is stored, logs entry
 * events and runs LoadTask, whose onLoadStart requests client config. onTaskResult then chains the
 * replies: config chooses between a forced update, a one-time notice or a base-data fetch; base
 * data triggers a silent re-login with stored credentials or opens MainActivity; a successful
 * login goes through routeAfterLogin to the advertisement screen. Failed logins open
 * LoginActivity.
 */
package com.calberio.portal;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.iid.FirebaseInstanceId;
import com.calberio.portal.account.LoginActivity;
import com.calberio.portal.bean.AppVersion;
import com.calberio.portal.bean.LastUser;
import com.calberio.portal.widget.MsgDialog;
import com.hjq.permissions.XXPermissions;
import com.model.ApiClient;
import com.model.ApiTask;
import com.model.ApiTask.TaskType;
import com.model.AppPreferences;
import com.mob.MobSDK;
import com.utils.CommonUtils;
import com.utils.Logger;
import com.utils.widget.DrawableUtils;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class StartupActivity extends StartupBaseActivity implements ApiTask.TaskListener {
    /**
     * Login reply stored by onTaskResult just before routeAfterLogin reads it; null until a
     * successful login arrives.
     */
    JSONObject loginResult;
    /**
     * Holds the DeviceTokenPollTask that is scheduled when base data arrives and no device token
     * is stored; it fires every second after a one-second delay.
     */
    TimerTask splashTimer = null;

    int tickCount=0;


    /**
     * Returns true only when Play services report SUCCESS; any other code gives false, and then no
     * Firebase token is requested.
     */
    private boolean isGoogleServiceAvailable() {
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = googleApiAvailability.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            googleApiAvailability.isUserResolvableError(resultCode);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Reads loginResult, so it must run after onTaskResult has stored a successful login. With no
     * "user" object nothing happens and this screen stays open.
     */
    private void routeAfterLogin() {
        JSONObject user = loginResult.optJSONObject("user");  // 解析用戶
        if (user != null) {
            int type_id = user.optInt("type");
            // Type 3 accounts need a non-empty students array; without one, the saved info is
            // cleared and the login screen replaces this one.
            if (type_id == 3) {
                JSONArray students = loginResult.optJSONArray("students");   // 家長
                if (students == null || students.length() == 0) {
                    ApiClient.getInstance(this).saveInfo(null);
                    startActivity(new Intent(this, LoginActivity.class));
                    finish();
                    return;
                }
            }
            // With a null listener, the school-terms reply is not delivered to this activity.
            ApiClient.getInstance(this).executeTask(ApiClient.schoolTermsParams(), null);    // 學年

            LastUser lastUser = new AppPreferences().getLastUser(this);
            // Rebuilds the saved last-user record from the eight copied fields and writes it back.
            LastUser lUser = new LastUser();
            lUser.schoolCode = lastUser.schoolCode;
            lUser.schoolName = lastUser.schoolName;
            lUser.userName = lastUser.userName;
            lUser.userType = lastUser.userType;
            lUser.pwd = lastUser.pwd;
            lUser.th_code = lastUser.th_code;
            lUser.th_type = lastUser.th_type;
            lUser.phoneCode = lastUser.phoneCode;
            new AppPreferences().saveLastUser(this, lUser);
            // Every user type except 1 takes its school code from the current user's school_code
            // field.
            if (ApiClient.getInstance(this).getUserType() != 1) {
                JSONObject currentModel = ApiClient.getInstance(StartupActivity.this).getCurrentUser();
                if (currentModel != null) {
                    String schoolCode = currentModel.optString("school_code");
                    ApiClient.getInstance(StartupActivity.this).setSchoolCode(schoolCode);

                }
            }
            ApiClient.getInstance(StartupActivity.this).executeTask(ApiClient.diaryCategoryParams(), null);
            // Neither request is awaited; the advertisement screen opens and this activity
            // finishes at once.
            startActivity(new Intent(StartupActivity.this, AdvertisementActivity.class));
            finish();
        }
    }      // 已登录的路由

    final void startApp() {
        MobSDK.submitPolicyGrantResult(true, null);

        // Executing LoadTask runs onLoadStart on a worker thread, which sends the client-config
        // request that starts the onTaskResult chain.
        loadTask = new LoadTask();
        loadTask.execute();

        // Replaces the logo layout built by StartupBaseActivity.onCreate.
        setContentView(R.layout.activity_startup);
        // Saving null clears any stored intent detail.
        AppPreferences.saveIntentDetail(this, null);

        String token = "";
        try {
            token = AppPreferences.getDeviceToken(this);
            // A Firebase token is requested only when none is stored and Play services are
            // available; TokenCompleteListener gets the result. A blank token with Play services
            // missing still takes the else branch and logs an empty token.
            if (CommonUtils.isBlankString(token) && isGoogleServiceAvailable()) {
                try {
                    FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new TokenCompleteListener(this)); // 谷歌推送
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Log.e("token", "token：" + token);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // The generic entry event is always sent; the switch adds one role event for roles 0, 1,
        // 2, 3 and 5, and any other role, such as 4, adds none.
        trackEvent("", "", "enter_app", "");

        switch (userRole) {
            case 0:
                trackEvent("", "", "enter_app_tourist", "");
                break;
            case 1:
                trackEvent("", "", "enter_app_teacher", "");
                break;
            case 2:
                trackEvent("", "", "enter_app_student", "");
                break;
            case 3:
                trackEvent("", "", "enter_app_parent", "");
                break;
            case 5:
                trackEvent("", "", "enter_app_general_user", "");
                break;
        }
    }    // 開始app


    /**
     * Requests storage read, storage write and phone-state permissions together;
     * StartupPermissionListener receives the grant result.
     */
    final void requestPermissions() {
        XXPermissions.with(this)
                // 申请多个权限
                .permission(Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_PHONE_STATE)
                .request(new StartupPermissionListener(this));

    }  // 校验权限

    private void showPrivacyDialog(){
        // Converts 5 dp to pixels; this value is used only for the yes button's rounded corner.
        int corner = CommonUtils.dpToPx(this, 5);
        Dialog dialog = new Dialog(this, R.style.AwardDialog);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_agree_limit, null);
        view.setBackground(DrawableUtils.allRoundedColorSelector(this, 5, Color.WHITE));
        dialog.setContentView(view);
        // Touches outside the dialog do not close it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        int widthPx = CommonUtils.dpToPx(this, 320.0F);
        // Layout params are applied after show(), fixing the width at 320 dp and centring the
        // dialog.
        CommonUtils.setDialogLayoutParams(dialog, this, widthPx, Gravity.CENTER, 0, 0);



        TextView contextTv = dialog.findViewById(R.id.context_tv);

        String confirm = getString(R.string.use_statement_dialog);
        SpannableStringBuilder spnBuilder = new SpannableStringBuilder();
        spnBuilder.append(confirm);
        //设置点击字体颜色
        int agStart;
        int agEnd ;
        // The clickable range is a fixed character span inside the statement string, with agStart
        // inclusive and agEnd exclusive, so it has to be updated whenever either translation of
        // that text changes length or wording.
        if (ApiClient.isChineseLocale(this)) {
            agStart = 17;
            agEnd= 23;
        }else {
            agStart = 70;
            agEnd= 87;
        }
        // The same range gets both the clickable AgreementSpan and the colour span.
        spnBuilder.setSpan(new AgreementSpan(this), agStart, agEnd, 33);
        spnBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#0c6aff")), agStart, agEnd, 33);
        // LinkMovementMethod is needed for the TextView to pass taps on to the clickable span.
        contextTv.setMovementMethod(LinkMovementMethod.getInstance());
        contextTv.setText(spnBuilder);

        TextView notTv = view.findViewById(R.id.not_tv);
        TextView yesTv = view.findViewById(R.id.yes_tv);

        // Radii come in x/y pairs; only the fifth and sixth values are non-zero, so a single
        // corner is rounded.
        float[] corners = new float[]{0, 0, 0, 0, corner, corner, 0, 0};
        yesTv.setBackground(DrawableUtils.customCornerSelector(this, Color.parseColor("#ffd700"), corners));

        notTv.setOnClickListener(new FinishClickListener(this));
        yesTv.setOnClickListener(new DismissClickListener(this, dialog));
    }



    final void openMainActivity() {
         startActivity(new Intent(StartupActivity.this, MainActivity.class));
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // A back key-up returns false without reaching super, so the back handling that Activity
        // runs on key-up is skipped; back key-down still goes to super.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                return false;
            } else {
                return super.dispatchKeyEvent(event);
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 判断是否为创建该Activity的任务栈中的根Activity
        if (!isTaskRoot()) {
            finish();
            return;
        }

        // The policy grant is submitted before either branch, and startApp submits it again.
        MobSDK.submitPolicyGrantResult(true, null);

        // While the stored first-app flag is false, it is set to true and a tips dialog is shown
        // instead of starting, with StartupDialogCallback handling its confirm; on later launches
        // startApp runs directly.
        if (!ApiClient.getInstance(this).isFirstApp()){
            ApiClient.getInstance(this).setFirstApp(true);
            showMessageDialog(getString(R.string.permission_tips8), new StartupDialogCallback(this), null );
        }else {
            startApp();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    public void onTaskResult(TaskType taskType, Object result) {
        super.onTaskResult(taskType, result);
        // Null results are ignored.
        if (result == null) return;
        if (result instanceof Error) {
            // A failed login opens LoginActivity marked with loginOnNetworkFail, with the saved
            // user name and password when a last user exists, and always with the current user
            // type.
            if (taskType == TaskType.TaskType_UserLogin) {
                Intent intent = new Intent(StartupActivity.this, LoginActivity.class);
                intent.putExtra("loginOnNetworkFail", true);
                LastUser lastUser = new AppPreferences().getLastUser(this);
                if (lastUser != null) {
                    intent.putExtra("userName", lastUser.userName);
                    intent.putExtra("passWord", lastUser.pwd);
                }
                intent.putExtra("identify", ApiClient.getInstance(this).getUserType());
                startActivity(intent);
                finish();
            } else {
                Error err = (Error) result;
                // Messages mentioning optJSONObject are treated as bad user config and lead to the
                // re-login dialog; analysis-upload errors are only logged; any other message is
                // shown.
                if (err.getMessage().contains("optJSONObject")) {
                    showMsgDialog("用戶配置數據錯誤，請重新登錄", new StartupLoginRedirect(this),null);
                }else if (taskType == TaskType.TaskType_Plat_Analysis_Api_Collection){
                    Logger.debug("Portal","collection："+err.getMessage());
                }else {
                    showMessage(err.getMessage());
                }
                // The analysis upload runs beside the config request, so its failure leaves the
                // loading dialog and progress bar in place; all other failures remove them.
                if (taskType != TaskType.TaskType_Plat_Analysis_Api_Collection) {
                    removeDialog(1002);
                    View progress = findViewById(R.id.progressBar);
                    progress.setVisibility(View.INVISIBLE);
                }

            }
            return;
        }

        // A result that is not a JSONObject leaves r null, and every case below then does nothing.
        JSONObject r = null;
        if (result instanceof JSONObject) {
            r = (JSONObject) result;
        }

        switch (taskType) {
            case TaskType_ClientConfig:
                if (r != null) {
                    ApiClient.getInstance(this).setEnv(r.optInt("env"));
                    int localVersion = CommonUtils.getVersionCode(this);
                    int minVersion = r.optInt("min_version");
                    int currentVersion = r.optInt("version");
                    Logger.print("===localVersion=" + localVersion + "  " + "minVersion=" + minVersion + "  " + "currentVersion=" + currentVersion);
                    if(currentVersion == 0){//后台未配置app版本信息(currentVersion==0的代表后台未配置版本信息)
                        ApiClient.getInstance(this).executeTask(ApiClient.buildBaseDataParams(), this);
                    }else {//版本信息配置正常情况的判断处理
                        // Example: local 5 with min 6 forces the update dialog; local 6, min 5,
                        // current 8 fetches base data; local 8 with current 8 shows the
                        // description once, and later launches fetch base data because the saved
                        // version is no longer lower.
                        if (localVersion < minVersion) { //强制更新
                            showUpdateDialog(true, r.optString("update_url"), r.optString("description"));
                        }else if(localVersion >= minVersion && localVersion < currentVersion){
                            ApiClient.getInstance(this).executeTask(ApiClient.buildBaseDataParams(), this);
                        }else if(localVersion >= currentVersion){
                            AppVersion appVersion = AppPreferences.getAppVersion(CalberioApp.getInstance());
                            if (appVersion.currentVersion < currentVersion){//只提示一次更新公告
                                // The saved version is written before the dialog shows, so each
                                // server version's notice appears only once.
                                appVersion.currentVersion = currentVersion;
                                AppPreferences.saveAppVersion(CalberioApp.getInstance(), appVersion);

                                showMsgDialog(r.optString("description"),new LoginConfirmListener(this),null);
                            }else {
                                ApiClient.getInstance(this).executeTask(ApiClient.buildBaseDataParams(), this);
                            }
                        }

                    }
                }
                break;
            case TaskType_BaseData:
                if (r != null) {
                    // Base data is saved before deciding between a silent re-login and moving on.
                    new AppPreferences().saveBaseData(this, r);
                    LastUser lastUser = new AppPreferences().getLastUser(this);
                    // A silent re-login needs a saved last user and isFirstLogin false; if both
                    // third-party type and code are stored, the third-party request is sent,
                    // otherwise the saved name, password, user type, phone code and location
                    // address are sent.
                    if (!ApiClient.getInstance(this).isFirstLogin() && lastUser != null) {
                        String address = AppPreferences.getLocationAddress(this);
                        if (lastUser.th_type != null && lastUser.th_code != null) {
                            ApiClient.getInstance(StartupActivity.this).executeTask(ApiClient.buildOrderCreateUserParams(lastUser.th_type, lastUser.th_code, lastUser.userType, ""), this);
                        } else {
                            ApiClient.getInstance(StartupActivity.this).executeTask(ApiClient.buildLoginParams(null, lastUser.userName, lastUser.pwd, false, lastUser.userType, lastUser.phoneCode, address), StartupActivity.this);   // 重新登陆
                        }
                    } else {
                        // Without a device token, DeviceTokenPollTask is scheduled and kept in
                        // splashTimer; with one, MainActivity opens at once.
                        String tokenInfo = AppPreferences.getDeviceToken(this);
                        if(CommonUtils.isBlankString(tokenInfo)){
                            new Timer().schedule(splashTimer = new DeviceTokenPollTask(this), 1000, 1000);
                        }else {
                            openMainActivity();
                        }
                    }
                }
                break;
            case TaskType_UserLogin:
                if (r != null) {
                    // A reply whose code is not 200 opens LoginActivity and returns; a reply with
                    // no code field counts as success.
                    if (r.has("code") && r.optInt("code") != 200) {
                        startActivity(new Intent(StartupActivity.this, LoginActivity.class));
                        finish();
                        return;
                    }
                    loginResult = r;
                    // The maintain_msg string is passed to setSelectedId unchanged.
                    ApiClient.getInstance(this).setSelectedId(r.optString("maintain_msg"));

                    routeAfterLogin();
                }
                break;
        }
    }

    @Override
    public void onLoadStart() {
        super.onLoadStart();
        // Runs on LoadTask's worker thread; the config reply arrives in onTaskResult and drives
        // the rest of startup.
        ApiClient.getInstance(StartupActivity.this).executeTask(ApiClient.clientConfigParams(), this);  //获取config
        JSONArray mCollection = new AppPreferences().getCollection(this);
        // The stored analytics collection is uploaded as JSON text only when it is non-empty.
        if(mCollection!=null&&mCollection.length()>0) {
            ApiClient.getInstance(StartupActivity.this).executeTask(ApiClient.analysisCollectionParams(mCollection.toString()), StartupActivity.this);
        }
    }

    /**
     * Non-cancelable update alert: the positive button opens url through OpenUrlClickListener, and
     * the negative button with StartupConfirmListener is added only when required is true.
     */
    public void showUpdateDialog2(boolean required, String url, String detail) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        AlertDialog alert = builder.create();
        alert.setMessage(detail);
        alert.setCancelable(false);
        alert.setIcon(R.drawable.alert_dialog_icon);
        alert.setTitle(getString(R.string.check_new_version));
        alert.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.update), new OpenUrlClickListener(this,url));
        if (required) {
            alert.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel), new StartupConfirmListener(this));
        }
        alert.show();
    }   // 更新弹框2

    private void openLoginWithData(JSONObject baseData) {
        // A null baseData becomes an empty object, so the extra holds "{}" and not null.
        if(baseData==null) baseData = new JSONObject();
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("baseData", baseData.toString());
            startActivity(intent);
            finish();
    }



    private void showMessageDialog(String message, MsgDialog.ConfirmCallback confirmCallback, MsgDialog.CancelCallback cancelCallback){
        // Errors while building or showing the dialog are printed and swallowed so startup goes
        // on; each callback is set only when it is non-null.
        try{
            MsgDialog msgDialog = new MsgDialog(this, null, null, message, true);
            if(confirmCallback!=null) msgDialog.setConfirmListener(confirmCallback);
            if(cancelCallback!=null) msgDialog.setCancelListener(cancelCallback);
            msgDialog.showCentered();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

}
