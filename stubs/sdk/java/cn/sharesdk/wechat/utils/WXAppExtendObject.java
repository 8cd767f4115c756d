// Stand-in for ShareSDK's WeChat app-extend media (cn.sharesdk, served by no registry).
package cn.sharesdk.wechat.utils;

public class WXAppExtendObject implements WXMediaMessage.IMediaObject {
    public String extInfo;
}
