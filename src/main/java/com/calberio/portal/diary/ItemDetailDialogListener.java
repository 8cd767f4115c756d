/*
 * Click handler that opens a dialog showing the item's "mtitle" text, sized to the activity's
 * content view, with a cross button that cancels it.
 */
package com.calberio.portal.diary;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calberio.portal.R;
import com.calberio.portal.bean.DiaryRule;
import com.utils.widget.ViewDialog;

class ItemDetailDialogListener implements View.OnClickListener {
    final DiaryDetailActivity activity;
    final DiaryRule.ItemInfo info;

    ItemDetailDialogListener(DiaryDetailActivity diaryDetailActivity, DiaryRule.ItemInfo itemInfo) {
        this.activity = diaryDetailActivity;
        this.info = itemInfo;
    }

    @Override
    public void onClick(View view) {
        View dialogView = ViewGroup.inflate(activity, R.layout.dialog_diary_detail, null);
        ((TextView)dialogView.findViewById(R.id.text_content)).setLayoutParams(new FrameLayout.LayoutParams(activity.contentView.getWidth(), activity.contentView.getHeight()));
        final ViewDialog viewDialog = new ViewDialog(activity, dialogView);
        // Touches outside the dialog do not close it, which leaves the cross button to do so.
        viewDialog.setCanceledOnTouchOutside(false);
        ((TextView) dialogView.findViewById(R.id.text_content)).setText(info.jsObj.optString("mtitle"));
        dialogView.findViewById(R.id.btn_cross).setOnClickListener(new DetailCrossButtonListener(this, viewDialog));
        viewDialog.showDialog();
    }
}
