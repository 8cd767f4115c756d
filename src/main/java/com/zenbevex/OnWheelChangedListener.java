package com.zenbevex;

/**
 * 轮子的当前项被更改时的监听器
 */
public interface OnWheelChangedListener {

    /**
     * 回调,更改时调用
     * @param wheel 轮子被改变，从旧值改为新值
     * @param oldValue 在轮子改变之前的旧值
     * @param newValue 在轮子改变之后的新值
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
