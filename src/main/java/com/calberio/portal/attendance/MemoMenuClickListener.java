/*
 * Opens a focusable popup, 90 by 40 dp, holding a delete button below the tapped memo view. The
 * button is wired to DeleteMemoClickListener for this memo item.
 */
package com.calberio.portal.attendance;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.utils.CommonUtils;

import org.json.JSONObject;

class MemoMenuClickListener implements View.OnClickListener{

    final JSONObject item;
    final StudentProfileActivity.TeacherMemoAdapter holder;

    MemoMenuClickListener(StudentProfileActivity.TeacherMemoAdapter holder, JSONObject item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        TextView deleteBtn = this.holder.createDeleteButton();
        PopupWindow popup = new PopupWindow(deleteBtn, CommonUtils.dpToPx(this.holder.context,
                90.0f), CommonUtils.dpToPx(this.holder.context, 40.0f), true);
        // Color 0 is fully transparent, so only the button shows.
        popup.setBackgroundDrawable(new ColorDrawable(0));
        // The listener gets the popup so it can dismiss it before the delete request.
        deleteBtn.setOnClickListener(new DeleteMemoClickListener(this, popup));
        popup.showAsDropDown(v);
    }
}
