/*
 * Lays out child views left to right and wraps to a new row when the next child would not fit. It
 * can also build its own children as styled, clickable TextViews from an Adapter. populate() turns
 * each adapter Item into a TextView. onMeasure then groups the visible children into Line objects
 * held in lines, and onLayout places each Line, centred unless startWithLeft is set. The lines
 * list is rebuilt on every measure pass and read by the next layout pass. Text, padding, colour,
 * stroke and corner settings are read only when populate runs.
 */
package com.utils.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 流式布局
 */
public class FlowLayout extends ViewGroup {

    public String TAG = FlowLayout.class.getName();
    private Context context;
    /**
     * Padding applied to each generated TextView, not to this layout. init sets each to 5dp and
     * setPadding overwrites them.
     */
    private int itemPaddingLeft;//item左padding
    private int itemPaddingTop;//item上padding
    private int itemPaddingRight;//item右padding
    private int itemPaddingBottom;//item下padding
    int backgroundColor;//背景颜色
    int defaultColor;//默认颜色
    int textColor;//字体颜色
    int strokeWidth;//设置边框宽度
    int strokeColor;//设置边框的颜色
    /**
     * Passed to TextView.setTextSize(float), which reads it as scaled pixels, unlike the padding
     * fields, which are already converted to pixels.
     */
    int textSize;//字体大小
    int cornerRadius;//圆角半径

    // 宽度是否均分
    boolean widthAverage;

    /**
     * Source of items and click callbacks. While it is null, populate logs and returns without
     * touching the children.
     */
    Adapter adapter;

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FlowLayout(Context context) {
        super(context);
        init(context);
    }

    /**
     * Rows produced by the latest onMeasure; onLayout walks them in order to place children.
     */
    private List<Line> lines = new ArrayList<>();
    /**
     * These 10px defaults are overwritten with 8dp by init, which runs after the field
     * initializers in both constructors.
     */
    private int horizontalSpacing = 10;//水平间距
    private int verticalSpacing = 10;//垂直间距

    //  是否靠左显示
    boolean startWithLeft = false;


    private void init(Context context) {
        this.context = context;
        cornerRadius = 0;
        textSize = 14;//14
        this.itemPaddingLeft = dpToPx(this.context, 5);
        this.itemPaddingTop = dpToPx(this.context, 5);
        this.itemPaddingRight = dpToPx(this.context, 5);
        this.itemPaddingBottom = dpToPx(this.context, 5);

        strokeWidth = 0;
        strokeColor = Color.GRAY;

        backgroundColor = Color.GRAY;
        defaultColor = Color.parseColor("#f0f0f0");
        textColor = Color.parseColor("#000000");

        verticalSpacing = dpToPx(context, 8);
        horizontalSpacing = dpToPx(context, 8);
    }

    /**
     * Multiplies by display density and truncates toward zero, e.g. 5dp at density 2.75 gives
     * 13.75 and returns 13.
     */
    public int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        int px = (int) (dp * density);
        return px;
    }

    /**
     * Redirects padding to the generated items. The values become the TextView padding used by the
     * next populate and are not passed to the View superclass. getPaddingLeft and the others read
     * in onMeasure and onLayout keep their earlier values.
     */
    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        this.itemPaddingLeft = left;
        this.itemPaddingTop = top;
        this.itemPaddingRight = right;
        this.itemPaddingBottom = bottom;
    }

    /**
     * Rebuilds all children from the adapter. removeAllViews runs first, so repeated calls don't
     * stack duplicates. One TextView is added per position from 0 to getCount()-1, in adapter
     * order, which is also the wrapping order.
     */
    public void populate() {

        if (adapter == null) {
            Log.e(TAG, "\"no implements setAdapter interface\"");
            return;
        }
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Copied into a final local so each click listener reports its own position rather
            // than the loop counter.
            final int clickIndex = i;
            Item item = adapter.getItem(i);

            TextView textView = new TextView(this.context);
            textView.setText(item.text);
            textView.setTextColor(item.textColor);
            textView.setTextSize(textSize);
            textView.setPadding(itemPaddingLeft, itemPaddingTop, itemPaddingRight, itemPaddingBottom);
            textView.setGravity(Gravity.CENTER);

            // Normal background: the fill comes from the Item, while stroke and corner radius are
            // shared by all items.
            GradientDrawable gdNormal = new GradientDrawable();
            gdNormal.setColor(item.backgroundColor);
            gdNormal.setStroke(strokeWidth, strokeColor);
            gdNormal.setCornerRadius(cornerRadius);



            GradientDrawable gdPressed = new GradientDrawable();
            gdPressed.setColor(backgroundColor);
            gdPressed.setCornerRadius(cornerRadius);

            StateListDrawable stateListDrawable = new StateListDrawable();
            // An empty state set matches every state, so gdNormal is shown whatever state the view
            // is in.
            stateListDrawable.addState(new int[]{}, gdNormal);
            textView.setBackgroundDrawable(stateListDrawable);
            textView.setClickable(true);

            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the position is passed back; the adapter looks up its own Item if
                    // needed.
                    adapter.onItemClick(clickIndex);
                }
            });
            addView(textView);
        }
    }

    /**
     * Stored for later populate calls only; views already built keep their drawables.
     */
    public void setColors(final int backgroundColor, final int defaultColor) {
        this.backgroundColor = backgroundColor;
        this.defaultColor = defaultColor;
    }

    /**
     * Read on the next measure and layout pass; this setter does not request one itself.
     */
    public void setSpacing(int horizontalSpacing, int verticalSpacing) {
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
    }

    /**
     * Applied only to TextViews built by the next populate.
     */
    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    public void setStroke(int strokeWidth, int strokeColor) {
        this.strokeWidth = strokeWidth;
        this.strokeColor = strokeColor;
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
    }

    /**
     * When false, onLayout centres each row between the paddings; when true, every row starts at
     * the left padding.
     */
    public void setStartWithLeft(boolean startWithLeft) {
        this.startWithLeft = startWithLeft;
    }

    /**
     * When true, each row's leftover width is split equally among its children, which
     * layoutChildren remeasures wider.
     */
    public void setWidthAvg(boolean widthAvg){
        this.widthAverage = widthAvg;
    }

    /**
     * populate uses getCount to bound its loop, getItem for the text and colours at each position,
     * and onItemClick to report the tapped position.
     */
    public interface Adapter {
        int getCount();

        Item getItem(int position);

        void onItemClick(int position);
    }

    public static class Item {
        public String text;
        public int backgroundColor;
        public int textColor;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // curT advances by each line's height plus verticalSpacing. curL changes only when
        // centring; otherwise every row starts at the left padding.
        int curL = getPaddingLeft();
        int curT = getPaddingTop();

        for (int i = 0; i < lines.size(); i++) {
            Line line = lines.get(i);


            if (!startWithLeft) {
                // Centres the row. With maxWidth 300 and usedWidth 200 the row starts 50 past the
                // left padding.
                curL = getPaddingLeft() + (int) ((line.maxWidth - line.usedWidth) / 2);

            }

            line.layoutChildren(curL, curT);

            curT += (line.lineHeight + verticalSpacing);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Clearing both the list and currentLine makes each pass regroup children from scratch, so
        // no child from a previous pass lands in a stale line.
        lines.clear();
        currentLine = null;
        // The width is taken from the spec whatever its mode, so the reported width is always the
        // size offered.
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
        int maxWidthWithoutPadding = maxWidth - getPaddingLeft() - getPaddingRight();
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // GONE children join no line, so they take no space and onLayout never positions them.
            if (child.getVisibility() == GONE) continue;
            measureChild(child, widthMeasureSpec, heightMeasureSpec);

            // The first visible child always starts a line. Later children join the current line
            // if canAddChild allows; otherwise they start a new one.
            if (currentLine == null) {
                currentLine = new Line(maxWidthWithoutPadding, horizontalSpacing);
                lines.add(currentLine);
                currentLine.addChild(child);
            } else {
                if (currentLine.canAddChild(child)) {
                    currentLine.addChild(child);
                } else {
                    currentLine = new Line(maxWidthWithoutPadding, horizontalSpacing);
                    lines.add(currentLine);
                    currentLine.addChild(child);
                }
            }
        }

        // Sums line heights plus verticalSpacing between lines only. Three lines of 40 with
        // spacing 8 give 136, then top and bottom padding are added and the total is rounded by
        // adding 0.5 before truncating.
        float totalHeight = 0;
        for (int i = 0; i < lines.size(); i++) {
            totalHeight += lines.get(i).lineHeight;
            if (i != 0) {
                totalHeight += verticalSpacing;
            }
        }
        setMeasuredDimension(maxWidth, (int) (totalHeight + getPaddingTop() + getPaddingBottom() + 0.5f));
    }

    /**
     * The line being filled during onMeasure; it means something only within a single pass.
     */
    private Line currentLine;

    /**
     * One row: tracks the width used by its children plus the gaps between them and the tallest
     * child's height, then positions the children in layoutChildren.
     */
    class Line {

        private float maxWidth;
        private float spacing;
        private float usedWidth;
        private float lineHeight;

        private float tempHeight;
        private float tempWidth;
        private float tempSpace;
        private float extraSpace;

        public Line(int maxWidth, int spacing) {
            this.maxWidth = maxWidth;
            this.spacing = spacing;
        }

        private List<View> children = new ArrayList<>();

        public void addChild(View child) {
            int size = children.size();

            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();


            // A first child wider than the row counts as exactly maxWidth, e.g. a 350px child in a
            // 300px row counts as 300, so that row's centring offset is 0 rather than negative.
            if (size == 0) {
                this.usedWidth = childWidth > maxWidth ? maxWidth : childWidth;
                this.lineHeight = childHeight;
            } else {
                // Each later child adds its width plus one spacing gap, and lineHeight keeps the
                // tallest child.
                this.usedWidth += childWidth + spacing;
                this.lineHeight = lineHeight < childHeight ? childHeight : lineHeight;
            }
            children.add(child);
        }

        public boolean canAddChild(View child) {
            int size = children.size();
            // An empty line accepts any child, so a child wider than the row still gets a line of
            // its own.
            if (size == 0) return true;
            int childWidth = child.getMeasuredWidth();

            // Fits when the total does not exceed maxWidth. With maxWidth 300, usedWidth 200 and
            // spacing 10, a 90px child gives 300 and fits; a 91px child gives 301 and starts a new
            // line.
            float finalWidth = usedWidth + spacing + childWidth;

            return finalWidth > maxWidth ? false : true;
        }

        public void layoutChildren(int l, int top) {
            int size = children.size();

            // Leftover width is shared equally: maxWidth 300, usedWidth 240 and three children
            // give 20 extra each. The share is zeroed below unless widthAverage is on.
            float extraSpace = 0;
            if (maxWidth > usedWidth) {
                extraSpace = (maxWidth - usedWidth) / size;
            }

            if(!widthAverage){
                extraSpace = 0;
            }

            for (int i = 0; i < size; i++) {
                View child = children.get(i);
                int childWidth = child.getMeasuredWidth();
                int childHeight = child.getMeasuredHeight();
                if (extraSpace != 0) {
                    // Remeasures the child at exactly its width plus the share, rounded, and keeps
                    // its height, so together the children fill the row.
                    child.measure(MeasureSpec.makeMeasureSpec((int) (childWidth + extraSpace + 0.5f), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY));
                    childWidth = child.getMeasuredWidth();
                    childHeight = child.getMeasuredHeight();
                }
                // Centres each child vertically in the row: lineHeight 40 and child height 30 put
                // the child 5 below the row top.
                int realTop = (int) (top + (lineHeight - childHeight) / 2f + 0.5f);
                child.layout(l, realTop, l + childWidth, realTop + childHeight);
                // Advances past the child and one spacing gap; spacing is a float, so the sum is
                // truncated back to int.
                l += childWidth + spacing;
            }
        }
    }
}
