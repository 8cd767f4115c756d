/*
 * Holds three public string fields, all null until assigned, with no behavior.
 */
package com.calberio.portal.bean;

public class NoticeReplyData {
    public String answer;
    public String question_id;
    public String remark;
}
