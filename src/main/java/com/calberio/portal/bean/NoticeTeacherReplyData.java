/*
 * Holds an int question that defaults to 0 and two strings that start null.
 */
package com.calberio.portal.bean;

public class NoticeTeacherReplyData {
    public int question;
    public String answer;
    public String remark;
}
