/*
 * Plain holder of one chosen user: group id, user id and user type.
 */
package com.calberio.portal.bean;

public class User {
	public int groupId;
	public int userId;
	public int userType;
	public User(int group,int id,int type){
		userId = id;
		groupId = group;
		userType = type;
	}
}
