/*
 * Toggles a long text view between collapsed and full height on each tap, flipping the label and
 * arrow icon to match. owner.loaded is the shared flag: true means the text is collapsed to six
 * lines and a tap expands it, while false means it is expanded and a tap collapses it.
 * ExpandTextRunnable sets it to true in the first place.
 */
package com.calberio.portal.community.merchants;

import android.view.View;
import android.widget.TextView;

import com.calberio.portal.R;

class ExpandClickListener implements View.OnClickListener {
    final CommunityMerchantsFragment owner;
    final TextView contentView;
    final TextView toggleText;
    final View arrowView;

    ExpandClickListener(CommunityMerchantsFragment owner, TextView contentView, TextView toggleText, View arrowView) {
        this.owner = owner;
        this.contentView = contentView;
        this.toggleText = toggleText;
        this.arrowView = arrowView;
    }

    @Override
    public void onClick(View v) {
        if (owner.loaded) {
            contentView.setMaxLines(Integer.MAX_VALUE);
            toggleText.setText(owner.getResources().getString(R.string.retract));
            arrowView.setBackgroundResource(R.drawable.icon_read_more_up);
            owner.loaded = !owner.loaded;
        } else {
            contentView.setMaxLines(6);
            toggleText.setText(owner.getResources().getString(R.string.read_more));
            arrowView.setBackgroundResource(R.drawable.icon_read_more_down);
            owner.loaded = !owner.loaded;
        }
    }
}
