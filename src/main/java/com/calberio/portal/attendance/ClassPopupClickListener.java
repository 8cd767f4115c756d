/*
 * Shows a small popup with a delete label under the clicked memo. Tapping the label passes this
 * listener and the window to DeleteMemoClickListener2, which closes the popup and sends the
 * delete.
 */
package com.calberio.portal.attendance;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.utils.CommonUtils;

import org.json.JSONObject;

class ClassPopupClickListener implements View.OnClickListener{
    final AttendanceActivity.TeacherMemoAdapter holder;
    final JSONObject object;
    ClassPopupClickListener(AttendanceActivity.TeacherMemoAdapter holder, JSONObject object){
        this.holder=holder;
        this.object=object;
    }
    @Override
    public void onClick(View v) {
        TextView deleteLabel=holder.createDeleteView();
        // The window is 90 by 40 dp. The final true makes it focusable, so it takes input while
        // shown.
        final PopupWindow deleteWindow=new PopupWindow(deleteLabel, CommonUtils.dpToPx(holder.context,90.0F),CommonUtils.dpToPx(holder.context,40.0F),true);
        // ColorDrawable(0) is fully transparent, so the window gets a background with no visible
        // fill.
        deleteWindow.setBackgroundDrawable(new ColorDrawable(0));
        deleteLabel.setOnClickListener(new DeleteMemoClickListener2(this,deleteWindow));
        deleteWindow.showAsDropDown(v);
    }

}
