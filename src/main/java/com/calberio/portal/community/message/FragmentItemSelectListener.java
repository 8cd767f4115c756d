package com.calberio.portal.community.message;

import com.model.ApiClient;

/**
 * Marks an unread message as read on the server. The fragment redraws the row when the reply for
 * selectedMessageId comes back.
 */
class FragmentItemSelectListener implements MessageItemHolder.OnMessageActionListener {
    final NewMessageFragment fragment;

    FragmentItemSelectListener(NewMessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMessageAction(String listId, String userId, String studentId) {
        fragment.selectedMessageId = listId;
        ApiClient.getInstance(fragment.hostActivity).executeTask(
                ApiClient.buildUpdateMsgReadStatusParams(listId, userId, studentId), fragment);
    }
}
