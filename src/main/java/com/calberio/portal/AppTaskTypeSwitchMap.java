/*
 * Holds two static int tables that turn ApiTask.TaskType and EventType constants into small case
 * numbers, indexed by each constant's ordinal(). Both are filled once in the static initializer
 * when the class is first used. A lookup for a constant that is not listed returns 0.
 */
package com.calberio.portal;

import com.model.ApiTask;
import com.model.EventType;

// Ordinal lookup tables for switches over task and event types
class AppTaskTypeSwitchMap {
    /**
     * Sized from values().length, so every TaskType constant has a slot, but only seven slots get
     * nonzero numbers, 1 through 7.
     */
    static final int[] $SwitchMap$com$model$ApiTask$TaskType = new int[ApiTask.TaskType.values().length];
    /**
     * Assigned inside the static block rather than here, after the TaskType entries are filled.
     */
    static final int[] $SwitchMap$com$model$EventType;

    static {
        // Each assignment sits in its own try block. A NoSuchFieldError for one constant that is
        // absent at runtime then leaves only that slot at 0, and the remaining entries are still
        // filled.
        try {
            $SwitchMap$com$model$ApiTask$TaskType[ApiTask.TaskType.TaskType_ClientRemind.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$ApiTask$TaskType[ApiTask.TaskType.TaskType_GetDailyInterestSubmit.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$ApiTask$TaskType[ApiTask.TaskType.TaskType_BaseData.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$ApiTask$TaskType[ApiTask.TaskType.TaskType_Time_Stamp.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$ApiTask$TaskType[ApiTask.TaskType.TaskType_ClientConfig.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$ApiTask$TaskType[ApiTask.TaskType.TaskType_GetDailySetting.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$ApiTask$TaskType[ApiTask.TaskType.TaskType_Update_Push_Status.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        // EventType table: four constants get 1 to 4 and every other slot stays 0.
        $SwitchMap$com$model$EventType = new int[EventType.values().length];
        try {
            $SwitchMap$com$model$EventType[EventType.Event_Add_Diary.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$EventType[EventType.Event_MsgRead.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$EventType[EventType.Event_JumptToIMTab.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$EventType[EventType.Event_JumptToAgendaTab.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
    }
}
