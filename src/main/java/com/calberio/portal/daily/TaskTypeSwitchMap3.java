/*
 * Package-private class declared with no members and no behavior.
 */
package com.calberio.portal.daily;

class TaskTypeSwitchMap3 {
}
