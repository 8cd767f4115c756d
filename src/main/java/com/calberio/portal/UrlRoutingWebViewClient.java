/*
 * Routes links clicked in X5WebViewActivity's web view to native screens. shouldOverrideUrlLoading
 * tests the URL against a fixed series of substrings in order (openpush?, paycentre?, three
 * calberio/ paths, plaza?, login?, enroll), and the first match wins, so a URL containing several
 * of them is handled by the earliest. Any other URL that matches Patterns.WEB_URL opens in
 * WebViewActivity when inappwebview is 1 and through an external viewer otherwise. Every branch
 * returns true, so the web view itself never loads a clicked URL.
 */
package com.calberio.portal;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calberio.portal.Paymen.BankCardActivity;
import com.calberio.portal.Paymen.PaymentActivity;
import com.calberio.portal.account.LoginActivity;
import com.calberio.portal.account.ParentRegisterActivity;
import com.model.ApiClient;
import com.utils.CommonUtils;

class UrlRoutingWebViewClient extends WebViewClient {
    final X5WebViewActivity activity;

    UrlRoutingWebViewClient(X5WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Hides the activity's progress bar once a page finishes loading.
        this.activity.progressBar.setVisibility(View.GONE);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        String itemIndex;
        String winindex;
        String payIndex;
        // Push prompt: a userRole of 0 gets the login tip; otherwise the push dialog appears only
        // when ApiClient reports push status 2, and nothing happens for any other status.
        if (url.contains("openpush?")) {
            if (this.activity.userRole == 0) {
                this.activity.showLoginTip();
            } else if (ApiClient.getInstance(this.activity.context).getPushStatus() == 2) {
                this.activity.showPushDialog();
            }
            return true;
        }
        if (url.contains("paycentre?")) {
            if (this.activity.userRole != 0) {
                Intent payIntent = null;
                // winindex is first shifted down by one and then mapped to a screen: 1 gives
                // payIndex "0" and PaymentActivity item 1, 2 gives item 0, 3 and 4 give items 2
                // and 3, and 5 opens BankCardActivity.
                switch (CommonUtils.extractUrlParam(url, "winindex")) {
                    case "1":
                        payIndex = "0";
                        break;
                    case "2":
                        payIndex = "1";
                        break;
                    case "3":
                        payIndex = "2";
                        break;
                    case "4":
                        payIndex = "3";
                        break;
                    case "5":
                        payIndex = "4";
                        break;
                    default:
                        // Any other value yields "-1", which matches no case below, so payIntent
                        // stays null and nothing opens even though the URL is still consumed.
                        payIndex = "-1";
                        break;
                }
                switch (payIndex) {
                    case "0":
                        payIntent = new Intent(this.activity.context, PaymentActivity.class);
                        payIntent.putExtra("currentItem", 1);
                        break;
                    case "1":
                        payIntent = new Intent(this.activity.context, PaymentActivity.class);
                        payIntent.putExtra("currentItem", 0);
                        break;
                    case "2":
                        payIntent = new Intent(this.activity.context, PaymentActivity.class);
                        payIntent.putExtra("currentItem", 2);
                        break;
                    case "3":
                        payIntent = new Intent(this.activity.context, PaymentActivity.class);
                        payIntent.putExtra("currentItem", 3);
                        break;
                    case "4":
                        payIntent = new Intent(this.activity.context, BankCardActivity.class);
                        break;
                }
                if (payIntent != null) {
                    this.activity.startActivity(payIntent);
                }
                return true;
            }
            // Not signed in: prompt, and open nothing
            this.activity.showLoginTip();
            return true;
        }
        // The three calberio/ paths send MainActivity to a fixed navigation target (0 for
        // community, 3 for daily, 4 for mycentre) and close every activity except MainActivity; if
        // no MainActivity is found, nothing happens.
        if (url.contains("calberio/community")) {
            MainActivity mainActivity = (MainActivity) CalberioApp.getInstance().findActivityByName(MainActivity.class.getName());
            if (mainActivity != null) {
                mainActivity.onNavigationTarget(0, 0);
                CalberioApp.getInstance().finishAllExceptMain();
            }
            return true;
        }
        if (url.contains("calberio/daily")) {
            MainActivity mainActivity = (MainActivity) CalberioApp.getInstance().findActivityByName(MainActivity.class.getName());
            if (mainActivity != null) {
                mainActivity.onNavigationTarget(3, 0);
                CalberioApp.getInstance().finishAllExceptMain();
            }
            return true;
        }
        if (url.contains("calberio/mycentre")) {
            MainActivity mainActivity = (MainActivity) CalberioApp.getInstance().findActivityByName(MainActivity.class.getName());
            if (mainActivity != null) {
                mainActivity.onNavigationTarget(4, 0);
                CalberioApp.getInstance().finishAllExceptMain();
            }
            return true;
        }
        if (url.contains("plaza?")) {
            Activity mainActivity = CalberioApp.getInstance().findActivityByName(MainActivity.class.getName());
            // plaza? maps winindex 1 to 4 onto itemIndex "0" to "3" and then onto targetIndex;
            // itemIndex "0" and "-1" both leave targetIndex at 0, so winindex 1 and an
            // unrecognised value open the same tab.
            switch (CommonUtils.extractUrlParam(url, "winindex")) {
                case "1":
                    itemIndex = "0";
                    break;
                case "2":
                    itemIndex = "1";
                    break;
                case "3":
                    itemIndex = "2";
                    break;
                case "4":
                    itemIndex = "3";
                    break;
                default:
                    itemIndex = "-1";
                    break;
            }
            int targetIndex = 0;
            // Example: winindex=3 gives itemIndex "2", then targetIndex 2, and calls
            // onNavigationTarget(1, 2).
            switch (itemIndex) {
                case "1":
                    targetIndex = 1;
                    break;
                case "2":
                    targetIndex = 2;
                    break;
                case "3":
                    targetIndex = 3;
                    break;
            }
            // The instanceof test guards the cast, and a null result fails it too, so nothing is
            // navigated.
            if (mainActivity != null && (mainActivity instanceof MainActivity)) {
                ((MainActivity) mainActivity).onNavigationTarget(1, targetIndex);
                CalberioApp.getInstance().finishAllExceptMain();
            }
            return true;
        }
        // Opens LoginActivity in switch-account mode; usertype 1, 2, 3 and 5 become identify 1, 2,
        // 3 and 5, while 4 or any other value adds no identify extra.
        if (url.contains("login?")) {
            Intent loginIntent = new Intent(this.activity.context, LoginActivity.class);
            loginIntent.putExtra("isSwitchAccount", true);
            switch (CommonUtils.extractUrlParam(url, "usertype")) {
                case "1":
                    winindex = "0";
                    break;
                case "2":
                    winindex = "1";
                    break;
                case "3":
                    winindex = "2";
                    break;
                // Case "4" shares the default branch, and case "5" below still matches because
                // switch labels need not come in order.
                case "4":
                default:
                    winindex = "-1";
                    break;
                case "5":
                    winindex = "3";
                    break;
            }
            switch (winindex) {
                case "0":
                    loginIntent.putExtra("identify", 1);
                    break;
                case "1":
                    loginIntent.putExtra("identify", 2);
                    break;
                case "2":
                    loginIntent.putExtra("identify", 3);
                    break;
                case "3":
                    loginIntent.putExtra("identify", 5);
                    break;
            }
            this.activity.startActivity(loginIntent);
            return true;
        }
        // The substring may appear anywhere in the URL, so any URL still unmatched that contains
        // "enroll" opens parent registration.
        if (url.contains("enroll")) {
            Intent registerIntent = new Intent(this.activity.context, ParentRegisterActivity.class);
            this.activity.startActivity(registerIntent);
            return true;
        }
        // A URL that does not match Patterns.WEB_URL is swallowed: true is returned and nothing
        // opens.
        if (!Patterns.WEB_URL.matcher(url).matches()) {
            return true;
        }
        Uri.parse(url);
        String inappwebview = CommonUtils.extractUrlParam(url, "inappwebview");
        // Only the exact value "1" keeps the page in the app; any other or empty value goes to an
        // ACTION_VIEW intent, which lets the system pick an app.
        if (!TextUtils.isEmpty(inappwebview) && inappwebview.equals("1")) {
            Intent webViewIntent = new Intent(this.activity.context, WebViewActivity.class);
            webViewIntent.putExtra("url", url);
            this.activity.startActivity(webViewIntent);
        } else {
            Intent externalIntent = new Intent("android.intent.action.VIEW");
            externalIntent.setData(Uri.parse(url));
            // startActivity throws ActivityNotFoundException when no installed app can handle the
            // URL.
            this.activity.startActivity(externalIntent);
        }
        return true;
    }
}
