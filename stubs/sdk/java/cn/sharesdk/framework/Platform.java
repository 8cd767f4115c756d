// Stand-in for ShareSDK's Platform (cn.sharesdk, served by no registry). No sign-in service is
// reachable, so showUser answers "not signed in" through the listener's onError.
package cn.sharesdk.framework;

public class Platform {
    /** Action codes a listener receives: a user-info (sign-in) request and a share. */
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    private final PlatformDb db;
    private PlatformActionListener listener;

    Platform(String name) {
        db = new PlatformDb(name);
    }

    public PlatformDb getDb() {
        return db;
    }

    /** Single sign-on needs the platform's own client app, which is not here: nothing to switch. */
    public void SSOSetting(boolean disabled) {
    }

    public void removeAccount(boolean removeCookie) {
        db.removeAccount();
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void showUser(String account) {
        if (listener != null) {
            listener.onError(this, ACTION_USER_INFOR, new IllegalStateException("not signed in: no "
                    + db.getPlatformNname() + " sign-in service"));
        }
    }
}
