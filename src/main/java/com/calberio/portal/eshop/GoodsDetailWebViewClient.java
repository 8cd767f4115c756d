/*
 * Routes link taps inside the goods-detail web view to native screens. shouldOverrideUrlLoading
 * tests the URL against a fixed chain of substrings (transfer, openpush, paycentre, the community,
 * daily and mycentre targets, plaza, login, enroll) and the first match wins; any other
 * well-formed web URL opens either in WebViewActivity or in an external viewer. Every path returns
 * true, so the web view itself never follows a link. Before routing it blocks network images and
 * turns off the cache; onPageFinished restores cache-first loading, unblocks images and shows the
 * view.
 */
package com.calberio.portal.eshop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calberio.portal.BaseActivity;
import com.calberio.portal.CalberioApp;
import com.calberio.portal.MainActivity;
import com.calberio.portal.Paymen.BankCardActivity;
import com.calberio.portal.Paymen.PaymentActivity;
import com.calberio.portal.WebViewActivity;
import com.calberio.portal.account.LoginActivity;
import com.calberio.portal.account.ParentRegisterActivity;
import com.calberio.portal.community.ActivityClassDetailActivity;
import com.calberio.portal.daily.DailyArticleDetailActivity;
import com.calberio.portal.daily.DailyTopicDetailActivity;
import com.model.ApiClient;
import com.utils.CommonUtils;

class GoodsDetailWebViewClient extends WebViewClient {

    final EShopGoodsDetailActivity activity;

    GoodsDetailWebViewClient(EShopGoodsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Undoes what shouldOverrideUrlLoading set: pages load cache-first again and images that
        // were blocked during navigation are fetched now.
        view.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        view.getSettings().setBlockNetworkImage(false);

        view.setVisibility(View.VISIBLE);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, android.net.http.SslError error) {
        // a page whose certificate fails is not loaded
        handler.cancel();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Applied to every intercepted URL, even those routed away from the web view, and kept
        // until the next onPageFinished.
        view.getSettings().setBlockNetworkImage(true);
        view.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // transfer? links carry a "type" and an "id"; types 1, 3, 4, 5 and 6 build an intent for a
        // detail screen, while 7, 8 and 9 show a loading dialog and start an API request with the
        // activity as callback, skipped when id is empty. Any other type does nothing but the link
        // is still consumed.
        if (url.contains("transfer?")) {
            Intent intent = null;
            String type = CommonUtils.extractUrlParam(url, "type");
            String id = CommonUtils.extractUrlParam(url, "id");
            switch (type) {
                case "1":
                    intent = DailyArticleDetailActivity.newIntent(activity.context, null, id);
                    break;
                    case "3":
                    intent = DailyTopicDetailActivity.newIntentWithId(activity.context, null, id);
                    break;
                case "4":
                    // Types 4 and 5 open the same class-detail screen and differ only in the last
                    // argument, 1 or 2.
                    intent = ActivityClassDetailActivity.createIntent(activity.context, id, null, 1);
                    break;
                case "5":
                    intent = ActivityClassDetailActivity.createIntent(activity.context, id, null, 2);
                    break;
                case "6":
                    // Type 6 opens another goods detail by id, stacking a new instance of this
                    // activity.
                    intent = new Intent(activity.context, EShopGoodsDetailActivity.class);
                    intent.putExtra("id", id);
                    break;
                case "7":
                    if (!TextUtils.isEmpty(id)) {
                        activity.showLoadingDialog(BaseActivity.DIALOG_LOADING);
                        ApiClient.getInstance(activity.context).executeTask(ApiClient.buildEShopChannelDataParams(id), activity);
                    }
                    break;
                case "8":
                    if (!TextUtils.isEmpty(id)) {
                        activity.showLoadingDialog(BaseActivity.DIALOG_LOADING);
                        ApiClient.getInstance(activity.context).executeTask(ApiClient.buildBaseGoodsTypesParams(id), activity);
                    }
                    break;
                case "9":
                    if (!TextUtils.isEmpty(id)) {
                        activity.showLoadingDialog(BaseActivity.DIALOG_LOADING);
                        ApiClient.getInstance(activity.context).executeTask(ApiClient.buildGoodsTypesParams(id), activity);
                    }
                    break;
            }
            // Only the detail types set an intent; the request types leave it null and rely on the
            // activity's API callback.
            if (intent != null) {
                activity.startActivity(intent);
            }
            return true;

        } else  if (url.contains("openpush?")) {
            // Role 0 gets the login tip; otherwise the push dialog appears only when the push
            // status is 2. This branch falls through to the final return true.
            if (activity.userRole == 0) {//游客
                activity.showLoginTip();
            } else if (ApiClient.getInstance(activity.context).getPushStatus() == 2) {//推送
                activity.showOpenPushDialog();
            }
        }  else  if (url.contains("paycentre?")) {
            // winindex 1 to 4 map to PaymentActivity items 1, 0, 2 and 3, and winindex 5 opens
            // BankCardActivity; for example winindex=2 opens PaymentActivity with currentItem 0.
            // Any other value opens nothing.
            if (activity.userRole != 0) {
                Intent intent = null;
                String type = CommonUtils.extractUrlParam(url, "winindex");
                switch (type) {
                    case "1":
                        intent = new Intent(activity.context, PaymentActivity.class);
                        intent.putExtra("currentItem", 1);
                        break;
                    case "2":
                        intent = new Intent(activity.context, PaymentActivity.class);
                        intent.putExtra("currentItem", 0);
                        break;
                    case "3":
                        intent = new Intent(activity.context, PaymentActivity.class);
                        intent.putExtra("currentItem", 2);
                        break;
                    case "4":
                        intent = new Intent(activity.context, PaymentActivity.class);
                        intent.putExtra("currentItem", 3);
                        break;
                     case "5":
                        intent = new Intent(activity.context, BankCardActivity.class);
                        break;
                }
                if (intent != null) {
                    activity.startActivity(intent);
                }
                return true;
            } else {
                // Role 0 sees the login tip instead, and the method reaches the final return true.
                activity.showLoginTip();
            }
        } else if (url.contains("calberio/community")) {
            // These targets act only while MainActivity is still alive: it is sent to navigation
            // target 0 and every other activity is finished; if it is not found nothing happens,
            // but the link is still consumed.
            Activity home = CalberioApp.getInstance().findActivityByName(MainActivity.class.getName());
            if (home instanceof MainActivity) {
                ((MainActivity)home).onNavigationTarget(0, 0);
                CalberioApp.getInstance().finishAllExceptMain();
            }
            return true;

        } else if (url.contains("calberio/daily")) {
            // Same pattern as above, with navigation target 3.
            Activity home = CalberioApp.getInstance().findActivityByName(MainActivity.class.getName());
            if (home instanceof MainActivity) {
                ((MainActivity)home).onNavigationTarget(3, 0);
                CalberioApp.getInstance().finishAllExceptMain();
            }
            return true;

        } else if (url.contains("calberio/mycentre")) {
            // Same pattern, with navigation target 4.
            Activity home = CalberioApp.getInstance().findActivityByName(MainActivity.class.getName());
            if (home instanceof MainActivity) {
                ((MainActivity)home).onNavigationTarget(4, 0);
                CalberioApp.getInstance().finishAllExceptMain();
            }
            return true;

        } else if (url.contains("plaza?")) {
            Activity home = CalberioApp.getInstance().findActivityByName(MainActivity.class.getName());
            // winindex is shifted down by one into the second argument, so winindex=3 gives index
            // 2; a missing or unlisted winindex keeps index 0.
            int index = 0;
            String winindex = CommonUtils.extractUrlParam(url, "winindex");
            switch (winindex) {
                case "1":
                    index = 0;
                    break;
                case "2":
                    index = 1;
                    break;
                case "3":
                    index = 2;
                    break;
                case "4":
                    index = 3;
                    break;
            }
            if (home != null && home instanceof MainActivity) {
                ((MainActivity)home).onNavigationTarget(1, index);
                CalberioApp.getInstance().finishAllExceptMain();
            }
            return true;
        } else if (url.contains("login?")) {
            // Opens login in switch-account mode; usertype 1, 2, 3 or 5 is passed through as
            // "identify", and any other value leaves that extra unset.
            Intent intent = new Intent(activity.context, LoginActivity.class);
            intent.putExtra("isSwitchAccount", true);
            String winindex = CommonUtils.extractUrlParam(url, "usertype");
            switch (winindex) {
                case "1":
                    intent.putExtra("identify", 1);
                    break;
                case "2":
                    intent.putExtra("identify", 2);
                    break;
                case "3":
                    intent.putExtra("identify", 3);
                    break;
                case "5":
                    intent.putExtra("identify", 5);
                    break;
            }
            activity.startActivity(intent);
            return true;

        } else if (url.contains("enroll")) {
            // Matched by plain substring, so "enroll" anywhere in the URL opens parent
            // registration.
            Intent intent = new Intent(activity.context, ParentRegisterActivity.class);
            activity.startActivity(intent);
            return true;

        } else if (Patterns.WEB_URL.matcher(url).matches()) {
            Uri.parse(url);
            // The remaining links must match Patterns.WEB_URL; inappwebview=1 keeps them in the
            // app's WebViewActivity, and anything else goes to whatever app handles ACTION_VIEW.
            // URLs that fail the pattern get no action.
            String inAppWebView = CommonUtils.extractUrlParam(url, "inappwebview");
            if (!TextUtils.isEmpty(inAppWebView) && inAppWebView.equals("1")) {
                Intent intent = new Intent(activity.context, WebViewActivity.class);
                intent.putExtra("url", url);
                activity.startActivity(intent);

            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                activity.startActivity(intent);
            }
        }
        // Reached by openpush?, by role-0 paycentre? and by every unmatched or plain web URL;
        // returning true keeps the web view from loading the URL itself.
        return true;
    }
}
