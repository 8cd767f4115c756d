/*
 * Maps ApiTask.TaskType ordinals to case numbers: TaskType_Video_List gets 1, and all others stay
 * 0.
 */
package com.calberio.portal.vod;

import com.model.ApiTask;

class VodTaskSwitchMap {
	static final int[] $SwitchMap$com$model$ApiTask$TaskType = new int[ApiTask.TaskType.values().length];

	static {
	    try {
		$SwitchMap$com$model$ApiTask$TaskType[ApiTask.TaskType.TaskType_Video_List
			.ordinal()] = 1;
	    } catch (NoSuchFieldError e) {
	    }
	}
}
