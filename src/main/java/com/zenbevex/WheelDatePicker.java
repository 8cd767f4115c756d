package com.zenbevex;

import android.view.View;

/**
 * 时间选择跟踪轮，精确到日的滚轮，用于日期选择
 *
 * @param view         视图
 * @param minYear      滚轮最小年份限制
 * @param maxYear      滚轮最大年份限制
 * @param yearWheel    滚轮年
 * @param monthWheel   滚轮月
 * @param dayWheel     滚轮日
 */
public class WheelDatePicker{

	public WheelDatePicker(View view){
		this.view = view;
		setView(view);
	}
	
	// 最小滚轮限制
	private static int minYear = 2000;
	 // 最大滚轮限制
	 private static int maxYear = 2030;
	
	/**
	 * 设置最小年份限制，只能时setXXX类型的方法，才能自动设置无法直接设置
	 * @param min	最小先值
	 */
	public static void setMinYear(int min){
		// minYear and maxYear are static, so a change applies to every picker. getYear and
		// getDateString offset the year wheel by minYear.
		minYear = min;
	}
	/**
	 * 获取最小的年份
	 * @return int 最小值
	 */
	public static int getMinYear(){
		return minYear;
	}
	
	/**
	 * 设置最大年份，只能时setXXX类型的方法，才能自动设置无法直接设置
	 * @param max	最大年份
	 */
	public static void setMaxYear(int max){
		maxYear=max;
	}
	/**
	 * 获取最大年份
	 * @return
	 */
	public static int getMaxYear(){
		return maxYear;
	}
	/**
	 * 滚轮对象
	 */
	private WheelView yearWheel,monthWheel,dayWheel;
	
    // 视图
    private View view;
    
    /**
     * 设置视图
     * @param v
     */
    public void setView(View v) {
        this.view = v;
    }
    
    /**
     * 获取日
     * @return 返回日
     */
    public Integer getDay()
    {
    	
    	// Wheel indexes are 0-based, so index 0 is day 1.
    	return (this.dayWheel.getCurrentItem()+1);
    }
    
    /**
     * 获取月
     * @return Integer 月
     */
    
    public Integer getMonth()
    {
    	
    	// Index 0 is the first month, returned as 1.
    	return (this.monthWheel.getCurrentItem()+1);
    }
    
    /**
     * 获得当前选择的日期y-M-d
     * @return
     */
    public String getDateString(){
    	int currentMonth = this.monthWheel.getCurrentItem()+1;
    	int currentDay = this.dayWheel.getCurrentItem()+1;
    	// Month and day are padded to two digits, so 3 becomes "03" and 7 becomes "07".
    	String month = currentMonth>9?(currentMonth+""):("0"+currentMonth);
    	String day = currentDay>9?(currentDay+""):("0"+currentDay);
    	StringBuffer buffer = new StringBuffer();
    	// The year index is offset by minYear, so index 5 with minYear 2000 gives 2005.
    	buffer.append(this.yearWheel.getCurrentItem()+WheelDatePicker.minYear).append("-")
    	.append(month).append("-")
    	.append(day);
    	return buffer.toString();
    }
    /**
     * 返回字符串对应的日期，方便比较
     * @return	long 日期
     */
    public long getDateAsLong(){
    	String date =getDateString();
    	// Removing the dashes yields a yyyyMMdd number that orders like the date, so 2005-03-07
    	// becomes 20050307. This depends on the two-digit padding above.
    	date = date.replaceAll("-", "");
    	return Long.parseLong(date);
    }
    
    /**
     * 获取视图
     * @return 视图
     */
    public View getView()
    {
    	return view;
    }
   
    /**
     * 得到当前年的数据
     * @return
     */
    public Integer getYear(){
    	return (this.yearWheel.getCurrentItem()+WheelDatePicker.minYear);
    }
    
   
}
