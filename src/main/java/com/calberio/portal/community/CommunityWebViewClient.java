/*
 * Handles every link tapped inside the class detail WebView and turns app-specific URLs into
 * native screens or actions instead of page loads. shouldOverrideUrlLoading tests the URL against
 * substrings in a fixed order, and the first match wins. Matches can start activities, call the
 * API with the activity as callback, switch MainActivity's tab, or open a browser or in-app
 * WebView. Each navigation blocks network images and turns off the cache. onPageFinished turns
 * both back on and hides the progress bar.
 */
package com.calberio.portal.community;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceResponse;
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
import com.calberio.portal.daily.DailyArticleDetailActivity;
import com.calberio.portal.daily.DailyTopicDetailActivity;
import com.calberio.portal.eshop.EShopGoodsDetailActivity;
import com.model.ApiClient;
import com.utils.CommonUtils;

class CommunityWebViewClient extends WebViewClient {

    private final ActivityClassDetailActivity activity;

    CommunityWebViewClient(ActivityClassDetailActivity activity) {
        this.activity = activity;
    }

    public void onPageFinished(WebView webView, String paramString) {
        super.onPageFinished(webView, paramString);
        // This reverses the no-cache and image-blocking settings that shouldOverrideUrlLoading
        // applied before the navigation.
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webView.getSettings().setBlockNetworkImage(false);
        activity.progressBar.setVisibility(View.GONE);

        // This runs the page's own imgHolder function first, then has the activity inject its
        // image-click script into the finished page.
        activity.webView.loadUrl("javascript:imgHolder()");
        activity.injectImageClickScript(webView);

    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler sslErrorHandler, SslError sslError) {
        // a page whose certificate fails is not loaded
        sslErrorHandler.cancel();
    }

    public WebResourceResponse shouldInterceptRequest(WebView webView, String paramString) {
        return super.shouldInterceptRequest(webView, paramString);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String paramString) {
        // These settings stay in force until the next onPageFinished restores caching and images.
        webView.getSettings().setBlockNetworkImage(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        // The "type" parameter selects the target. Types 1, 3, 4, 5 and 6 build an intent. Types 7
        // to 9 show a loading dialog and send an API request only when "id" is non-empty. Type 2
        // and unknown types do nothing.
        if (paramString.contains("transfer?")) {
            String type = CommonUtils.extractUrlParam(paramString, "type");
            String id = CommonUtils.extractUrlParam(paramString, "id");
            Intent intent = null;
            switch (type) {
                case "1":
                    intent = DailyArticleDetailActivity.newIntent(activity.context, null, id);

                    break;
                case "2":
                    break;
                case "3":
                    intent = DailyTopicDetailActivity.newIntentWithId(activity.context, null, id);
                    break;
                case "4":
                    // Types 4 and 5 open this same activity class for the given id, with mode 1 or
                    // 2.
                    intent = ActivityClassDetailActivity.createIntent(activity.context, id, null, 1);
                    break;
                case "5":
                    intent = ActivityClassDetailActivity.createIntent(activity.context, id, null, 2);
                    break;
                case "6":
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
            // The intent stays null for types 2, 7, 8 and 9 and for unknown types, so no activity
            // starts for them.
            if (intent != null) {
                activity.startActivity(intent);
            }
            // Returning true keeps the WebView from loading the transfer URL itself.
            return true;
        }
        // A userRole of 0 gets the login tip. Other roles see the push dialog only when
        // getPushStatus returns 2.
        if (paramString.contains("openpush?")) {
            if (activity.userRole == 0) {
                activity.showLoginTip();
            } else {
                int status = ApiClient.getInstance(activity.context).getPushStatus();
                if (status == 2) {
                    activity.showPushDialog();
                }
            }
            return true;
        }
        if (paramString.contains("paycentre?")) {
            // Without a login the tip is shown and nothing opens
            if (activity.userRole == 0) {
                activity.showLoginTip();
                return true;
            } else {
                // winindex maps to PaymentActivity's currentItem as 1→1, 2→0, 3→2 and 4→3, and 5
                // opens BankCardActivity. For example, winindex=2 opens tab 0. Any other value
                // starts nothing but still consumes the URL.
                String tabIndex = CommonUtils.extractUrlParam(paramString, "winindex");
                Intent intent = null;
                switch (tabIndex) {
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
            }
        }
        // The community, daily and mycentre URLs go to MainActivity targets 0, 3 and 4 and then
        // finish every other activity. If MainActivity is not running, nothing happens, but the
        // URL is still consumed.
        if (paramString.contains("calberio/community")) {
            MainActivity mainActivity = (MainActivity) CalberioApp.getInstance().findActivityByName(MainActivity.class.getName());
            if (mainActivity != null) {
                mainActivity.onNavigationTarget(0, 0);
                CalberioApp.getInstance().finishAllExceptMain();
            }
            return true;
        }
        if (paramString.contains("calberio/daily")) {
            MainActivity mainActivity = (MainActivity) CalberioApp.getInstance().findActivityByName(MainActivity.class.getName());
            if (mainActivity != null) {
                mainActivity.onNavigationTarget(3, 0);
                CalberioApp.getInstance().finishAllExceptMain();
            }
            return true;
        }
        if (paramString.contains("calberio/mycentre")) {
            MainActivity mainActivity = (MainActivity) CalberioApp.getInstance().findActivityByName(MainActivity.class.getName());
            if (mainActivity != null) {
                mainActivity.onNavigationTarget(4, 0);
                CalberioApp.getInstance().finishAllExceptMain();
            }

            return true;
        }
        if (paramString.contains("plaza?")) {
            // winindex values 1 to 4 become tab index 0 to 3 under navigation target 1. A missing
            // or other value leaves index at 0.
            String tabIndex = CommonUtils.extractUrlParam(paramString, "winindex");
            int index = 0;
            Activity mainActivity = CalberioApp.getInstance().findActivityByName(MainActivity.class.getName());
            switch (tabIndex) {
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

            // The instanceof check also guards the cast, because findActivityByName returns a
            // plain Activity here.
            if (mainActivity != null && mainActivity instanceof MainActivity) {
                ((MainActivity) mainActivity).onNavigationTarget(1, index);
                CalberioApp.getInstance().finishAllExceptMain();
            }
            return true;
        }
        if (paramString.contains("login?")) {
            // isSwitchAccount is always set. identify is added only for usertype 1, 2, 3 or 5, so
            // other values open login without it.
            Intent intent = new Intent(activity.context, LoginActivity.class);
            intent.putExtra("isSwitchAccount", true);
            String role = CommonUtils.extractUrlParam(paramString, "usertype");
            switch (role) {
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
        }
        // This is a plain substring test, so any URL containing "enroll" that reaches this point
        // opens parent registration.
        if (paramString.contains("enroll")) {
            Intent intent = new Intent(activity.context, ParentRegisterActivity.class);
            activity.startActivity(intent);
            return true;
        }
        // Any other well-formed web URL opens in an external viewer. Only inappwebview=1 keeps it
        // inside the app in WebViewActivity.
        if (Patterns.WEB_URL.matcher(paramString).matches()) {
            Uri.parse(paramString);
            String paramsWebView = CommonUtils.extractUrlParam(paramString, "inappwebview");
            if (TextUtils.isEmpty(paramsWebView) || !paramsWebView.equals("1")) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(paramString));
                activity.startActivity(intent);
            } else {
                Intent intent = new Intent(activity.context, WebViewActivity.class);
                intent.putExtra("url", paramString);
                activity.startActivity(intent);
            }
        }
        // Every URL returns true, so the WebView never navigates on its own. Anything that matched
        // none of the cases above is simply not opened.
        return true;
    }
}
