/*
 * Drives the goods detail WebView for GoodsDetailActivity. When a page finishes it hides the
 * activity's progress bar and shows the WebView. Pages with certificate errors are cancelled.
 * Every navigation is handled here: one app link opens the activity's picture dialog, and any
 * other URL is loaded in the same view.
 */
package com.calberio.portal.eshop;

import android.net.Uri;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.utils.Logger;

class DetailWebViewClient extends WebViewClient {

    final GoodsDetailActivity activity;

    DetailWebViewClient(GoodsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        this.activity.progressBar.setVisibility(View.GONE);
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // a page whose certificate fails is not loaded
        handler.cancel();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        String host = uri.getHost();

        if(scheme.equalsIgnoreCase("localaccess") && uri.getQueryParameterNames()!=null){
            Logger.print("uri="+uri);
            if (host.equals("gotopage") && "appuploadimg".equalsIgnoreCase(uri.getQueryParameter("type"))) {
                this.activity.showPictureDialog();
                return true;
            }
        }
        // Returning true after loading keeps the system from handling the URL again.
        view.loadUrl(url);
        return true;
    }
}
