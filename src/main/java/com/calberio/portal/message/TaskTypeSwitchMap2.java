/*
 * Maps ApiTask.TaskType ordinals to case numbers 1 to 4 for four constants; every other slot stays
 * 0. Each assignment has its own try, so a constant missing at runtime throws NoSuchFieldError,
 * leaves its slot 0 and does not stop the remaining assignments.
 */
package com.calberio.portal.message;

import com.model.ApiTask;

// Ordinal lookup table for switches over ApiTask.TaskType
class TaskTypeSwitchMap2 {

    static final int[] $SwitchMap$com$model$ApiTask$TaskType = new int[ApiTask.TaskType.values().length];

    static {
        try {
            $SwitchMap$com$model$ApiTask$TaskType[ApiTask.TaskType.TaskType_IM.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$ApiTask$TaskType[ApiTask.TaskType.TaskType_Notice.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$ApiTask$TaskType[ApiTask.TaskType.TaskType_AgendaRead.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$ApiTask$TaskType[ApiTask.TaskType.TaskType_GroupDetails.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
    }

}
