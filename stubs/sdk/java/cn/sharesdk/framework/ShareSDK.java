// Stand-in for ShareSDK's entry class (cn.sharesdk, served by no registry): hands out platforms
// by name; none of them can reach its service.
package cn.sharesdk.framework;

public class ShareSDK {
    private ShareSDK() {
    }

    public static Platform getPlatform(String name) {
        return new Platform(name);
    }

    /** No web sign-in page is shown here, so there are no cookies to drop. */
    public static void removeCookieOnAuthorize(boolean remove) {
    }
}
