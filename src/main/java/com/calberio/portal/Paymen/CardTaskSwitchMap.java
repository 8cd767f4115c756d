package com.calberio.portal.Paymen;

import com.model.ApiTask;

/**
 * 卡任务切换映射
 */
class CardTaskSwitchMap {
    /**
     * 任务代码映射
     */
    static final int[] taskCodeMap = new int[ApiTask.TaskType.values().length];

    static {
        // Maps a TaskType ordinal to a case number. Unlisted types stay 0. A missing enum constant
        // leaves its slot 0 instead of failing class setup.
        try {
            taskCodeMap[ApiTask.TaskType.TaskOrMethod_Check_Pay_Pwd.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            taskCodeMap[ApiTask.TaskType.TaskType_Create_Card.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            taskCodeMap[ApiTask.TaskType.TaskType_Relieve_Card.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {}
    }
}
