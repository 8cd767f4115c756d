package com.zenbevex;

/**
 * Receives the start and the end of a wheel's scrolling.
 */
public interface OnWheelScrollListener {
    /**
     * 回调,调用开始滚动时
     * @param wheel 滚动轮子
     */
    public void onScrollingStarted(WheelView wheel);

    /**
     * 回调,调用结束滚动时
     * @param wheel 滚动轮子
     */
    public void onScrollingFinished(WheelView wheel);
}
