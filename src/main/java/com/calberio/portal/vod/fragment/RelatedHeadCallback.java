/*
 * Creates and binds the header above the related list in VodIndexFragment, filling the summary,
 * creator name, creator summary and avatar from the fragment's videoData. Binding also gives the
 * fragment the header's title TextView as its emptyView, which onTaskResult then shows or hides.
 * That view therefore exists only after the header has been bound.
 */
package com.calberio.portal.vod.fragment;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calberio.portal.R;
import com.calberio.portal.image.ImageLoaderUtils;
import com.model.ApiClient;
import com.utils.CommonUtils;
import com.utils.widget.DrawableUtils;
import com.utils.widget.recycler.listener.ItemView;

class RelatedHeadCallback implements ItemView {

    final VodIndexFragment fragment;

    RelatedHeadCallback(VodIndexFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        return LayoutInflater.from(fragment.hostActivity).inflate(R.layout.layout_vod_related_head, null);
    }

    @Override
    public void onBindView(View headerView) {
        // videoData is null when the data argument failed to parse; the header then stays unfilled
        // and emptyView is not assigned.
        if (fragment.videoData == null)
            return;

        fragment.emptyView = (TextView) headerView.findViewById(R.id.head_title);

        TextView info_tv = (TextView) headerView.findViewById(R.id.resume_tv);
        info_tv.setText("視頻簡介：" + fragment.videoData.optString("summary"));

        // An empty summary shows "暫無" rather than the label alone.
        if (TextUtils.isEmpty(fragment.videoData.optString("summary"))) {
            info_tv.setText("視頻簡介：暫無");
        }

        ImageView userImg = (ImageView) headerView.findViewById(R.id.user_head_img);
        TextView userName = (TextView) headerView.findViewById(R.id.user_name_tv);
        TextView userResume = (TextView) headerView.findViewById(R.id.user_resume_tv);


        // The name field follows the locale: createName_zh for Chinese, createName_en otherwise.
        if (ApiClient.isChineseLocale(fragment.hostActivity)) {
            userName.setText(fragment.videoData.optString("createName_zh"));
        } else {
            userName.setText(fragment.videoData.optString("createName_en"));
        }
        userResume.setText(fragment.videoData.optString("userSummary"));

        ImageLoaderUtils.displayImageByType(fragment.videoData.optString("head_img"), userImg, 3);

        LinearLayout createUserLayout = headerView.findViewById(R.id.createUserLayout);
        // The creator block gets a rounded #f3f4f5 background, with 2dp converted to pixels for
        // the size argument.
        createUserLayout.setBackground(DrawableUtils.allRoundedColorSelector(fragment.hostActivity, CommonUtils.dpToPx(fragment.hostActivity, 2.0F), Color.parseColor("#f3f4f5")));

    }
}
