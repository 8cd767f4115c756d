/*
 * Holds two static int tables, filled once in the static initializer. They map ApiTask.TaskType
 * ordinals to case numbers 1 to 7 and EventType ordinals to 1 to 4, and constants not listed read
 * 0. The numbering is local to each table. Here TaskType_ClientRemind is 2 and Event_MsgRead is 3,
 * while AppTaskTypeSwitchMap gives them 1 and 2.
 */
package com.calberio.portal;

import com.model.ApiTask;
import com.model.EventType;

// Ordinal lookup tables for switches over task and event types
class UserTaskTypeSwitchMap {
    /**
     * One slot per TaskType constant, sized from values().length.
     */
    static final int[] $SwitchMap$com$model$ApiTask$TaskType = new int[ApiTask.TaskType.values().length];
    static final int[] $SwitchMap$com$model$EventType;

    static {
        // Each entry has its own try block, so a NoSuchFieldError for one constant leaves only
        // that slot at 0.
        try {
            $SwitchMap$com$model$ApiTask$TaskType[ApiTask.TaskType.TaskType_UserChangeStu.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$ApiTask$TaskType[ApiTask.TaskType.TaskType_ClientRemind.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$ApiTask$TaskType[ApiTask.TaskType.TaskType_UserSchoolDepts.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$ApiTask$TaskType[ApiTask.TaskType.TaskType_UserSchoolDeptsChange.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$ApiTask$TaskType[ApiTask.TaskType.TaskType_UserLogin.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$ApiTask$TaskType[ApiTask.TaskType.TaskType_UserParentStudentsNum.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$ApiTask$TaskType[ApiTask.TaskType.TaskType_School_Icon.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        // Created after all the TaskType entries are filled, then given its four event numbers.
        $SwitchMap$com$model$EventType = new int[EventType.values().length];
        try {
            $SwitchMap$com$model$EventType[EventType.Event_Change_Dept.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$EventType[EventType.Event_Update_Avater.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$EventType[EventType.Event_MsgRead.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$EventType[EventType.Event_Update_UserInfo.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
    }
}
