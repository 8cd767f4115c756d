/*
 * Handles taps on the message photo grid using the shared PhotoAlbumState lists. A tap on the cell
 * just past the last photo opens a picker dialog, and a tap on a photo previews it in a
 * PhotoViewer. Once the album holds maxCount photos, every tap previews, including that last cell.
 */
package com.calberio.portal.message;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.calberio.portal.R;
import com.calberio.portal.photoalbum.PhotoAlbumState;
import com.calberio.portal.photoview.PhotoViewer;
import com.model.ApiClient;

import java.util.HashMap;

class AlbumItemClickListener implements AdapterView.OnItemClickListener  {
  AlbumItemClickListener(AddNewMessageActivity activity){
    this.activity = activity;
  }
  final private AddNewMessageActivity activity;

  public void onItemClick(AdapterView<?> parent, final View view, int position,
                          long id) {
    // The cap is reset to 10 on every tap, so the full-album check below always compares against
    // 10.
    PhotoAlbumState.maxCount = 10;
    if (PhotoAlbumState.bitmaps.size() == PhotoAlbumState.maxCount) {
      HashMap<Integer, Boolean> selectMap = new HashMap<>();
      for (int k = 0; k < PhotoAlbumState.bitmaps.size(); k++) {
        selectMap.put(k, false);
      }
      PhotoViewer photoViewer = new PhotoViewer(activity, position);
      photoViewer.setSelectionMap(selectMap);
      photoViewer.show(view);
      return;
    }

    // With 3 photos, positions 0 to 2 are photos and position 3 is the add cell.
    if (position == PhotoAlbumState.bitmaps.size()) { // press plus button

      if (position == PhotoAlbumState.maxCount) {
        Toast.makeText(
                activity,
                String.format(activity.getResources().getString(R.string.photoalbum_most_pic), PhotoAlbumState.maxCount + ""),
                Toast.LENGTH_SHORT).show();
      } else {
        // The resources dialog is offered only when the client reports video; otherwise the
        // picture dialog is used.
        if (ApiClient.getInstance(activity).hasVideo()) {
          activity.showResourcesDialog();
        } else {
          activity.showPictureDialog();
        }
      }

    } else { // preview

      // Every photo index starts mapped to false before the viewer opens at the tapped position.
      HashMap<Integer, Boolean> selectMap = new HashMap<>();
      for (int k = 0; k < PhotoAlbumState.bitmaps.size(); k++) {
        selectMap.put(k, false);
      }

      PhotoViewer photoViewer = new PhotoViewer(activity, position);
      photoViewer.setSelectionMap(selectMap);
      photoViewer.show(view);
    }
  }
}
