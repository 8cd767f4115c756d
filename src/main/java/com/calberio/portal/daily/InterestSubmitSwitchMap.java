/*
 * Holds an array indexed by ApiTask.TaskType ordinal that marks TaskType_GetDailyInterestSubmit as
 * case 1; every other type stays 0.
 */
package com.calberio.portal.daily;

import com.model.ApiTask;

// Ordinal lookup for switches over ApiTask.TaskType.
class InterestSubmitSwitchMap
{
    static final int[] $SwitchMap$com$model$ApiTask$TaskType = new int[ApiTask.TaskType.values().length];

    static {
        try {
            $SwitchMap$com$model$ApiTask$TaskType[ApiTask.TaskType.TaskType_GetDailyInterestSubmit.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
    }
}
