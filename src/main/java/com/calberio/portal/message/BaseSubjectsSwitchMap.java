/*
 * Lookup table indexed by ApiTask.TaskType ordinal: TaskType_BaseSubjects maps to 1 and every
 * other type stays 0; if that constant is missing at runtime, the error is caught and all entries
 * stay 0.
 */
package com.calberio.portal.message;

import com.model.ApiTask;

class BaseSubjectsSwitchMap {
    static final int[] $SwitchMap$com$model$ApiTask$TaskType = new int[ApiTask.TaskType.values().length];

    static {
        try {
            $SwitchMap$com$model$ApiTask$TaskType[ApiTask.TaskType.TaskType_BaseSubjects.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
    }
}
