/*
 * Package-private class with an empty body: no fields, constructors or methods.
 */
package com.calberio.portal.daily;

@SuppressWarnings("UnusedDeclaration")
class DailyTaskTypeMap {
}
