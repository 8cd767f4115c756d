/*
 * On a tab change, this shows only the content child at the chosen index and first hides both the
 * comment and IM buttons. Tab 2 then shows the comment button. Tab 3 shows the IM button only when
 * cached data exists. Either tab fetches its data when the cached JSONArray is null or empty.
 */
package com.calberio.portal.attendance;

import android.view.View;
import android.widget.LinearLayout;

import com.calberio.portal.R;
import com.utilslibrary.widget.TabBarView;

import org.json.JSONArray;

class TabSelectListener2 implements TabBarView.TabSelectListener {
    final StudentProfileActivity activity;

    TabSelectListener2(StudentProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSelected(int index) {
        activity.listViews.get(index).setNoneViewVisibility(View.GONE);
        LinearLayout contentView = (LinearLayout) activity.findViewById(R.id.contentView);
        int i = 0;
        while (i < contentView.getChildCount()) {
            // The children of contentView are matched to tabs by position, so their order must
            // follow the tab order.
            contentView.getChildAt(i).setVisibility(i == index ? View.VISIBLE : View.GONE);
            i++;
        }

        View bottomBar = activity.findViewById(R.id.bottom_view);
        bottomBar.findViewById(R.id.btn_comment).setVisibility(View.GONE);
        bottomBar.findViewById(R.id.btn_im).setVisibility(View.GONE);

        // memoLists is also indexed by tab. An empty array counts as not loaded, so a tab whose
        // result came back empty fetches again each time it is selected.
        JSONArray cachedData = activity.memoLists.get(index);
        if (index == 2) {
            bottomBar.findViewById(R.id.btn_comment).setVisibility(View.VISIBLE);
            if (cachedData == null || cachedData.length() == 0) {
                activity.loadMemos(index);
            }
        } else if (index == 3) {
            if (cachedData == null || cachedData.length() == 0) {
                activity.loadStudentDetail(index);
                bottomBar.findViewById(R.id.btn_im).setVisibility(View.GONE);
            } else {
                bottomBar.findViewById(R.id.btn_im).setVisibility(View.VISIBLE);
            }
        }
    }
}
