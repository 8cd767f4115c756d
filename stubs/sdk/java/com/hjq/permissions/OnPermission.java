// Stand-in for XXPermissions' OnPermission callback (com.hjq.permissions, old API; served only on
// JitPack, not by Maven Central).
package com.hjq.permissions;

import java.util.List;

public interface OnPermission {
    /** The permissions granted; isAll when every requested one is. */
    void hasPermission(List<String> granted, boolean isAll);

    /** The permissions denied; quick when they are denied for good (asking again cannot help). */
    void noPermission(List<String> denied, boolean quick);
}
