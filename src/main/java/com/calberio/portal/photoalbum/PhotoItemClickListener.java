/*
 * Handles a tap on one grid cell. It keeps four things in step: the item's selected flag, the
 * cell's tick mark and label, the adapter's tick count, and the adapter's map of ticked pictures.
 * It then reports the new count to the adapter's listener.
 */
package com.calberio.portal.photoalbum;

import android.graphics.Color;
import android.view.View;

import com.calberio.portal.R;

/**
 * Ticks or unticks a picture. A tick that would take the pictures already chosen plus the ones
 * ticked here past PhotoAlbumState.maxCount is refused with message 0 to the screen's handler.
 */
class PhotoItemClickListener implements View.OnClickListener {
    /**
     * The listener is built when a cell is bound, so position, item and holder are those of that
     * binding.
     */
    final PhotoGridAdapter adapter;
    final int position;
    final PhotoItem item;
    final PhotoGridAdapter.ViewHolder holder;

    PhotoItemClickListener(PhotoGridAdapter adapter, int position, PhotoItem item, PhotoGridAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.item = item;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (item.selected) {
            item.selected = false;
            holder.selectedMark.setImageResource(-1);
            holder.label.setBackgroundColor(Color.argb(0, 0, 0, 0));
            adapter.selectedCount--;
            // The map is keyed by path, so removing by path undoes the put made on ticking.
            adapter.imageMap.remove(item.path);
        } else if (PhotoAlbumState.selectedPaths.size() + adapter.selectedCount < PhotoAlbumState.maxCount) {
            item.selected = true;
            holder.selectedMark.setImageResource(R.drawable.list_option_tick);
            holder.label.setBackgroundResource(R.drawable.bgd_relatly_line);
            adapter.selectedCount++;
            adapter.imageMap.put(item.path, item);
        } else {
            adapter.handler.sendEmptyMessage(0);
            // A refused tick changes nothing, so the listener is not told.
            return;
        }
        if (adapter.listener != null) {
            adapter.listener.onSelected(adapter.selectedCount);
        }
    }
}
