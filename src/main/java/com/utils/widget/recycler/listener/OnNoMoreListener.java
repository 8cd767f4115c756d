package com.utils.widget.recycler.listener;

/**
 * Told when the list's "no more" footer comes into view and when it is clicked.
 */
public interface OnNoMoreListener {
    void onNoMoreShow();

    void onNoMoreClick();
}
