/*
 * Keeps one shared selection state: a tree of Select categories built from JSON, a flat list of
 * chosen users, the latest search result array and the listeners told about check changes.
 * setSelecter(Select, JSONArray, boolean) builds the tree, getSelecterByid searches it, and
 * updateListSelectNum pushes a check-all or a clear down a subtree, taking matching users out of
 * mUsers when clearing. The user and listener methods all work on the same lists held by the
 * instance. cleanSelect empties the tree and the users and drops the search array, but the
 * listeners stay registered.
 */
package com.calberio.portal.bean;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class Selector {
	
	/**
	 * Created on the first getInstance call and then returned to every caller.
	 */
	private static Selector mSelector;
	
	/**
	 * Roots of the category tree; child nodes live in each Select's cates list, not here.
	 */
	private ArrayList<Select> mSelecters = new ArrayList<Select>();
	/**
	 * Chosen users; addUser adds only when no entry matches on all three of group, user id and
	 * type, so it holds no duplicates.
	 */
	private ArrayList<User> mUsers = new ArrayList<User>();
	/**
	 * Created lazily by whichever listener method runs first, so it is null until then.
	 */
	private ArrayList<CheckChangeListener> mCheckListeners;
	private JSONArray mSearchUsers;
	
	public interface CheckChangeListener{
		void check(int index);
	}
	
	public static Selector getInstance(){
		if(mSelector == null){
			mSelector = new Selector();
		}
		return mSelector;
	}
	
	public void addSelecter(Select cate){
		if(mSelecters == null){
			mSelecters = new ArrayList<Select>();
		}
		mSelecters.add(cate);
	}
	
	public void addUser(int classId,int userId,int userType){
		if(!hasUser(classId, userId, userType)){
			mUsers.add(new User(classId, userId, userType));
		}
	}
	
	public void cleanSelect(){
		mSelecters.clear();
		mUsers.clear();
		mSearchUsers = null;
	}
	
	public JSONArray getSearchUser(){		
		return mSearchUsers;
	}
	
	/**
	 * Depth-first, pre-order search: a null parent starts at the roots, and a node matches only
	 * when both its id and its userType are equal. For roots A(1) with child B(2), a call with id
	 * 2 first checks A, then recurses into A and returns B. Returns null when nothing matches.
	 */
	public Select getSelecterByid(Select parentCate,int id, int userType){
		
		if(parentCate == null){
			for (Select cate:mSelecters) {
				if(cate.id == id && userType == cate.userType)
					return cate;
				// Reassigning the loop variable only holds the recursive result; the for-each
				// takes its next element from its iterator, so sibling nodes are still visited.
				cate = getSelecterByid(cate, id,userType);
				if(cate != null){
					return cate;
				}
			}
		}else{
			for (Select cate:parentCate.cates) {
				if(cate.id == id  && userType == cate.userType)
					return cate;
				cate = getSelecterByid(cate, id,userType);
				if(cate != null){
					return cate;
				}
			}
		}
		
		return null;
	}
	
	public ArrayList<Select> getSelecterList(){		
		if(mSelecters == null){
			mSelecters = new ArrayList<Select>();
		}
		return mSelecters;
	}
	
	public ArrayList<User> getUserList(){		
		if(mUsers == null){
			mUsers = new ArrayList<User>();
		}
		return mUsers;
	}
	
	/**
	 * Linear scan over mUsers comparing all three fields.
	 */
	public boolean hasUser(int classId,int userId,int userType){
		for(User user:mUsers){
			if(user.groupId == classId && user.userId == userId && user.userType == userType){
				return true;
			}
		}
		return false;
	}
	
	public void removeCheckChangeListener(CheckChangeListener l){
		if(mCheckListeners == null){
			mCheckListeners = new ArrayList<Selector.CheckChangeListener>();
		}
		if(l != null){
			mCheckListeners.remove(l);
		}
	}
	
	/**
	 * The break is required: removing from the ArrayList and then advancing the same for-each
	 * would throw ConcurrentModificationException. Only the first matching entry is removed.
	 */
	public void removeUser(int classId,int userId,int userType){
		for(User user:mUsers){
			if(user.groupId == classId && user.userId == userId && user.userType == userType){
				mUsers.remove(user);
				break;
			}
		}
	}
	/**
	 * Calls each registered listener in the order it was added, passing the given id.
	 */
	public void sendCheckChangeMsg(int id){
		if(mCheckListeners == null){
			mCheckListeners = new ArrayList<Selector.CheckChangeListener>();
		}
		for (CheckChangeListener l : mCheckListeners) {
			l.check(id);
		}
	}
	
	/**
	 * Listeners are appended without a duplicate check, so one added twice is called twice.
	 */
	public void setCheckChangeListener(CheckChangeListener l){
		if(mCheckListeners == null){
			mCheckListeners = new ArrayList<Selector.CheckChangeListener>();
		}
		mCheckListeners.add(l);
		
	}
	public void setSearchUser(JSONArray selecter) {
		mSearchUsers = selecter;
	}
	public void setSelecter(Select selecter){
		mSelecters.add(selecter);
	}
	
	/**
	 * Removes every user of this group and type through the iterator, which allows removal while
	 * looping.
	 */
	public void removeUser(int groupId,int userType){
		for(Iterator<User> iterator = mUsers.iterator(); iterator.hasNext();){
			User user = iterator.next();
			if(user.groupId == groupId && user.userType==userType)
				iterator.remove();
		}
		System.out.println("=====removeUser s");
	}
	public void setSelecter(Select cate,JSONArray cates){
		setSelecter(cate, cates, false);
	}
	/**
	 * For each JSON object a node gets id, name, user_type and type. num comes from "num", or else
	 * from the length of the array the object sits in, so three objects without "num" each get num
	 * 3. selectNum is 0, or num when checkAll is set. Nodes go to the roots when cate is null, or
	 * else to cate.cates, and a nested "cates" array is built under the new node with the same
	 * checkAll. Entries that are not objects are skipped.
	 */
	public void setSelecter(Select cate,JSONArray cates,boolean checkAll){
		if(cates != null && cates.length() > 0){
			for (int j = 0; j < cates.length(); j++) {
				JSONObject object = cates.optJSONObject(j);
				if(object != null){
					Select tmp = new Select(object.optInt("id"));
					tmp.name = object.optString("name");
					tmp.userType = object.optInt("user_type");
					if(object.has("num")) {
						tmp.num = object.optInt("num");
					} else {
						tmp.num = cates.length();
					}
					tmp.selectNum = 0;
					tmp.type = object.optInt("type");
					if(checkAll)
						tmp.selectNum = tmp.num;
					if(cate == null){
						mSelecters.add(tmp);
					}else{
						cate.cates.add(tmp);
					}
					if(object.has("cates")){
						setSelecter( tmp,object.optJSONArray("cates"),checkAll);
					}
				}
			}
		}
	}
	
	/**
	 * Sets selectNum to num on check-all, or to 0 on clear. When clearing, users whose groupId
	 * equals this node's id are removed whatever their type. Then each child is set and recursed
	 * into, and on a clear the child's users of the given user_type are removed as well.
	 */
	public void updateListSelectNum(Select cate,boolean checkAll, int user_type){
		
		if(cate == null)
			return ;
		cate.selectNum = checkAll?cate.num:0;
		
		if(!checkAll){
			// This is the singleton's list, which is mUsers itself when the method is called on
			// the shared instance.
			ArrayList<User> users = Selector.getInstance().getUserList();
			for(Iterator<User> iterator = users.iterator();iterator.hasNext();){
				if(iterator.next().groupId==cate.id)
					iterator.remove();
			}
		}
		for(Select children: cate.cates){
			// The recursive call below sets the same value again, so both assignments agree.
			children.selectNum = checkAll? children.num:0;
			updateListSelectNum(children, checkAll, user_type);
			if(!checkAll)
				removeUser(children.id,user_type);
		}
	
	}
	
	
}
