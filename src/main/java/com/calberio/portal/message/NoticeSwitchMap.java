/*
 * Lookup table indexed by ApiTask.TaskType ordinal: TaskType_Notice maps to 1 and every other type
 * stays 0; a missing constant at runtime is caught and leaves all entries 0.
 */
package com.calberio.portal.message;

import com.model.ApiTask;

class NoticeSwitchMap {
    static final int[] $SwitchMap$com$model$ApiTask$TaskType = new int[ApiTask.TaskType.values().length];

    static {
        try {
            $SwitchMap$com$model$ApiTask$TaskType[ApiTask.TaskType.TaskType_Notice.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
    }
}
