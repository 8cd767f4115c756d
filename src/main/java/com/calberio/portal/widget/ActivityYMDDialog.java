/*
 * Shows a bottom dialog with three wheels for picking a year, a month and a day. The constructor
 * inflates a Chinese or non-Chinese layout, wraps it in a CustomBottomDialog and reveals the
 * year-month-day section. setDate then fills each wheel with string items through the inner
 * WheelAdapter, preselects the given date, attaches a listener that is handed this dialog, and
 * shows it. setDate relies on view, dialog and calendar, which the constructor sets up first.
 */
package com.calberio.portal.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.calberio.portal.R;
import com.model.ApiClient;
import com.utilslibrary.widget.wheel.TosGallery;
import com.utilslibrary.widget.wheel.WheelTextView;
import com.utilslibrary.widget.wheel.WheelView;

import java.util.ArrayList;
import java.util.Calendar;

public class ActivityYMDDialog implements View.OnClickListener {
    Context context;
    CustomBottomDialog dialog;
    View view;
    Calendar calendar;
    /**
     * Half-width of the year wheel: it lists YEAR_RANGE years before the current year and
     * YEAR_RANGE - 1 years after it, 200 entries in all.
     */
    public static final int YEAR_RANGE = 100;
    private WheelAdapter yearAdapter;
    private WheelAdapter monthAdapter;
    private WheelAdapter spareAdapterOne;
    private WheelAdapter spareAdapterTwo;

    public ActivityYMDDialog(Context context) {
        this.context = context;
        initViews();
    }

    private void initViews() {
        // The layout is chosen once here from the locale, while WheelAdapter checks the locale
        // again on every getView.
        if(ApiClient.isChineseLocale(context)){
            view = (LinearLayout) ViewGroup.inflate(context, R.layout.wheel_view_dialog, null);
        }else{
            view = (LinearLayout) ViewGroup.inflate(context, R.layout.wheel_view_dialog_en, null);
        }

        view.findViewById(R.id.btn_finish).setOnClickListener(this);
        dialog = new CustomBottomDialog(context, view);
        view.findViewById(R.id.layout_y_m_d).setVisibility(View.VISIBLE);
        // Captured once, so the year wheel is centred on the year at construction, not on the year
        // when setDate is called.
        calendar = Calendar.getInstance();
    }

    public void setDate(int year, int month, int day) {
        ArrayList items = new ArrayList();
        int baseYear = calendar.get(Calendar.YEAR);
        int curMonthIndex = 0;
        // The upper bound is exclusive, so the list runs from baseYear - 100 to baseYear + 99.
        for (int i = baseYear - YEAR_RANGE; i < baseYear + YEAR_RANGE; i++) {
            items.add(i + "");
        }
        WheelView gallery = (WheelView) view.findViewById(R.id.wheel_year);
        gallery.setScrollCycle(true);
        yearAdapter = new WheelAdapter(items);
        gallery.setAdapter(yearAdapter);
        // Maps the year to its index in that list: the current year lands at 100, and a year five
        // back lands at 95. A year outside the range gives an index below 0 or above 199.
        int td = year - (baseYear - YEAR_RANGE);
        gallery.selectItem(td, true);
        gallery.setOnItemSelectedListener(new YmdSelectListener(this));

        ArrayList itemsM = new ArrayList();
        for (int i = 1; i < 13; i++) {
            itemsM.add(i + "");
        }
        WheelView galleryMonth = (WheelView) view.findViewById(R.id.wheel_month);
        galleryMonth.setScrollCycle(false);
        monthAdapter = new WheelAdapter(itemsM);
        galleryMonth.setAdapter(monthAdapter);
        // month is taken as 1-based, so month 3 selects index 2.
        curMonthIndex = month;
        galleryMonth.selectItem(curMonthIndex - 1, true);
        galleryMonth.setOnItemSelectedListener(new YmdScrollListener(this));

        ArrayList itemsD = new ArrayList();
        // getMaximum returns the largest day any month can have (31 for a Gregorian calendar), so
        // the day wheel holds that many entries whatever month is chosen.
        for (int i = 1; i <= calendar.getMaximum(Calendar.DAY_OF_MONTH); i++) {
            itemsD.add(i + "");
        }
        WheelView galleryDay = (WheelView) view.findViewById(R.id.wheel_day);
        galleryDay.setScrollCycle(false);
        monthAdapter = new WheelAdapter(itemsD);
        galleryDay.setAdapter(monthAdapter);
        curMonthIndex = day;

        // day is 1-based as well, so day 1 selects index 0.
        galleryDay.selectItem(curMonthIndex - 1, true);
        galleryDay.setOnItemSelectedListener(new YmdItemListener(this));

        // Each call rebuilds all three adapters and listeners before showing the dialog.
        dialog.show();
    }


    @Override
    public void onClick(View v) {
    }


    /**
     * Feeds string items to a wheel and builds WheelTextView rows of fixed height and text size.
     * On a 12-item wheel outside the Chinese locale the rows show month abbreviations instead of
     * numbers.
     */
    private class WheelAdapter extends BaseAdapter {
        int itemHeight = 50;
        ArrayList<String> items = null;
        ArrayList<String> monthNames = null;

        /**
         * Runs from the constructor, so every adapter holds the twelve English abbreviations, with
         * January at index 0.
         */
        public void loadMonthNames() {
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

        public WheelAdapter(ArrayList<String> items) {
            this.items = items;

            loadMonthNames();
        }

        @Override
        public int getCount() {
            return (items != null) ? items.size() : 0;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            WheelTextView itemView = null;
            // A new row is styled only when there is no view to recycle; a recycled view keeps its
            // earlier styling and just gets new text.
            if (convertView == null) {
                itemView = new WheelTextView(context);
                itemView.setLayoutParams(new TosGallery.LayoutParams(TosGallery.LayoutParams.MATCH_PARENT, itemHeight));
                itemView.setTextSize(25);
                itemView.setTextColor(Color.parseColor("#646464"));
                itemView.setGravity(Gravity.CENTER);
            }

            String item = items.get(position);
            if (itemView == null) {
                itemView = (WheelTextView) convertView;
            }
            itemView.setText(item);

            // In non-Chinese locales a 12-item wheel shows month abbreviations
            if (!ApiClient.isChineseLocale(context) && items != null && items.size() == 12) {
                // The month wheel is built with exactly 12 items, while the year wheel has 200.
                // The position, not the parsed number, picks the name, so position 0 shows the
                // first abbreviation. A non-numeric item throws, the exception is caught, and the
                // row keeps its own text.
                try {
                    int monthNum = Integer.parseInt(item);
                    if (monthNum <= 12) {
                        itemView.setText(monthNames.get(position));
                    }

                } catch (Exception ex) {
                }
            }
            return convertView == null ? itemView : convertView;
        }

        @Override
        public View getItem(int position) {
            // Builds a fresh, unrecycled row on each call, with no parent.
            return getView(position, null, null);
        }

        public void setItems(ArrayList<String> items) {
            this.items = items;
        }

        public String getItemText(int position) {
            // Gives an empty string when there are no items; otherwise the position must be in
            // range, or ArrayList.get throws.
            return items == null || items.size() <= 0 ? "" : items.get(position);
        }
    }
}
