/*
 * Two static checks on a password: one grades it by length alone, the other by which character
 * classes it uses. Both call length() first, so a null password throws NullPointerException.
 */
package com.utils;

public class PasswordUtils {

	/**
	 * Buckets: under 3 characters gives 0, 3–5 gives 1, 6–8 gives 2, and 9 or more gives 3. For
	 * example, "abc123" has length 6 and returns 2.
	 */
	public static final int getPasswordLevel(String password){
		int sum = 0;
		if (password.length()<3) {
			//密码强度太弱，账号不安全
			sum = 0;
		}else if (password.length()>=3&&password.length()<6) {
			//强度低
			sum = 1;
		}else if (password.length()>=6&&password.length()<9) {
			//中 
			sum = 2;
		}else {
			//强度非常高/极高
			sum = 3;
		}
		return sum;
	}
	
	//1：关于密码复杂度，在密码长度少于三位的时候不用考虑，
	public static int getPasswordType(String password){
		if (password.length()<3) {
			return 0;
		}else if (password.matches("^[0-9]{1,20}$")) {
			return 1;
		}else if (password.matches("^[a-zA-Z]{1,20}$")) {
			return 2;
		}else if (password.matches("^[0-9a-zA-Z]{1,20}$")) {
			return 3;
		}else {
			return 0;
		}
	
	}
}
