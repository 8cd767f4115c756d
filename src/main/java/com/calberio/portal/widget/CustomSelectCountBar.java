/*
 * Compound view that shows "selected of total" counts from an inflated select_count_bar layout.
 * Callers pass both counts to update, which derives a mode from them, applies the visibility for
 * that mode and writes the two numbers. The mode is kept in a field, so a later call whose counts
 * match no rule reuses the previous mode.
 */
package com.calberio.portal.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calberio.portal.R;

@SuppressLint("InflateParams")
public class CustomSelectCountBar extends LinearLayout {
    int mode = 0; // 0：部分选中 1：全选 2：未选中
    View rootView;

    public CustomSelectCountBar(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        // Inflated without a parent so that addView can attach it with MATCH_PARENT LinearLayout
        // params, which setRootViewWidth later casts back.
        rootView = LayoutInflater.from(context).inflate(R.layout.select_count_bar, null);
        addView(rootView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public CustomSelectCountBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * In each of the three modes the count layout is shown and the all-selected and none-selected
     * views are hidden. Any other value changes nothing.
     */
    private void setLayout(int mode) {
        switch (mode) {
            case 0:
                rootView.findViewById(R.id.select_count_layout).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.all_selected).setVisibility(View.GONE);
                rootView.findViewById(R.id.none_select).setVisibility(View.GONE);
                break;
            case 1:
                rootView.findViewById(R.id.select_count_layout).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.all_selected).setVisibility(View.GONE);
                rootView.findViewById(R.id.none_select).setVisibility(View.GONE);
                break;
            case 2:
                rootView.findViewById(R.id.select_count_layout).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.all_selected).setVisibility(View.GONE);
                rootView.findViewById(R.id.none_select).setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Works only after initView, because rootView's params are the LinearLayout.LayoutParams given
     * in addView. The new width replaces MATCH_PARENT.
     */
    public void setRootViewWidth(int width){
        LayoutParams layoutParams = (LayoutParams) rootView.getLayoutParams();
        layoutParams.width = width;
        rootView.setLayoutParams(layoutParams);
    }

    /**
     * Every mode writes the selected count into R.id.selected and the total into R.id.all_count as
     * decimal text. A mode outside 0 to 2 leaves both texts untouched.
     */
    public void updateCounts(int mode, int selectedcount, int allcount) {
        switch (mode) {
            case 0:
                final TextView selectedNumberTxt = rootView.findViewById(R.id.selected);
                selectedNumberTxt.setText("" + selectedcount);
                final TextView allNumberTxt = rootView.findViewById(R.id.all_count);
                allNumberTxt.setText("" + allcount);
                break;
            case 1:
                TextView allSelectedNumberTxt = rootView.findViewById(R.id.selected);
                allSelectedNumberTxt.setText("" + selectedcount);
                TextView allNumber = rootView.findViewById(R.id.all_count);
                allNumber.setText("" + allcount);
                break;
            case 2:
                TextView selectedCountNumberTxt = rootView.findViewById(R.id.selected);
                selectedCountNumberTxt.setText("" + selectedcount);
                TextView allConutNumberTxt = rootView.findViewById(R.id.all_count);
                allConutNumberTxt.setText("" + allcount);
                break;
            default:
                break;
        }
    }

    public void update(Context context, int selectedcount, int allcount) {
        // The rules are checked in order. 3 of 10 gives mode 0, 10 of 10 gives 1, and 0 of 0 also
        // gives 1 because equality is tested before zero. 0 of 10 gives 2, while 12 of 10 or a
        // negative count matches nothing and keeps the old mode.
        if (selectedcount < allcount && selectedcount > 0) {
            mode = 0;
        } else if (selectedcount == allcount) {
            mode = 1;
        } else if (selectedcount == 0) {
            mode = 2;
        }
        setLayout(mode);
        updateCounts(mode, selectedcount, allcount);
    }

}
