package com.zenbevex;

/**
 * Source of wheel items by index. getItem and getItemValue may return null when an index has no
 * item.
 */
public interface WheelAdapter {
	 /**
     * Gets items count
     * @return the count of wheel items
     */
    public int getItemsCount();
    
    /**
     * Gets item by index
     * @param index the item index
     * @return the item or null
     */
    public String getItem(int index);
    
    
    /**
     * Gets the max length
     */
    public int getMaximumLength();
    
    /**
     * 获取item的值，如果没有则返回null
     * @param index the item index
     * @return  item对应的值或则null
     */
    public Integer getItemValue(int index);
    
}
