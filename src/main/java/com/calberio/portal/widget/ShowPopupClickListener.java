/*
 * Opens a small focusable popup under the tapped view, offering to edit the entry that this
 * listener's JSON describes. The popup is 130 by 40 dp. Its content view gets a
 * ModifyDiaryClickListener, which reads owner, data, item and type back from this listener when
 * tapped, so those fields must describe the same entry.
 */
package com.calberio.portal.widget;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.calberio.portal.R;
import com.utils.CommonUtils;

import org.json.JSONObject;

class ShowPopupClickListener implements View.OnClickListener {
    final JSONObject data;
    final JSONObject item;
    final int type;
    final CellWidget owner;
    ShowPopupClickListener(CellWidget owner, JSONObject jdata, int type, JSONObject item) {
        this.owner=owner;
        data=jdata;
        this.type=type;
        this.item=item;
    }

    @Override
    public void onClick(View v) {
        View view = ViewGroup.inflate(owner.context, R.layout.add_diary_pop_view, null);
        PopupWindow popupWindow = new PopupWindow(view, CommonUtils.dpToPx(owner.context, 130.0F), CommonUtils.dpToPx(owner.context, 40.0F),
                true);
        // Color value 0 is fully transparent, so only the inflated layout is visible.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        view.findViewById(R.id.contentView).setOnClickListener(new ModifyDiaryClickListener(this,popupWindow));
        popupWindow.showAsDropDown(v);
    }
}
