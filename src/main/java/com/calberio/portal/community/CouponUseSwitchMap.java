/*
 * Maps TaskType ordinals to case numbers. TaskType_Coupon_Use_List maps to 1, and every other type
 * stays 0.
 */
package com.calberio.portal.community;

import com.model.ApiTask;

class CouponUseSwitchMap {
    static final int[] $SwitchMap$com$model$ApiTask$TaskType = new int[ApiTask.TaskType.values().length];

    static {
        try {
            $SwitchMap$com$model$ApiTask$TaskType[ApiTask.TaskType.TaskType_Coupon_Use_List.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
    }
}
