package com.calberio.portal.Paymen;

import com.model.ApiConstants;

/**
 * 卡任务切换映射
 */
class CardTaskSwitchMap {
    /**
     * 任务代码映射
     */
    static final int[] taskCodeMap = new int[ApiConstants.TaskCode.values().length];

    static {
        // Maps a TaskCode ordinal to a case number. Unlisted codes stay 0. A missing enum constant
        // leaves its slot 0 instead of failing class setup.
        try {
            taskCodeMap[ApiConstants.TaskCode.TaskOrMethod_Check_Pay_Pwd.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            taskCodeMap[ApiConstants.TaskCode.TaskType_Create_Card.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            taskCodeMap[ApiConstants.TaskCode.TaskType_Relieve_Card.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {}
    }
}
