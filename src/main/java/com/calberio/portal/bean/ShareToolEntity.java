package com.calberio.portal.bean;

/**
 * One entry of a share sheet: its label and icon.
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
