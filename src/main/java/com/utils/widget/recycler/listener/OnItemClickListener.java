package com.utils.widget.recycler.listener;

/**
 * Told the data position of a clicked list item.
 */
public interface OnItemClickListener {
    void onItemClick(int position);
}
