/*
 * Maps a tapped row in the share grid to an action on its ShareHelper: three platform shares, a
 * clipboard copy of the share URL or a diary share, after which the dialog closes. The panel's
 * activity must be a BaseActivity, because every row except the copy row logs a "share" analytics
 * event through that cast.
 */
package com.utils;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.calberio.portal.BaseActivity;
import com.calberio.portal.R;

class ShareItemClickListener implements AdapterView.OnItemClickListener {
    final ShareHelper sharePanel;

    ShareItemClickListener(ShareHelper helper) {
        this.sharePanel = helper;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Row positions: 0 Facebook, 1 Wechat and 2 WechatMoments go through shareToPlatform, 3
        // copies, and 4 calls shareDiary with the panel's diaryRule. Any other position does
        // nothing here.
        switch (position) {
            case 0: {
                sharePanel.shareToPlatform(Facebook.NAME);
            }
            break;
            case 1: {
                sharePanel.shareToPlatform(Wechat.NAME);
            }
            break;
            case 2: {
                sharePanel.shareToPlatform(WechatMoments.NAME);
            }
            break;
            case 3: {
                ClipboardManager cmb = (ClipboardManager) (sharePanel.context.getSystemService(Context.CLIPBOARD_SERVICE));
                cmb.setText(sharePanel.shareUrl);
                Toast.makeText(sharePanel.context, R.string.copy_success, Toast.LENGTH_SHORT).show();
            }
            break;
            case 4: {
                sharePanel.shareDiary(sharePanel.diaryRule);
            }
            break;
            default:
                break;
        }

        // Every position except the copy row, unmatched ones included, logs the event before the
        // dialog closes.
        if (position != 3) {
            ((BaseActivity) (sharePanel.activity)).logFirebaseEvent("share", new Bundle());
        }
        sharePanel.dialog.dismiss();
    }
}
