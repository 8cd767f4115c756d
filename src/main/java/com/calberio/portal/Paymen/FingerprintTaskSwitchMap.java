/*
 * Maps ApiTask.TaskType ordinals to local case numbers: Order_Checkiin to 1,
 * User_Check_Fingerprint to 2, Create_Card to 3, and all others to 0. The numbers belong to this
 * map alone, so Create_Card is 3 here but 2 in CardTaskSwitchMap.
 */
package com.calberio.portal.Paymen;

import com.model.ApiTask;

/**
 * 指纹任务切换映射
 */
class FingerprintTaskSwitchMap {
    /**
     * 任务代码映射
     */
    static final int[] taskCodeMap = new int[ApiTask.TaskType.values().length];

    static {
        // Each assignment has its own try, so one missing constant does not skip the rest.
        try {
            taskCodeMap[ApiTask.TaskType.TaskType_Order_Checkiin.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            taskCodeMap[ApiTask.TaskType.TaskOrMethod_User_Check_Fingerprint.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            taskCodeMap[ApiTask.TaskType.TaskType_Create_Card.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {}
    }
}
