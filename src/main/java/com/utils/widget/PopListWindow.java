/*
 * Shows a full-screen PopupWindow holding a list, anchored below a given view. show calls create
 * each time, which inflates a new content view, attaches the stored adapter and dismiss listener,
 * and builds a new PopupWindow. setAdapter and setDismissListener must therefore be called before
 * show to take effect, and dismiss acts on the window from the latest show.
 */
package com.utils.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.calberio.portal.R;

public class PopListWindow {


    private Context context;
    private android.widget.BaseAdapter adapter;
    PopupWindow popupWindow;
    private PopupWindow.OnDismissListener dismissListener;

    private ListView listView;

    /**
     * Null until the first create; afterwards it is the list from the latest create.
     */
    public ListView getListView() {
        return listView;
    }

    public PopListWindow(Context context) {
        this.context = context;
    }

    public void create() {
        LinearLayout contentView = (LinearLayout) View.inflate(this.context, R.layout.function_user_list_bg, null);
        listView = (ListView) contentView.findViewById(R.id.list_view);

        listView.setAdapter(adapter);
        // Taps on the content view itself dismiss the window, so touching the area around the list
        // closes it.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        listView.setAdapter(adapter);


        this.popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        this.popupWindow.setFocusable(true);
        this.popupWindow.setBackgroundDrawable(new BitmapDrawable());
        this.popupWindow.setOutsideTouchable(true);

        this.popupWindow.setOnDismissListener(this.dismissListener);
    }

    public void show(View view) {
        create();

        this.popupWindow.showAsDropDown(view);
    }

    /**
     * Needs create to have run, because popupWindow stays null until the first show.
     */
    public void dismiss() {
        this.popupWindow.dismiss();
    }

    public void setDismissListener(PopupWindow.OnDismissListener onDismissListener) {
        this.dismissListener = onDismissListener;
    }

    public void setAdapter(android.widget.BaseAdapter adapter) {
        this.adapter = adapter;
    }

}
