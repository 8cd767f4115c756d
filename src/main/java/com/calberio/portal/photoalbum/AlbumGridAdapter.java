/*
 * Backs the folder grid of the album screen with the list of AlbumInfo given at construction. Each
 * cell shows a folder's name and its picture count. When the folder has any pictures, the first
 * one is loaded through ImageLoaderUtils from its file URI as the cover.
 */
package com.calberio.portal.photoalbum;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calberio.portal.R;
import com.calberio.portal.image.ImageLoaderUtils;

import java.util.List;

/**
 * The folders of the album screen: the first picture of each, its name and how many it holds.
 */
class AlbumGridAdapter extends BaseAdapter {
    final PhotoAlbumActivity activity;
    final List<AlbumInfo> albums;

    AlbumGridAdapter(PhotoAlbumActivity activity, List<AlbumInfo> albums) {
        this.activity = activity;
        this.albums = albums;
    }

    @Override
    public int getCount() {
        // A null list counts as zero folders, so the grid shows nothing instead of failing.
        return albums != null ? albums.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return albums.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A reused cell keeps its inflated layout; only the name, count and cover below are
            // set for the new position.
            convertView = View.inflate(activity, R.layout.item_photoalbum_bucket, null);
        }
        AlbumInfo album = albums.get(position);
        ((TextView) convertView.findViewById(R.id.album_name)).setText(album.name);
        ((TextView) convertView.findViewById(R.id.album_count)).setText(String.valueOf(album.photos.size()));
        ImageView cover = (ImageView) convertView.findViewById(R.id.album_cover);
        // An empty folder gets no image request, because there is no first picture to show.
        if (album.photos.size() > 0) {
            ImageLoaderUtils.displayImage(album.photos.get(0).uri.toString(), cover);
        }
        return convertView;
    }
}
