/*
 * Removes one photo from the comment's picked set, which PhotoAlbumState keeps as three parallel
 * lists indexed alike: selected paths, thumbnails and upload paths. The lists are rebuilt without
 * the removed index, and the activity's photo grid is refreshed with the new count.
 */
package com.calberio.portal.eshop;

import android.graphics.Bitmap;

import com.calberio.portal.eshop.adapter.PhotoCommentAdapter;
import com.calberio.portal.photoalbum.PhotoAlbumState;

import java.util.ArrayList;

class PhotoCommentDeleteListener implements PhotoCommentAdapter.PhotoClickListener {
    final CommentAddActivity activity;

    PhotoCommentDeleteListener(CommentAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPhotoClicked(int position) {
        ArrayList<String> newSelected=new ArrayList<String>();
        ArrayList<Bitmap> newThumbs=new ArrayList<Bitmap>();
        ArrayList<String> newSource=new ArrayList<String>();
        int delCount=0;
        int newCount=0;
        // The loop runs over selectedPaths, so bitmaps and uploadPaths must hold at least as many
        // entries at matching indexes.
        for(int i=0;i<PhotoAlbumState.selectedPaths.size();i++){
            if(i!=position){
                newCount++;
                newSelected.add(PhotoAlbumState.selectedPaths.get(i));
                newThumbs.add(PhotoAlbumState.bitmaps.get(i));
                newSource.add(PhotoAlbumState.uploadPaths.get(i));
            }else{
                delCount++;
            }
        }
        // Deleting the only photo lands here, and so does an empty set, because 0 equals 0: all
        // three lists are reset and currentIndex returns to 0.
        if(delCount==PhotoAlbumState.selectedPaths.size()){
            if(PhotoAlbumState.bitmaps.size()!=0){
                PhotoAlbumState.bitmaps.clear();
                PhotoAlbumState.bitmaps=new ArrayList<Bitmap>();
            }
            if(PhotoAlbumState.selectedPaths.size()!=0){
                PhotoAlbumState.selectedPaths.clear();
                PhotoAlbumState.selectedPaths=new ArrayList<String>();
            }
            if(PhotoAlbumState.uploadPaths.size()!=0){
                PhotoAlbumState.uploadPaths.clear();
                PhotoAlbumState.uploadPaths=new ArrayList<String>();
            }
            PhotoAlbumState.currentIndex=0;
            activity.updatePhotoGrid(PhotoAlbumState.bitmaps.size());
        }else if(newCount!=PhotoAlbumState.selectedPaths.size()){
            PhotoAlbumState.selectedPaths=newSelected;
            PhotoAlbumState.bitmaps=newThumbs;
            PhotoAlbumState.uploadPaths=newSource;
            PhotoAlbumState.currentIndex=PhotoAlbumState.selectedPaths.size();
            activity.updatePhotoGrid(PhotoAlbumState.bitmaps.size());
        }
    }
}
