/*
 * Maps TaskType and EventType constants to small case numbers through their ordinals. Code can
 * then switch on map[type.ordinal()]. Constants that are not listed stay at 0, which matches no
 * case.
 */
package com.calberio.portal.community;

import com.model.ApiTask.TaskType;
import com.model.EventType;

class CommunitySwitchMap {
    static final int[] map = new int[TaskType.values().length];
    static final int[] eventMap;

    static {
        // Each entry sits in its own try. If one constant is missing at runtime, only that entry
        // is skipped and the other entries still load.
        try {
            map[TaskType.TaskType_V3_Community_Index.ordinal()] = 1;
        } catch (NoSuchFieldError ignore) { }
        try {
            map[TaskType.TaskOrMethod_Activity_Home.ordinal()] = 2;
        } catch (NoSuchFieldError ignore) { }
        try {
            map[TaskType.TaskType_V3_EShop_Index.ordinal()] = 3;
        } catch (NoSuchFieldError ignore) { }
        try {
            map[TaskType.TaskOrMethod_Activity_Activity_Curriculum.ordinal()] = 4;
        } catch (NoSuchFieldError ignore) { }
        try {
            map[TaskType.TaskType_V3_EShop_GoodsList.ordinal()] = 5;
        } catch (NoSuchFieldError ignore) { }
        eventMap = new int[EventType.values().length];
        try {
            eventMap[EventType.Event_Change_Area.ordinal()] = 1;
        } catch (NoSuchFieldError ignore) { }
    }
}
