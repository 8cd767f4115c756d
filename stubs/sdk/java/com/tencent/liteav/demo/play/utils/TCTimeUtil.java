// Stand-in for the time helper of Tencent's player demo (com.tencent.liteav.demo; demo source, no
// artifact): a play time in seconds as mm:ss, or hh:mm:ss from one hour on.
package com.tencent.liteav.demo.play.utils;

import java.util.Locale;

public final class TCTimeUtil {
    private TCTimeUtil() {
    }

    public static String formattedTime(long second) {
        long hours = second / 3600;
        long minutes = second % 3600 / 60;
        long seconds = second % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }
}
