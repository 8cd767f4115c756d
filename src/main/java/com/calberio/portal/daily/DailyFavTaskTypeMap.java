/*
 * Empty package-private class that declares no fields, constructors or methods.
 */
package com.calberio.portal.daily;

@SuppressWarnings("UnusedDeclaration")
class DailyFavTaskTypeMap {
}
