/*
 * Bottom-anchored picker that pages mood icons and names through a GridViewPager and reports the
 * chosen mood to a MoodSelectListener. MoodItemView reads names and icons at the same position, so
 * those resource arrays must list moods in the same order and length. The icons TypedArray is held
 * only while the dialog is started: onStop recycles it and onStart obtains it again. Item clicks
 * and the previous/next buttons are handled by separate listener objects that receive this dialog
 * and the grid.
 */
package com.calberio.portal.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.calberio.portal.R;
import com.utilslibrary.widget.BaseCellView;
import com.utils.widget.GridViewPager;

public class MoodDialog extends AlertDialog {
    public interface MoodSelectListener{
        void onMoodSelected(String word, String key, Drawable res);
    }
    MoodSelectListener listener;
    Context context;
    String[] names;
    TypedArray icons;
    String[] ids;
    class MoodItemView extends BaseCellView {
        public MoodItemView(Context context,int resId){
            super(context,resId);
        }
        @Override
        public void bindItem(int position) {
            // icons is non-null only between onStart and onStop, so binding must happen while the
            // dialog is started.
            ImageView imageView = (ImageView)rootView.findViewById(R.id.image);
            imageView.setImageDrawable(icons.getDrawable(position));
            TextView textView = (TextView)rootView.findViewById(R.id.text);
            textView.setText(names[position]);
        }
    }
    /**
     * The resource arrays are loaded here, before onCreate, so MoodItemView can index them
     * from any page. icons is released on stop and loaded again on start.
     */
    public MoodDialog(Context context){
        super(context, R.style.AwardDialog);
        this.context = context;
        Resources resources = context.getResources();
        names = resources.getStringArray(R.array.mood_names);
        ids = resources.getStringArray(R.array.mood_ids);
        icons = resources.obtainTypedArray(R.array.mood_res);
    }
    @Override
    protected void onStart() {
        super.onStart();
        // Null only after onStop recycled it, so a dialog that is hidden and shown again reloads
        // the array here.
        if (icons == null) {
            icons = context.getResources().obtainTypedArray(R.array.mood_res);
        }
    }
    @Override
    protected void onStop() {
        super.onStop();
        if (icons != null) {
            // A TypedArray must not be used after recycle(), so the field is cleared to mark it
            // for reloading in onStart.
            icons.recycle();
            icons = null;
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_mood);
        GridViewPager grid = (GridViewPager)this.findViewById(R.id.gridViewPager);
        // Each page shows a 2 by 5 block of mood cells.
        grid.setGridSize(2,5);
        grid.setAdapter(new MoodAdapter(this));
        grid.setOnItemClick(new MoodDialogItemClickListener(this));
        // The previous and next arrow icons start hidden, but their surrounding buttons still get
        // click listeners.
        this.findViewById(R.id.icon_pre).setVisibility(View.GONE);
        this.findViewById(R.id.btn_pre).setOnClickListener(new PreviousPageListener(this, grid));
        this.findViewById(R.id.icon_next).setVisibility(View.GONE);
        this.findViewById(R.id.btn_next).setOnClickListener(new NextPageListener(this, grid));
    }

    public void setListener(MoodSelectListener listener) {
        this.listener = listener;
    }

    public void showBottom(){
        Window window = this.getWindow();
        // A fresh LayoutParams replaces the window's attributes wholesale: only gravity is set,
        // and every other field takes its default.
        WindowManager.LayoutParams wl = new WindowManager.LayoutParams();
        wl.gravity = Gravity.BOTTOM;
        window.setAttributes(wl);
        this.setCanceledOnTouchOutside(true);
        this.show();
    }
}
