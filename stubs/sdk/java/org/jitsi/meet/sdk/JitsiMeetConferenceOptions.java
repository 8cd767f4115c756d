// Stand-in for the Jitsi Meet SDK's conference options (org.jitsi.meet.sdk; not served by Maven
// Central): what a meeting would be opened with.
package org.jitsi.meet.sdk;

import java.net.URL;

public class JitsiMeetConferenceOptions {
    private final URL serverURL;
    private final String room;
    private final String subject;
    private final boolean welcomePageEnabled;
    private final JitsiMeetUserInfo userInfo;

    JitsiMeetConferenceOptions(Builder builder) {
        serverURL = builder.serverURL;
        room = builder.room;
        subject = builder.subject;
        welcomePageEnabled = builder.welcomePageEnabled;
        userInfo = builder.userInfo;
    }

    public URL getServerURL() {
        return serverURL;
    }

    public String getRoom() {
        return room;
    }

    public String getSubject() {
        return subject;
    }

    public boolean getWelcomePageEnabled() {
        return welcomePageEnabled;
    }

    public JitsiMeetUserInfo getUserInfo() {
        return userInfo;
    }

    public static class Builder {
        private URL serverURL;
        private String room;
        private String subject;
        private boolean welcomePageEnabled = true;
        private JitsiMeetUserInfo userInfo;

        public Builder setServerURL(URL serverURL) {
            this.serverURL = serverURL;
            return this;
        }

        public Builder setRoom(String room) {
            this.room = room;
            return this;
        }

        public Builder setSubject(String subject) {
            this.subject = subject;
            return this;
        }

        public Builder setWelcomePageEnabled(boolean enabled) {
            this.welcomePageEnabled = enabled;
            return this;
        }

        public Builder setUserInfo(JitsiMeetUserInfo userInfo) {
            this.userInfo = userInfo;
            return this;
        }

        public JitsiMeetConferenceOptions build() {
            return new JitsiMeetConferenceOptions(this);
        }
    }
}
