/*
 * Builds each diary list row from the fragment's diaryRules. A row view is inflated once with
 * date, weather and mood cells, and every call rebinds it through the DiaryCellAdapter in its tag
 * and refills its content items. Month or year separators are added under a row when the next row
 * changes month or year. They carry the fixed ids 1231 and 1232 so a recycled row can strip them
 * first.
 */
package com.calberio.portal.diary;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calberio.portal.R;
import com.calberio.portal.bean.DiaryRule;
import com.calberio.portal.image.DiaryCells;
import com.model.ApiClient;
import com.utils.CommonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

class DiaryListAdapter extends BaseAdapter {
    final DiaryFragment diaryActivity;

    DiaryListAdapter(DiaryFragment diaryFragment) {
        this.diaryActivity = diaryFragment;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows show before data arrives.
        return this.diaryActivity.diaryRules == null ? 0 : this.diaryActivity.diaryRules.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        DiaryRule diaryRule = this.diaryActivity.diaryRules.get(i);
        JSONObject dayInfo = diaryRule.getDayInfo();

        // The fixed cells are built only when no recycled view is passed, using this row's
        // dayInfo; a reused view relies on bindCell below to refresh them.
        if (view == null) {
            view = ViewGroup.inflate(diaryActivity.hostActivity, R.layout.listcell_diary, null);

            DiaryFragment.DiaryCellAdapter cellAdapter = diaryActivity.new DiaryCellAdapter(diaryActivity.hostActivity, view);
            LinearLayout bottomLayout = (LinearLayout) view.findViewById(R.id.layout_bottom);

            cellAdapter.cellViews[0] = DiaryCells.buildDateCell(diaryActivity.hostActivity, dayInfo.optString("date"), null);
            // Each cell is a square of getItemNomalSize on each side, with getItemMargin to its
            // right, and gets its own LayoutParams.
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(diaryRule.getItemNomalSize(), diaryRule.getItemNomalSize());
            param.rightMargin = diaryRule.getItemMargin();
            bottomLayout.addView(cellAdapter.cellViews[0], param);

            cellAdapter.cellViews[1] = DiaryCells.buildWeatherCell(diaryActivity.hostActivity, dayInfo.optJSONObject("weather"), null);
            param = new LinearLayout.LayoutParams(diaryRule.getItemNomalSize(), diaryRule.getItemNomalSize());
            param.rightMargin = diaryRule.getItemMargin();
            bottomLayout.addView(cellAdapter.cellViews[1], param);

            cellAdapter.cellViews[2] = DiaryCells.buildMoodCell(diaryActivity.hostActivity, dayInfo, null);
            param = new LinearLayout.LayoutParams(diaryRule.getItemNomalSize(), diaryRule.getItemNomalSize());
            param.rightMargin = diaryRule.getItemMargin();
            bottomLayout.addView(cellAdapter.cellViews[2], param);
        }

        // The divider line is hidden on the last row and restored on the others, since a recycled
        // view may carry either state.
        if (i == diaryActivity.diaryRules.size() - 1) {
            view.findViewById(R.id.line).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.line).setVisibility(View.VISIBLE);
        }
        ViewGroup rowGroup = (ViewGroup) view;
        // Drop month/year separators left over from a recycled row
        rowGroup.removeView(view.findViewById(1231));
        // Walks backward so that removing a year separator does not shift indices still to be
        // visited; a row may hold more than one.
        for (int c = rowGroup.getChildCount() - 1; c >= 0; c--) {
            if (rowGroup.getChildAt(c).getId() == 1232) {
                rowGroup.removeViewAt(c);
            }
        }
        // Separators are considered only when this row has a date and a next row exists. Dates are
        // split on "-" and compared as year, then month, ignoring case.
        if (dayInfo.has("date") && i < getCount() - 1) {
            String[] split = dayInfo.optString("date").split("-");
            DiaryRule nextRule = diaryActivity.diaryRules.get(i + 1);
            String[] nextDate = nextRule.getDayInfo().optString("date").split("-");
            if (split[0].equalsIgnoreCase(nextDate[0])) {
                if (!split[1].equalsIgnoreCase(nextDate[1])) {
                    // Same year but a different month: a 50 dp month line goes under this row. A
                    // month part of "03" picks months[2], and the year part is shown as is.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CommonUtils.dpToPx(diaryActivity.hostActivity, 50.0F));
                    View monthLine = ViewGroup.inflate(diaryActivity.hostActivity, R.layout.month_line, null);
                    monthLine.setId(1231);
                    rowGroup.addView(monthLine, layoutParams);
                    ((TextView) monthLine.findViewById(R.id.text_month)).setText(diaryActivity.months[Integer.parseInt(split[1]) - 1]);
                    ((TextView) monthLine.findViewById(R.id.text_year)).setText(split[0]);
                    view.findViewById(R.id.line).setVisibility(View.GONE);
                }
            } else {
                // A year change adds one 70 dp year line for each class-list entry whose date has
                // this row's year, so several such entries give several lines; a null class list
                // adds none.
                JSONArray classList = ApiClient.getInstance(diaryActivity.hostActivity).getClassList();
                if (classList != null) {
                    for (int j = 0; j < classList.length(); j++) {
                        JSONObject classInfo = classList.optJSONObject(j);
                        String[] classDate = classInfo.optString("date").split("-");
                        if (classDate[0].equalsIgnoreCase(split[0])) {
                            LinearLayout.LayoutParams yearLineParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CommonUtils.dpToPx(diaryActivity.hostActivity, 70.0F));
                            View yearLine = ViewGroup.inflate(diaryActivity.hostActivity, R.layout.year_line, null);
                            yearLine.setId(1232);
                            rowGroup.addView(yearLine, yearLineParams);
                            view.findViewById(R.id.line).setVisibility(View.GONE);
                            ((TextView) yearLine.findViewById(R.id.text_date)).setText(String.format(diaryActivity.getString(R.string.date_ym), classDate[0], classDate[1]));
                            TextView textView = (TextView) yearLine.findViewById(R.id.text_school);
                            textView.setText(diaryActivity.getString(R.string.study) + classInfo.optString("name") + classInfo.optString("class_name"));
                        }
                    }
                }
            }
        }
        // The cast needs the row's tag to be a DiaryCellAdapter; only the inflation branch above
        // creates one for the view.
        DiaryFragment.DiaryCellAdapter diaryCellAdapter = (DiaryFragment.DiaryCellAdapter) view.getTag();
        diaryCellAdapter.bindCell(dayInfo, i);
        ((ViewGroup) view.findViewById(R.id.layout_content)).removeAllViews();
        // After the content layout is emptied, valid items are added with true and then
        // getInvalibList items with false, so the valid ones come first.
        for (DiaryRule.ItemInfo item : diaryRule.getContentList()) {
            diaryCellAdapter.addItemView(item, true);
        }
        for (DiaryRule.ItemInfo item : diaryRule.getInvalibList()) {
            diaryCellAdapter.addItemView(item, false);
        }

        return view;
    }
}
