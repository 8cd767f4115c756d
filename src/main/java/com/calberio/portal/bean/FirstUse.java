/*
 * Holds first-time flags for screens and actions. The constructor sets every boolean field to
 * true, while userId starts at 0.
 */
package com.calberio.portal.bean;

public class FirstUse {
	public boolean firstDaily;
	public boolean firstDiary;
	public boolean firstAgenda;
	public int userId;
	public boolean firstMyAccount;
	public boolean firstLimit;
	public boolean teacherAtte; //教师考勤界面是否第一次使用
	public boolean firstCommunity; //第一次进入传送门
	public boolean firstAddCart;//第一次加购物车
	public boolean firstPayment;//第一次支付
	public boolean firstCouponQr;//第一次商家扫码界面
	public boolean firstCommunityPush;//第一次显示传送门推送消息
	
	
	public FirstUse(){
		firstDaily = true;
		firstDiary = true;
		firstAgenda = true;
		firstMyAccount = true;
		firstLimit = true;
		teacherAtte = true;
		firstCommunity = true;
		firstAddCart = true;
		firstPayment = true;
		firstCouponQr = true;
		firstCommunityPush = true;
	}

}
