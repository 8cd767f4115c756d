/*
 * Holds eleven string fields for a payment order, all null until set. totalamount is a string too,
 * so nothing here checks it as a number.
 */
package com.calberio.portal.bean;

public class PayMentOrder {
	public String appid;
	public String authcode;
	public String notifyurl;
	public String itemsno;
	public String body;
	public String payerid;
	public String totalamount;
	public String subject;
	public String timestamp;
	public String itemsbody ;
	public String tradeno;   

}
