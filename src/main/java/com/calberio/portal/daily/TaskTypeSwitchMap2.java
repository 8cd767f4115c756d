/*
 * Holds an array indexed by ApiTask.TaskType ordinal that numbers four daily task types 1 to 4:
 * submit fav users, get fav users, submit tags and get tags. All other types map to 0.
 */
package com.calberio.portal.daily;

import com.model.ApiTask;

// Ordinal lookup for switches over ApiTask.TaskType.
class TaskTypeSwitchMap2
{
    static final int[] $SwitchMap$com$model$ApiTask$TaskType = new int[ApiTask.TaskType.values().length];

    static {
        // Each entry sits in its own try, so a constant missing at run time (NoSuchFieldError)
        // skips only that entry.
        try {
            $SwitchMap$com$model$ApiTask$TaskType[ApiTask.TaskType.TaskType_GetDailySubmitFavUsersParams.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$ApiTask$TaskType[ApiTask.TaskType.TaskType_GetDailyFavUsersParams.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$ApiTask$TaskType[ApiTask.TaskType.TaskType_GetDailySubmitTagsParams.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$ApiTask$TaskType[ApiTask.TaskType.TaskType_GetDailyTagsParams.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
    }
}
