// Stand-in for the Jitsi Meet SDK's meeting screen (org.jitsi.meet.sdk; not served by Maven
// Central). There is no meeting engine here: launch records the options it was given and opens
// nothing.
package org.jitsi.meet.sdk;

import android.content.Context;

public class JitsiMeetActivity {
    private static JitsiMeetConferenceOptions launchedOptions;

    private JitsiMeetActivity() {
    }

    public static void launch(Context context, JitsiMeetConferenceOptions options) {
        launchedOptions = options;
    }

    /** The options of the last launch, or null. */
    public static JitsiMeetConferenceOptions getLaunchedOptions() {
        return launchedOptions;
    }
}
