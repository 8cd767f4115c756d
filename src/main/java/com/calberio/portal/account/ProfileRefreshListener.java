/*
 * On pull-to-refresh, builds a report page address for the profile fragment's web header, choosing
 * one page for account type 1 and another carrying the user id for other types, then loads it.
 */
package com.calberio.portal.account;

import com.model.ApiClient;
import com.utilslibrary.widget.PullToRefreshListView;

class ProfileRefreshListener
        implements PullToRefreshListView.OnRefreshListener
{

    ProfileRefreshListener(ProfileFragment profilefragment)
    {
        fragment = profilefragment;
    }

    @Override
    public void onRefresh()
    {
        String token = ApiClient.getInstance(fragment.hostActivity).getToken();
        String url = "";
        if(fragment.accountType == 1)
        {
            url = "https://app.school.example/h5/mobile/app-nest/#/AllReport?token="+token+"&schoolCode="+ApiClient.getInstance(fragment.hostActivity).getSchoolCode();
        }else{
            url = "https://app.school.example/h5/mobile/app-nest/#/SdtPatriarch?token="+token+"&user_id="+ApiClient.getInstance(fragment.hostActivity).getCurrentUserId()+"&schoolCode="+ApiClient.getInstance(fragment.hostActivity).getSchoolCode();
        }
        // Once the study page has loaded, the old header web view is removed and a fresh one from
        // createWebView is stored and added before loading.
        if(fragment.studyLoaded)
        {
            fragment.studyListView.removeHeaderView(fragment.studyWebView);
            fragment.studyListView.addHeaderView(fragment.studyWebView = fragment.createWebView(fragment.studyListView));
        }
        fragment.studyWebView.loadUrl(url);
    }

    final ProfileFragment fragment;
}
