/*
 * Holds login and school fields for a user. All of them start null, and userType starts at 0.
 */
package com.calberio.portal.bean;

public class LastUser {
	public String userName;
	public String pwd;
	public String phoneCode;
	public String schoolCode;
	public String schoolName;
	public int userType;
	public String th_code;
	public String th_type;

}
