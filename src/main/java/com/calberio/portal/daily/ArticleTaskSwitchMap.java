/*
 * Empty package-private class with no fields, methods or behavior.
 */
package com.calberio.portal.daily;

class ArticleTaskSwitchMap {
}
