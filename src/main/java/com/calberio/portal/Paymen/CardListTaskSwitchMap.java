/*
 * Maps ApiTask.TaskType ordinals to switch case numbers: Card_List to 1, Coupon_Activity_New to 2,
 * and every other type to 0.
 */
package com.calberio.portal.Paymen;

import com.model.ApiTask;

/**
 * 卡列表任务切换映射
 */
class CardListTaskSwitchMap {
    static final int[] taskCodeMap = new int[ApiTask.TaskType.values().length];

    static {
        // A missing enum constant leaves its slot at 0 rather than failing class initialization.
        try {
            taskCodeMap[ApiTask.TaskType.TaskType_Card_List.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            taskCodeMap[ApiTask.TaskType.TaskType_Coupon_Activity_New.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
    }
}
