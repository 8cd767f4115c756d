package com.calberio.portal.vod.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.utils.CommonUtils;
import com.utils.widget.recycler.listener.ItemView;

/**
 * Supplies a blank header 58dp tall and full width. onBindView is empty because the header holds no
 * data.
 */
class HeaderFactory implements ItemView {

    final RaiseHandFragment fragment;

    HeaderFactory(RaiseHandFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        View headerView = new View(fragment.hostActivity);
        // The height is converted from dp, so the spacer scales with screen density.
        headerView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtils.dpToPx(fragment.hostActivity, 58.0F)));

        return headerView;
    }

    @Override
    public void onBindView(View headerView) {

    }

}
