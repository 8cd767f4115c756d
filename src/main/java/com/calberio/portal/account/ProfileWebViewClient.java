/*
 * Web client for the profile fragment's web views, one per pull-to-refresh list. When a page
 * finishes loading, it ends that list's refresh and sets the fragment's loaded flag for that list.
 * Links with the localaccess scheme open native screens instead of loading. All other URLs stay in
 * the same web view.
 */
package com.calberio.portal.account;

import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calberio.portal.R;
import com.calberio.portal.diary.DiaryDetailActivity;
import com.utilslibrary.widget.PullToRefreshListView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Set;

class ProfileWebViewClient extends WebViewClient {
    final ProfileFragment profileFragment;
    /**
     * Its id decides which loaded flag of the fragment onPageFinished sets.
     */
    final PullToRefreshListView listView;

    ProfileWebViewClient(ProfileFragment fragment, PullToRefreshListView view) {
        this.profileFragment = fragment;
        this.listView = view;
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
        webView.setVisibility(View.VISIBLE);
        this.listView.onRefreshComplete();
        // Any list other than left, right or study sets centerLoaded.
        if (this.listView.getId() == R.id.leftListView) {
            this.profileFragment.leftLoaded = true;
        } else if (this.listView.getId() == R.id.rightListView) {
            this.profileFragment.rightLoaded = true;
        } else if (this.listView.getId() == R.id.studyListView) {
            this.profileFragment.studyLoaded = true;
        } else {
            this.profileFragment.centerLoaded = true;
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // a page whose certificate fails is not loaded
        handler.cancel();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {

        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        String authority = uri.getHost();

        if (scheme.equalsIgnoreCase("localaccess")) {
            Set<String> params = uri.getQueryParameterNames();

            if (params != null) {
                String method = uri.getQueryParameter("type");

                // The openDiary check runs before the host check, so a gotopage link that also
                // carries type=openDiary opens the diary.
                if (method != null && method.equalsIgnoreCase("openDiary")) {
                    Intent intent = new Intent(profileFragment.hostActivity, DiaryDetailActivity.class);
                    String messageId = uri.getQueryParameter("id");
                    intent.putExtra("id", messageId);
                    profileFragment.startActivity(intent);
                    return true;
                }
                // gotopage links open AddMyDreamAcitivity for a result with request code 1034,
                // carrying dream_img and dream_name packed as JSON.
                if(authority.equals("gotopage")) {

                    JSONObject dreamObj = new JSONObject();
                    String activityId = uri.getQueryParameter("dream_img");
                    String activityName = uri.getQueryParameter("dream_name");

                    try {
                        dreamObj.put("dream_img", activityId);
                        dreamObj.put("dream_name", activityName);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Intent intent = new Intent(profileFragment.hostActivity, AddMyDreamAcitivity.class);
                    JSONObject emptyObj = new JSONObject();
                    intent.putExtra("dreamObj", emptyObj.toString());
                    // This put replaces the empty object stored just above under the same key, so
                    // the dream values are what the intent carries.
                    intent.putExtra("dreamObj", dreamObj.toString());
                    profileFragment.startActivityForResult(intent, 1034);
                    return true;
                }
            }
        }
        // Every other URL, including localaccess links that match neither case, loads in this same
        // web view. Returning true skips the default handling.
        webView.loadUrl(url);
        return true;
    }
}
