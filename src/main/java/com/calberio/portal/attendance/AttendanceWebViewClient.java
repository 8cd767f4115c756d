/*
 * Web view client for one attendance tab. When a page finishes, it stops the list's refresh
 * indicator, calls the page's is_Norecords script and hides the loading view if there is one. A
 * localaccess link with type openDiary opens DiaryDetailActivity with the link's id. Any other
 * link loads in this same web view.
 */
package com.calberio.portal.attendance;

import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calberio.portal.diary.DiaryDetailActivity;
import com.utils.widget.FullListView;

class AttendanceWebViewClient extends WebViewClient {

    final FullListView listView;
    final AttendanceActivity activity;
    final WebView webView;
    final View loadingView;

    AttendanceWebViewClient(AttendanceActivity activity, View loadingView, FullListView listView, WebView webView) {
        super();
        this.activity = activity;
        this.loadingView = loadingView;
        this.listView = listView;
        this.webView = webView;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        this.listView.stopRefresh();
        // A javascript: URL runs the function inside the page that just loaded.
        this.webView.loadUrl("javascript:is_Norecords()");
        if (this.loadingView != null){
            this.loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // a page whose certificate fails is not loaded
        handler.cancel();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (this.loadingView != null) {
            this.loadingView.setVisibility(View.GONE);
        }
        Uri uri = Uri.parse(url);

        String scheme = uri == null ? null : uri.getScheme();
        // The scheme and the type are matched ignoring case. A missing type parameter falls
        // through to normal loading.
        if (scheme != null && scheme.equalsIgnoreCase("localaccess") && uri.getQueryParameterNames() != null) {
            String accessType = uri.getQueryParameter("type");
            if (accessType != null && accessType.equalsIgnoreCase("openDiary")) {
                Intent intent = new Intent(this.activity.context, DiaryDetailActivity.class);
                intent.putExtra("id", uri
                        .getQueryParameter("id"));
                this.activity.startActivity(intent);
                return true;
            }
        }
        // Returning true after loading the URL here keeps navigation inside this web view, so the
        // system does not hand the link to another app.
        view.loadUrl(url);
        return true;
    }
}
