package com.calberio.portal.widget;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Message;
import android.text.TextUtils;

import com.calberio.portal.R;
import com.calberio.portal.photoalbum.PhotoAlbumHelper;
import com.calberio.portal.photoalbum.PhotoAlbumState;
import com.model.StorageUtils;

/**
 * Walks the shared PhotoAlbumState.selectedPaths from currentIndex, adding one bitmap per path. After each
 * one it posts what = 1 so the adapter redraws.
 */
class PhotoLoadTask implements Runnable {
    final PhotoAlbunmAdapter adapter;

    PhotoLoadTask(PhotoAlbunmAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public void run()
    {
        // The loop ends when currentIndex reaches paths.size(), so paths appended during the run
        // are also loaded. A photo removed mid-run can leave the index past the shorter list,
        // which ends it too.
        while (PhotoAlbumState.currentIndex < PhotoAlbumState.selectedPaths.size())
        {
            try
            {
                String path = PhotoAlbumState.selectedPaths.get(PhotoAlbumState.currentIndex);
                // An empty path gets the nulls placeholder. Only placeholders are encoded into
                // uploadPaths here, and each is saved as "null" plus the current time.
                if (TextUtils.isEmpty(path))
                {
                    Bitmap bitmap = ((BitmapDrawable) adapter.context.getResources().getDrawable(R.drawable.nulls)).getBitmap();
                    PhotoAlbumState.bitmaps.add(bitmap);
                    String encoded = PhotoAlbunmAdapter.encodeBitmap(bitmap);
                    PhotoAlbumState.uploadPaths.add(encoded);
                    PhotoAlbumHelper.saveBitmap(bitmap, "null" + System.currentTimeMillis());
                    PhotoAlbumState.currentIndex++;
                    Message message = new Message();
                    message.what = 1;
                    adapter.handler.sendMessage(message);
                    continue;
                }
                Bitmap bitmap = PhotoAlbumState.loadBitmap(path, path.equalsIgnoreCase(adapter.albumName));
                PhotoAlbumState.bitmaps.add(bitmap);
                // Files in the image directory get a trailing dot so the name cut below keeps the whole file name
                if (path.contains(StorageUtils.getImageDir(adapter.context).getPath() + "/"))
                {
                    path = path + ".";
                }
                // The name kept is the text between the last "/" and the last ".". For example,
                // "/x/photo.jpg" gives "photo", while "/img/photo.jpg." gives "photo.jpg". A file name
                // with no "." is kept whole.
                PhotoAlbumHelper.saveBitmap(bitmap, "" + path.substring(path.lastIndexOf("/") + 1, path.lastIndexOf(".") > path.lastIndexOf("/") ? path.lastIndexOf(".") : path.length()));
                PhotoAlbumState.currentIndex++;
                Message message = new Message();
                message.what = 1;
                adapter.handler.sendMessage(message);
                continue;
            }
            catch (Exception exception)
            {
                exception.printStackTrace();
                // A path that fails to load or save is skipped, and the loop goes on to the next one.
                PhotoAlbumState.currentIndex++;
            }
        }
        // A final refresh is sent once every path has been handled.
        Message finalRefresh = new Message();
        finalRefresh.what = 1;
        adapter.handler.sendMessage(finalRefresh);
    }
}
