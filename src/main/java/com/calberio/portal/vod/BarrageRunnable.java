/*
 * Posts one incoming barrage line to the player. run() labels the JSON "context" text with the
 * sender name, loads the "image" URL synchronously through ImageLoader, and passes the isMine flag
 * so sendBarrage can tell the user's own lines apart.
 */
package com.calberio.portal.vod;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONObject;

class BarrageRunnable implements Runnable {
     final JSONObject barrageData;
     final boolean isMine;
     final SuperPlayerActivity activity;
     final String senderName;

    BarrageRunnable(SuperPlayerActivity activity, String senderName, JSONObject barrageData, boolean isMine) {
        this.activity = activity;
        this.senderName = senderName;
        this.barrageData = barrageData;
        this.isMine = isMine;
    }

    @Override
    public void run() {
        activity.playerView.sendBarrage(" " + senderName + "：" + barrageData.optString("context"), ImageLoader.getInstance().loadImageSync(barrageData.optString("image")), isMine);
    }
}
