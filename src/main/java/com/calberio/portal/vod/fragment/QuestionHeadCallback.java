/*
 * Builds and fills the question list header from counters kept on QuestionFragment, with each
 * number highlighted in #00ade1 through Html.fromHtml.
 */
package com.calberio.portal.vod.fragment;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calberio.portal.R;
import com.utils.widget.recycler.listener.ItemView;

class QuestionHeadCallback implements ItemView {

    final QuestionFragment fragment;

    QuestionHeadCallback(QuestionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        // The header is inflated with no parent, so no parent supplies layout params for its root.
        return LayoutInflater.from(fragment.hostActivity).inflate(R.layout.layout_question_head, null);
    }

    @Override
    public void onBindView(View headerView) {
        TextView reply_num_tv = (TextView) headerView.findViewById(R.id.reply_num_tv);
        TextView reply_try_tv = (TextView) headerView.findViewById(R.id.reply_try_tv);

        // answerMode 1 shows the question total and the try count, and the owner also sees how
        // many users answered. Any other mode shows the viewer's progress as answered/total, such
        // as 3/10, plus the viewer's tries.
        if (fragment.answerMode == 1) {
            if (fragment.ownerMode) {
                reply_try_tv.setText(Html.fromHtml("<font color='#00ade1'>" + fragment.replyUserCount + "</font> 人作答，共嘗試 <font color='#00ade1'>" + fragment.replyTotalCount + "</font> 次"));
            } else {
                reply_try_tv.setText(Html.fromHtml("共嘗試 <font color='#00ade1'>" + fragment.replyTotalCount + "</font> 次"));
            }
            reply_num_tv.setText(Html.fromHtml("共 <font color='#00ade1'>" + fragment.itemCount + "</font> 題"));
        } else {
            reply_num_tv.setText(Html.fromHtml("已作答 <font color='#00ade1'>" + fragment.questionReplyCount + "/" + fragment.itemCount + "</font> 題"));
            reply_try_tv.setText(Html.fromHtml("嘗試作答 <font color='#00ade1'>" + fragment.replyTotalCount + "</font> 次"));
        }
    }
}
