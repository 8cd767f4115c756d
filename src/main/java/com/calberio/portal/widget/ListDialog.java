/*
 * Shows a centred single-choice list whose rows come from an ItemViewFactory. onCreate inflates
 * dialog_list, sizes the ListView, attaches a SearchPopAdapter and a SearchItemClickListener that
 * are both given this dialog, and applies a white rounded background. Sizes are read when onCreate
 * runs, which happens on the first show, so setHeight must be called before that. createItemView
 * offers a ready-styled TextView for factories to return.
 */
package com.calberio.portal.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calberio.portal.R;
import com.utils.CommonUtils;

/**
 * Single select list dialog.
 */
public class ListDialog extends AlertDialog {
    public interface ItemViewFactory {
        int getSize();
        View getItemView(int index, View convertView);
    }
    ItemViewFactory itemViewFactory;

    public interface ItemSelectListener {
        void onItemSelected(int index);
    }
    ItemSelectListener itemSelectListener;

    int cornerRadius    = 10;
    int backgroundColor = Color.WHITE;;
    private Context context;
    private ListView listView;
    /**
     * Pixel heights for the list; 0 means keep the height from the layout.
     */
    private int         height, heightOverride;

    public ListDialog(Context context, ItemViewFactory itemViewFactory) {
        super(context, R.style.AwardDialog);
        this.context          = context;
        this.itemViewFactory = itemViewFactory;
    }

    public ListDialog(Context context, ItemViewFactory itemViewFactory, int heightOverride, int height) {
        super(context, R.style.AwardDialog);
        this.context          = context;
        this.itemViewFactory = itemViewFactory;
        this.heightOverride   = heightOverride;
        this.height           = height;
    }

    @Override
    public ListView getListView() {
        // Returns this dialog's own list, which is null until onCreate has run.
        return listView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(context, R.layout.dialog_list, null);
        int width = context.getResources().getDisplayMetrics().widthPixels;
        listView = view.findViewById(R.id.listView);
        RelativeLayout.LayoutParams layoutParams
                = (RelativeLayout.LayoutParams) listView.getLayoutParams();
        // Multiplies before dividing, so integer division truncates only once: a 1080-pixel screen
        // gives 810.
        layoutParams.width = width * 3/4;
        if (height != 0)
            layoutParams.height = height;
        // Checked after height, so when both are non-zero heightOverride wins: height 400 and
        // override 600 give 600.
        if (heightOverride != 0)
            layoutParams.height = heightOverride;
        listView.setLayoutParams(layoutParams);
        listView.setOnItemClickListener(new SearchItemClickListener(this));
        listView.setAdapter(new SearchPopAdapter(this));
        view.setBackgroundDrawable(createBackground());
        setContentView(view);
    }

    private StateListDrawable createBackground() {
        StateListDrawable bg = new StateListDrawable();
        float r = cornerRadius;
        // Eight values, an x and a y radius for each corner, all set to cornerRadius in pixels.
        float[] outerR = new float[] { r ,r, r,r, r,r, r,r };
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(backgroundColor);
        shape.setCornerRadii(outerR);
        // The shape is registered only for the enabled state.
        bg.addState(new int[]{android.R.attr.state_enabled}, shape);
        return bg;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void showCentered() {
        // Returns early when the dialog is already showing, so repeated calls don't reset the
        // window attributes.
        if (isShowing()) return;
        Window window = this.getWindow();
        WindowManager.LayoutParams wl = new WindowManager.LayoutParams();
        wl.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        window.setAttributes(wl);
        this.setCanceledOnTouchOutside(true);
        show();
    }

    public void setItemViewFactory(ItemViewFactory itemViewFactory) {
        this.itemViewFactory = itemViewFactory;
    }

    public void setItemSelectListener(ItemSelectListener itemSelectListener) {
        this.itemSelectListener = itemSelectListener;
    }

    public static TextView createItemView(Context context) {
        TextView itemView = new TextView(context);
        itemView.setTextSize(16);
        itemView.setTextColor(Color.parseColor("#262626"));
        itemView.setSingleLine();
        itemView.setEllipsize(TextUtils.TruncateAt.END);
        // Converts 10 dp to pixels, so the padding scales with screen density.
        int padding = CommonUtils.dpToPx(context, 10);
        itemView.setPadding(padding, padding, padding, padding);
        return itemView;
    }

    public void showWithSize(int width, int height) {
        Window window = this.getWindow();
        WindowManager.LayoutParams wl = new WindowManager.LayoutParams();
        wl.gravity = Gravity.CENTER;
        // Zero for either size leaves that dimension at the LayoutParams default.
        if (width != 0)
            wl.width =  width;
        if (height != 0)
            wl.height = height;
        window.setAttributes(wl);
        this.setCanceledOnTouchOutside(true);
        show();
    }
}
