/*
 * On tap, copies the count currently shown in a counter view into the row's JSON as the string
 * "targetquota" (3 becomes "3"). It then redraws the activity's list.
 */
package com.calberio.portal.message;

import android.view.View;

import com.calberio.portal.widget.CustomNoticeCountView;

import org.json.JSONException;
import org.json.JSONObject;

class QuotaClickListener implements View.OnClickListener {
    final NoticeDetailActivity.QuestionCell owner;
    final CustomNoticeCountView countView;
    final JSONObject data;

    QuotaClickListener(NoticeDetailActivity.QuestionCell owner, CustomNoticeCountView countView, JSONObject data) {
        this.owner = owner;
        this.countView = countView;
        this.data = data;
    }

    @Override
    public void onClick(View v) {
        int count = countView.getCurruntCount();
        try {
            data.put("targetquota", "" + count);
            // The redraw is inside the try, so it is skipped if the put fails.
            owner.activity.listAdapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
