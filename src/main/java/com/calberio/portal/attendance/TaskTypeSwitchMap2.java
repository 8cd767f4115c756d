/*
 * Lets a switch branch on ApiTask.TaskType by indexing this array with ordinal(). The table is
 * filled once, in the static initializer, when the class is first used.
 */
package com.calberio.portal.attendance;

import com.model.ApiTask;

/**
 * Maps ApiTask.TaskType ordinals to switch case numbers 1 to 9. Ordinals not listed stay 0, which
 * matches no case.
 */
class TaskTypeSwitchMap2 {
    /**
     * The array is sized from values().length at class initialization, so every ordinal of the
     * enum as loaded is a valid index.
     */
    static final int[] $SwitchMap$com$model$Task$TaskType = new int[ApiTask.TaskType.values().length];

    static {
        // Each assignment has its own try. A constant missing from the loaded enum throws
        // NoSuchFieldError, which leaves only that slot at 0 while the remaining entries still get
        // set.
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_AtteMemoList.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_AtteLeaveList.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_UserParents.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_AtteSave.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_AtteDetails.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_Groups_AtteList.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_AtteSaveMemo.ordinal()] = 7;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_Uploadfile.ordinal()] = 8;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_AtteDelMemo.ordinal()] = 9;
        } catch (NoSuchFieldError e) {
        }
    }
}
