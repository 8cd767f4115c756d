/*
 * Checks WXEntryActivity, the screen WeChat's SDK starts when it hands control back to the app.
 * fromWeChat packs a response into a bundle the way the SDK's sender does and captures the intent
 * it starts. The activity then broadcasts a pay answer and closes. An intent without SDK data is
 * refused with a toast, and requests that arrive through the share SDK's hooks either start the
 * app or show their extra text.
 */
package com.calberio.portal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.calberio.portal.wxapi.WXEntryActivity;
import com.model.PortalTestHelper;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessWebview;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * WeChat hands control back to the app: a pay answer is broadcast to the payment screen; a
 * message from WeChat opens the app.
 */
@RunWith(RobolectricTestRunner.class)
public class WeChatTest {
    /**
     * Set when each test instance is created.
     */
    private final Application app = (Application) PortalTestHelper.context();

    /** WeChat's side of a request the SDK sends it: keeps what it was asked. */
    public static class WeChatProvider extends ContentProvider {
        /**
         * Static, so it holds the selection arguments of the latest query across instances and
         * tests until the next query replaces it.
         */
        public static String[] asked;

        @Override public boolean onCreate() { return true; }
        /**
         * Only records the arguments and answers with no cursor. Inserts, updates and deletes do
         * nothing.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            asked = args;
            return null;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** The intent WeChat sends to the app's WXEntryActivity with its answer, through the SDK. */
    public static Intent fromWeChat(WXOpenBusinessWebview.Resp resp) {
        Application app = (Application) PortalTestHelper.context();
        Bundle bundle = new Bundle();
        // The response writes its fields, including errCode, into the bundle.
        resp.toBundle(bundle);
        // Marks the bundle with the SDK's token key, as the SDK's sender does.
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.bundle = bundle;
        // send starts an activity in the app's own package, and that intent is taken from the
        // application's started list.
        MMessageActV2.send(app, args);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void aPayAnswerIsBroadcastAndTheScreenCloses() {
        WXOpenBusinessWebview.Resp resp = new WXOpenBusinessWebview.Resp();
        // -2 passes through unchanged and is broadcast as payCode.
        resp.errCode = -2;
        Intent intent = fromWeChat(resp);
        assertEquals(WXEntryActivity.class.getName(), intent.getComponent().getClassName());
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // Checks only the last broadcast, since earlier ones may also be present.
        assertEquals("WX_PAY_RESULT", sent.get(sent.size() - 1).getAction());
        assertEquals(-2, sent.get(sent.size() - 1).getIntExtra("payCode", 0));
        assertTrue(entry.isFinishing());
    }

    @Test
    public void anIntentNotFromWeChatIsRefused() {
        // A plain intent that carries none of the SDK's extras.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class,
                new Intent(app, WXEntryActivity.class)).setup().get();
        // The refusal toast shows the activity's fixed error text.
        assertEquals("參數錯誤", ShadowToast.getTextOfLatestToast());
        assertTrue(entry.isFinishing());
    }

    @Test
    public void aMessageFromWeChatOpensTheAppOrShowsItsText() {
        // Only create is run, and the share SDK's hooks are called directly.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).create().get();
        // WeChat's own requests arrive through the share SDK's hooks
        entry.onGetMessageFromWXReq(new WXMediaMessage());
        assertEquals(StartupActivity.class.getName(), shadowOf(entry).getNextStartedActivity().getComponent().getClassName());
        WXMediaMessage message = new WXMediaMessage();
        WXAppExtendObject extend = new WXAppExtendObject();
        extend.extInfo = "class=1A";
        message.mediaObject = extend;
        // With an app-extend object, the message's extInfo is shown as a toast.
        entry.onShowMessageFromWXReq(message);
        assertEquals("class=1A", ShadowToast.getTextOfLatestToast());
    }
}
