/*
 * Maps TaskType ordinals to case numbers, and unlisted types stay 0.
 */
package com.calberio.portal.community;

import com.model.ApiTask;

class DailyTagsSwitchMap {
    static final int[] $SwitchMap$com$model$ApiTask$TaskType = new int[ApiTask.TaskType.values().length];

    static {
        try {
            $SwitchMap$com$model$ApiTask$TaskType[ApiTask.TaskType.TaskType_GetDailySubmitTagsParams.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        // Each constant is set inside its own try. A missing constant raises NoSuchFieldError,
        // which is ignored and leaves its slot at 0.
        try {
            $SwitchMap$com$model$ApiTask$TaskType[ApiTask.TaskType.TaskType_GetDailyTagsParams.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
    }
}
