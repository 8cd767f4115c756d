/*
 * Hosts a web page that can trigger card-binding and coupon-activation actions. The WebView
 * intercepts two special link prefixes, and the page can also call a JavaScript bridge; a userRole
 * of 0 gets a login prompt, any other role sends a server request behind a loading dialog. Replies
 * come back in onTaskResult, which may open a reward dialog, send the user to add a bank card, or
 * load an activation page. Addresses passed to loadUrl here must be http or https.
 */
package com.calberio.portal.Paymen.coupon;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.calberio.portal.BaseActivity;
import com.calberio.portal.Paymen.BankCardAddActivity;
import com.calberio.portal.R;
import com.model.ApiClient;
import com.model.ApiTask;
import com.utils.CommonUtils;
import com.utils.widget.ColorProgressBar;
import com.utils.widget.DrawableUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class PaymentCouponMastercardActivity extends BaseActivity {

    private WebView webView;
    ColorProgressBar progressBar;

    /**
     * Binds the views and must run after setContentView and before any address is loaded.
     */
    private void initWebView() {
        webView = (WebView) findViewById(R.id.webView);
        progressBar = (ColorProgressBar) findViewById(R.id.webview_progress_bar);
        setWebSettings();
    }

    private void setWebSettings() {
        WebSettings webSettings = webView.getSettings();

        webSettings.setSupportZoom(true);// 支持缩放
        webSettings.setUseWideViewPort(false);
        webSettings.setBuiltInZoomControls(true);// 启用内置缩放装置
        webSettings.setDisplayZoomControls(false);// 默认是true，显示缩放按钮，设置false后，手指缩放还可用，只是缩放按钮不显示
        webSettings.setDomStorageEnabled(true);// 是否支持DomStorage,默认值 false
        webSettings.setAllowFileAccess(false);// 不允许访问文件
        webSettings.setLoadWithOverviewMode(false);
        webSettings.setJavaScriptEnabled(true);// 是否支持js
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);// 不从缓存读
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);// js可以打开新窗
        webSettings
                .setPluginState(WebSettings.PluginState.ON);// 支持插件，一般是flash

        // Exposes JsInterface to page scripts as the global jsInterface; on API 17 and above only
        // its @JavascriptInterface methods are reachable.
        webView.addJavascriptInterface(new JsInterface(), "jsInterface");

        webView.setWebViewClient(new WebViewClient() {
            // Newer WebViews call this request-based overload; it repeats the String overload's
            // prefix checks so both paths act alike.
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // The first prefix leads to the card-binding check and the second to coupon
                // activation; both need a userRole other than 0.
                if (request.getUrl().toString().startsWith("http://bang_ka.reward_points")) {
                    if (userRole == 0) {
                        showLoginTip();
                    } else {
                        requestBindCard();
                    }
                    return true;
                } else if (request.getUrl().toString().startsWith("http://bang_ka.coupon_500_100")) {
                    if (userRole == 0) {
                        showLoginTip();
                    } else {
                        requestActivation();
                    }
                    return true;
                }
                // A special link is taken by the app (true), so the WebView neither loads its
                // pseudo host nor passes it on to the String overload; other links get the default.
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Same rules for WebViews that still call the String overload.
                if (url.toString().startsWith("http://bang_ka.reward_points")) {
                    if (userRole == 0) {
                        showLoginTip();
                    } else {
                        requestBindCard();
                    }
                    return true;
                } else if (url.toString().startsWith("http://bang_ka.coupon_500_100")) {
                    if (userRole == 0) {
                        showLoginTip();
                    } else {
                        requestActivation();
                    }
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Hidden here as well as at progress 100, so the bar is gone once a page
                // completes.
                progressBar.setVisibility(View.GONE);

            }
        });

        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int progress) {
                if (progress < 100) {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(progress);
                } else {
                    progressBar.setVisibility(View.GONE);
                }
            }
        });
    }


    /**
     * Methods called by page JavaScript under the jsInterface name; these calls arrive on a
     * WebView background thread, not the UI thread.
     */
    public class JsInterface {
        @JavascriptInterface
        public void go_back() {
            // Lets the page close this screen.
            finish();
        }

        @JavascriptInterface
        public void bang_ka() {
            // The dialogs must be made on the UI thread.
            runOnUiThread(() -> {
                if (userRole == 0) {
                    showLoginTip();
                } else {
                    requestBindCard();
                }
            });
        }
    }


    private static boolean isWebUrl(String url) {
        if (url == null) {
            return false;
        }
        String scheme = Uri.parse(url).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }


    /**
     * Shows the loading dialog before sending; onTaskResult removes it for any reply.
     */
    private void requestActivation() {
        showLoadingDialog(DIALOG_LOADING);
        HashMap<String, Object> params = ApiClient.couponActivityParams();
        ApiClient.getInstance(this).executeTask(params, this);
    }


    /**
     * Asks the server whether a card is bound; the binding flag in the reply picks the next step
     * in onTaskResult.
     */
    private void requestBindCard() {
        showLoadingDialog(DIALOG_LOADING);
        HashMap<String, Object> params = ApiClient.buildCheckBindMasterCardParams();
        ApiClient.getInstance(this).executeTask(params, this);
    }


    @Override
    public void showLoginTip() {
        Dialog tipDialog = new Dialog(this, R.style.AwardDialog);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_desc_tologin, null);
        tipDialog.setContentView(dialogView);
        tipDialog.setCanceledOnTouchOutside(true);
        tipDialog.show();

        dialogView.findViewById(R.id.login_btn).setOnClickListener(new LoginClickListener(this, tipDialog));

        dialogView.findViewById(R.id.close_btn).setOnClickListener(new DismissClickListener(this, tipDialog));

        // 320dp converted to pixels so the dialog has the same physical width on every screen
        // density.
        int DESC_DIALOG_WIDTH = CommonUtils.dpToPx(this, 320.0F);
        int gravity = Gravity.CENTER;
        CommonUtils.setDialogLayoutParams(tipDialog, this, DESC_DIALOG_WIDTH, gravity, 0, 0);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_coupon_mastercard);

        initWebView();
        // A missing or non-http(s) url extra leaves the WebView blank.
        String url = getIntent().getStringExtra("url");
        if (isWebUrl(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onTaskResult(ApiTask.TaskType taskType, Object result) {
        super.onTaskResult(taskType, result);
        // Every reply, good or failed, ends the loading dialog started by the two request methods.
        removeDialog(DIALOG_LOADING);

        if (result instanceof Error) {
            showMsgDialog(((Error) result).getMessage(), null, null);

        } else {
            JSONObject data = null;
            if (result instanceof JSONObject) {
                data = (JSONObject) result;
            }

            switch (taskType) {
                case TaskType_CheckBindMasterCard:
                    // An error_msg object from the server is shown, with a FinishDialogListener
                    // attached to the message dialog.
                    if (data.has("error_msg")) {
                        showMsgDialog(data.optJSONObject("error_msg").optString("msg"), new FinishDialogListener(this), null);
                    } else if (data.optInt("hasBindMasterCard") == 1) {
                        showGiveCouponDialog(data);
                    } else if (data.optInt("hasBindMasterCard") == 2) {
                        Intent intent = new Intent(this, BankCardAddActivity.class);
                        intent.putExtra("pageType", 1);
                        startActivity(intent);
                        finish();
                    }
                    break;

                case TaskType_Coupon_Activity:
                    String activityUrl = data.optString("activity_url");
                    // The server-given activity_url is loaded in place only when it is an http or
                    // https address.
                    if (isWebUrl(activityUrl)) {
                        webView.loadUrl(activityUrl);
                    }
                    break;

            }

        }
    }


    /**
     * Builds the reward dialog from a reply; give_type picks the amount in the second tip and the
     * price image. The back key and outside touches cannot cancel it, so moreTv's
     * BindResultClickListener is the only handler attached to it.
     */
    public void showGiveCouponDialog(JSONObject jsonObject) {
        Dialog resultDialog = new Dialog(this, R.style.AwardDialog);
        resultDialog.setCancelable(false);
        resultDialog.setCanceledOnTouchOutside(false);

        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_mastercard_final, null);

        TextView titleTv = (TextView) dialogView.findViewById(R.id.title_tv);

        TextView tip2Tv = (TextView) dialogView.findViewById(R.id.tip2_tv);
        // Set unformatted first, so a give_type other than 1, 2 or 3 keeps this text and the
        // layout's default price image.
        tip2Tv.setText(getString(R.string.coupon_dialog_tip2));

        TextView tip3Tv = (TextView) dialogView.findViewById(R.id.tip3_tv);
        tip3Tv.setText(getString(R.string.coupon_dialog_tip3));

        TextView moreTv = (TextView) dialogView.findViewById(R.id.more_tv);
        ImageView priceImgView = (ImageView) dialogView.findViewById(R.id.price_img);

        int giveType = jsonObject.optInt("give_type");
        switch (giveType) {
            // Each case formats the same tip string with its amount: 1 gives 40, 2 gives 20, 3
            // gives 60.
            case 1:
                tip2Tv.setText(String.format(context.getString(R.string.coupon_dialog_tip2), "40"));
                priceImgView.setImageResource(R.drawable.icon_price_40);
                break;

            case 2:
                tip2Tv.setText(String.format(context.getString(R.string.coupon_dialog_tip2), "20"));
                priceImgView.setImageResource(R.drawable.icon_price_20);
                break;

            case 3:
                tip2Tv.setText(String.format(context.getString(R.string.coupon_dialog_tip2), "60"));
                // Type 3 alone has a separate image for non-Chinese locales.
                if(ApiClient.isChineseLocale(this)){
                    priceImgView.setImageResource(R.drawable.icon_price_60);
                }else{
                    priceImgView.setImageResource(R.drawable.icon_price_60_en);
                }
                break;
        }

        int cornerRadius = CommonUtils.dpToPx(this, 5.0F);
        // Two colours handed to the gradient selector for moreTv's background.
        int[] bgColors = new int[2];
        bgColors[0] = 0xffef9420;
        bgColors[1] = 0xffe88406;
        // Eight corner values: entries 0 to 3 are zero and 4 to 7 are the 5dp radius in pixels,
        // passed together to gradientSelector.
        float[] cornerRadiusArray = new float[8];
        cornerRadiusArray[0] = 0f;
        cornerRadiusArray[1] = 0f;
        cornerRadiusArray[2] = 0f;
        cornerRadiusArray[3] = 0f;
        cornerRadiusArray[4] = cornerRadius;
        cornerRadiusArray[5] = cornerRadius;
        cornerRadiusArray[6] = cornerRadius;
        cornerRadiusArray[7] = cornerRadius;
        moreTv.setBackground(DrawableUtils.gradientSelector(this, bgColors, cornerRadiusArray));

        moreTv.setOnClickListener(new BindResultClickListener(this));


        // Layout params are applied after setContentView and before show, with the same centred
        // 320dp width as the login tip.
        resultDialog.setContentView(dialogView);
        int DESC_DIALOG_WIDTH = CommonUtils.dpToPx(this, 320.0F);
        int gravity = Gravity.CENTER;
        CommonUtils.setDialogLayoutParams(resultDialog, this, DESC_DIALOG_WIDTH, gravity, 0, 0);
        resultDialog.show();
    }


}
