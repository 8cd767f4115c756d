package com.calberio.portal.Paymen;

import com.model.ApiConstants;

/**
 * 指纹任务切换映射
 */
class FingerprintTaskSwitchMap {
    /**
     * 任务代码映射
     */
    static final int[] taskCodeMap = new int[ApiConstants.TaskCode.values().length];

    static {
        // These numbers are local to this map. Create_Card is 3 here but 2 in CardTaskSwitchMap,
        // so values must not be shared between maps.
        try {
            taskCodeMap[ApiConstants.TaskCode.TaskType_Order_Checkiin.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            taskCodeMap[ApiConstants.TaskCode.TaskOrMethod_User_Check_Fingerprint.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            taskCodeMap[ApiConstants.TaskCode.TaskType_Create_Card.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {}
    }
}
