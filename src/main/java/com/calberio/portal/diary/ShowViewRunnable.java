/*
 * Delayed task that makes the emoji grid held by the given EmojiToggleClick visible.
 */
package com.calberio.portal.diary;

import android.view.View;

class ShowViewRunnable implements Runnable {

    final EmojiToggleClick toggle ;

    ShowViewRunnable(EmojiToggleClick emojiToggleClick) {

        toggle = emojiToggleClick;
    }


    @Override
    public void run() {
        toggle.emojiGrid.setVisibility(View.VISIBLE);
    }
}
