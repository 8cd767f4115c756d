/*
 * Shows the photos in the shared PhotoAlbumState.bitmaps list as a square grid, adding a trailing
 * add-photo cell while there are fewer than maxCount photos. Each photo cell's group_ico button
 * reports its position through PhotoDeleteListener to the PhotoClickListener set here. refresh
 * starts an EncodeAllTask on a new thread. RefreshHandler, created on the constructing thread,
 * calls notifyDataSetChanged when it receives message 1.
 */
package com.calberio.portal.eshop.adapter;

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

import com.calberio.portal.R;
import com.calberio.portal.photoalbum.PhotoAlbumState;
import com.utils.CommonUtils;
import com.utils.widget.RoundCornerImageView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

@SuppressLint("HandlerLeak")
public class PhotoCommentAdapter extends android.widget.BaseAdapter {
    /**
     * Created without a Looper argument, so it is bound to the thread running the constructor;
     * notifyDataSetChanged has to run on the UI thread.
     */
    Handler refreshHandler = new RefreshHandler(this);
    Context context;
    PhotoClickListener listener;
    String caption;

    private boolean selectable;
    private LayoutInflater inflater;
    /**
     * Holds -1 until setSelectedPosition is called; the adapter only stores this value.
     */
    private int selectedPosition = -1;
    private int screenWidth;

    public PhotoCommentAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // The context must be an Activity. The display's pixel width is read once here and used to
        // size every cell.
        screenWidth = ((Activity) context).getWindowManager()
                .getDefaultDisplay().getWidth();
    }

    public void refresh() {
        encodeAllAsync();
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getCount() {
        // With maxCount 9 and 4 bitmaps the grid has 5 cells, and the last one, at position 4, is
        // the add cell. Once 9 bitmaps exist the add cell disappears and the count is 9.
        return PhotoAlbumState.bitmaps.size() == PhotoAlbumState.maxCount ? PhotoAlbumState.bitmaps.size() : PhotoAlbumState.bitmaps.size() + 1;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        RoundCornerImageView imageView;
        int itemWidth = 0;

        if (null == convertView) {
            convertView = inflater.inflate(R.layout.comment_photoalbum_cell, parent, false);
            // Three cells share the width left after 30dp of spacing. On a 1080px screen at
            // density 3, 30dp is 90px, giving (1080 - 90) / 3 = 330px squares. Layout params are
            // set only when inflating, so recycled cells keep their size.
            itemWidth = (screenWidth - CommonUtils.dpToPx(context, 30)) / 3;
            convertView.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemWidth));
        }

        // Every bind first resets the cell to the photo state, because a recycled view may have
        // been the add cell.
        convertView.findViewById(R.id.group_ico).setVisibility(View.VISIBLE);
        convertView.findViewById(R.id.addimage_ico).setVisibility(View.GONE);

        int rounds = CommonUtils.dpToPx(context, 5);
        imageView = (RoundCornerImageView) convertView.findViewById(R.id.imageView);
        imageView.setRounds(rounds);
        imageView.setLeftUp(true);
        imageView.setRightUp(true);
        imageView.setLeftDown(true);
        imageView.setRightDown(true);

        if (PhotoAlbumState.bitmaps.size() == PhotoAlbumState.maxCount) {
            imageView.setImageBitmap(PhotoAlbumState.bitmaps.get(position));
        } else {
            // The index equal to the photo count is the add cell: no image, the delete icon hidden
            // and the add icon shown.
            if (position == PhotoAlbumState.bitmaps.size()) {
                imageView.setImageBitmap(null);
                convertView.findViewById(R.id.group_ico).setVisibility(View.GONE);
                convertView.findViewById(R.id.addimage_ico).setVisibility(View.VISIBLE);
            } else {
                imageView.setImageBitmap(PhotoAlbumState.bitmaps.get(position));
            }
        }
        // The delete listener is attached even on the add cell, where its icon is hidden.
        convertView.findViewById(R.id.group_ico).setOnClickListener(new PhotoDeleteListener(this, position));

        return convertView;
    }

    public boolean getSelectable() {
        return selectable;
    }

    public void encodeAllAsync() {
        new Thread(new EncodeAllTask(this)).start();
    }

    /**
     * Compresses the bitmap to JPEG at quality 100 and returns the bytes Base64 encoded with the
     * DEFAULT flag, which inserts line breaks. Returns null for a null bitmap or on IOException.
     * Closing the stream again in finally has no effect on a ByteArrayOutputStream.
     */
    static String encodeBitmap(Bitmap bmp) {
        ByteArrayOutputStream stream = null;

        String encoded = null;
        try {
            if (bmp != null) {
                stream = new ByteArrayOutputStream();
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                stream.flush();
                stream.close();
                encoded = Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (stream != null) {
                    stream.flush();
                    stream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return encoded;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public void setListener(PhotoClickListener listener) {
        this.listener = listener;
    }

    public interface PhotoClickListener {
        void onPhotoClicked(int position);
    }
}
