package com.calberio.portal.vod.fragment;

import com.utils.widget.recycler.listener.OnItemClickListener;

/**
 * A tapped row of the question list opens that question, as its answer button does.
 */
class SocialLoginListener implements OnItemClickListener {
    final QuestionFragment fragment;

    SocialLoginListener(QuestionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(int position) {
        if (fragment.listener != null) {
            fragment.pageIndex = position;
            fragment.listener.onLoaded(fragment.adapter.getAllData().get(position));
        }
    }
}
