/*
 * Maps the sponsor detail, find and liked task types to case numbers 1 to 3 by ordinal. Each entry
 * is in its own try, so a constant missing at runtime is skipped.
 */
package com.calberio.portal.community;

import com.model.ApiTask.TaskType;

class SponsorTaskSwitchMap {

    static final int[] map = new int[TaskType.values().length];

    static {
        try {
            map[TaskType.TaskType_Sponsor_Detail.ordinal()] = 1;
        } catch (NoSuchFieldError ignore) { }
        try {
            map[TaskType.TaskType_Sponsor_Find.ordinal()] = 2;
        } catch (NoSuchFieldError ignore) { }
        try {
            map[TaskType.TaskType_Sponsor_liked.ordinal()] = 3;
        } catch (NoSuchFieldError ignore) { }
    }
}
