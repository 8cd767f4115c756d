/*
 * Decides whether a text view needs a read-more control. When the text runs past six lines it
 * collapses it to six, shows the toggle label and arrow, and sets owner.loaded to true so that
 * ExpandClickListener's next tap expands it.
 */
package com.calberio.portal.community.merchants;

import android.view.View;
import android.widget.TextView;

import com.calberio.portal.R;

class ExpandTextRunnable implements Runnable {
    final CommunityMerchantsFragment owner;
    final TextView contentView;
    final TextView toggleText;
    final View arrowView;

    ExpandTextRunnable(CommunityMerchantsFragment owner, TextView contentView, TextView toggleText, View arrowView) {
        this.owner = owner;
        this.contentView = contentView;
        this.toggleText = toggleText;
        this.arrowView = arrowView;
    }

    @Override
    public void run() {
        // getLineCount reports 0 until the view has been laid out, so this only takes effect when
        // run after layout. Text of six lines or fewer leaves the toggle as it was.
        if (contentView.getLineCount() > 6) {
            toggleText.setVisibility(View.VISIBLE);
            arrowView.setVisibility(View.VISIBLE);
            contentView.setMaxLines(6);
            toggleText.setText(owner.getResources().getString(R.string.read_more));
            toggleText.setVisibility(View.VISIBLE);
            owner.loaded = true;
        }
    }
}
