/*
 * Holds a daily first-use flag that starts true and a version number that starts at -1.
 */
package com.calberio.portal.bean;

public class AppVersion {
	public boolean isFirstUseDaily;
	public int currentVersion;
	
	public AppVersion (){
		this.isFirstUseDaily = true;
		this.currentVersion = -1;
	}
}
