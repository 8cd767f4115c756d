/*
 * Shows a full-screen popup that holds the search layout, positioned relative to an anchor view.
 * The constructor calls init, which builds the content and the popup once. Taps on the background
 * view, taps on the search button and dismissal of the popup each go to a separate listener object
 * that receives this window. The search listener given to setSearchListener is kept in a
 * package-visible field so those helpers can reach it.
 */
package com.calberio.portal.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.calberio.portal.R;
import com.utils.CommonUtils;

public class SearchPopWindow {
    private Context context;

    PopupWindow popupWindow;
    SearchListener searchListener;
    public SearchPopWindow(Context context) {
        this.context = context;
        init();
    }

    public void init() {
        // Inflated without a parent, so the popup's own MATCH_PARENT size governs the content.
        LinearLayout contentView = (LinearLayout)View.inflate(context, R.layout.search_layout,null);
        View bgView = contentView.findViewById(R.id.bg_view);
        bgView.setOnClickListener(new SearchPopWindowCloseListener(this));

        View searchBtn = contentView.findViewById(R.id.searchBtn);
        searchBtn.setOnClickListener(new SearchClickListener(this,contentView));
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        // On older Android versions, a focusable popup needs a non-null background before it can
        // be dismissed by an outside touch or by the back key.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupDismissListener(this));

    }

    public void setSearchListener(SearchListener listener){
        this.searchListener = listener;
    }

    public void show(View parent) {
        // The negative y offset of 90dp moves the popup up, so that it covers the bottom 90dp of
        // the anchor instead of starting below it.
        popupWindow.showAsDropDown(parent, 0, CommonUtils.dpToPx(context,-90f));
    }
    public interface SearchListener{
        public void onSearch(String keyword);
    }



}
