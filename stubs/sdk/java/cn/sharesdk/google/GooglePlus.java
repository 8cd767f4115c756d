// Stand-in for ShareSDK's GooglePlus platform (cn.sharesdk, served by no registry): its name.
package cn.sharesdk.google;

public class GooglePlus {
    public static final String NAME = "GooglePlus";
}
