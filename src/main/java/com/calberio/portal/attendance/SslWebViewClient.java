/*
 * Drives the student profile WebView. After each page load it stops the list's refresh, runs the
 * page's is_Norecords script and hides the optional view. A localaccess-scheme URL whose type is
 * openDiary opens the diary detail screen with the URL's id. Every other URL loads in the same
 * WebView. Pages whose certificate fails are cancelled.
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

class SslWebViewClient extends WebViewClient {
    final StudentProfileActivity activity;
    final View view;
    final FullListView listView;
    final WebView webView;

     SslWebViewClient(StudentProfileActivity activity, View view, FullListView listView, WebView webView) {
        super();
        this.activity = activity;
        this.view = view;
        this.listView = listView;
        this.webView = webView;
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
        listView.stopRefresh();
        // Uses the WebView given at construction, not the callback parameter.
        this.webView.loadUrl("javascript:is_Norecords()");
        if(view!=null)
        view.setVisibility(View.GONE);
    }

    @Override
    public void onReceivedSslError(WebView view, final SslErrorHandler handler, final SslError error) {
        // a page whose certificate fails is not loaded
        handler.cancel();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if(this.view!=null)
            this.view.setVisibility(View.GONE);
        String type ="";
        Uri data = android.net.Uri.parse(url);
        String scheme = ((data == null ? null : data.getScheme()));
        // A localaccess URL with another or missing type falls through and is loaded like a normal
        // URL.
        if(scheme != null && scheme.equalsIgnoreCase("localaccess") && data.getQueryParameterNames() != null){
            type =  data.getQueryParameter("type");
            if(type != null && type.equalsIgnoreCase("openDiary")){
                Intent intent = new Intent(activity.context, DiaryDetailActivity.class);
                intent.putExtra("id", data.getQueryParameter("id"));
                activity.startActivity(intent);
                return true;
            }
        }
        // Loading here and returning true keeps every navigation inside this WebView.
        view.loadUrl(url);
        return true;
    }
}
