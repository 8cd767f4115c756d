/*
 * Presents an array as wheel items, giving each element's toString text by index; out-of-range
 * indexes yield null, and the length limit is only stored and passed back.
 */
package com.zenbevex;

/**
 * 数组式轮子适配器
 */
public class ArrayWheelAdapter<T> implements WheelAdapter {

    // 数组
    private T[] items;

    // 最大长度
    private int maxLength;

    /**
     * Marks the absence of a length limit; the one-argument constructor passes it.
     */
    public static final int NO_MAX_LENGTH = -1;

    /**
     * 构造函数
     * @param items        数组
     * @param maxLength    最大长度
     */
    public ArrayWheelAdapter(T[] items, int maxLength) {
        this.items = items;
        this.maxLength = maxLength;
    }

    /**
     * 构造函数
     * @param items 数组
     */
    public ArrayWheelAdapter(T[] items) {
        this(items, NO_MAX_LENGTH);
    }

    public int getItemsCount() {
        return items.length;
    }

    public String getItem(int index) {
        if (index >= 0 && index < items.length) {
            return items[index].toString();
        }
        return null;
    }

    public int getMaximumLength() {
        return maxLength;
    }

	@Override
	public Integer getItemValue(int index) {
		return null;
	}
}
