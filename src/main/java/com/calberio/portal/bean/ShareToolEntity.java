package com.calberio.portal.bean;

/**
 * One item of a share menu: its label and its icon.
 */
public class ShareToolEntity {
	private String name;
	private int resId;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getResId() {
		return resId;
	}

	public void setResId(int resId) {
		this.resId = resId;
	}
}
