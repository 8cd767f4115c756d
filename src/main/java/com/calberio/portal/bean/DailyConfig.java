/*
 * Holds four boolean switches, each with a getter and a setter. No constructor or initializer sets
 * them, so every flag starts false until its setter is called.
 */
package com.calberio.portal.bean;

public class DailyConfig {

	private boolean closeDaily;
	private boolean hasDaily;
	private boolean hasDailyInterested;
	private boolean hasTags;
	
	public boolean isCloseDaily() {
		return closeDaily;
	}
	public boolean isHasDaily() {
		return hasDaily;
	}
	public boolean isHasDailyInterested() {
		return hasDailyInterested;
	}
	public boolean isHasTags() {
		return hasTags;
	}
	
	public void setCloseDaily(boolean closeDaily) {
		this.closeDaily = closeDaily;
	}
	public void setHasDaily(boolean hasDaily) {
		this.hasDaily = hasDaily;
	}
	public void setHasDailyInterested(boolean hasDailyInterested) {
		this.hasDailyInterested = hasDailyInterested;
	}
	public void setHasTags(boolean hasTags) {
		this.hasTags = hasTags;
	}
	
}
