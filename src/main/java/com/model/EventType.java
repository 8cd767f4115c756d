/*
 * Lists the kinds of message screens send over the EventBus; an EventMessage holds one of these in
 * its event field, alongside the object it carries.
 */
package com.model;

/**
 * The kinds of EventMessage the screens post to each other on the EventBus.
 */
public enum EventType {
	/**
	 * The constants carry no fields, so each is known only by identity and its exact name;
	 * renaming one changes what name() and valueOf use.
	 */
	Event_Add_Diary, Event_AgendaMsgRead, Event_Attendance, Event_BecomeMainParent, Event_Cart_Count,
	Event_Change_Area, Event_Change_Dept, Event_Del_Diary_Question, Event_ImageSelectResSave,
	Event_JumptToAgendaTab, Event_JumptToIMTab, Event_LostMainParent, Event_MainParentJoin, Event_MsgRead,
	Event_PushNotify, Event_Register_Student, Event_Search, Event_Send_Message, Event_Tags, Event_UpDate_Area,
	Event_UpdateGroup_Logo, Event_Update_Agenda, Event_Update_Avater, Event_Update_Diary,
	Event_Update_DiaryDetails, Event_Update_Group_Data, Event_Update_Group_Msg_num, Event_Update_Record,
	Event_Update_UserInfo, Event_Update_User_Name, Event_Video, Event_Video_Barrage, Event_Video_Question,
	Event_Video_Status
}
