package com.utilslibrary.widget.swipe;

/**
 * The side of a ZSwipeItem its surface is dragged away from.
 */
public enum DragEdge {
    Left, Right
}
