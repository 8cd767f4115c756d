/*
 * WebView client for the daily article page. It turns every link the page tries to open into an
 * in-app action. Keyword checks on the URL, tried in a fixed order, pick one of three outcomes: an
 * activity to start, a tab of the main screen to show, or an API request whose result returns to
 * the detail activity. From a link click until the next page finishes, network images are blocked
 * and the cache is bypassed. Certificate errors cancel the load.
 */
package com.calberio.portal.daily;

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
import com.calberio.portal.eshop.EShopGoodsDetailActivity;
import com.model.ApiClient;
import com.utils.CommonUtils;

/**
 * Holds the detail activity, which supplies the context, progress bar, userRole, dialogs and the
 * callback for API requests.
 */
class DailyArticleWebViewClient extends WebViewClient {
    private final DailyArticleDetailActivity activity;

    DailyArticleWebViewClient(DailyArticleDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Undoes what shouldOverrideUrlLoading set: the cache is used again and network images are
        // unblocked now that the page is done.
        view.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        view.getSettings().setBlockNetworkImage(false);
        this.activity.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // a page whose certificate fails is not loaded
        handler.cancel();
    }

    // Links in the article page are routed to in-app screens by URL keyword
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Images are held back and the cache bypassed while the next navigation is handled.
        // onPageFinished restores both.
        view.getSettings().setBlockNetworkImage(true);
        view.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        Intent intent;
        // Keywords are matched with contains, so branch order matters. A URL holding both
        // transfer? and a later keyword always takes this branch.
        if (url.contains("transfer?")) {
            String articleId;
            // type picks the target screen and id is passed on to it. For example,
            // transfer?type=5&id=12 opens ActivityClassDetailActivity for id 12 with mode 2, while
            // type=4 gives mode 1.
            String targetId = CommonUtils.extractUrlParam(url, "type");
            articleId = CommonUtils.extractUrlParam(url, "id");
            intent = null;
            switch (targetId) {
                case "1":
                    intent = DailyArticleDetailActivity.newIntent(this.activity.context, null, articleId);
                    break;
                case "3":
                    intent = DailyTopicDetailActivity.newIntentWithId(this.activity.context, null, articleId);
                    break;
                case "4":
                    intent = ActivityClassDetailActivity.createIntent(this.activity.context, articleId, null, 1);
                    break;
                case "5":
                    intent = ActivityClassDetailActivity.createIntent(this.activity.context, articleId, null, 2);
                    break;
                case "6":
                    intent = new Intent(this.activity.context, EShopGoodsDetailActivity.class);
                    intent.putExtra("id", articleId);
                    break;
                case "7":
                    // Types 7, 8 and 9 open nothing directly. With a non-empty id they show a
                    // loading dialog and send a request whose result goes to the detail activity.
                    // With an empty id the click is dropped.
                    if (!TextUtils.isEmpty(articleId)) {
                        this.activity.showLoadingDialog(BaseActivity.DIALOG_LOADING);
                        ApiClient.getInstance(this.activity.context).executeTask(ApiClient.buildEShopChannelDataParams(articleId), this.activity);
                        break;
                    }
                    break;
                case "8":
                    if (!TextUtils.isEmpty(articleId)) {
                        this.activity.showLoadingDialog(BaseActivity.DIALOG_LOADING);
                        ApiClient.getInstance(this.activity.context).executeTask(ApiClient.buildBaseGoodsTypesParams(articleId), this.activity);
                        break;
                    }
                    break;
                case "9":
                    if (!TextUtils.isEmpty(articleId)) {
                        this.activity.showLoadingDialog(BaseActivity.DIALOG_LOADING);
                        ApiClient.getInstance(this.activity.context).executeTask(ApiClient.buildGoodsTypesParams(articleId), this.activity);
                        break;
                    }
                    break;
            }
            // An unknown type leaves intent null, so nothing starts. True is still returned, and
            // the WebView stays on the current page.
            if (intent != null) {
                this.activity.startActivity(intent);
            }
            return true;
        } else if (url.contains("openpush?")) {
            // A userRole of 0 gets the login tip. Otherwise the push dialog appears only when the
            // push status is 2; any other status does nothing.
            if (this.activity.userRole == 0) {
                this.activity.showLoginTip();
            } else if (ApiClient.getInstance(this.activity.context).getPushStatus() == 2) {
                this.activity.showPushDialog();
            }
            return true;
        } else {
            String openWindowTab;
            if (url.contains("paycentre?")) {
                // Payment links need a userRole other than 0. Role 0 gets the login tip instead.
                if (this.activity.userRole != 0) {
                    openWindowTab = CommonUtils.extractUrlParam(url, "winindex");
                    intent = null;
                    // winindex maps to a PaymentActivity page: 1 gives currentItem 1, 2 gives 0, 3
                    // gives 2, 4 gives 3, and 5 opens BankCardActivity. Any other value starts
                    // nothing.
                    switch (openWindowTab) {
                        case "1":
                            intent = new Intent(this.activity.context, PaymentActivity.class);
                            intent.putExtra("currentItem", 1);
                            break;
                        case "2":
                            intent = new Intent(this.activity.context, PaymentActivity.class);
                            intent.putExtra("currentItem", 0);
                            break;
                        case "3":
                            intent = new Intent(this.activity.context, PaymentActivity.class);
                            intent.putExtra("currentItem", 2);
                            break;
                        case "4":
                            intent = new Intent(this.activity.context, PaymentActivity.class);
                            intent.putExtra("currentItem", 3);
                            break;
                        case "5":
                            intent = new Intent(this.activity.context, BankCardActivity.class);
                            break;
                    }
                    if (intent != null) {
                        this.activity.startActivity(intent);
                    }
                    return true;
                }
                this.activity.showLoginTip();
                return true;
            }
            if (url.contains("calberio/community")) {
                // These three links switch the running MainActivity to tab 0, 3 or 4 and close
                // every other activity. If no MainActivity is found, the click does nothing.
                Activity main = CalberioApp.getInstance().findActivityByName(MainActivity.class.getName());
                if (main instanceof MainActivity) {
                    ((MainActivity) main).onNavigationTarget(0, 0);
                    CalberioApp.getInstance().finishAllExceptMain();
                }
                return true;
            } else if (url.contains("calberio/daily")) {
                Activity main = CalberioApp.getInstance().findActivityByName(MainActivity.class.getName());
                if (main instanceof MainActivity) {
                    ((MainActivity) main).onNavigationTarget(3, 0);
                    CalberioApp.getInstance().finishAllExceptMain();
                }
                return true;
            } else if (url.contains("calberio/mycentre")) {
                Activity main = CalberioApp.getInstance().findActivityByName(MainActivity.class.getName());
                if (main instanceof MainActivity) {
                    ((MainActivity) main).onNavigationTarget(4, 0);
                    CalberioApp.getInstance().finishAllExceptMain();
                }
                return true;
            } else if (url.contains("plaza?")) {
                // winindex 1 to 4 becomes sub-index 0 to 3 on main tab 1, and any other value
                // falls back to 0. For example, plaza?winindex=3 selects tab 1, index 2.
                Activity activity = CalberioApp.getInstance().findActivityByName(MainActivity.class.getName());
                openWindowTab = CommonUtils.extractUrlParam(url, "winindex");
                int windowIndex = 0;
                switch (openWindowTab) {
                    case "1":
                        windowIndex = 0;
                        break;
                    case "2":
                        windowIndex = 1;
                        break;
                    case "3":
                        windowIndex = 2;
                        break;
                    case "4":
                        windowIndex = 3;
                        break;
                }
                if (activity != null && (activity instanceof MainActivity)) {
                    ((MainActivity) activity).onNavigationTarget(1, windowIndex);
                    CalberioApp.getInstance().finishAllExceptMain();
                }
                return true;
            } else if (url.contains("login?")) {
                // The login screen opens in switch-account mode. usertype 1, 2, 3 or 5 is passed
                // on as identify; any other value leaves identify unset.
                intent = new Intent(this.activity.context, LoginActivity.class);
                intent.putExtra("isSwitchAccount", true);
                String identifyStr = CommonUtils.extractUrlParam(url, "usertype");
                switch (identifyStr) {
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
                this.activity.startActivity(intent);
                return true;
            } else if (url.contains("enroll")) {
                Intent registerIntent = new Intent(this.activity.context, ParentRegisterActivity.class);
                this.activity.startActivity(registerIntent);
                return true;
            } else {
                // Only URLs matching Patterns.WEB_URL leave the page. inappwebview=1 opens them in
                // WebViewActivity; anything else goes to an external ACTION_VIEW handler. URLs
                // that do not match are dropped.
                if (Patterns.WEB_URL.matcher(url).matches()) {
                    intent = null;
                    Uri uri = Uri.parse(url);
                    String openNewTab = CommonUtils.extractUrlParam(url, "inappwebview");
                    if (!TextUtils.isEmpty(openNewTab) && openNewTab.equals("1")) {
                        intent = new Intent(this.activity.context, WebViewActivity.class);
                        intent.putExtra("url", url);
                        this.activity.startActivity(intent);
                    } else {
                        intent = new Intent("android.intent.action.VIEW");
                        intent.setData(Uri.parse(url));
                        this.activity.startActivity(intent);
                    }
                }
                // Every branch returns true, so the WebView never loads a clicked link itself.
                return true;
            }
        }
    }
}
