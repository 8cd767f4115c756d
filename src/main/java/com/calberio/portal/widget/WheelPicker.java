/*
 * Builds a bottom-dialog picker out of WheelView columns for plain lists, academic year spans,
 * start and end years, year and month, or full dates. The constructor inflates a layout picked by
 * type and locale and wires the finish button. One show method then fills the needed wheels with
 * WheelAdapter lists, attaches selection listener objects that are handed this picker, and opens a
 * new CustomBottomDialog. Year lists hold 2 × yearRange entries, from yearRange below a base year
 * up to yearRange − 1 above it, so index yearRange holds the base year. Callers register callbacks
 * through the setters and close the dialog with dismiss.
 */
package com.calberio.portal.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calberio.portal.R;
import com.model.ApiClient;
import com.utilslibrary.widget.wheel.TosGallery;
import com.utilslibrary.widget.wheel.WheelTextView;
import com.utilslibrary.widget.wheel.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 通用Picker类,用以统一Picker样式,并提供设置接口
 */
public class WheelPicker {
    /**
     * Callbacks are null until set through the setters further down.
     */
    OnIndexSelectListener onIndexSelectListener;
    OnItemSelectListener onItemSelectListener;
    CustomBottomDialog bottomDialog;
    LinearLayout contentView;
    Context context;
    /**
     * Half-width of each year list: with 20, base year 2024 gives 2004 to 2043, 40 entries.
     */
    private int yearRange = 20;// 上下浮动20年
    /**
     * Of these constants, inflateLayout compares only TYPE_LEARN_YEAR; any other value gets the
     * locale-chosen layout.
     */
    public static final int TYPE_CONTENT = 101;
    public static final int TYPE_YEAR_SPAN = 102;
    public static final int TYPE_YEAR_MONTH_DAY = 103;
    public static final int TYPE_YEAR_MONTH = 104;
    public static final int TYPE_YEAR_RANGE = 105;
    public static final int TYPE_DAY_RANGE = 106;
    public static final int TYPE_LEARN_YEAR = 107;// 设置参与ARC+的年份；
    /**
     * Set by the show methods, with a meaning that depends on which one ran; for example,
     * showYearMonthDialog keeps two years in year and secondYear.
     */
    int year;
    int secondYear;
    int month;
    int day;
    int selectedIndex;
    ArrayList<String> yearSpanItems;
    ArrayList<String> yearItems;
    ArrayList<String> dayItems;
    /**
     * Rebuilt by every WheelAdapter constructor.
     */
    ArrayList<String> monthNames = null;
    int type;
    /**
     * Today's year and month, set by setupDateWheels.
     */
    int currentYear;
    int currentMonth;
    int currentDay;
    OnDateChangeListener onDateChangeListener;
    OnYearChangeListener onYearChangeListener;
    OnMonthChangeListener onMonthChangeListener;
    OnDateSelectListener onDateSelectListener;
    OnPickListener onPickListener;
    OnRangeSelectListener onRangeListener;
    boolean rangeEnabled;
    WheelAdapter contentAdapter;
    WheelAdapter yearAdapter;
    WheelAdapter monthAdapter;
    WheelAdapter dayAdapter;
    private ArrayList<String> contentItems;
    /**
     * Created during field initialization, before the constructor body, so inflateLayout can
     * attach it to btn_finish.
     */
    View.OnClickListener finishClickListener = new PickerConfirmListener(this);

    /**
     * Without content items, the content wheel's adapter reports zero items.
     */
    public WheelPicker(Context context, int type) {
        this.context = context;
        this.type = type;
        // Must run here, since every show method and getContentWheel look up their views in
        // contentView.
        inflateLayout();
    }

    public WheelPicker(Context context, int type, ArrayList<String> contentItems) {
        this.context = context;
        this.contentItems = contentItems;
        this.type = type;
        inflateLayout();
    }

    /**
     * 初始化显示列表的wheel
     */
    private void setupContentWheel() {
        WheelView wheel = (WheelView) contentView.findViewById(R.id.wheel_content);
        wheel.setScrollCycle(false);//滚动循环
        contentAdapter = new WheelAdapter(contentItems);
        wheel.setAdapter(contentAdapter);
        // Starts on index yearRange, the 21st item.
        wheel.selectItem(yearRange, true);
    }

    /**
     * 初始化主界面的视图
     */

    private void inflateLayout() {
        if (type == TYPE_LEARN_YEAR) {
            contentView = (LinearLayout) ViewGroup.inflate(context, R.layout.wheel_view_year_dialog, null);
            TextView tv_tip = (TextView) contentView.findViewById(R.id.tv_tip);
            tv_tip.setText(context.getString(R.string.edit_arc_learn_date));
        } else {
            // Non-learn-year types choose the Chinese or English layout by locale; either must
            // contain btn_finish for the line below.
            if (ApiClient.isChineseLocale(context)) {
                contentView = (LinearLayout) ViewGroup.inflate(context, R.layout.wheel_view_dialog, null);
            } else {
                contentView = (LinearLayout) ViewGroup.inflate(context, R.layout.wheel_view_dialog_en, null);
            }
        }
        contentView.findViewById(R.id.btn_finish).setOnClickListener(finishClickListener);
    }

    /**
     * 设置年和月的wheel
     */
    private void setupYearMonthRange() {

        ArrayList<String> years = new ArrayList<String>();
        // Example: year 2020 gives "2000" to "2039", and selectItem below reduces to index
        // yearRange, which is "2020".
        for (int i = (year - yearRange); i < (year + yearRange); i++) {
            years.add("" + i);
        }
        WheelView wheelYear = (WheelView) contentView.findViewById(R.id.wheel_year);
        wheelYear.setScrollCycle(false);//滚动循环
        yearAdapter = new WheelAdapter(years);
        wheelYear.setAdapter(yearAdapter);
        wheelYear.selectItem(year - (year - yearRange), true);
        // The year and month wheels here get PeriodWheelListener and ThirdWheelListener, which
        // also receive the lists they were built from.
        wheelYear.setOnItemSelectedListener(new PeriodWheelListener(this, years));

        ArrayList<String> mons = new ArrayList<String>();
        for (int i = 1; i < 13; i++) {
            mons.add("" + (i));
        }
        WheelView wheelMonth = (WheelView) contentView.findViewById(R.id.wheel_month);
        wheelMonth.setScrollCycle(false);//滚动循环
        monthAdapter = new WheelAdapter(mons);
        wheelMonth.setAdapter(monthAdapter);
        // Months are stored 1 to 12, so month 1 maps to index 0.
        wheelMonth.selectItem(month - 1, true);
        wheelMonth.setOnItemSelectedListener(new ThirdWheelListener(this, mons));
    }

    /**
     * 绑定日期类的wheel
     */
    private void setupDateWheels() {
        // Starts from today's date, not from the year, month and day fields.
        Calendar cal = Calendar.getInstance();
        int y = cal.get(Calendar.YEAR);
        int m = cal.get(Calendar.MONTH) + 1; //月份从0开始
        int d = cal.get(Calendar.DATE);

        WheelView wheelDay = (WheelView) contentView.findViewById(R.id.wheel_day);


        ArrayList<String> years = new ArrayList<String>();
        for (int i = (y - yearRange); i < (y + yearRange); i++) {
            years.add("" + i);
        }
        WheelView wheelYear = (WheelView) contentView.findViewById(R.id.wheel_year);
        wheelYear.setScrollCycle(false);//滚动循环
        yearAdapter = new WheelAdapter(years);
        wheelYear.setAdapter(yearAdapter);

        // Equals yearRange, the entry for the current year.
        wheelYear.selectItem(y - (y - yearRange), true);
        wheelYear.setOnItemSelectedListener(new FirstWheelSelectListener(this, years));
        currentYear = y;

        ArrayList<String> mons = new ArrayList<String>();
        for (int i = 1; i < 13; i++) {
            mons.add("" + i);
        }
        int mSelectSet = m - 1;
        WheelView wheelMonth = (WheelView) contentView.findViewById(R.id.wheel_month);
        wheelMonth.setScrollCycle(false);//滚动循环
        monthAdapter = new WheelAdapter(mons);
        wheelMonth.setAdapter(monthAdapter);
        wheelMonth.selectItem(mSelectSet, true);
        wheelMonth.setOnItemSelectedListener(new SecondWheelSelectListener(this, mons));
        currentMonth = m;

        int daySet = d - 1;
        // The day wheel is built for the current month only; dayItems keeps that list on the
        // picker.
        ArrayList<String> days = getDaysOfMonth(y, m);
        dayItems = days;
        wheelDay.setScrollCycle(false);//滚动循环
        dayAdapter = new WheelAdapter(days);
        wheelDay.setAdapter(dayAdapter);
        wheelDay.selectItem(daySet, true);
        wheelDay.setOnItemSelectedListener(new ThirdWheelSelectListener(this));
    }

    /**
     * Null until a show method has run.
     */
    public CustomBottomDialog getDialog() {
        return bottomDialog;
    }

    /**
     * Looks the wheel up on each call; findViewById gives null if the layout has no wheel_content.
     */
    public WheelView getContentWheel() {
        return (WheelView) contentView.findViewById(R.id.wheel_content);
    }

    /**
     * 显示list内容
     */
    public void showContent() {
        contentView.findViewById(R.id.layout_text).setVisibility(View.VISIBLE);
        setupContentWheel();
        // Each show call makes a new dialog around the same contentView.
        bottomDialog = new CustomBottomDialog(context, contentView);
        bottomDialog.show();

    }

    /**
     * 选择器两个独立wheel
     */
    public void setupCyclicYearMonth() {
        // Unlike the other setups, it shows no dialog and reads year and month from the fields, so
        // those must be set first; only the year wheel loops.
        ArrayList<String> years = new ArrayList<String>();
        for (int i = (year - yearRange); i < (year + yearRange); i++) {
            years.add("" + i);
        }
        WheelView wheelYear = (WheelView) contentView.findViewById(R.id.wheel_year);

        wheelYear.setScrollCycle(true);//滚动循环
        yearAdapter = new WheelAdapter(years);
        wheelYear.setAdapter(yearAdapter);
        wheelYear.selectItem(year - (year - yearRange), true);
        wheelYear.setOnItemSelectedListener(new IntListSelectListener(this, years));

        ArrayList<String> mons = new ArrayList<String>();
        for (int i = 1; i < 13; i++) {
            mons.add("" + (i));
        }
        WheelView wheelMonth = (WheelView) contentView.findViewById(R.id.wheel_month);
        wheelMonth.setScrollCycle(false);//滚动循环
        monthAdapter = new WheelAdapter(mons);
        wheelMonth.setAdapter(monthAdapter);
        wheelMonth.selectItem(month - 1, true);
        wheelMonth.setOnItemSelectedListener(new SecondIntListSelectListener(this, mons));
    }


    /**
     * Returns day labels "1" up to the month's length; a month outside 1 to 12 yields an empty
     * list.
     */
    final ArrayList<String> getDaysOfMonth(int yearOfDate, int monthOfDate) {
        ArrayList<String> days = new ArrayList<String>();
        switch (monthOfDate) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                for (int i = 1; i < 32; i++) {
                    days.add("" + i);
                }
                break;
            case 4:
            case 6:
            case 9:
            case 11:
                for (int i = 1; i < 31; i++) {
                    days.add("" + i);
                }
                break;
            case 2:
                // February gets 29 entries whenever the year is divisible by 4, e.g. 2024, and 28
                // otherwise, e.g. 2023.
                if (yearOfDate % 4 == 0) {
                    for (int i = 1; i < 30; i++) {
                        days.add("" + i);
                    }
                } else {
                    for (int i = 1; i < 29; i++) {
                        days.add("" + i);
                    }
                }
                break;
        }
        return days;
    }

    /**
     * 学年方法 2016~2017
     *
     * @param year 学年的结束年份
     */
    // 学年Picker
    // 根据年份显示学年
    public void showYear(int year) {
        // Zero shows an error toast and opens no dialog.
        if (year == 0) {
            Toast.makeText(context, "error", Toast.LENGTH_SHORT).show();
            return;
        }
        contentView.findViewById(R.id.layout_text).setVisibility(View.VISIBLE);
        setupYearSpan(year);
        bottomDialog = new CustomBottomDialog(context, contentView);
        bottomDialog.show();
    }

    /**
     * 提供两个年份选择器
     *
     * @param year
     * @param secondYear
     */
    public void showYearMonthDialog(int year, int secondYear) {
        this.year = year;
        this.secondYear = secondYear;

        contentView.findViewById(R.id.layout_y_m_d).setVisibility(View.VISIBLE);
        // The day wheel and its label are hidden, leaving the year and month columns.
        contentView.findViewById(R.id.wheel_day).setVisibility(View.GONE);
        contentView.findViewById(R.id.text_wheel_day).setVisibility(View.GONE);

        // setupYearMonthWheels builds its first list from the year field just assigned, not from
        // its startYear parameter.
        setupYearMonthWheels(year, secondYear);
        bottomDialog = new CustomBottomDialog(context, contentView);
        bottomDialog.show();
    }

    /**
     * 设置两个年份wheel,各取上下yearRange年
     */
    private void setupYearMonthWheels(int startYear, int secondYear) {

        ArrayList<String> years = new ArrayList<String>();
        for (int i = (year - yearRange); i < (year + yearRange); i++) {
            years.add("" + i);
        }
        WheelView wheelYear = (WheelView) contentView.findViewById(R.id.wheel_year);

        wheelYear.setScrollCycle(true);//滚动循环
        yearAdapter = new WheelAdapter(years);
        wheelYear.setAdapter(yearAdapter);
        wheelYear.selectItem(year - (year - yearRange), true);
        wheelYear.setOnItemSelectedListener(new ModeWheelListener(this, years));
        // Both selectItem above and this call land on index yearRange, the base year, since a 2 ×
        // yearRange list has that as size / 2.
        wheelYear.setSelection(years.size() / 2);

        ArrayList<String> mons = new ArrayList<String>();
        // The month column is reused here for a second list of years centred on secondYear, with
        // its label changed to the year text.
        for (int i = (secondYear - yearRange); i < (secondYear + yearRange); i++) {
            mons.add("" + i);
        }
        TextView textMon = (TextView) contentView.findViewById(R.id.text_wheel_month);
        textMon.setText(context.getString(R.string.wheel_year));
        WheelView wheelMonth = (WheelView) contentView.findViewById(R.id.wheel_month);

        wheelMonth.setScrollCycle(true);//滚动循环
        monthAdapter = new WheelAdapter(mons);
        wheelMonth.setAdapter(monthAdapter);
        wheelMonth.selectItem(month - 1, true);
        wheelMonth.setOnItemSelectedListener(new CountWheelListener(this, mons));
        // Overrides the selectItem(month - 1) above with the middle entry, which is secondYear.
        wheelMonth.setSelection(mons.size() / 2);
    }

    /**
     * 提供起始和结束年选择
     *
     * @param year
     */
    public void showYearRange(int year, int secondYear) {
        // Zero shows an error toast and opens no dialog; secondYear is not checked.
        if (year == 0) {
            Toast.makeText(context, "error", Toast.LENGTH_SHORT).show();
            return;
        }
        setupYearRange(year, secondYear);
        bottomDialog = new CustomBottomDialog(context, contentView);
        bottomDialog.show();
    }

    private void setupYearRange(int startYear, int secondYear) {
        this.year = startYear;
        this.secondYear = secondYear;
        // Entries are centred on the current calendar year, not on startYear.
        yearItems = new ArrayList<String>();
        Calendar cal = Calendar.getInstance();
        int y = cal.get(Calendar.YEAR);
        // Shadows the year field: this is the label suffix, the year string in a Chinese locale,
        // so other locales get bare numbers.
        String year = "";
        if (ApiClient.isChineseLocale(context)) {
            year = context.getString(R.string.year);
        }
        int yearStartIndex = 0;
        int yearEndIndex = 0;
        for (int i = (y - yearRange); i < (y + yearRange); i++) {
            yearItems.add(i + year);
            // A start or end year outside the list leaves its index at 0, the first entry.
            // Example: in 2024 the list runs 2004 to 2043, so startYear 2010 gives index 6.
            if (i == startYear) {
                yearStartIndex = yearItems.indexOf(i + year);
            }
            if (i == secondYear) {
                yearEndIndex = yearItems.indexOf(i + year);
            }
        }

        WheelView wheelYearStart = (WheelView) contentView.findViewById(R.id.wheel_year_start);
        wheelYearStart.setScrollCycle(false);//滚动循环
        // Both wheels show the same yearItems list through separate adapters.
        wheelYearStart.setAdapter(new WheelAdapter(yearItems));
        wheelYearStart.setSelection(yearStartIndex);

        WheelView wheelYearEnd = (WheelView) contentView.findViewById(R.id.wheel_year_end);
        wheelYearEnd.setScrollCycle(false);//滚动循环
        wheelYearEnd.setAdapter(new WheelAdapter(yearItems));
        wheelYearEnd.setSelection(yearEndIndex);

        // The start and end wheels get different listener classes, each handed this picker.
        wheelYearStart.setOnItemSelectedListener(new PickerYearSelectListener(this));
        wheelYearEnd.setOnItemSelectedListener(new YearWheelListener(this));

    }

    /**
     * 设置学年提供选择
     *
     * @param year 学年的结束年份
     */
    private void setupYearSpan(int year) {
        ArrayList<String> yearSpan = new ArrayList<String>();
        Calendar cal = Calendar.getInstance();
        int y = cal.get(Calendar.YEAR);
        for (int i = (y - yearRange); i < (y + yearRange); i++) {
            // Each entry is the previous year, a tilde and i, so i = 2018 gives "2017~2018".
            yearSpan.add((i - 1) + "~" + i);
            if (i == year) {
                // year and secondYear are only updated when the requested year falls inside the
                // list.
                this.year = year;
                this.secondYear = year + 1;
            }
        }
        yearSpanItems = yearSpan;

        WheelView wheel = (WheelView) contentView.findViewById(R.id.wheel_content);
        wheel.setScrollCycle(false);//滚动循环
        wheel.setAdapter(new WheelAdapter(yearSpan));

        if (this.year == year) {
            // The +1 picks the span that begins at year: with today in 2024, year 2017 gives index
            // 14, where i = 2018 and the entry is "2017~2018".
            wheel.selectItem(year - (y - yearRange) + 1, true);
        } else {
            // Otherwise index yearRange, "(y-1)~y", is shown and the fields are set to match it.
            wheel.selectItem(yearRange, true);
            this.year = y - 1;
            this.secondYear = this.year + 1;
        }
        wheel.setOnItemSelectedListener(new WheelSelectListener(this));
    }

    public void showRange(int startYear, int secondYear, int month, int day, boolean rangeEnabled) {
        // The second argument is stored in month and the third in secondYear; setupYearMonthRange
        // then reads year and month.
        this.rangeEnabled = rangeEnabled;
        this.year = startYear;
        this.month = secondYear;
        this.secondYear = month;
        this.day = day;

        contentView.findViewById(R.id.layout_y_m_d).setVisibility(View.VISIBLE);
        contentView.findViewById(R.id.wheel_day).setVisibility(View.GONE);
        contentView.findViewById(R.id.text_wheel_day).setVisibility(View.GONE);

        setupYearMonthRange();
        bottomDialog = new CustomBottomDialog(context, contentView);
        bottomDialog.show();
    }

    // 设置选中ItemTV
    public void setContentIndex(int index) {
        // Selects index on the content wheel without rebuilding its adapter.
        WheelView wheel = (WheelView) contentView.findViewById(R.id.wheel_content);
        wheel.selectItem(index, true);
    }

    //FullDate
    public void showFullDate() {
        contentView.findViewById(R.id.layout_y_m_d).setVisibility(View.VISIBLE);
        // Fills the year, month and day wheels around today before the dialog is created.
        setupDateWheels();
        bottomDialog = new CustomBottomDialog(context, contentView);
        bottomDialog.show();
    }

    public void setSelectedDate(int year, int month, int day) {
        WheelView wheelYear = (WheelView) contentView.findViewById(R.id.wheel_year);
        Calendar cal = Calendar.getInstance();
        int y = cal.get(Calendar.YEAR);
        // Indices are relative to today's year minus yearRange, matching setupDateWheels, so in
        // 2024 year 2020 gives 16; month and day convert from 1-based values to indices.
        int yearSet = year - (y - yearRange);
        wheelYear.setSelection(yearSet);

        WheelView wheelMonth = (WheelView) contentView.findViewById(R.id.wheel_month);
        int mSelectSet = month - 1;
        wheelMonth.setSelection(mSelectSet);

        WheelView wheelDay = (WheelView) contentView.findViewById(R.id.wheel_day);
        int daySet = day - 1;
        wheelDay.setSelection(daySet);
    }

    /**
     * Converts density-independent pixels to pixels with the given context's display metrics,
     * truncating the float.
     */
    public int dipToPx(Context context, int dip) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip,
                context.getResources().getDisplayMetrics());
    }

    /**
     * Case-insensitive lookup returning a 1-based position, so 0 means not found or empty input:
     * item "b" in [a, b] returns 2.
     */
    int indexOfItem(List<String> list, String item) {
        if (item == null || item.equalsIgnoreCase("") || list == null || list.size() <= 0)
            return 0;
        for (int i = 0; i < list.size(); i++) {
            if (item.equalsIgnoreCase(list.get(i)))
                return i + 1;
        }
        return 0;
    }


    //-- OnChangeListener --////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    public void setOnDateChangeListener(OnDateChangeListener listener) {
        this.onDateChangeListener = listener;
    }

    public void setOnDateSelectListener(OnDateSelectListener listener) {
        this.onDateSelectListener = listener;
    }

    /**
     * Overloaded with the OnIndexSelectListener version below; the argument's type picks which
     * field is set.
     */
    public void setOnPickListener(OnYearChangeListener listener) {
        this.onYearChangeListener = listener;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        this.onMonthChangeListener = listener;
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.onItemSelectListener = listener;
    }

    public void setOnPickListener(OnIndexSelectListener listener) {
        this.onIndexSelectListener = listener;
    }

    public void setOnChangeListener(OnPickListener listener) {
        this.onPickListener = listener;
    }

    public void setOnRangeListener(OnRangeSelectListener listener) {
        this.onRangeListener = listener;
    }


    /**
     * Does nothing when no dialog has been shown yet.
     */
    public void dismiss() {
        if (bottomDialog != null)
            bottomDialog.dismiss();
    }

    public interface OnIndexSelectListener {
        public void onPositionSelected(int index);
    }

    public interface OnItemSelectListener {
        public void onItemSelected(String item);
    }

    public interface OnPickListener {
        public void onIndexSelected(int index);
    }

    public interface OnRangeSelectListener {
        public void onRangeSelected(int start, int end);
    }

    public interface OnDateChangeListener {
        public void onDateChanged(int year, int month, int day);
    }

    public interface OnYearChangeListener {
        public void onYearChanged(int start, int end);
    }

    public interface OnDateSelectListener {
        public void onDateSelected(int year, int month, int day);
    }

    public interface OnMonthChangeListener {
        public void onMonthChanged(int year, int month);
    }

    //-- class WheelAdapter --/////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    class WheelAdapter extends BaseAdapter {
        /**
         * Starts as 50 dp and is converted to pixels in the constructor.
         */
        int itemHeight = 50;
        ArrayList<String> items = null;

        public WheelAdapter(ArrayList<String> items) {
            itemHeight = dipToPx(context, itemHeight);
            this.items = items;
            // Each adapter replaces the picker's monthNames list with a fresh copy of the twelve
            // abbreviations.
            initMonthNames();
        }

        public void initMonthNames() {
            monthNames = new ArrayList<String>();
            monthNames.clear();
            monthNames.add("Jan");
            monthNames.add("Feb");
            monthNames.add("Mar");
            monthNames.add("Apr");
            monthNames.add("May");
            monthNames.add("Jun");
            monthNames.add("Jul");
            monthNames.add("Aug");
            monthNames.add("Sep");
            monthNames.add("Oct");
            monthNames.add("Nov");
            monthNames.add("Dec");
        }

        @Override
        public int getCount() {
            // A null list reports zero rows.
            return items != null ? items.size() : 0;
        }

        @Override
        public View getItem(int pos) {
            // Builds a new view on every call, since no view is passed in for reuse.
            return getView(pos, null, null);
        }

        @Override
        public long getItemId(int pos) {
            return pos;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // A new row is set up only when no view is offered for reuse: full width, itemHeight
            // tall, with size 25, grey, centred text.
            if (view == null) {
                view = new WheelTextView(context);
                view.setLayoutParams(new TosGallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
                ((WheelTextView) view).setTextSize(25);
                ((WheelTextView) view).setTextColor(Color.parseColor("#646464"));
                ((WheelTextView) view).setGravity(Gravity.CENTER);
            }
            // Positions past the end of the list return the view without updating its text.
            if (position < items.size()) {
                String item = items.get(position);
                ((WheelTextView) view).setText(item);

                // 非中文环境下月份显示英文缩写
                if (!ApiClient.isChineseLocale(context) && items != null && items.size() == 12) {
                    // In a non-Chinese locale, any 12-item list is treated as months. A numeric
                    // item shows the abbreviation at its position, e.g. "3" at position 2 shows
                    // "Mar". A non-numeric item throws inside the try and keeps its own text.
                    try {
                        int month = Integer.parseInt(item);
                        if (month <= 12) {
                            ((WheelTextView) view).setText(monthNames.get(position));
                        }
                    } catch (Exception ex) {
                    }
                }
            }
            return view;
        }

        /**
         * Replaces the list reference only.
         */
        public void setItems(ArrayList<String> items) {
            this.items = items;
        }

        public String getItemText(int position) {
            // A null or empty list gives an empty string; otherwise the position must lie between
            // 0 and size - 1.
            if (items == null || items.size() <= 0)
                return "";
            return items.get(position);
        }
    }
}
