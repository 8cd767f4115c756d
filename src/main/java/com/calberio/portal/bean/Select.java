/*
 * A node with an id and a child list of the same type, so selections can nest. The constructor
 * always creates an empty cates list.
 */
package com.calberio.portal.bean;

import java.util.ArrayList;

public class Select {
	public int id;
	public String name;
	public int num;
	public int type;
	public int selectNum;
	public ArrayList<Select> cates;
	public int userType;
	
	public Select(int id){
		this.id = id;
		this.cates = new ArrayList<Select>();
	}


}
