/*
 * Moves the gallery on by one item every five seconds through a runnable that posts itself,
 * wrapping to the first item after the last. The runnable is cancelled on detach. Once
 * startAutoPlay has been called, it restarts on each attach.
 */
package com.utilslibrary.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * A Gallery that moves to the next item every few seconds once startAutoPlay is called, and
 * wraps to the first item after the last.
 */
@SuppressWarnings("deprecation")
public class AutoPlayGallery extends Gallery {
    static final long PLAY_DELAY = 5000;

    /**
     * Example with 3 items: selected 2 gives next 3, which is not below the count, so item 0 is
     * selected. It posts itself again even with 0 or 1 items, so playing begins once more items
     * arrive.
     */
    final Runnable playNext = new Runnable() {
        @Override
        public void run() {
            int count = getCount();
            if (count > 1) {
                int next = getSelectedItemPosition() + 1;
                setSelection(next < count ? next : 0, true);
            }
            postDelayed(this, PLAY_DELAY);
        }
    };

    public AutoPlayGallery(Context context) {
        super(context);
    }

    public AutoPlayGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    boolean autoPlay;

    public void startAutoPlay() {
        autoPlay = true;
        // Clears a pending post first, so repeated calls never run two chains at once.
        removeCallbacks(playNext);
        postDelayed(playNext, PLAY_DELAY);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoPlay) {
            startAutoPlay();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the chain, so no posts run while detached.
        removeCallbacks(playNext);
        super.onDetachedFromWindow();
    }
}
