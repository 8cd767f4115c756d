/*
 * Reacts to a tab change on AttendanceActivity. It hides the chosen list's empty view, shows only
 * the matching child of contentView, and sets the bottom buttons by userType. It loads the tab's
 * data only when the cached memoLists entry for that position is null or empty. The current user's
 * purviews object decides whether the leave button may appear.
 */
package com.calberio.portal.attendance;

import android.view.View;
import android.widget.LinearLayout;

import com.calberio.portal.R;
import com.model.ApiClient;
import com.utilslibrary.widget.TabBarView;

import org.json.JSONArray;
import org.json.JSONObject;

class AttendanceTabSelectListener implements TabBarView.TabSelectListener {

    final AttendanceActivity activity;

    AttendanceTabSelectListener(AttendanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSelected(int position) {
        // listViews, the children of contentView and memoLists are all indexed by tab position.
        this.activity.listViews.get(position).setNoneViewVisibility(View.GONE);
        final LinearLayout layout = activity.findViewById(R.id.contentView);
        for (int i = 0; i < layout.getChildCount(); i++) {
            layout.getChildAt(i).setVisibility(i == position ? View.VISIBLE : View.GONE);
        }
        View bottomView = this.activity.findViewById(R.id.bottom_view);
        JSONObject userPurviews = ApiClient.getInstance(activity).getCurrentUser()
                .optJSONObject("purviews");
        // A missing purviews object becomes an empty one, so the leaveFuntion check below fails
        // and the leave button stays hidden.
        if (userPurviews == null) {
            userPurviews = new JSONObject();
        }
        // For user type 1, the comment and IM buttons start hidden. Tab 2 shows comment and loads
        // memos when none are cached. Tab 3 loads attendance when the cache is empty and keeps IM
        // hidden, otherwise it shows IM.
        if (this.activity.userType == 1) {
            bottomView.findViewById(R.id.btn_comment).setVisibility(View.GONE);
            bottomView.findViewById(R.id.btn_im).setVisibility(View.GONE);
            JSONArray memos = this.activity.memoLists.get(position);
            if (position==2) {
                bottomView.findViewById(R.id.btn_comment).setVisibility(View.VISIBLE);
                if (memos==null||memos.length()==0) {
                    this.activity.loadMemos(position);
                }
            } else if (position==3) {
                if (memos==null||memos.length()==0) {
                    this.activity.loadStudentAtte(position);
                    bottomView.findViewById(R.id.btn_im).setVisibility(View.GONE);
                } else {
                    bottomView.findViewById(R.id.btn_im).setVisibility(View.VISIBLE);
                }
            }
        }else if (this.activity.userType == 3) {
            // For user type 3, the leave button shows only on tab 1, and only when leaveFuntion
            // equals 1, ignoring case.
            bottomView.findViewById(R.id.btn_leave).setVisibility(View.GONE);
            if (position == 1) {
                bottomView.findViewById(R.id.btn_leave).setVisibility(View.VISIBLE);
            }

            if (!userPurviews.optString("leaveFuntion").equalsIgnoreCase("1")) {
                bottomView.findViewById(R.id.btn_leave).setVisibility(View.GONE);
            }
            JSONArray memos = this.activity.memoLists.get(position);
            // With an empty cache, tab 1 loads the current user's leave list and every other tab
            // loads memos.
            if (memos==null||memos.length()==0) {
                if (position == 1) {
                    String userId = ApiClient.getInstance(this.activity).getCurrentUserId();
                    this.activity.loadLeaveList(position, userId);
                } else {
                    this.activity.loadMemos(position);
                }
            }
        } else if (this.activity.userType == 2) {
            // User type 2 loads data the same way but leaves the bottom buttons untouched.
            JSONArray memos = this.activity.memoLists.get(position);
            if (memos==null||memos.length()==0) {
                if (position == 1) {
                    String userId = ApiClient.getInstance(this.activity).getCurrentUserId();
                    this.activity.loadLeaveList(position, userId);
                } else {
                    this.activity.loadMemos(position);
                }
            }
        }
    }

}
