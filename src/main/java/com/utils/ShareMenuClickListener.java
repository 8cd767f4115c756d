/*
 * Handles a tap in the share menu by dispatching on position to its ShareHelper. The options are
 * four platform shares through shareToPlatformWithCallback, opening the page in a browser, or
 * copying shareUrl with a confirmation toast. The dialog is dismissed after every tap.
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
import cn.sharesdk.whatsapp.WhatsApp;

import com.calberio.portal.BaseActivity;
import com.calberio.portal.R;

class ShareMenuClickListener implements AdapterView.OnItemClickListener {
    final ShareHelper sharePanel;

    ShareMenuClickListener(ShareHelper helper) {
        this.sharePanel = helper;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Row positions: 0 Facebook, 1 Wechat, 2 WechatMoments, 3 WhatsApp, 4 browser, 5 copy. Any
        // other position skips straight to logging and dismissal.
        switch (position) {
            case 0: {
                sharePanel.shareToPlatformWithCallback(Facebook.NAME);
            }
            break;
            case 1: {
                sharePanel.shareToPlatformWithCallback(Wechat.NAME);
            }
            break;
            case 2: {
                sharePanel.shareToPlatformWithCallback(WechatMoments.NAME);
            }
            break;
            case 3: {
                sharePanel.shareToPlatformWithCallback(WhatsApp.NAME);
            }
            break;
            case 4: {
                sharePanel.openInBrowser();
            }
            break;
            case 5: {
                ClipboardManager cmb = (ClipboardManager) (sharePanel.context.getSystemService(Context.CLIPBOARD_SERVICE));
                cmb.setText(sharePanel.shareUrl);
                Toast.makeText(sharePanel.context, R.string.copy_success, Toast.LENGTH_SHORT).show();
            }
            break;
            default:
                break;
        }

        // Only the four platform rows and unmatched positions log "share". The cast requires the
        // panel's activity to be a BaseActivity, or it throws ClassCastException.
        if (position != 4 && position != 5) {
            ((BaseActivity) (sharePanel.activity)).logFirebaseEvent("share", new Bundle());
        }
        sharePanel.dialog.dismiss();
    }
}
