/*
 * Reacts to FullListView events for the diary list. A refresh reloads the list through the
 * fragment, and a retry requests the page after the last loaded date. Page-state changes show,
 * hide or update the floating date header from the first visible row. Item clicks are ignored.
 */
package com.calberio.portal.diary;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.calberio.portal.R;
import com.calberio.portal.bean.DiaryRule;
import com.model.ApiClient;
import com.utils.CommonUtils;
import com.utils.widget.FullListView;

import java.util.ArrayList;

import org.json.JSONObject;

class DiaryListScrollListener implements FullListView.Listener {
    final DiaryFragment diaryActivity;

    DiaryListScrollListener(DiaryFragment diaryFragment) {
        this.diaryActivity = diaryFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
    }

    @Override
    public void onRefresh() {
        this.diaryActivity.loadDiaryList();
    }

    @Override
    public void onRetry() {
        // Runs only when rows are loaded. The last row's date is the starting point, the current
        // user id is turned into a string for the request, and the result goes to the fragment.
        if (this.diaryActivity.diaryRules != null && this.diaryActivity.diaryRules.size() > 0) {
            ApiClient instance = ApiClient.getInstance(this.diaryActivity.hostActivity);
            ArrayList rules = this.diaryActivity.diaryRules;
            String lastDate = ((DiaryRule) rules.get(rules.size() - 1)).getDayInfo().optString("date");
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("");
            stringBuilder.append(ApiClient.getInstance(this.diaryActivity.hostActivity).getCurrentUserId());
            instance.executeTask(ApiClient.diaryListParams(lastDate, stringBuilder.toString()), this.diaryActivity);
        }
    }

    @Override
    public void onPageChanged(int state) {
        // State 3 shows the header and then updates its text, state 5 only updates the text, state
        // 4 hides the header, and any other state does nothing.
        if (state != 3) {
            if (state == 4) {
                this.diaryActivity.topTimeView.setVisibility(View.GONE);
                return;
            } else if (state != 5) {
                return;
            }
        } else {
            this.diaryActivity.topTimeView.setVisibility(View.VISIBLE);
        }
        if (this.diaryActivity.diaryRules.size() != 0) {
            // Subtracting the header views maps the list position to a rule index, and negative
            // results are clamped to 0. For example, a first visible position of 2 with 1 header
            // gives index 1.
            int headerViewsCount = this.diaryActivity.listView.getPrototype().getFirstVisiblePosition() - this.diaryActivity.listView.getPrototype().getHeaderViewsCount();
            if (headerViewsCount < 0) {
                headerViewsCount = 0;
            }
            JSONObject dayInfo = this.diaryActivity.diaryRules.get(headerViewsCount).getDayInfo();
            if (ApiClient.isChineseLocale(this.diaryActivity.hostActivity)) {
                // Any time part after a space is dropped, and the year, month and day parts fill
                // the three placeholders of R.string.date; other locales get the "MMM-dd-yyyy"
                // form.
                String[] split = dayInfo.optString("date").split(" ")[0].split("-");
                TextView textView = (TextView) this.diaryActivity.topTimeView.findViewById(R.id.text_date);
                String string = this.diaryActivity.hostActivity.getString(R.string.date);
                Object[] objArr = new Object[3];
                objArr[0] = split[0];
                objArr[1] = split[1];
                objArr[2] = split[2];
                textView.setText(String.format(string, objArr));
                return;
            }
            ((TextView) this.diaryActivity.topTimeView.findViewById(R.id.text_date)).setText(CommonUtils.convertDateFormat(dayInfo.optString("date"), "yyyy-MM-dd", "MMM-dd-yyyy"));
        }
    }
}
