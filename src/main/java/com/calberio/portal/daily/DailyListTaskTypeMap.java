/*
 * Declares an empty package-private class with no members of any kind.
 */
package com.calberio.portal.daily;

@SuppressWarnings("UnusedDeclaration")
class DailyListTaskTypeMap {
}
