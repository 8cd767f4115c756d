/*
 * Click handler that previews an item's single image: it reads "img" from the item's "cell_data"
 * and opens a photo viewer at index 0.
 */
package com.calberio.portal.diary;

import android.view.View;

import com.calberio.portal.bean.DiaryRule;
import com.calberio.portal.photoview.PhotoViewer;

import org.json.JSONObject;

class ItemImagePreviewListener implements View.OnClickListener {
    final DiaryDetailActivity activity;
    final DiaryRule.ItemInfo info;

    ItemImagePreviewListener(DiaryDetailActivity diaryDetailActivity, DiaryRule.ItemInfo itemInfo) {
        this.activity = diaryDetailActivity;
        this.info = itemInfo;
    }

    @Override
    public void onClick(View view) {
        JSONObject object = info.jsObj.optJSONObject("cell_data");
        // No viewer opens when the item has no cell_data object.
        if (object != null) {
            PhotoViewer viewer = new PhotoViewer(activity, 0);
            viewer.setImageUrl(object.optString("img"));
            viewer.show(view);
        }
    }
}
