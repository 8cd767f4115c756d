/*
 * Holds two lookup tables that turn enum ordinals into small case numbers: Event_Cart_Count and
 * Event_UpDate_Area map to 1 and 2, and three ApiTask.TaskType entries map to 1 to 3; every other
 * entry stays 0.
 */
package com.calberio.portal.community;

import com.model.ApiTask;
import com.model.EventType;

class CommunityEventSwitchMap {
   static final int[] $SwitchMap$com$model$EventType = new int[EventType.values().length];
   static final int[] $SwitchMap$com$model$ApiTask$TaskType;

   static {
      // Each entry is filled in its own try, so a constant missing from the enum at run time
      // raises NoSuchFieldError only for that slot and the class still loads.
      try {
         $SwitchMap$com$model$EventType[EventType.Event_Cart_Count.ordinal()] = 1;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         $SwitchMap$com$model$EventType[EventType.Event_UpDate_Area.ordinal()] = 2;
      } catch (NoSuchFieldError e) {
         ;
      }

      $SwitchMap$com$model$ApiTask$TaskType = new int[ApiTask.TaskType.values().length];

      try {
         $SwitchMap$com$model$ApiTask$TaskType[ApiTask.TaskType.TaskType_V3_Community_Menu.ordinal()] = 1;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         $SwitchMap$com$model$ApiTask$TaskType[ApiTask.TaskType.TaskOrMethod_Activity_Area_List.ordinal()] = 2;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         $SwitchMap$com$model$ApiTask$TaskType[ApiTask.TaskType.TaskType_Cart_count.ordinal()] = 3;
      } catch (NoSuchFieldError e) {
         ;
      }
   }
}
