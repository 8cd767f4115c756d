package com.calberio.portal.Paymen;

import com.model.ApiTask;

/**
 * 支付任务切换映射类
 */
class PayTaskSwitchMap {
    // 支付任务代码映射数组
    static final int[] taskCodeMap = new int[ApiTask.TaskType.values().length];
    
    static {
        // Maps each TaskType ordinal to cases 1 to 10 in this order; unlisted types stay 0. A
        // missing constant leaves its slot 0 instead of failing class setup. Values are local:
        // Card_List is 5 here but 1 in CardListTaskSwitchMap.
        try {
            taskCodeMap[ApiTask.TaskType.TaskOrMethod_Check_Pay_Pwd.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            taskCodeMap[ApiTask.TaskType.TaskType_Pay_Submit.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            taskCodeMap[ApiTask.TaskType.TaskType_Order_Amount.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {}
        try {
            taskCodeMap[ApiTask.TaskType.TaskType_Order_Prepay.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {}
        try {
            taskCodeMap[ApiTask.TaskType.TaskType_Card_List.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {}
        try {
            taskCodeMap[ApiTask.TaskType.TaskOrMethod_User_Check_Fingerprint.ordinal()] = 6;
        } catch (NoSuchFieldError ignored) {}
        try {
            taskCodeMap[ApiTask.TaskType.TaskType_Order_PayToFPS.ordinal()] = 7;
        } catch (NoSuchFieldError ignored) {}
        try {
            taskCodeMap[ApiTask.TaskType.TaskType_SubmitTapAndGoPay.ordinal()] = 8;
        } catch (NoSuchFieldError ignored) {}
        try {
            taskCodeMap[ApiTask.TaskType.TaskType_Order_SubmitZeroPay.ordinal()] = 9;
        } catch (NoSuchFieldError ignored) {}
        try {
            taskCodeMap[ApiTask.TaskType.TaskType_Order_Pay_Query.ordinal()] = 10;
        } catch (NoSuchFieldError ignored) {}
    }
}
