// Stand-in for ShareSDK's OnekeyShare (cn.sharesdk, served by no registry). No share service is
// reachable, so show() posts nothing and reports an error to the callback; the content set on it
// is dropped.
package cn.sharesdk.onekeyshare;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

public class OnekeyShare {
    private String platform;
    private PlatformActionListener callback;

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void disableSSOWhenAuthorize() {
    }

    public void setTitle(String title) {
    }

    public void setTitleUrl(String titleUrl) {
    }

    public void setText(String text) {
    }

    public void setImageUrl(String imageUrl) {
    }

    public void setUrl(String url) {
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void show(Context context) {
        if (callback != null) {
            callback.onError(platform == null ? null : ShareSDK.getPlatform(platform), Platform.ACTION_SHARE,
                    new IllegalStateException("not shared: no share service"));
        }
    }
}
