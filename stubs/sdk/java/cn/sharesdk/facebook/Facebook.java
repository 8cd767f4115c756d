// Stand-in for ShareSDK's Facebook platform (cn.sharesdk, served by no registry): its name.
package cn.sharesdk.facebook;

public class Facebook {
    public static final String NAME = "Facebook";
}
