package com.calberio.portal.eshop;

import com.calberio.portal.eshop.adapter.PhotoCommentAdapter;
import com.calberio.portal.photoalbum.PhotoAlbumState;

import java.util.ArrayList;

/**
 * Removes one photo from the three parallel lists in the shared album state. The lists must stay
 * the same length and aligned by index.
 */
class PhotoCommentDeleteListener implements PhotoCommentAdapter.PhotoClickListener {
    final CommentAddActivity activity;

    PhotoCommentDeleteListener(CommentAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPhotoClicked(int position) {
        ArrayList<Object> newSelected=new ArrayList<Object>();
        ArrayList<Object> newThumbs=new ArrayList<Object>();
        ArrayList<Object> newSource=new ArrayList<Object>();
        int delCount=0;
        int newCount=0;
        // Copies every entry except the one at position, so images, thumbs and sources stay
        // aligned.
        for(int i=0;i<PhotoAlbumState.selectedImages.size();i++){
            if(i!=position){
                newCount++;
                newSelected.add(PhotoAlbumState.selectedImages.get(i));
                newThumbs.add(PhotoAlbumState.selectedThumbs.get(i));
                newSource.add(PhotoAlbumState.selectedSources.get(i));
            }else{
                delCount++;
            }
        }
        // Deleting the only photo, or a call on an empty list, resets all lists and the count to
        // zero.
        if(delCount==PhotoAlbumState.selectedImages.size()){
            if(PhotoAlbumState.selectedThumbs.size()!=0){
                PhotoAlbumState.selectedThumbs.clear();
                PhotoAlbumState.selectedThumbs=new ArrayList<Object>();
            }
            if(PhotoAlbumState.selectedImages.size()!=0){
                PhotoAlbumState.selectedImages.clear();
                PhotoAlbumState.selectedImages=new ArrayList<Object>();
            }
            if(PhotoAlbumState.selectedSources.size()!=0){
                PhotoAlbumState.selectedSources.clear();
                PhotoAlbumState.selectedSources=new ArrayList<Object>();
            }
            PhotoAlbumState.selectedCount=0;
            activity.updatePhotoGrid(PhotoAlbumState.selectedThumbs.size());
        }else if(newCount!=PhotoAlbumState.selectedImages.size()){
            PhotoAlbumState.selectedImages=newSelected;
            PhotoAlbumState.selectedThumbs=newThumbs;
            PhotoAlbumState.selectedSources=newSource;
            PhotoAlbumState.selectedCount=PhotoAlbumState.selectedImages.size();
            activity.updatePhotoGrid(PhotoAlbumState.selectedThumbs.size());
        }
    }
}
