/*
 * Declares an empty package-private class that holds no state or logic.
 */
package com.calberio.portal.daily;

class HomeListSwitchMap {
}
