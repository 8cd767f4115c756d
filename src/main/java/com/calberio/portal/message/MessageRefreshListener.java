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
     * onTaskResult. Reaching or leaving the top does nothing.
     */
    @Override
    public void onScrollStop()
    {
        ApiClient.getInstance(fragment.hostActivity).executeTask(ApiClient.buildGroupsListParams(), fragment);
    }

    @Override
    public void onReachTop()
    {
    }

    @Override
    public void onLeaveTop()
    {
    }

    final MessageFragment fragment;
}
