/*
 * Pull-to-refresh layout that lets horizontal drags pass to its children. onInterceptTouchEvent
 * compares each move with the previous touch point. Once a gesture moves more sideways than
 * vertically, the layout stops intercepting it and defers to the base class only for vertical
 * gestures.
 */
package com.utils.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.calberio.portal.R;

public class RefreshLayout extends SwipeRefreshLayout {

    int lastX, lastY;
    boolean horizontalDrag;
    Context context;

    public RefreshLayout(Context context) {
        super(context);
        init(context);
    }

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // Spinner colours, one from the platform and one from the app's resources.
        this.setColorSchemeResources(android.R.color.holo_orange_light, R.color.greenyellow);
    }

    // Horizontal drags are left to the children instead of starting a refresh.
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                horizontalDrag = false;
                lastX = (int) ev.getX();
                lastY = (int) ev.getY();

                break;
            case MotionEvent.ACTION_MOVE:
                // Once a gesture is judged horizontal, it stays so until ACTION_UP or ACTION_CANCEL, and the layout
                // never intercepts it.
                if (horizontalDrag) {
                    return false;
                } else {
                    int y = (int) ev.getY();
                    int x = (int) ev.getX();
                    // Each move is compared with the previous event, not the down point. Example:
                    // dx 30, dy 10 counts as horizontal, and equal deltas do not.
                    if (Math.abs(y - lastY) < Math.abs(x - lastX)) {
                        horizontalDrag = true;
                        lastX = x;
                        lastY = y;
                        return false;
                    }
                    lastX = x;
                    lastY = y;
                    break;
                }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                horizontalDrag = false;
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
