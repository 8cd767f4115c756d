/*
 * Converts dp to screen pixels using the display's density.
 */
package com.calberio.portal.widget.gridpassword;

import android.content.Context;

public class DensityUtil {

    /**
     * dp to whole pixels, rounded.
     */
    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel, so 1 dp at density 1.5 gives
        // 1.5 + 0.5 = 2 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
