package com.utilslibrary.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;

/**
 * A Gallery whose first item sits at the left edge of its parent instead of in the centre.
 */
@SuppressWarnings("deprecation")
public class GalleryAlign extends Gallery {

    public GalleryAlign(Context context) {
        super(context);
    }

    public GalleryAlign(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shifts the gallery left so the centred, selected item starts one spacing from the parent's
     * left edge. Call it once the parent has its width, for example through post.
     */
    public void alignItems(View parent, int itemWidth, int spacing) {
        setSpacing(spacing);
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params instanceof MarginLayoutParams) {
            ((MarginLayoutParams) params).leftMargin = -(parent.getWidth() - itemWidth - 2 * spacing);
            setLayoutParams(params);
        }
    }
}
