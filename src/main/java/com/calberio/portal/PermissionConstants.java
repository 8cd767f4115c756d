/*
 * Holds the custom maps receive permission name as a compile-time string constant.
 */
package com.calberio.portal;

public final class PermissionConstants {

    public static final class MapsPermission {

        public static final String mapsReceivePermission = "com.calberio.portal.permission.MAPS_RECEIVE";
    }
}
