/*
 * Handles a tap on the popup's edit entry by closing the popup and opening AddNewActivity in
 * modify mode. The intent is filled from the JSON held by the ShowPopupClickListener that created
 * this listener. Image names from a comma-separated field are replaced by their cached file paths.
 * The title and creation time come from different JSON keys depending on the parent's type.
 */
package com.calberio.portal.widget;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.calberio.portal.image.ImageLoaderUtils;
import com.calberio.portal.message.AddNewActivity;

import org.json.JSONObject;

class ModifyDiaryClickListener implements View.OnClickListener {
    final PopupWindow popupWindow;
    final ShowPopupClickListener parent;
    ModifyDiaryClickListener(ShowPopupClickListener parent, PopupWindow popupWindow) {
        this.parent=parent;
        this.popupWindow= popupWindow;
    }

    @Override
    public void onClick(View v) {
        popupWindow.dismiss();
        Intent intent = new Intent(parent.owner.context, AddNewActivity.class);
        intent.putExtra("modifyNew", true);
        // optString gives an empty string for a missing key, and splitting that still yields one
        // element, so the loop always runs at least once.
        String imgs[] = parent.data.optString("imgs").split(",");
        for (int i = 0; i < imgs.length; i++) {
            if (imgs[i] != null) {
                String targetFile = ImageLoaderUtils
                        .getCachedFilePath(imgs[i]);
                imgs[i] = targetFile;
            }
        }
        intent.putExtra("imgs", imgs);
        // Type 2 takes its text from content and its time from create_time in data. Any other type
        // takes the title from the nested item object, only if it exists, and the time from item's
        // time field.
        if (parent.type == 2) {
            intent.putExtra("createTime",
                    parent.data.optString("create_time"));
            intent.putExtra("modifyTitle",
                    parent.data.optString("content"));
        } else {
            JSONObject item = parent.item.optJSONObject("item");
            if (item != null) {
                intent.putExtra("modifyTitle",
                        item.optString("title"));
            }
            intent.putExtra("createTime",
                    parent.item.optString("time"));

        }
        parent.owner.context.startActivity(intent);
    }
}
