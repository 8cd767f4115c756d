/*
 * Steers the web view activity's page by intercepting every URL load and mapping it to native
 * screens. shouldOverrideUrlLoading tests the URL in a fixed order: the localaccess image-upload
 * scheme, push opening, the payment centre, three main-screen shortcuts, the plaza, login,
 * registration, then plain web links. The first match wins. It returns true for every URL, so the
 * web view itself never follows a link, and ordinary web links are reopened in a new
 * WebViewActivity or an outside app. When a page finishes, the progress bar is hidden and the web
 * view shown, and certificate errors cancel the load.
 */
package com.calberio.portal;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calberio.portal.Paymen.BankCardActivity;
import com.calberio.portal.Paymen.PaymentActivity;
import com.calberio.portal.account.LoginActivity;
import com.calberio.portal.account.ParentRegisterActivity;
import com.model.ApiClient;
import com.utils.CommonUtils;
import com.utils.Logger;

class PageWebViewClient extends WebViewClient {

    PageWebViewClient(WebViewActivity webViewActivity) {
        this.activity = webViewActivity;
    }

    final WebViewActivity activity;

    @Override
    public void onPageFinished(WebView webView, String webUrl) {
        super.onPageFinished(webView, webUrl);
        activity.progressBar.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        // a page whose certificate fails is not loaded
        sslErrorHandler.cancel();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        String host = uri.getHost();

        if (scheme.equalsIgnoreCase("localaccess") && uri.getQueryParameterNames() != null) {
            Logger.print("uri=" + uri);
            if (host.equals("gotopage") && "appuploadimg".equalsIgnoreCase(uri.getQueryParameter("type"))) {
                activity.showPictureDialog();
                return true;
            }
        }

        // The checks below are substring tests on the whole URL, so their order matters: a URL
        // that contains both openpush? and paycentre? is handled only as a push request.
        if (url.contains("openpush?")) {
            // userRole 0 gets the login tip. Otherwise a push status of 2 opens the enable-push
            // dialog, and any other status does nothing, though the load is still consumed.
            if (activity.userRole == 0)
                activity.showLoginTip();
            else if (ApiClient.getInstance(activity.context).getPushStatus() == 2)
                activity.showOpenPushDialog();

            return true;
        }

        if (url.contains("paycentre?")) {
            if (activity.userRole != 0) {
                Intent paymentIntent = null;
                int currentItem = -1;
                // winindex picks the target. A value of 1 opens PaymentActivity with currentItem
                // 1, 2 with 0, 3 with 2 and 4 with 3, while 5 opens BankCardActivity. Any other
                // value leaves the intent null, so nothing starts. For example, winindex=2 gives
                // case 1 and the extra currentItem 0.
                String itemNumber = CommonUtils.extractUrlParam(url, "winindex");
                switch (itemNumber) {
                    case "1":
                        currentItem = 0;
                        break;
                    case "2":
                        currentItem = 1;
                        break;
                    case "3":
                        currentItem = 2;
                        break;
                    case "4":
                        currentItem = 3;
                        break;
                    case "5":
                        currentItem = 4;
                        break;
                }
                switch (currentItem) {
                    case 0:
                        paymentIntent = new Intent(activity.context, PaymentActivity.class);
                        paymentIntent.putExtra("currentItem", 1);
                        break;
                    case 1:
                        paymentIntent = new Intent(activity.context, PaymentActivity.class);
                        paymentIntent.putExtra("currentItem", 0);
                        break;
                    case 2:
                        paymentIntent = new Intent(activity.context, PaymentActivity.class);
                        paymentIntent.putExtra("currentItem", 2);
                        break;
                    case 3:
                        paymentIntent = new Intent(activity.context, PaymentActivity.class);
                        paymentIntent.putExtra("currentItem", 3);
                        break;
                    case 4:
                        paymentIntent = new Intent(activity.context, BankCardActivity.class);
                        break;
                }
                if (null != paymentIntent)
                    activity.startActivity(paymentIntent);
                return true;
            } else {
                activity.showLoginTip();
                return true;
            }
        }

        // The three shortcuts look up the running MainActivity, call onNavigationTarget with 0, 3
        // or 4 as the first argument and close every other activity. If no MainActivity is found,
        // the URL is swallowed with no effect.
        if (url.contains("calberio/community")) {
            MainActivity mainActivity = (MainActivity) CalberioApp.getInstance().findActivityByName(MainActivity.class.getName());
            if (null != mainActivity) {
                mainActivity.onNavigationTarget(0, 0);
                CalberioApp.getInstance().finishAllExceptMain();
            }
            return true;
        }

        if (url.contains("calberio/daily")) {
            MainActivity mainActivity = (MainActivity) CalberioApp.getInstance().findActivityByName(MainActivity.class.getName());
            if (null != mainActivity) {
                mainActivity.onNavigationTarget(3, 0);
                CalberioApp.getInstance().finishAllExceptMain();
            }
            return true;
        }

        if (url.contains("calberio/mycentre")) {
            MainActivity mainActivity = (MainActivity) CalberioApp.getInstance().findActivityByName(MainActivity.class.getName());
            if (null != mainActivity) {
                mainActivity.onNavigationTarget(4, 0);
                CalberioApp.getInstance().finishAllExceptMain();
            }
            return true;
        }

        if (url.contains("plaza?")) {
            Activity mainActivity = CalberioApp.getInstance().findActivityByName(MainActivity.class.getName());
            String itemNumber = CommonUtils.extractUrlParam(url, "winindex");
            // winindex 1 to 4 becomes the second onNavigationTarget argument 0 to 3. An unknown
            // value keeps the default 0 instead of skipping navigation.
            int currentItem = 0;
            switch (itemNumber) {
                case "1":
                    currentItem = 0;
                    break;
                case "2":
                    currentItem = 1;
                    break;
                case "3":
                    currentItem = 2;
                    break;
                case "4":
                    currentItem = 3;
                    break;
            }
            if (null != mainActivity && mainActivity instanceof MainActivity) {
                MainActivity parent = (MainActivity) mainActivity;
                parent.onNavigationTarget(1, currentItem);
                CalberioApp.getInstance().finishAllExceptMain();
            }
            return true;
        }

        // Opens login in switch-account mode. usertype 1, 2, 3 and 5 reach the identify extra as
        // the same number through the two switches; for example 5 gives case 3 and then identify
        // 5. Any other value leaves the extra out.
        if (url.contains("login?")) {
            Intent login = new Intent(activity.context, LoginActivity.class);
            login.putExtra("isSwitchAccount", true);
            String userType = CommonUtils.extractUrlParam(url, "usertype");
            int identify = -1;
            switch (userType) {
                case "1":
                    identify = 0;
                    break;
                case "2":
                    identify = 1;
                    break;
                case "3":
                    identify = 2;
                    break;
                case "5":
                    identify = 3;
                    break;
            }
            switch (identify) {
                case 0:
                    login.putExtra("identify", 1);
                    break;
                case 1:
                    login.putExtra("identify", 2);
                    break;
                case 2:
                    login.putExtra("identify", 3);
                    break;
                case 3:
                    login.putExtra("identify", 5);
                    break;
            }
            activity.startActivity(login);
            return true;
        }

        // Any URL containing enroll anywhere opens parent registration. Because login is tested
        // first, a login URL that mentions enroll still goes to login.
        if (url.contains("enroll")) {
            Intent register = new Intent(activity.context, ParentRegisterActivity.class);
            activity.startActivity(register);
            return true;
        }

        // Only URLs matching the Android web URL pattern are opened. inappwebview=1 opens the link
        // in a new WebViewActivity, and any other or missing value hands it to an outside app
        // through ACTION_VIEW. A URL that does not match is dropped, since true is returned either
        // way.
        if (Patterns.WEB_URL.matcher(url).matches()) {
            Uri.parse(url);
            String inAppValue = CommonUtils.extractUrlParam(url, "inappwebview");
            if (!TextUtils.isEmpty(inAppValue) && inAppValue.equals("1")) {
                Intent intent = new Intent(activity.context, WebViewActivity.class);
                intent.putExtra("url", url);
                activity.startActivity(intent);
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                activity.startActivity(intent);
            }
        }
        return true;
    }
}
