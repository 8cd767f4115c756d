/*
 * Pull-to-refresh handler that rebuilds the profile_a page address from the current user id and
 * language code, then loads it into the fragment's center web view.
 */
package com.calberio.portal.account;

import com.utilslibrary.widget.PullToRefreshListView;

import org.json.JSONObject;

/**
 * Reloads the center profile web view on pull to refresh.
 */
class ProfileARefreshListener implements PullToRefreshListView.OnRefreshListener {
	final ProfileFragment fragment;
	final JSONObject userJson;

	ProfileARefreshListener(ProfileFragment fragment, JSONObject userJson) {
		this.fragment = fragment;
		this.userJson = userJson;
	}

	@Override
	public void onRefresh() {
		String user_id = null;
		user_id = com.model.ApiClient.getInstance(fragment.hostActivity).getCurrentUserId();
		String params = "";
		// Without user JSON no query is added at all, so the language code is left out too. No
		// token is sent in either case.
		if (userJson == null) {
			params = "";
		} else {
			params = "?stu_user_id=" + user_id + "&Accept-Language=" + com.model.ApiClient.getInstance(fragment.hostActivity).getLanguageCode();
		}
		String url = "https://app.portal.example/mobile/h5/user/profile_a" + params;
		fragment.centerWebView.loadUrl(url);
	}
}
