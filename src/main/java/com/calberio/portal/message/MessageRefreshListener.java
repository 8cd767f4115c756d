package com.calberio.portal.message;

import com.model.ApiClient;
import com.utils.widget.ChangeTopView;

class MessageRefreshListener implements ChangeTopView.ScrollStateListener
{

    MessageRefreshListener(MessageFragment messagefragment)
    {
        fragment = messagefragment;
    }

    /**
     * Pull-to-refresh asks for the group list again, and the fragment receives the reply in
     * onTaskResult. Load-more and cancel do nothing.
     */
    @Override
    public void onRefresh()
    {
        ApiClient.getInstance(fragment.hostActivity).executeTask(ApiClient.buildGroupsListParams(), fragment);
    }

    @Override
    public void onLoadMore()
    {
    }

    @Override
    public void onRefreshCancel()
    {
    }

    final MessageFragment fragment;
}
