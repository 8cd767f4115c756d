// Stand-in for ShareSDK's WeChat message (cn.sharesdk, served by no registry): the media it carries.
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {
    public IMediaObject mediaObject;

    public interface IMediaObject {
    }
}
