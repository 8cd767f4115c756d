/*
 * Handles taps on rows of the account settings list, choosing a branch by the row's "itemId". Each
 * branch does one of four things: it opens a web or app screen, asks for confirmation through the
 * settings activity's message dialog, sends a settings request through ApiClient with the activity
 * as the callback, or starts a third-party account binding through the activity's share helper. It
 * reads and writes state held on AccountSetActivity: dialogHelper, bindState and the three
 * platform bound flags. The language and area screens are opened for a result under request codes
 * 10031 and 10033, so the activity can react when they close.
 */
package com.calberio.portal.account;

import android.content.Intent;
import android.view.View;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.google.GooglePlus;
import cn.sharesdk.wechat.friends.Wechat;

import com.calberio.portal.BaseActivity;
import com.calberio.portal.R;
import com.calberio.portal.WebViewActivity;
import com.calberio.portal.widget.SwitchButton;
import com.model.ApiClient;
import com.utils.ShareHelper;

import org.json.JSONObject;

class AccountSetItemClickListener2 implements View.OnClickListener {
    /**
     * Gives access to both the owning settings activity and a context, and the listener reaches
     * the activity only through it.
     */
    final AccountSetActivity.SettingsAdapter itemHolder;
    /**
     * The row's JSON, read for itemId, leftText (used as the page title), isbind and lang_code.
     */
    final JSONObject itemJson;
    /**
     * The row's switch widget; only the two push branches touch it, re-enabling it after their
     * request is sent.
     */
    final SwitchButton switchButton;

    AccountSetItemClickListener2(AccountSetActivity.SettingsAdapter itemHolder, JSONObject itemJson, SwitchButton switchButton) {
        this.itemHolder = itemHolder;
        this.itemJson = itemJson;
        this.switchButton = switchButton;
    }

    @Override
    public void onClick(View v) {

        // The helper is created on the first tap and kept on the activity, so the binding branches
        // below can call showPlatformUser on it without a null check.
        if (itemHolder.accountSetActivity.dialogHelper == null) {
            itemHolder.accountSetActivity.dialogHelper = new ShareHelper(
                    itemHolder.accountSetActivity);
        }

        // optInt returns 0 when the key is missing or not numeric, so such a row reaches the
        // default branch unless one of the row constants equals 0.
        int itemId = itemJson.optInt("itemId");

        switch (itemId) {
            // Nothing is cleared here; the work waits for the confirm callback, and the cancel
            // callback is given a separate listener.
            case AccountSetActivity.SettingsAdapter.ITEM_CACHE: {
                // 清除
                itemHolder.accountSetActivity.showMsgDialog(
                        itemHolder.context.getString(R.string.account_set_clean_confirm), new ConfirmDownloadListener(this),
                        new EmptyDialogListener(this));
            }
            break;
            case AccountSetActivity.SettingsAdapter.ITEM_USE_MSG: {
                // 帮助
                Intent intent = new Intent(itemHolder.context, WebViewActivity.class);
                // The help page variant follows the device locale: Chinese locales get one page
                // and every other locale gets the other.
                if(ApiClient.isChineseLocale(itemHolder.context)){
                    intent.putExtra("url", "https://app.example/html/sysm.html");
                }else {
                    intent.putExtra("url", "https://app.example/html/sysm_en.html");
                }
                // The web screen is titled with the row's own label, so its heading matches the
                // tapped row.
                intent.putExtra("title", itemJson.optString("leftText"));
                itemHolder.accountSetActivity.startActivity(intent);
            }
            break;
            case AccountSetActivity.SettingsAdapter.ITEM_QUESTION_REPORT: {
                // facebook
                Intent intent = new Intent(itemHolder.context, WebViewActivity.class);
                intent.putExtra("url", "https://fb.com/example.page");
                intent.putExtra("title", itemJson.optString("leftText"));
                itemHolder.accountSetActivity.startActivity(intent);
            }
            break;
            case AccountSetActivity.SettingsAdapter.ITEM_USE_DESC: {
                // help
                Intent intent = new Intent(itemHolder.context, WebViewActivity.class);
                intent.putExtra("url", "http://www.example/help/");
                intent.putExtra("title", itemJson.optString("leftText"));
                itemHolder.accountSetActivity.startActivity(intent);
            }
            break;
            case AccountSetActivity.SettingsAdapter.ITEM_DAILY_PUSH: {
                // push
                boolean isOn = !ApiClient.getInstance(itemHolder.context).buildDailyConfig()
                        .isCloseDaily();

                // Only when daily is on and push status is 1 does the user see a confirmation
                // first; the confirm listener receives isOn, and cancelling does nothing.
                if (isOn && ApiClient.getInstance(itemHolder.context).getPushStatus() == 1) {
                    itemHolder.accountSetActivity.showMsgDialog(itemHolder.accountSetActivity.getString(R.string.account_push_tip2),
                            new LoginConfirmListener(this, isOn), new MsgDialogNoOpListener(this));
                } else {
                    // The loading dialog is shown before the request, and the activity is passed
                    // as the task's callback for the response.
                    itemHolder.accountSetActivity.showLoadingDialog(BaseActivity.DIALOG_LOADING);
                    ApiClient.getInstance(itemHolder.context).executeTask(
                            ApiClient.buildDailySettingParams(isOn), itemHolder.accountSetActivity);
                    switchButton.setEnabled(true);
                }
            }
            break;
            case AccountSetActivity.SettingsAdapter.ITEM_FACEBOOK: {
                // FB
                if (itemHolder.accountSetActivity.wechatBound
                        || itemHolder.accountSetActivity.googlePlusBound) {
                    String msg = itemHolder.context.getString(R.string.th_bing_tips4);
                    itemHolder.accountSetActivity.showMessage(msg);
                } else {
                    itemHolder.accountSetActivity.showLoadingDialog(BaseActivity.DIALOG_LOADING);
                    // bindState is "1" when the row's isbind is false and "2" when it is true; a
                    // row without isbind reads as false, so it gets "1".
                    itemHolder.accountSetActivity.bindState = !itemJson.optBoolean("isbind") ? "1"
                            : "2";
                    // The platform's result is delivered to the activity's shareListener, which
                    // sees the bindState set just above.
                    itemHolder.accountSetActivity.dialogHelper.showPlatformUser(Facebook.NAME,
                            itemHolder.accountSetActivity.shareListener);
                }
            }
            break;
            case AccountSetActivity.SettingsAdapter.ITEM_WECHAT: {
                // WX
                if (itemHolder.accountSetActivity.facebookBound
                        || itemHolder.accountSetActivity.googlePlusBound) {
                    String msg = itemHolder.context.getString(R.string.th_bing_tips4);
                    itemHolder.accountSetActivity.showMessage(msg);
                } else {
                    itemHolder.accountSetActivity.showLoadingDialog(BaseActivity.DIALOG_LOADING);
                    itemHolder.accountSetActivity.bindState = !itemJson.optBoolean("isbind") ? "1"
                            : "2";
                    itemHolder.accountSetActivity.dialogHelper.showPlatformUser(Wechat.NAME,
                            itemHolder.accountSetActivity.shareListener);
                }
            }
            break;
            case AccountSetActivity.SettingsAdapter.ITEM_GOOGLE_PLUS: {
                // Google+
                if (itemHolder.accountSetActivity.wechatBound
                        || itemHolder.accountSetActivity.facebookBound) {
                    String msg = itemHolder.context.getString(R.string.th_bing_tips4);
                    itemHolder.accountSetActivity.showMessage(msg);
                } else {
                    itemHolder.accountSetActivity.showLoadingDialog(BaseActivity.DIALOG_LOADING);
                    itemHolder.accountSetActivity.bindState = !itemJson.optBoolean("isbind") ? "1"
                            : "2";
                    itemHolder.accountSetActivity.dialogHelper.showPlatformUser(GooglePlus.NAME,
                            itemHolder.accountSetActivity.shareListener);
                }
            }
            break;
            // Language rows apply their lang_code, then fall through to also open the language
            // list under request 10031.
            case AccountSetActivity.SettingsAdapter.ITEM_LANGUAGE_OPTION_110:
            // These cases have no break, so each language row applies its code and then also runs
            // the ITEM_LANGUAGE branch below.
            case AccountSetActivity.SettingsAdapter.ITEM_LANGUAGE_OPTION_111:
            case AccountSetActivity.SettingsAdapter.ITEM_LANGUAGE_OPTION_112:
                itemHolder.accountSetActivity
                        .applyLanguage(itemJson.optString("lang_code"));
                // continues into opening the language list below
            case AccountSetActivity.SettingsAdapter.ITEM_LANGUAGE: {
                // Choose Lang
                Intent intent = new Intent(itemHolder.accountSetActivity,
                        ChooseLangActivity.class);
                // Request code 10031 lets the activity recognise the result from the language
                // list.
                itemHolder.accountSetActivity.startActivityForResult(intent,
                        10031);
            }
            break;

            case AccountSetActivity.SettingsAdapter.ITEM_FEEDBACK: {
                // e-shop help
                Intent intent = new Intent(itemHolder.context, WebViewActivity.class);
                intent.putExtra("url", "https://app.example/front/page/eshop/help.html");
                intent.putExtra("title", itemJson.optString("leftText"));
                itemHolder.accountSetActivity.startActivity(intent);
            }
            break;
            case AccountSetActivity.SettingsAdapter.ITEM_EXPORT_REPORT: {
                //ExportReport
                Intent intent = new Intent(itemHolder.context, ExportReportActivity.class);
                intent.putExtra("url", "https://app.example/front/page/growing_process/growing_remit.html");
                intent.putExtra("title", itemJson.optString("leftText"));
                itemHolder.accountSetActivity.startActivity(intent);
            }
            break;
            case AccountSetActivity.SettingsAdapter.ITEM_AREA: {
                Intent intent = new Intent(itemHolder.accountSetActivity, SelectAreaActivity.class);
                // Request code 10033 marks the result of the area picker.
                itemHolder.accountSetActivity.startActivityForResult(intent,
                        10033);
            }
            break;
            case AccountSetActivity.SettingsAdapter.ITEM_PUSH_NOTIFY: {
                int switchState = ApiClient.getInstance(itemHolder.context).getPushStatus();
                boolean closeDaily = ApiClient.getInstance(itemHolder.context).buildDailyConfig()
                        .isCloseDaily();
                // With daily closed and push status 2, only a tip is shown and no request is sent.
                if (closeDaily && switchState == 2) {
                    String msg_2 = itemHolder.accountSetActivity.getString(R.string.account_push_tip1);
                    itemHolder.accountSetActivity.showMessage(msg_2);
                } else {
                    itemHolder.accountSetActivity.showLoadingDialog(BaseActivity.DIALOG_LOADING);
                    // A status of 1 becomes 2 and any other value becomes 1; for example 2 gives 1
                    // and 0 also gives 1.
                    switchState = (switchState == 1) ? 2 : 1;
                    ApiClient.getInstance(itemHolder.context).executeTask(
                            ApiClient.buildUpdatePushStatusParams(switchState), itemHolder.accountSetActivity);
                    switchButton.setEnabled(true);
                }

            }
            break;
            default:
                break;
        }
    }
}
