// Stand-in for ShareSDK's PlatformDb (cn.sharesdk, served by no registry): the account a platform
// holds. Nothing signs in here, so it holds only what a test puts in it.
package cn.sharesdk.framework;

import java.util.HashMap;

public class PlatformDb {
    private final String platformName;
    private final HashMap<String, String> values = new HashMap<>();

    PlatformDb(String platformName) {
        this.platformName = platformName;
    }

    public String getPlatformNname() {
        return platformName;
    }

    public String getUserId() {
        return values.get("userID");
    }

    public String getUserIcon() {
        return values.get("icon");
    }

    /** A test's own account data ("userID", "icon"). */
    public void put(String key, String value) {
        values.put(key, value);
    }

    void removeAccount() {
        values.clear();
    }
}
