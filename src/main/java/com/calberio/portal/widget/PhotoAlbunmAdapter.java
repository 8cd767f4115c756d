/*
 * Feeds a photo grid from the shared PhotoAlbumState.bitmaps list, adding one trailing add-photo
 * cell until the list reaches PhotoAlbumState.maxCount. Loads are queued by loadImages, also
 * reached through reload, onto one static loader thread. Cells are square and sized so four fit
 * across the screen, and each tile gets a PhotoClickListener carrying its position. encodeBitmap
 * turns a bitmap into Base64 JPEG text.
 */
package com.calberio.portal.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.calberio.portal.R;
import com.calberio.portal.photoalbum.PhotoAlbumState;
import com.utils.CommonUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@SuppressLint("HandlerLeak")
public class PhotoAlbunmAdapter extends BaseAdapter {

	/**
	 * Static, so every adapter instance shares one worker thread and one task queue.
	 */
	private static final ExecutorService LOADER = Executors.newSingleThreadExecutor();
	private LayoutInflater inflater;
	private boolean editable;
	private int selectedIndex = -1;
	private int screenWidth;
	Handler handler;
	OnPhotoClickListener listener;

	Context context;
	String albumName;


	/**
	 * The context must be an Activity; screenWidth is read only here, so cell size is fixed at
	 * construction.
	 */
	public PhotoAlbunmAdapter(Context context) {
		handler = new RefreshHandler(this);
		this.context = context;
		inflater = LayoutInflater.from(context);
		screenWidth = ((Activity)context).getWindowManager().getDefaultDisplay().getWidth();
	}

	public void reload() {
		loadImages();
	}

	@Override
	public int getCount() {
		// Example: if maxCount were 9 and 4 bitmaps were loaded, this returns 5 and the last cell
		// is the add cell; with 9 bitmaps it returns 9 and there is no add cell.
		if ( PhotoAlbumState.bitmaps.size() == PhotoAlbumState.maxCount) {
			return PhotoAlbumState.bitmaps.size();
		} else {
			return PhotoAlbumState.bitmaps.size() + 1;
		}

	}

	@Override
	public Object getItem(int position) {
		// getView resolves cells by position against PhotoAlbumState.bitmaps, so getItem and
		// getItemId are not used for lookup.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if ( convertView == null ) {
			convertView = inflater.inflate(R.layout.photoalbum_cell, parent, false);
			// Subtracts 20dp of margin and splits the rest over four columns; e.g. a 1080 px
			// screen where 20dp is 60 px gives 255 px squares.
			int imageWidth = (screenWidth - CommonUtils.dpToPx(context,20)) / 4;
			convertView.setLayoutParams(new AbsListView.LayoutParams(imageWidth, imageWidth));
		}


		// Reset to the photo state first, since a recycled view may last have been the add cell.
		convertView.findViewById(R.id.group_ico).setVisibility(View.VISIBLE);
		convertView.findViewById(R.id.addimage_ico).setVisibility(View.GONE);
		if ( PhotoAlbumState.bitmaps.size() == PhotoAlbumState.maxCount) {
			((ImageView)convertView.findViewById(R.id.imageView)).setImageBitmap(PhotoAlbumState.bitmaps.get(position));
			convertView.findViewById(R.id.group_ico).setOnClickListener(new PhotoClickListener(this,position));
		} else {
			// The slot one past the last bitmap is the add cell: its image is cleared and the add
			// icon replaces the photo group, which still gets a click listener while hidden.
			if (position == PhotoAlbumState.bitmaps.size()) {
				((ImageView)convertView.findViewById(R.id.imageView)).setImageBitmap(null);
				convertView.findViewById(R.id.group_ico).setVisibility(View.GONE);
				convertView.findViewById(R.id.addimage_ico).setVisibility(View.VISIBLE);
			} else {
				((ImageView)convertView.findViewById(R.id.imageView)).setImageBitmap(PhotoAlbumState.bitmaps.get(position));

			}
			convertView.findViewById(R.id.group_ico).setOnClickListener(new PhotoClickListener(this,position));
		}
		return convertView;
	}








	public boolean isEditable() {
		return editable;
	}


	public void loadImages() {

		// Each call queues a PhotoLoadTask on the one loader thread, so loads never run at once
		// over the shared index and lists.
		LOADER.execute(new PhotoLoadTask(this));
	}

	/**
	 * Compresses at JPEG quality 100 and Base64-encodes with DEFAULT flags, which insert line
	 * breaks; returns null for a null bitmap or on IOException.
	 */
	static String encodeBitmap(Bitmap bitmap) {
		ByteArrayOutputStream baos = null;
		try {
			if (null!=bitmap) {
				baos = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
				baos.flush();
				baos.close();
				byte[] bitmapBytes = baos.toByteArray();
				return Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (baos != null) {
				try {
					baos.flush();
					baos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}



	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}


	public void setAlbumName(String albumName) {
		this.albumName = albumName;
	}

	public void setListener(OnPhotoClickListener listener) {
		this.listener = listener;
	}

	public interface OnPhotoClickListener {
		void onPhotoClick(final int index);
	}


}
