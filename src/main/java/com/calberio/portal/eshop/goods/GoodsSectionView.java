/*
 * A list cell that shows a titled grid of goods. Callers set the QR notice flag, school code and
 * student-registration value, then call showGoodsByType or showTitledGoods. Each of those calls
 * installs a fresh GoodsGridAdapter, and the grid's click listener reads the three settings when a
 * card is tapped.
 */
package com.calberio.portal.eshop.goods;

import android.content.Context;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.calberio.portal.R;
import com.calberio.portal.community.widget.NoScrollGridView;
import com.utilslibrary.widget.BaseCellView;

import org.json.JSONArray;

public class GoodsSectionView extends BaseCellView {
    /**
     * Sent with detail requests only when qrNotice is true.
     */
    String schoolCode;
    boolean qrNotice = false;
    int hasStudentRegister;
    public static final int TYPE_NONE = 0;
    public static final int TYPE_NEW = 1;
    public static final int TYPE_HOT = 2;

    public GoodsSectionView(Context context, int layoutRes) {
        // A layoutRes of 0 selects the default grid layout.
        super(context, layoutRes == 0 ? R.layout.listcell_eshop_grid_goods : layoutRes);
    }

    public void setQrNotice(boolean qrNotice) {
        this.qrNotice = qrNotice;
    }

    public void setSchoolCode(String schoolCode) {
        this.schoolCode = schoolCode;
    }
    public void setHasStudentRegister(int hasStudentRegister) {
        this.hasStudentRegister = hasStudentRegister;
    }

    public void showTitledGoods(JSONArray goods, String title) {
        ((TextView) this.rootView.findViewById(R.id.tv_title)).setText(title);
        // The caller's title is kept because the TYPE_NONE pass below leaves both the title and
        // bg_view untouched.
        this.rootView.findViewById(R.id.bg_view).setVisibility(View.GONE);
        showGoodsByType(goods, TYPE_NONE);
    }

    public void showGoodsByType(JSONArray goods, int type) {
        TextView titleTextView = this.rootView.findViewById(R.id.tv_title);
        GridView goodsGrid = (NoScrollGridView) this.rootView.findViewById(R.id.goods_grid);
        // TYPE_NONE, and any value other than the three constants, leaves the title and bg_view as
        // they are.
        switch (type) {
            case TYPE_NONE:
                break;
            case TYPE_NEW:
                titleTextView.setText(R.string.eshop_new_service);
                this.rootView.findViewById(R.id.bg_view).setVisibility(View.VISIBLE);
                break;
            case TYPE_HOT:
                titleTextView.setText(R.string.eshop_hot_service);
                this.rootView.findViewById(R.id.bg_view).setVisibility(View.GONE);
                break;
        }
        goodsGrid.setAdapter(new GoodsGridAdapter(this, goods));
    }
}
