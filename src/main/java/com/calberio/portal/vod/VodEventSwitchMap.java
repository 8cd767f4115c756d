/*
 * Lookup tables from enum ordinal to case number: Event_Video_Status and
 * TaskType_Video_FindVideoStatus map to 1, and every other slot stays 0. If a constant cannot be
 * resolved when the class loads, its slot stays 0.
 */
package com.calberio.portal.vod;

import com.model.ApiTask;
import com.model.EventType;

class VodEventSwitchMap {
	static final int[] $SwitchMap$com$model$EventType = new int[EventType.values().length];
	static final int[] $SwitchMap$com$model$ApiTask$TaskType;

	static {
		try {
			$SwitchMap$com$model$EventType[EventType.Event_Video_Status
					.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		$SwitchMap$com$model$ApiTask$TaskType = new int[ApiTask.TaskType.values().length];
		try {
			$SwitchMap$com$model$ApiTask$TaskType[ApiTask.TaskType.TaskType_Video_FindVideoStatus
					.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
	}
}
