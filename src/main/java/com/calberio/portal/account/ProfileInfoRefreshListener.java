/*
 * Pull-to-refresh handler that builds the profile_i address from the current user id, the token
 * held in userJson and the language code. It loads that address into the fragment's left web view
 * and logs the base address.
 */
package com.calberio.portal.account;

import com.utilslibrary.widget.PullToRefreshListView;

import org.json.JSONObject;

/**
 * Reloads the left profile web view on pull to refresh.
 */
class ProfileInfoRefreshListener implements PullToRefreshListView.OnRefreshListener {
	final ProfileFragment fragment;
	final JSONObject userJson;

	ProfileInfoRefreshListener(ProfileFragment fragment, JSONObject userJson) {
		this.fragment = fragment;
		this.userJson = userJson;
	}

	@Override
	public void onRefresh() {
		String user_id = null;
		user_id = com.model.ApiClient.getInstance(fragment.hostActivity).getCurrentUserId();
		String params = "";
		if (userJson == null) {
			params = "";
		} else {
			params = "?stu_user_id=" + user_id + "&token=" + userJson.optString("token");
		}

		// The separator depends on what came before. User id 42 and token abc give
		// "?stu_user_id=42&token=abc&Accept-Language=en"; no user JSON gives just
		// "?Accept-Language=en".
		params = params + (params.isEmpty() ? "?" : "&") + "Accept-Language=" + com.model.ApiClient.getInstance(fragment.hostActivity).getLanguageCode();

		String url = "https://app.portal.example/mobile/h5/user/profile_i" + params;
		fragment.leftWebView.loadUrl(url);
		com.utils.Logger.print("====>>https://app.portal.example/mobile/h5/user/profile_i");
	}
}
