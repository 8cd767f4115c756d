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
        // photoPaths and photoItems are kept index-aligned, so the same position is removed from
        // both. Positions outside photoPaths go to removeImage instead.
        if(activity.photoPaths!=null && activity.photoPaths.size()>0 && position < activity.photoPaths.size()){
            activity.photoPaths.remove(position);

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
