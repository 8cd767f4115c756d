package com.galtevik.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.widget.TextView;

import com.calberio.portal.Paymen.PaymentActivity;
import com.calberio.portal.R;
import com.calberio.portal.account.BindParentActivity;
import com.calberio.portal.eshop.MerchantIndexActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.model.PortalTestHelper;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Reading QR codes with the scanner screen. The camera is a device, so a code is read the way the
 * screen reads a picture chosen from the album: the picked picture comes back to the screen,
 * which decodes it and acts by the mode it was opened in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QrScanTest {

    @Before
    public void setUp() {
        PortalTestHelper.startServer();
        // The beep is a sound file the host's media player has no data for.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** A picture of the QR code of text, as a file. */
    static Uri qrPicture(String text) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        if (text != null) {
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
            for (int x = 0; x < 300; x++) {
                for (int y = 0; y < 300; y++) {
                    bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }
        }
        File file = File.createTempFile("code", ".png", RuntimeEnvironment.getApplication().getCacheDir());
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return Uri.fromFile(file);
    }

    static MipcaActivityCapture open(String mode) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MipcaActivityCapture.class);
        if (mode != null) {
            intent.putExtra(mode, true);
        }
        return Robolectric.buildActivity(MipcaActivityCapture.class, intent).setup().get();
    }

    /**
     * The picture of a code comes back from the album to the screen: through the album button
     * where the mode shows it, else the pick is asked for as that button does.
     */
    static void pick(MipcaActivityCapture activity, String text) throws Exception {
        if (activity.findViewById(R.id.album_btn) != null && activity.findViewById(R.id.album_btn).isShown()) {
            activity.findViewById(R.id.album_btn).performClick();
        } else {
            activity.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"),
                    MipcaActivityCapture.REQUEST_CODE_SCAN);
        }
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().setData(qrPicture(text)));
        PortalTestHelper.idleUntil(() -> true, 1000);
    }

    static Dialog latestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    @Test
    public void eachModeHandsTheCodeOn() throws Exception {
        // Coupon mode: the album button, then the code's "code" parameter goes back.
        MipcaActivityCapture coupon = open("getCouponCode");
        coupon.findViewById(R.id.album_btn).performClick();
        Intent request = shadowOf(coupon).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
        shadowOf(coupon).receiveResult(request, Activity.RESULT_OK,
                new Intent().setData(qrPicture("https://shop.example/coupon?code=WELCOME30")));
        assertTrue(coupon.isFinishing());
        assertEquals("WELCOME30", shadowOf(coupon).getResultIntent().getStringExtra("couponCode"));

        // Login name and bind student modes hand back the text as it is.
        for (String mode : new String[]{"getLoginName", "getBindStudent"}) {
            MipcaActivityCapture activity = open(mode);
            pick(activity, "parent");
            assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
            assertEquals("parent", shadowOf(activity).getResultIntent().getStringExtra("result"));
        }

        // Account mode binds the code after its prefix.
        MipcaActivityCapture account = open("aboutAccount");
        pick(account, "acct:AB12");
        Intent bind = shadowOf(account).getNextStartedActivity();
        assertEquals(BindParentActivity.class.getName(), bind.getComponent().getClassName());
        assertEquals("AB12", bind.getStringExtra("qr_code"));

        // Class mode matches the class card against the school's classes and hands back its group.
        PortalTestHelper.loginAs(PortalTestHelper.TEACHER);
        MipcaActivityCapture classes = open(null);
        PortalTestHelper.idleUntil(() -> classes.grades != null, 10000);
        pick(classes, "calberio_classcode:hvp1a2024");
        assertEquals("1", shadowOf(classes).getResultIntent().getStringExtra("result"));

        // Notice mode opens the merchant of a merchant code.
        MipcaActivityCapture notice = open("getNotice");
        pick(notice, "https://shop.example/m?type=1&merchants_code=M901&school_code=S001");
        PortalTestHelper.idleUntil(notice::isFinishing, 10000);
        Intent merchant = shadowOf(notice).getNextStartedActivity();
        assertEquals(MerchantIndexActivity.class.getName(), merchant.getComponent().getClassName());
        assertEquals("Harbour Books", merchant.getStringExtra("name"));
    }

    @Test
    public void aCouponNoticeGivesTheCouponOnce() throws Exception {
        PortalTestHelper.loginAs(PortalTestHelper.PARENT);
        int before = PortalTestHelper.server().store().list("user_coupons").length();
        String code = "https://shop.example/give?coupon_code=1&code=WELCOME30";
        MipcaActivityCapture activity = open("getNotice");
        pick(activity, code);
        PortalTestHelper.idleUntil(activity::isFinishing, 10000);
        assertEquals(PaymentActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        JSONArray coupons = PortalTestHelper.server().store().list("user_coupons");
        assertEquals(before + 1, coupons.length());

        // The same code again is refused: the refusal is shown and the scanner stays open.
        MipcaActivityCapture again = open("getNotice");
        pick(again, code);
        PortalTestHelper.idleUntil(() -> latestDialog() != null && latestDialog().findViewById(R.id.message) != null, 10000);
        assertFalse(again.isFinishing());
        assertEquals(before + 1, PortalTestHelper.server().store().list("user_coupons").length());
    }

    @Test
    public void codesTheScreenCannotUseKeepItOpen() throws Exception {
        // A picture with no code in it.
        MipcaActivityCapture blank = open("getLoginName");
        pick(blank, null);
        assertEquals(blank.getString(R.string.login_error_qr_code),
                ((TextView) latestDialog().findViewById(R.id.message)).getText().toString());
        assertFalse(blank.isFinishing());

        // A class code of no class of the school.
        PortalTestHelper.loginAs(PortalTestHelper.TEACHER);
        MipcaActivityCapture classes = open(null);
        PortalTestHelper.idleUntil(() -> classes.grades != null, 10000);
        pick(classes, "calberio_classcode:NOPE");
        assertEquals(classes.getString(R.string.scan_homework_forbiden), ShadowToast.getTextOfLatestToast());
        assertFalse(classes.isFinishing());

        // A goods code no merchant sells.
        MipcaActivityCapture notice = open("getNotice");
        pick(notice, "{\"goods_code\":\"G000\",\"school_code\":\"S001\"}");
        PortalTestHelper.idleUntil(() -> latestDialog() != null
                && latestDialog().findViewById(R.id.message) != null, 10000);
        assertEquals(notice.getString(R.string.login_error_qr_code),
                ((TextView) latestDialog().findViewById(R.id.message)).getText().toString());
    }

    @Test
    public void aWifiCodeScannedForACouponHandsBackNoCoupon() throws Exception {
        MipcaActivityCapture coupon = open("getCouponCode");
        pick(coupon, "WIFI:S:School Guest;T:WPA;P:harbour2024;;");
        assertTrue(coupon.isFinishing());
        assertNull(shadowOf(coupon).getResultIntent().getStringExtra("couponCode"));
    }
}
