/*
 * Handles a choice in the share list. Positions 0 to 2 pass the diary to the activity's share
 * method for Facebook, WeChat or WeChat Moments, and position 3 copies the text to the clipboard
 * and shows a toast. Whatever the position, it then posts an Event_Add_Diary event carrying the
 * diary data and finishes the activity 500 ms later through FinishRunnable.
 */
package com.calberio.portal.message;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.calberio.portal.R;
import com.model.EventMessage;
import com.model.EventType;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

class ShareItemClickListener implements AdapterView.OnItemClickListener {
    final AddNewActivity activity;
    final String text;
    final JSONObject data;

    ShareItemClickListener(AddNewActivity activity, String text, JSONObject data) {
        this.activity = activity;
        this.text = text;
        this.data = data;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A position outside 0 to 3 shares nothing but still posts the event and closes the
        // activity.
        switch (position) {
            case 0:
                activity.shareDiary(Facebook.NAME);
                break;
            case 1:
                activity.shareDiary(Wechat.NAME);
                break;
            case 2:
                activity.shareDiary(WechatMoments.NAME);
                break;
            case 3:
                ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(text);
                Toast.makeText(activity, R.string.copy_success, Toast.LENGTH_SHORT).show();
                break;
        }

        // The event carries the diary JSON and also gets "notAnimal" set as its data.
        EventMessage sendEvent = new EventMessage(EventType.Event_Add_Diary, data);sendEvent.setData("notAnimal");
        EventBus.getDefault().post(sendEvent);

        // The Handler is bound to the looper of the thread handling the click, so the activity
        // finishes on that thread half a second later instead of at once.
        Handler handler = new Handler();
        handler.postDelayed(new FinishRunnable(this), 500);
    }
}
