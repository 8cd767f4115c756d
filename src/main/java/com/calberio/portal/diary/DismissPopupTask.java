/*
 * Dismisses a HomeworkNumPopup's window if it exists and is showing. The field is read when the
 * task runs, so a window set after construction is still handled.
 */
package com.calberio.portal.diary;

import android.widget.PopupWindow;

class DismissPopupTask implements Runnable {
    final DiaryDetailActivity.HomeworkNumPopup holder;

    DismissPopupTask(DiaryDetailActivity.HomeworkNumPopup popup) {
        holder = popup;
    }

    @Override
    public void run() {
        PopupWindow popupWindow = holder.popupWindow;
        if (popupWindow != null && popupWindow.isShowing()) {
            holder.popupWindow.dismiss();
        }
    }
}
