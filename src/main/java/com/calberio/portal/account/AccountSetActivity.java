/*
 * Builds and runs an account settings screen. buildItems reads the cached user and app settings
 * through ApiClient into a JSONArray of row objects, and the inner cell binder turns each row into
 * a title, user header, footer or item view according to its item_type. Screen results, event-bus
 * messages and API task results mostly end the same way: they call buildItems again and notify the
 * adapter, so the array is the one shared model. Language, logout, daily-push and social-binding
 * changes are sent as ApiClient tasks with this activity as callback, and onTaskResult updates the
 * saved user info before the rows are rebuilt. A background task clears the cache folder and the
 * image caches, then resets the cache row.
 */
package com.calberio.portal.account;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.PlatformActionListener;

import com.bumptech.glide.Glide;
import com.calberio.portal.BaseActivity;
import com.calberio.portal.CalberioApp;
import com.calberio.portal.MainActivity;
import com.calberio.portal.R;
import com.calberio.portal.bean.DailyConfig;
import com.calberio.portal.image.ImageLoaderUtils;
import com.calberio.portal.widget.CustomerMsgDialog;
import com.calberio.portal.widget.SwitchButton;
import com.model.ApiClient;
import com.model.ApiTask;
import com.model.EventMessage;
import com.model.EventType;
import com.model.StorageUtils;
import com.utils.CommonUtils;
import com.utilslibrary.FileSizeUtils;
import com.utilslibrary.widget.BaseCellView;
import com.utils.ShareHelper;

import java.io.File;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each row is a JSONObject whose item_type picks how it is drawn. The rows array is replaced on
 * each rebuild and edited in place only by the user-name event.
 */
public class AccountSetActivity extends BaseActivity {

    private ListView listView;
    private BaseAdapter    adapter;

    private JSONObject    user;
     /**
      * Row model read by the list. After a completed build, index 0 is the user row and index 1
      * the footer, and the name-update event relies on that. It stays null until buildItems finds
      * a user.
      */
     JSONArray      items;

    public static final String WECHAT      = "Wechat";
    public static final String FACEBOOK    = "Facebook";

    public static final String GOOGLE_PLUS = "GooglePlus";

    ShareHelper                       dialogHelper;

    /**
     * The three bound flags are set from th_type on every build: 1 marks the first social row, 2
     * the second and 3 the third. Since all three compare one value, at most one is true.
     */
    boolean googlePlusBound = false;
    boolean wechatBound;
    boolean facebookBound;
    /**
     * Set to "2" when a bind result's user carries both th_code and th_type, otherwise set to "1".
     */
    String  bindState      = "1";

    /**
     * Language code sent by submitLanguage. When the save succeeds it is compared, ignoring case,
     * with each saved lang_code.
     */
    private String langCode;

    /**
     * True while a push-status update started by the daily-setting result is in flight. It tells
     * the push-status branch to copy the daily setting instead of flipping the current status.
     */
    private boolean pendingPushUpdate = false;

    /**
     * Listener for ShareSDK platform actions, built with this activity.
     */
    PlatformActionListener shareListener = new ShareLoginListener(this);

    /**
     * Opens the system notification page for this app. FLAG_ACTIVITY_NEW_TASK lets the settings
     * screen start in its own task.
     */
    final void openNotificationSettings() {
        Intent intent = new Intent();
        // The notification settings intent extras differ between Android versions
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            // From Android 8.0 the settings page reads the package from the public APP_PACKAGE
            // extra.
            intent.putExtra("android.provider.extra.APP_PACKAGE", getPackageName());
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            // Android 5.0 to 7.1 read the package and the uid under these two keys instead.
            intent.putExtra("app_package", getPackageName());
            intent.putExtra("app_uid", getApplicationInfo().uid);
        } else {
            // Below Android 5.0 the code falls back to the app details page, addressed by a
            // package: URI.
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", getPackageName(), null));
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Shows the loading dialog, then sends langCode with the current user id as a save-language
     * task. onTaskResult removes the dialog and marks the chosen language in the saved info.
     * langCode must be set first, which applyLanguage does.
     */
    private void submitLanguage() {
        showLoadingDialog(DIALOG_LOADING);
        HashMap<String, Object> params = ApiClient.saveLangParams(langCode,
                ApiClient.getInstance(AccountSetActivity.this).getCurrentUserId());
        ApiClient.getInstance(AccountSetActivity.this).executeTask(params, this);
    }

    /**
     * Rebuilds items from scratch. For user type 3 the user comes from the saved info's user
     * object; for other types it comes from getCurrentUser. With no user the method returns early
     * and leaves the old items in place. It fills data only and touches no views, so callers must
     * notify the adapter afterwards, and onCreate can call it before setContentView.
     */
    protected void buildItems() {

        if (ApiClient.getInstance(this).getUserType() == 3) {
            JSONObject saveUser = ApiClient.getInstance(this).loadUserInfo();
            if (saveUser != null) {
                this.user = saveUser.optJSONObject("user");
            }
        } else {
            this.user = ApiClient.getInstance(this).getCurrentUser();
        }
        if (user == null) {
            return;
        }



        // A fresh array is assigned here, so the list shows the new rows only after
        // notifyDataSetChanged.
        items = new JSONArray();

        JSONObject item = new JSONObject();
        JSONObject settingsTitle = new JSONObject();
        JSONObject cacheItem = new JSONObject();
        JSONObject otherTitle = new JSONObject();
        JSONObject useDescItem = new JSONObject();
        JSONObject helpItem = new JSONObject();
        JSONObject versionItem = new JSONObject();
        JSONObject useMsgItem = new JSONObject();
        JSONObject scoreItem = new JSONObject();
        JSONObject shareItem = new JSONObject();
        JSONObject questionReportItem = new JSONObject();
        JSONObject versionGroupItem = new JSONObject();
        JSONObject versionInfoItem = new JSONObject();
        JSONObject dailySetMsgItem = new JSONObject();
        JSONObject key_push = new JSONObject();
        JSONObject shareAccountTitle=new JSONObject();
        JSONObject facebookItem = new JSONObject();
        JSONObject wechatItem = new JSONObject();
        JSONObject googlePlusItem = new JSONObject();
        JSONObject languageItem = new JSONObject();
        JSONObject helpFeedBackItem = new JSONObject();
        JSONObject moreFunctionItem=new JSONObject();
        JSONObject outputFeedBack = new JSONObject();
        JSONObject areaItem = new JSONObject();
        try {

            int  userType = ApiClient.getInstance(this).getUserType();
            // The user row is a copy made through toString, so adding item_type and identify
            // leaves the cached user object unchanged.
            item = new JSONObject(user.toString());
            item.put(SettingsAdapter.KEY_ITEM_TYPE, SettingsAdapter.TYPE_USER);
            item.put("identify",userType);
            // The user row goes in first and the footer row second. When these steps succeed, the
            // user row sits at index 0, which the name-update event expects.
            items.put(item);

            JSONObject empty = new JSONObject();
            empty.put(SettingsAdapter.KEY_ITEM_TYPE, SettingsAdapter.TYPE_FOOTER);
            items.put(empty);
            settingsTitle.put("title", getString(R.string.account_set_setting));
            settingsTitle.put(SettingsAdapter.KEY_ITEM_TYPE, SettingsAdapter.TYPE_TITLE);

            languageItem.put("leftText", getString(R.string.account_set_lang));
            languageItem.put(SettingsAdapter.KEY_ITEM_TYPE, SettingsAdapter.TYPE_ITEM);
            languageItem.put("itemId", SettingsAdapter.ITEM_LANGUAGE);
            // getJSONArray throws JSONException when the saved info has no langs array. The catch
            // below then ends the filling early, but the rows are still appended afterwards with
            // only the fields set so far.
            JSONArray langArray = ApiClient.getInstance(this).loadUserInfo().getJSONArray("langs");
            if (null != langArray && langArray.length() > 0) {
                for (int i = 0; i < langArray.length(); i++) {
                    JSONObject lang = langArray.optJSONObject(i);
                    // Each language whose opt is 1 writes its lang_name as the right text, so if
                    // several are marked the last one wins. With none marked, the row has no
                    // rightText.
                    if (lang.optInt("opt") == 1) {
                        languageItem.put("rightText", langArray.optJSONObject(i).optString("lang_name"));
                    }
                }
            }
            areaItem.put("leftText", getString(R.string.area));
            // The area row shows base_region's name only when the saved user has one; otherwise
            // rightText is absent.
            if (ApiClient.getInstance(this).loadUserInfo().optJSONObject("user").optJSONObject("base_region") != null) {
                areaItem.put("rightText",ApiClient.getInstance(this).loadUserInfo().optJSONObject("user").optJSONObject("base_region").optString("name"));
            }
            areaItem.put(SettingsAdapter.KEY_ITEM_TYPE, SettingsAdapter.TYPE_ITEM);
            areaItem.put("itemId", SettingsAdapter.ITEM_AREA);
            cacheItem.put("leftText", getString(R.string.account_set_cache));
            // centerText holds the formatted size of the cache directory at build time, and
            // fileUrl keeps the same path in the row.
            cacheItem.put("centerText", FileSizeUtils.formatFolderSize(StorageUtils.getCacheDirectory(AccountSetActivity.this).getPath()));
            cacheItem.put("rightText", getString(R.string.account_set_clean));
            cacheItem.put("itemId", SettingsAdapter.ITEM_CACHE);
            cacheItem.put("fileUrl", StorageUtils.getCacheDirectory(AccountSetActivity.this).getPath());
            cacheItem.put(SettingsAdapter.KEY_ITEM_TYPE, SettingsAdapter.TYPE_ITEM);


            shareAccountTitle.put("title", getString(R.string.account_bind_social_account));
            shareAccountTitle.put(SettingsAdapter.KEY_ITEM_TYPE, SettingsAdapter.TYPE_TITLE);

            facebookItem.put("leftText", getString(R.string.facebook));
            // th_type 1 marks this row as bound. Any other value, including a missing key (read as
            // 0), shows it as unbound.
            facebookItem.put("rightText", item.optInt("th_type") == 1 ? getString(R.string.th_bind_ture) : getString(R.string.th_bind_false));
            facebookItem.put("isbind", item.optInt("th_type") == 1 ? true : false);
            facebookBound = item.optInt("th_type") == 1 ? true : false;
            facebookItem.put("itemId", SettingsAdapter.ITEM_FACEBOOK);
            facebookItem.put(SettingsAdapter.KEY_ITEM_TYPE, SettingsAdapter.TYPE_ITEM);

            wechatItem.put("leftText", getString(R.string.wechat));
            wechatItem.put("rightText", item.optInt("th_type") == 2 ? getString(R.string.th_bind_ture) : getString(R.string.th_bind_false));
            wechatItem.put("isbind", item.optInt("th_type") == 2 ? true : false);
            wechatBound = item.optInt("th_type") == 2 ? true : false;
            wechatItem.put("itemId", SettingsAdapter.ITEM_WECHAT);
            wechatItem.put(SettingsAdapter.KEY_ITEM_TYPE, SettingsAdapter.TYPE_ITEM);

            googlePlusItem.put("leftText", "Google+");
            googlePlusItem.put("rightText", item.optInt("th_type") == 3 ? getString(R.string.th_bind_ture) : getString(R.string.th_bind_false));
            googlePlusItem.put("isbind", item.optInt("th_type") == 3 ? true : false);
            googlePlusBound = item.optInt("th_type") == 3 ? true : false;
            googlePlusItem.put("itemId", SettingsAdapter.ITEM_GOOGLE_PLUS);
            googlePlusItem.put(SettingsAdapter.KEY_ITEM_TYPE, SettingsAdapter.TYPE_ITEM);



            // The daily row takes its rightText and isOpen from isCloseDaily; isOpen is true when
            // daily is not closed.
            DailyConfig config = ApiClient.getInstance(context).buildDailyConfig();
            dailySetMsgItem.put("leftText", getString(R.string.account_set_commony));
            String dailySet = getString(config.isCloseDaily() ? R.string.account_set_open : R.string.account_set_close);
            dailySetMsgItem.put("rightText", dailySet);
            dailySetMsgItem.put("isOpen", config.isCloseDaily() ? false : true);
            dailySetMsgItem.put("itemId", SettingsAdapter.ITEM_DAILY_PUSH);
            dailySetMsgItem.put(SettingsAdapter.KEY_ITEM_TYPE, SettingsAdapter.TYPE_ITEM);


            // The push row's isOpen is true only when the push status is 1.
            int pushSatuts = ApiClient.getInstance(AccountSetActivity.this).getPushStatus();
            key_push.put("leftText", getString(R.string.community_push_isaccept));
            key_push.put("rightText", getString(config.isCloseDaily() ? R.string.account_set_open : R.string.account_set_close));
            key_push.put("isOpen", pushSatuts == 1);
            key_push.put("itemId", SettingsAdapter.ITEM_PUSH_NOTIFY);
            key_push.put(SettingsAdapter.KEY_ITEM_TYPE, SettingsAdapter.TYPE_ITEM);

            otherTitle.put("title", getString(R.string.account_set_other));
            otherTitle.put(SettingsAdapter.KEY_ITEM_TYPE, SettingsAdapter.TYPE_TITLE);


            helpItem.put("leftText", getString(R.string.account_set_help));
            helpItem.put(SettingsAdapter.KEY_ITEM_TYPE, SettingsAdapter.TYPE_ITEM);

            versionItem.put("leftText", getString(R.string.account_set_version));
            versionItem.put(SettingsAdapter.KEY_ITEM_TYPE, SettingsAdapter.TYPE_ITEM);

            scoreItem.put("leftText", getString(R.string.account_set_score));
            scoreItem.put(SettingsAdapter.KEY_ITEM_TYPE, SettingsAdapter.TYPE_ITEM);

            shareItem.put("leftText", getString(R.string.account_set_share_calberio));
            shareItem.put(SettingsAdapter.KEY_ITEM_TYPE, SettingsAdapter.TYPE_ITEM);
            moreFunctionItem.put("title",getString(R.string.account_more_function));
            moreFunctionItem.put(SettingsAdapter.KEY_ITEM_TYPE, SettingsAdapter.TYPE_TITLE);

            outputFeedBack.put("leftText", getString(R.string.account_export_report));
            outputFeedBack.put(SettingsAdapter.KEY_ITEM_TYPE, SettingsAdapter.TYPE_ITEM);
            outputFeedBack.put("itemId", SettingsAdapter.ITEM_EXPORT_REPORT);

            helpFeedBackItem.put("leftText", getString(R.string.account_help_feedback));
            helpFeedBackItem.put(SettingsAdapter.KEY_ITEM_TYPE, SettingsAdapter.TYPE_ITEM);
            helpFeedBackItem.put("itemId", SettingsAdapter.ITEM_FEEDBACK);


            useDescItem.put("leftText", getString(R.string.account_set_use_desc));
            useDescItem.put(SettingsAdapter.KEY_ITEM_TYPE, SettingsAdapter.TYPE_ITEM);
            useDescItem.put("itemId", SettingsAdapter.ITEM_USE_DESC);

            questionReportItem.put("leftText", getString(R.string.account_set_question_report));
            questionReportItem.put(SettingsAdapter.KEY_ITEM_TYPE, SettingsAdapter.TYPE_ITEM);
            questionReportItem.put("itemId", SettingsAdapter.ITEM_QUESTION_REPORT);

            useMsgItem.put("leftText", getString(R.string.account_set_use_msg));
            useMsgItem.put(SettingsAdapter.KEY_ITEM_TYPE, SettingsAdapter.TYPE_ITEM);
            useMsgItem.put("itemId", SettingsAdapter.ITEM_USE_MSG);

            versionGroupItem.put("title", getString(R.string.account_version_msg));
            versionGroupItem.put(SettingsAdapter.KEY_ITEM_TYPE, SettingsAdapter.TYPE_TITLE);

            versionInfoItem.put(SettingsAdapter.KEY_ITEM_TYPE, SettingsAdapter.TYPE_ITEM);
            versionInfoItem.put("type", SettingsAdapter.ITEM_VERSION);
            // The version text joins the version name, a dot, the version code and the fcm suffix.
            // For name 2.4 and code 31 the center text ends in 2.4.31fcm.
            String extraInfo = CommonUtils.getVersionName(AccountSetActivity.this) + "." + CommonUtils.getVersionCode(AccountSetActivity.this) + "fcm";
            versionInfoItem.put("centerText", getString(R.string.account_momal_version) + extraInfo);
            versionInfoItem.put("leftText", getString(R.string.account_version_info));

        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }

        // Rows are appended in display order after the user and footer rows, with a title row
        // heading each group.
        items.put(settingsTitle);

        items.put(languageItem);
        items.put(areaItem);
        // The daily row appears only for user type 3, the same type that reads the user from saved
        // info above.
        if (ApiClient.getInstance(context).getUserType() == 3) {
            items.put(dailySetMsgItem);
        }

        items.put(key_push);

        items.put(cacheItem);

        int userRole = ApiClient.getInstance(this).getUserType();
        // Types 2 and 3 get the extra-function group with the export row. Type 2 sees only the
        // third social row; every other type sees all three.
        if(userRole ==3 || userRole ==2){
            items.put(moreFunctionItem);
            items.put(outputFeedBack);
        }
        if (ApiClient.getInstance(this).getUserType() != 2) {
            items.put(shareAccountTitle);
            items.put(facebookItem);
            items.put(wechatItem);
            items.put(googlePlusItem);
        }else{
            items.put(shareAccountTitle);
            items.put(googlePlusItem);
        }

        items.put(otherTitle);
        items.put(helpFeedBackItem);
        items.put(useMsgItem);
        items.put(versionInfoItem);

    }

    /**
     * Sets up the top bar and attaches a new list adapter. It must run after setContentView
     * because it looks up views by id. The logout text gets its label and color but is hidden.
     */
    protected void initViews() {

        // The isVisitor extra swaps the back icon and paints the top bar a solid color.
        if (getIntent().getBooleanExtra("isVisitor", false)) {
            findViewById(R.id.go_back).setBackgroundResource(
                    R.drawable.icon_arrow_prev);
            findViewById(R.id.navbar_top).setBackgroundColor(Color.parseColor("#FED200"));
        }
        ((TextView) findViewById(R.id.navbar_top_title)).setText(
                getString(R.string.account_setting));

        TextView rightTextView = (TextView) findViewById(R.id.navbar_top_right_text);
        rightTextView.setText(getString(R.string.account_set_logout));
        rightTextView.setTextColor(Color.parseColor("#EF6A99"));
        rightTextView.setVisibility(View.GONE);

        listView = (ListView) findViewById(R.id.listView);

        adapter = new AccountSetListAdapter(this);
        listView.setAdapter(adapter);
    }

    /**
     * Each request code leads to one action: rebuild the rows, log out, apply a language, or open
     * the bind screen with a scanned code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1005 returns a string under "result". Only results longer than the
        // "calberio_login:" prefix are used, and the prefix is dropped. For example, a 23-character
        // result gives an 8-character qr_code.
        if (requestCode == 1005) {
            if (null != data) {
                Bundle bundle = data.getExtras();
                if (bundle == null) {
                    return;
                }
                String result = bundle.getString("result");
                System.out.println("===qr code > " + result);
                if (result != null && result.length() > 15) {
                    String qr = result.substring(15, result.length());
                    Intent i = new Intent(this, BindParentActivity.class);
                    i.putExtra("qr_code", qr);
                    startActivity(i);
                }
            }

        } else if (requestCode == 10018) {
            // Request codes 10018, 10020 and 10033 all rebuild the rows from the saved user; only
            // the 10018 branch checks adapter for null.
            buildItems();
            System.out.println("======= update avatar ");
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        } else if (requestCode == 10020) {
            buildItems();
            adapter.notifyDataSetChanged();
        } else if (requestCode == 10032) {
            // Request 10032 starts logout only on RESULT_OK. Loading dialog 1002 is removed again
            // in onTaskResult.
            if (resultCode == RESULT_OK) {
                showLoadingDialog(1002);
                ApiClient.getInstance(this).executeTask(ApiClient.logoutParams(), this);
            }
        } else if (requestCode == 10033) {
            buildItems();
            adapter.notifyDataSetChanged();
        } else if (requestCode == 10031) {
            // Request 10031 reads lang_code from the returned intent only on RESULT_OK, so data is
            // expected to be present in that case.
            if (resultCode == RESULT_OK) {
                applyLanguage(data.getStringExtra("lang_code"));
            }
        }
    }

    /**
     * Rows are built before the layout is set because buildItems only fills data; initViews then
     * hands them to the adapter. If the system reports notifications turned off, a message dialog
     * is shown with the two listeners built with this activity.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        buildItems();
        setContentView(R.layout.activity_acount_set);

        initViews();
        if (!ApiClient.areNotificationsEnabled(this)) {
            showMsgDialog(getString(R.string.system_push_close_tip),
                    new AccountLogoutListener(this),
                    new AccountSetCancelListener(this));
        }
    }

    @Override
    protected void onDestroy() {

        // After the base teardown, the activity is removed from the activity list held by the
        // application object.
        super.onDestroy();
        ((CalberioApp) getApplication()).removeActivity(this);
    }

    /**
     * Avatar and user-info events rebuild all rows. A user-name event patches the name in the
     * existing user row without a rebuild, and only for user types other than 2.
     */
    @Override
    public void onEventMainThread(EventMessage eventMessage) {
        super.onEventMainThread(eventMessage);
        switch ((EventType) eventMessage.event) {
            case Event_Update_Avater:
            case Event_Update_UserInfo: {
                buildItems();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            } break;
            case Event_Update_User_Name: {
                if (ApiClient.getInstance(this).getUserType() != 2) {
                    if (items != null && items.length() > 0) {
                        // The new name is written into item 0 only when that row is the user row.
                        // bindItem shows this name key only for identify 5; other identities read
                        // name_zh or name_en.
                        JSONObject userItem = items.optJSONObject(0);
                        if (userItem.optInt(SettingsAdapter.KEY_ITEM_TYPE)
                                == SettingsAdapter.TYPE_USER) {
                            try {
                                userItem.put("name", eventMessage.extra.toString());

                            } catch (JSONException err_json) {
                                err_json.printStackTrace();
                            }
                        }
                        // The adapter is notified even when item 0 was not the user row.
                        adapter.notifyDataSetChanged();
                    }
                }
            } break;
            default:
                break;
        }
    }

    /**
     * Shows a centered logout confirmation dialog; the listener built here is passed in as the
     * dialog's cancel listener.
     */
    public void onRightTextClick(View view) {
        CustomerMsgDialog dialog = new CustomerMsgDialog(this, null, getString(R.string.confirm),
                getString(R.string.cancel), getString(R.string.logout_confirm));
        dialog.setCancelListener(new AccountSetDialogListener(this));
        dialog.showCentered();
    }

    /**
     * Binds one JSONObject row to the cell's rootView, choosing the layout work by item_type. Item
     * ids mark special rows such as switches, languages and area.
     */
    class SettingsAdapter extends BaseCellView {
        /**
         * Key under which every row stores one of the TYPE_ values below. A row without it reads
         * as 0 and matches no case in bindItem.
         */
        public static final String KEY_ITEM_TYPE                      = "item_type";


        public static final int TYPE_TITLE                            = 1;
        public static final int TYPE_USER                             = 2;
        public static final int TYPE_ITEM                             = 3;
        public static final int TYPE_FOOTER                           = 4;

        /**
         * itemId values tell rows apart in bindItem and in the item click listener. The version
         * row stores ITEM_VERSION under type instead of itemId.
         */
        public static final int ITEM_CACHE                            = 101;
        public static final int ITEM_USE_MSG                          = 102;
        public static final int ITEM_QUESTION_REPORT                  = 103;
        public static final int ITEM_USE_DESC                         = 104;
        public static final int ITEM_VERSION                          = 105;

        public static final int ITEM_DAILY_PUSH                       = 106;

        public static final int ITEM_FACEBOOK                         = 107;
        public static final int ITEM_WECHAT                           = 108;
        public static final int ITEM_GOOGLE_PLUS                      = 109;

        /**
         * Rows with these three ids show a check mark when their opt is 1, and never an arrow.
         */
        public static final int ITEM_LANGUAGE_OPTION_110              = 110;
        public static final int ITEM_LANGUAGE_OPTION_111              = 111;
        public static final int ITEM_LANGUAGE_OPTION_112              = 112;
        public static final int ITEM_LANGUAGE                         = 113;

        public static final int ITEM_FEEDBACK                         = 114;
        public static final int ITEM_EXPORT_REPORT                    = 115;
        public static final int ITEM_AREA                             = 116;
        public static final int ITEM_PUSH_NOTIFY                      = 117;

        // enclosing activity, used by the row listeners
        final AccountSetActivity accountSetActivity = AccountSetActivity.this;

        public SettingsAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        /**
         * lastElement shows the divider line for user and item rows. A null row leaves the cell as
         * it was.
         */
        public void bindItem(int row, JSONObject head, boolean lastElement) {
            {
                if (head == null) {
                    return;
                }
                int type = head.optInt(KEY_ITEM_TYPE);
                // The click listener is cleared first, so title rows, which set none, do not keep
                // one from an earlier bind.
                rootView.setOnClickListener(null);
                switch (type) {
                    case TYPE_TITLE: {
                        TextView titleText = (TextView) rootView.findViewById(R.id.title);
                        titleText.setText(head.optString("title"));
                    } break;
                    case TYPE_USER: {
                        rootView.findViewById(R.id.line).setVisibility(lastElement ? View.VISIBLE : View.INVISIBLE);
                        TextView nameText = (TextView) rootView.findViewById(R.id.name);
                        TextView schoolText = (TextView) rootView.findViewById(R.id.school);
                        ImageView userHeader = (ImageView) rootView.findViewById(R.id.user_header);
                        // identify is present only on the user row built by buildItems. Without
                        // it, the cell shows an add-child prompt in blue with the generic icon and
                        // no subtitle.
                        if (head.has("identify") ) {
                            rootView.findViewById(R.id.school).setVisibility(View.VISIBLE);
                            ImageLoaderUtils.displayImageByType(head.optString("head_img"),userHeader,3);
                            int identify=head.optInt("identify");
                            // In a Chinese locale name_zh is read. Otherwise name_en is read,
                            // unless it is empty; for example, an empty name_en with a filled
                            // name_zh gives the name_zh text.
                            String name = ApiClient.isChineseLocale(context) ? head.optString("name_zh")
                                    : head.optString(head.optString("name_en").equalsIgnoreCase("")
                                    ? "name_zh":"name_en");

                            // identify values 1, 2, 3 and 5 each set the name and subtitle. For
                            // any other value both texts keep whatever they showed before.
                            switch (identify){
                                case 1:
                                    nameText.setText(name);
                                    schoolText.setText(AccountSetActivity.this.getString(R.string.account_set_teacher));
                                    break;
                                case 5:
                                    nameText.setText(head.optString("name"));
                                    schoolText.setText(AccountSetActivity.this.getString(R.string.user_type_visitor));

                                    break;
                                case 2:
                                    nameText.setText(name + " - " + head.optString("class_name"));
                                    schoolText.setText(head.optString("school_name"));

                                    break;
                                case 3:
                                    nameText.setText(name);
                                    schoolText.setText(AccountSetActivity.this.getString(R.string.identify_parent));
                                    break;
                            }
                            nameText.setTextColor(Color.parseColor("#2A2A2A"));
                            rootView.findViewById(R.id.right_arrow).setVisibility(View.GONE);
                        } else {
                            schoolText.setVisibility(View.GONE);
                            rootView.findViewById(R.id.line).setVisibility(View.INVISIBLE);
                            userHeader.setImageResource(R.drawable.listadd_user);
                            nameText.setText(AccountSetActivity.this.getString(R.string.account_set_link_child));
                            nameText.setTextColor(Color.parseColor("#67A7F1"));
                            rootView.findViewById(R.id.right_arrow).setVisibility(View.GONE);
                        }
                        // The user layout and the add-child layout share one listener, built with
                        // the row.
                        rootView.setOnClickListener(new AccountSetItemClickListener(this, head));

                    } break;
                    case TYPE_ITEM: {
                        // Every optional part is hidden and the colors are reset on each bind, so
                        // a cell starts plain before the itemId checks below add switches, arrows
                        // or checks.
                        rootView.findViewById(R.id.line).setVisibility(lastElement ? View.VISIBLE : View.INVISIBLE);
                        ((TextView) rootView.findViewById(R.id.left_text)).setTextColor(Color.parseColor("#777777"));
                        rootView.findViewById(R.id.right_arrow).setVisibility(View.GONE);
                        rootView.findViewById(R.id.right_edit_text).setVisibility(View.GONE);
                        rootView.findViewById(R.id.right_check).setVisibility(View.GONE);
                        rootView.findViewById(R.id.user_header).setVisibility(View.GONE);
                        ((TextView) rootView.findViewById(R.id.right_text)).setTextColor(Color.parseColor("#5F9DE6"));

                        ((TextView) rootView.findViewById(R.id.right_text)).setText(
                                head.optString("rightText"));
                        ((TextView) rootView.findViewById(R.id.left_text)).setText(
                                head.optString("leftText"));
                        ((TextView) rootView.findViewById(R.id.center_text)).setText(
                                head.optString("centerText"));

                        final SwitchButton switchCompat =
                                (SwitchButton) rootView.findViewById(R.id.switchview);
                        final int itemId = head.optInt("itemId");
                        // The daily row shows its switch with the isOpen state but disabled, so
                        // the switch only displays the saved state.
                        if (itemId == ITEM_DAILY_PUSH) {
                            rootView.findViewById(R.id.right_text).setVisibility(View.GONE);

                            switchCompat.setVisibility(View.VISIBLE);
                            switchCompat.setChecked(head.optBoolean("isOpen"));
                            switchCompat.setEnabled(false);
                        }
                        // The push switch is enabled and then disabled within this block, so it
                        // ends disabled and shows isOpen just like the daily switch.
                        if (itemId == ITEM_PUSH_NOTIFY) {
                            switchCompat.setEnabled(true);
                            rootView.findViewById(R.id.right_text).setVisibility(View.GONE);

                            switchCompat.setVisibility(View.VISIBLE);
                            switchCompat.setChecked(head.optBoolean("isOpen"));
                            switchCompat.setEnabled(false);
                        }
                        if (itemId == ITEM_LANGUAGE_OPTION_110 || itemId == ITEM_LANGUAGE_OPTION_111
                                || itemId == ITEM_LANGUAGE_OPTION_112) {
                            rootView.findViewById(R.id.right_arrow).setVisibility(View.GONE);
                            if (head.optInt("opt") == 1) {
                                rootView.findViewById(R.id.language_check).setVisibility(View.VISIBLE);
                            } else {
                                rootView.findViewById(R.id.language_check).setVisibility(View.GONE);
                            }
                        } else {

                            // For other rows the arrow appears only when the row has no rightText
                            // key. For example, the cache row has one and gets no arrow, while the
                            // feedback row has none and gets one.
                            rootView.findViewById(R.id.right_arrow).setVisibility(head.has("rightText")
                                    ? View.GONE : View.VISIBLE);
                            rootView.findViewById(R.id.language_check).setVisibility(View.GONE);
                        }

                        // Language and area rows override the checks above: the arrow and right
                        // text are shown, the text in light grey at 14dp with a 22dp end margin.
                        if (itemId == ITEM_LANGUAGE || itemId == ITEM_AREA) {
                            rootView.findViewById(R.id.right_arrow).setVisibility(View.VISIBLE);
                            TextView rightText = (TextView) rootView.findViewById(R.id.right_text);
                            rightText.setVisibility(View.VISIBLE);
                            RelativeLayout.LayoutParams textParams = (RelativeLayout.LayoutParams) rightText.getLayoutParams();
                            textParams.setMargins(0, 0, CommonUtils.dpToPx(AccountSetActivity.this,22.0F), 0);
                            rightText.setLayoutParams(textParams);
                            rightText.setTextColor(Color.parseColor("#D8D8D8"));
                            rightText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14.0F);
                        }


                        // The version row keeps its arrow hidden whatever the checks above
                        // decided; it is matched by type, not by itemId.
                        if (head.optInt("type") == ITEM_VERSION) {
                            rootView.findViewById(R.id.right_arrow).setVisibility(View.GONE);
                        }
                        // The row listener receives both the row data and this cell's switch view.
                        rootView.setOnClickListener(
                                new AccountSetItemClickListener2(this, head, switchCompat));
                    } break;
                    // The footer row wires three layouts (account settings, account switch and
                    // logout), each to its own listener.
                    case TYPE_FOOTER: {
                        rootView.findViewById(R.id.account_setting_layout).setOnClickListener(
                                new OpenMyAccountClickListener(this, head));
                        rootView.findViewById(R.id.account_switch_layout).setOnClickListener(
                                new AccountSwitchClickListener(this));
                        rootView.findViewById(R.id.account_logout_layout).setOnClickListener(
                                new LogoutClickListener(this));
                    } break;
                }
            }
        }
    }

    /**
     * Stores the code before submitting, because the save-language result compares each saved
     * lang_code with this field.
     */
    final void applyLanguage(String langCode) {
        this.langCode = langCode;
        submitLanguage();
    }


    /**
     * Both loading dialogs are removed before any branch runs, so every task result, whether
     * success or Error, clears them. An Error result only shows its message. A result that is not
     * JSON leaves data null.
     */
    @Override
    public void onTaskResult(ApiTask.TaskType taskType, Object result) {
        super.onTaskResult(taskType, result);
        removeDialog(1002);
        removeDialog(DIALOG_LOADING);
        JSONObject data = null;
        String msg = "";
        if (result instanceof Error) {
            msg = ((Error) result).getMessage();
            showMsgDialog(msg, null, null);
        } else {
            if (result instanceof JSONObject) {
                data = ((JSONObject) result);
            }

            switch (taskType) {

                // Logout cancels pending tasks, clears the saved info and finishes all activities.
                // It then starts MainActivity with is_get_base and cancels all notifications.
                case TaskType_UserLogout: {
                    ApiClient.getInstance(this).cancelAllTasks();
                    ApiClient.getInstance(this).saveInfo(null);
                    ((CalberioApp) getApplication()).finishAllActivities();

                    Intent returnIntent = new Intent(this, MainActivity.class);
                    returnIntent.putExtra("is_get_base", true);
                    startActivity(returnIntent);
                    ((CalberioApp) getApplication()).cancelAllNotifications();

                } break;

                // Stores close_daily as "2" when daily is closed and "1" when it is open. With
                // daily open and push status 1 it sends status 2; with daily closed and push
                // status 2 it sends status 1, and either send sets the pending flag. Any other
                // combination rebuilds the rows at once.
                case TaskType_GetDailySetting: {

                    DailyConfig config =
                            ApiClient.getInstance(context).buildDailyConfig();
                    String daily_src_str =
                            config.isCloseDaily() ? "2" : "1";
                    JSONObject save_data = ApiClient.getInstance(context).loadUserInfo();
                    try {
                        save_data.optJSONObject("user").put("close_daily", daily_src_str);
                    } catch (JSONException err_json) {
                        err_json.printStackTrace();
                    }
                    ApiClient.getInstance(context).saveInfo(save_data);
                    if (daily_src_str.equals("1")) {
                        if (ApiClient.getInstance(context).getPushStatus() == 1) {
                            pendingPushUpdate = true;
                            showLoadingDialog(DIALOG_LOADING);
                            ApiClient.getInstance(context).executeTask(ApiClient.buildUpdatePushStatusParams(2), this);
                        } else {
                            buildItems();
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        if (ApiClient.getInstance(context).getPushStatus() == 2) {
                            pendingPushUpdate = true;
                            showLoadingDialog(DIALOG_LOADING);
                            ApiClient.getInstance(context).executeTask(ApiClient.buildUpdatePushStatusParams(1), this);

                        } else {
                            buildItems();
                            adapter.notifyDataSetChanged();
                        }
                    }
                } break;
                // With the pending flag set, the local status follows the daily setting (closed
                // gives 2, open gives 1) and the flag is cleared. Without it the status flips: 1
                // becomes 2, and any other value becomes 1.
                case TaskType_Update_Push_Status: {
                    if (pendingPushUpdate) {
                        DailyConfig config = ApiClient.getInstance(context).buildDailyConfig();
                        if (config.isCloseDaily()) {
                            ApiClient.getInstance(context).setPushEnabled(2);
                        } else {
                            ApiClient.getInstance(context).setPushEnabled(1);
                        }
                        pendingPushUpdate = false;
                    } else {
                        if (ApiClient.getInstance(context).getPushStatus() == 1) {
                            ApiClient.getInstance(context).setPushEnabled(2);
                        } else {
                            ApiClient.getInstance(context).setPushEnabled(1);
                        }
                    }

                    buildItems();
                    adapter.notifyDataSetChanged();
                } break;

                // Marks opt 1 on each saved language whose lang_code equals langCode ignoring
                // case, and 0 on the rest. For example, langCode "en" with saved codes "EN" and
                // "fr" gives 1 and 0.
                case TaskType_Save_Lang: {
                    JSONObject saveData = ApiClient.getInstance(this).loadUserInfo();
                    try {
                        JSONArray langs = saveData.optJSONArray("langs");

                        for (int i = 0; i < langs.length(); i++) {
                            if (langs.optJSONObject(i).optString("lang_code")
                                    .equalsIgnoreCase(langCode)) {
                                langs.optJSONObject(i).put("opt", 1);
                            } else {
                                langs.optJSONObject(i).put("opt", 0);
                            }
                        }
                        saveData.put("langs", langs);
                        // When data is present, its app_config replaces the saved one. org.json's
                        // put with a null value removes the key, so a result without app_config
                        // drops the saved entry.
                        if (data != null) saveData.put("app_config", data.optJSONObject("app_config"));
                        ApiClient.getInstance(this).saveInfo(saveData);
                        // The running MainActivity is finished and a new one started, so the fresh
                        // instance is created after the saved info holds the new choice.
                        CalberioApp.getInstance()
                                .finishActivityByName(MainActivity.class.getName());
                        Intent i = new Intent(AccountSetActivity.this, MainActivity.class);
                        startActivity(i);

                    } catch (JSONException err_json) {
                        err_json.printStackTrace();
                    }

                } break;


                // Success needs code "200". Then a user carrying both th_code and th_type gives
                // tips6 and bindState "2"; otherwise it gives tips7 and "1". In both cases the
                // data object replaces the saved info before the rows are rebuilt. On failure, msg
                // is shown when present; with no data the tip stays empty but is still shown.
                case TaskType_Bind_Account_th_user: {
                    String tips = "";
                    if (data != null) {
                        if (data.has("code") && data.optString("code").equals("200")) {
                            if (data.optJSONObject("data").optJSONObject("user").has("th_code")
                                    && data.optJSONObject("data").optJSONObject("user").has("th_type")) {
                                tips = getString(R.string.th_bing_tips6);
                                bindState = "2";
                            } else {
                                tips = getString(R.string.th_bing_tips7);
                                bindState = "1";
                            }
                            ApiClient.getInstance(this).saveInfo(data.optJSONObject("data"));
                            buildItems();
                            adapter.notifyDataSetChanged();
                        } else {
                            if (data.has("msg")) {
                                tips = data.optString("msg");
                            }
                        }
                    }
                    showMessage(tips);
                } break;
                default:
                    break;
            }
        }
    }

    /**
     * Clears the cache folder and Glide's disk cache on a background thread, then updates the
     * given row on the main thread. The row passed in must be the cache row object inside items
     * for the reset to appear in the list.
     */
    class ClearCacheTask extends AsyncTask<String, Object, Object> {
        JSONObject item;

        public ClearCacheTask(JSONObject item) {
            this.item = item;
        }

        @Override
        protected Object doInBackground(String... paths) {
            // The folder is cleared only if the first path exists. Glide's disk cache is cleared
            // in every case, and Glide requires that call off the main thread.
            if (paths != null && paths.length > 0 && new File(paths[0]).exists()) {
                FileSizeUtils.clearFolder(paths[0]);
            }
            Glide.get(AccountSetActivity.this).clearDiskCache();
            return null;
        }

        @Override
        protected void onProgressUpdate(Object... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            try {
                // The row's size text is set to 0M instead of measuring the folder again.
                item.put("centerText", "0M");
            } catch (JSONException err_json) {
                err_json.printStackTrace();
            }
            // Glide's clearMemory must run on the main thread, which onPostExecute provides.
            // Dialog 1002 is then removed and the list redrawn with the new text.
            Glide.get(AccountSetActivity.this).clearMemory();
            AccountSetActivity.this.removeDialog(1002);
            AccountSetActivity.this.adapter.notifyDataSetChanged();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }
}
