/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.calberio.portal.agenda;

class AgendaTaskTypeSwitchMap {
}
