/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.calberio.portal.message;

class IMTaskMap {
}
