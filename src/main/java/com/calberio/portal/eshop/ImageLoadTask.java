/*
 * Loads each remaining photo path from the shared PhotoAlbumState selection and saves a copy of
 * each. Each bitmap and its path are appended to the activity's pending list, and the bitmap also
 * goes to the shared bitmap list. The handler receives message codes: 2 at start, 3 for each
 * failed photo and 1 when all are done.
 */
package com.calberio.portal.eshop;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.calberio.portal.photoalbum.PhotoAlbumHelper;
import com.calberio.portal.photoalbum.PhotoAlbumState;

import java.util.ArrayList;

class ImageLoadTask implements Runnable {
        final GoodsDetailActivity activity;
        final Handler handler;

        ImageLoadTask(GoodsDetailActivity a, Handler h) {
            activity = a;
            handler = h;
        }

        @Override
        public void run() {
            Message msg = new Message();
            msg.what = 2;
            handler.sendMessage(msg);

            // Progress lives in the static PhotoAlbumState.currentIndex, so the loop resumes where
            // an earlier run stopped and advances one step per path, whether it failed or not.
            while(PhotoAlbumState.currentIndex != PhotoAlbumState.selectedPaths.size()) {
                try {
                    String path = PhotoAlbumState.selectedPaths.get(PhotoAlbumState.currentIndex);
                    Bitmap Bt = PhotoAlbumState.loadBitmap(path, path.equalsIgnoreCase(activity.pendingPhotoPath));

                    if (activity.pendingObjects == null)
                        activity.pendingObjects = new ArrayList<>();

                    ArrayList<Object> entry = new ArrayList<>();
                    entry.add(Bt);
                    entry.add(path);
                    activity.pendingObjects.add(entry);

                    PhotoAlbumState.bitmaps.add(Bt);

                    //保存图片
                    PhotoAlbumHelper.saveBitmap(Bt, new StringBuilder()
                            .append(path.substring(path.lastIndexOf("/") + 1, path.lastIndexOf(".") > path.lastIndexOf("/") ? path.lastIndexOf(".") : path.length())).toString());

                    PhotoAlbumState.currentIndex += 1;
                } catch (Exception e) {
                    e.printStackTrace();
                    Message msgerr = new Message();
                    msgerr.what = 3;
                    handler.sendMessage(msgerr);
                    //跳过出错的图片
                    PhotoAlbumState.currentIndex += 1;
                }
            }
            //所有图片处理完成
            Message msgok = new Message();
            msgok.what = 1;
            handler.sendMessage(msgok);
        }
}
