/*
 * Keeps the selected position for AdapterView subclasses and reports it to a listener type of its
 * own; subclasses set selectedPosition and then call fireSelected. INVALID_POSITION yields
 * onNothingSelected, while any other position passes the selected view, the position and the
 * adapter's item id, so getAdapter must be non-null at that point.
 */
package com.utilslibrary.widget.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

/**
 * AdapterView that reports its selected position to an OnItemSelectedListener of its own type.
 */
public abstract class TosAdapterView<T extends Adapter> extends AdapterView<T> {

    public interface OnItemSelectedListener {
        void onItemSelected(TosAdapterView<?> parent, View view, int position, long id);

        void onNothingSelected(TosAdapterView<?> parent);
    }

    OnItemSelectedListener itemSelectedListener;
    /**
     * Holds INVALID_POSITION until a subclass chooses a position.
     */
    int selectedPosition = INVALID_POSITION;

    public TosAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.itemSelectedListener = listener;
    }

    @Override
    public int getSelectedItemPosition() {
        return selectedPosition;
    }

    void fireSelected() {
        if (itemSelectedListener == null) {
            return;
        }
        if (selectedPosition == INVALID_POSITION) {
            itemSelectedListener.onNothingSelected(this);
        } else {
            itemSelectedListener.onItemSelected(this, getSelectedView(), selectedPosition, getAdapter().getItemId(selectedPosition));
        }
    }
}
