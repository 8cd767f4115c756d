package com.utilslibrary.widget.swipe;

/**
 * How a ZSwipeItem shows its bottom view: lying still under the surface, or pulled in with it.
 */
public enum ShowMode {
    LayDown, PullOut
}
