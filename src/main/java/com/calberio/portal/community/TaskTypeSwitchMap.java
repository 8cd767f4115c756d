/*
 * Maps eleven ApiTask.TaskType constants, from the community curriculum and activity detail
 * requests through the push status update, to the case numbers 1 to 11 by ordinal, so a switch can
 * branch on an int; every unlisted task type reads 0.
 */
package com.calberio.portal.community;

import com.model.ApiTask;

class TaskTypeSwitchMap {
    /**
     * Sized from values() so every ordinal of the enum as loaded at run time is a valid index.
     */
    static final int[] $SwitchMap$com$model$ApiTask$TaskType = new int[ApiTask.TaskType.values().length];

    static {
        // One try per entry: if a constant is absent from the enum at run time, the
        // NoSuchFieldError is swallowed, that slot stays 0 and the remaining entries are still
        // filled.
        try {
            $SwitchMap$com$model$ApiTask$TaskType[ApiTask.TaskType.TaskType_GetCommunityCurriculumDetail.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
            ;
        }

        try {
            $SwitchMap$com$model$ApiTask$TaskType[ApiTask.TaskType.TaskType_GetCommunityActivityDetail.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
            ;
        }

        try {
            $SwitchMap$com$model$ApiTask$TaskType[ApiTask.TaskType.TaskType_GetDailySubmitFavUserParams.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
            ;
        }

        try {
            $SwitchMap$com$model$ApiTask$TaskType[ApiTask.TaskType.TaskOrMethod_Activity_Collect.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
            ;
        }

        try {
            $SwitchMap$com$model$ApiTask$TaskType[ApiTask.TaskType.TaskType_GetCommunityCollect.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
            ;
        }

        try {
            $SwitchMap$com$model$ApiTask$TaskType[ApiTask.TaskType.TaskType_V3_EShop_Channel_Data.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
            ;
        }

        try {
            $SwitchMap$com$model$ApiTask$TaskType[ApiTask.TaskType.TaskType_Get_Base_Goods_Types.ordinal()] = 7;
        } catch (NoSuchFieldError e) {
            ;
        }

        try {
            $SwitchMap$com$model$ApiTask$TaskType[ApiTask.TaskType.TaskType_Get_Goods_Types.ordinal()] = 8;
        } catch (NoSuchFieldError e) {
            ;
        }

        try {
            $SwitchMap$com$model$ApiTask$TaskType[ApiTask.TaskType.TaskType_Sponsor_CheckSponsor.ordinal()] = 9;
        } catch (NoSuchFieldError e) {
            ;
        }

        try {
            $SwitchMap$com$model$ApiTask$TaskType[ApiTask.TaskType.TaskType_GetDailySetting.ordinal()] = 10;
        } catch (NoSuchFieldError e) {
            ;
        }

        try {
            $SwitchMap$com$model$ApiTask$TaskType[ApiTask.TaskType.TaskType_Update_Push_Status.ordinal()] = 11;
        } catch (NoSuchFieldError e) {
            ;
        }

    }
}
