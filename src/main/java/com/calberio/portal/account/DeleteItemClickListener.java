package com.calberio.portal.account;

import android.view.View;

import java.util.ArrayList;

/**
 * Deletes the photo at a fixed position.
 */
class DeleteItemClickListener implements View.OnClickListener {

    final EditUserInfoActivity activity;
    final int position;

    DeleteItemClickListener(EditUserInfoActivity a,int p) {
        activity = a;
        position = p;
    }

    @Override
    public void onClick(View v) {
        // imagePaths and photoItems are kept index-aligned, so the same position is removed from
        // both. Positions outside imagePaths go to removeImage instead.
        if(activity.imagePaths!=null && activity.imagePaths.size()>0 && position < activity.imagePaths.size()){
            activity.imagePaths.remove(position);

            if(activity.photoItems ==null){
                activity.photoItems = new ArrayList<>();
            }
            // Removed by object, so the first equal element goes.
            Object removedP = activity.photoItems.get(position);
            activity.photoItems.remove(removedP);

            activity.refreshPhotoGrid();
        }else {

            activity.removeImage(position);
        }
    }


}
