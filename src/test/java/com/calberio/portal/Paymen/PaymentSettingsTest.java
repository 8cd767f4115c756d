/*
 * Drives the payment-management screen under Robolectric, logged in as the parent, and checks each
 * outcome both on screen and in the server's records. Each test opens the settings screen first,
 * either directly or through the payment screen's menu. It keeps that screen in shared fields so
 * the helpers can follow the screens it starts. Password changes go through the pay-password check
 * screen, which is filled with the current pay password before the next screen is followed from
 * it. The fingerprint test switches the shadow sensor on, and the coupon test feeds the scanner's
 * result back to the settings screen.
 */
package com.calberio.portal.Paymen;

import static com.calberio.portal.Paymen.PaymenScreens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.view.View;

import com.calberio.portal.R;
import com.calberio.portal.account.ForgetPwdActivity;
import com.calberio.portal.account.ParentRegisterActivity;
import com.calberio.portal.eshop.ShipSelectAddressActivity;
import com.calberio.portal.widget.SwitchButton;
import com.calberio.portal.widget.gridpassword.GridPasswordView;
import com.galtevik.camera.MipcaActivityCapture;
import com.model.PortalTestHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;

/** Payment settings: change and reset the pay password, fingerprint payment, addresses, a coupon by scan. */
@RunWith(RobolectricTestRunner.class)
public class PaymentSettingsTest {
    /**
     * The settings screen and its decor view. They are set by openSettings or by the coupon test,
     * and passwordChecked reads manage, so one of those must run before it.
     */
    private PaymentManageActivity manage;
    private View screen;

    /**
     * Each test starts the server again and logs in as the parent before any screen opens.
     */
    @Before
    public void setUp() {
        PortalTestHelper.startServer();
        PortalTestHelper.loginAs(PortalTestHelper.PARENT);
    }

    private void openSettings() {
        manage = start(PaymentManageActivity.class);
        screen = manage.getWindow().getDecorView();
    }

    /**
     * Types the same password into both fields and then submits, so only the matching case is
     * driven here.
     */
    private static void newPassword(ParentRegisterActivity screen, String password) {
        type(screen, R.id.bind_pwd, password);
        type(screen, R.id.bind_pwd_confirm, password);
        click(screen.getWindow().getDecorView(), R.id.btn_register);
    }

    /**
     * Follows the check screen that settings just started and enters PAY_PASSWORD into its grid.
     * Callers then follow the next screen from the returned check screen, not from settings.
     */
    private PaymentPassWordActivity passwordChecked() {
        PaymentPassWordActivity check = follow(manage, PaymentPassWordActivity.class);
        ((GridPasswordView) check.findViewById(R.id.pswView)).setPassword(PAY_PASSWORD);
        return check;
    }

    @Test
    public void payPasswordIsChangedWithTheOldOneAndResetWithASentCode() {
        openSettings();
        // Changing the password asks for the old one first, so the registration screen is followed
        // from the check screen.
        click(screen, R.id.update_pay_pasd);
        ParentRegisterActivity change = follow(passwordChecked(), ParentRegisterActivity.class);
        newPassword(change, "246810");
        assertEquals(change.getString(R.string.payment_password_tips4), message());
        // Checks that the server holds the new password, not only that the success message shows.
        assertEquals("246810", record("pay_passwords", 3).optString("pay_pwd"));
        // Dismisses the message dialog so the forgotten-password flow starts again from the
        // settings screen.
        answer(R.id.confirm_btn);

        click(screen, R.id.forget_pay_pasd);
        ForgetPwdActivity forget = follow(manage, ForgetPwdActivity.class);
        type(forget, R.id.phone_num, "98765432");
        click(forget.getWindow().getDecorView(), R.id.send_msg);
        assertEquals(forget.getString(R.string.reset_pwd_vcode_send), message());
        answer(R.id.confirm_btn);
        // The code typed here is the one the server stored under key "3" after send_msg, so this
        // step depends on the send having succeeded.
        type(forget, R.id.phone_text, find("vcodes", "key", "3").optString("code"));
        click(forget.getWindow().getDecorView(), R.id.forget_next_btn);
        ParentRegisterActivity reset = follow(forget, ParentRegisterActivity.class);
        newPassword(reset, "975310");
        assertEquals(reset.getString(R.string.payment_password_tips5), message());
        // After the reset, the same record holds the second password in place of "246810".
        assertEquals("975310", record("pay_passwords", 3).optString("pay_pwd"));
    }

    @Test
    public void fingerprintPaymentNeedsAnEnrolledFingerAndTurnsOff() {
        openSettings();
        SwitchButton fingerprint = manage.findViewById(R.id.switchview);
        // The switch starts off for this login.
        assertFalse(fingerprint.isChecked());
        // The system feature and the detected hardware are both set before any tap, so the switch
        // can go on to the fingerprint dialogs.
        shadowOf(manage.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        ShadowFingerprintManager sensor = Shadow.extract(manage.getSystemService(FingerprintManager.class));
        sensor.setIsHardwareDetected(true);
        // Two passes through the switch: the first with zero enrolled fingers gives the
        // none-enrolled message, and the second with one finger opens the verify dialog checked
        // below.
        for (int fingers = 0; fingers < 2; fingers++) {
            sensor.setDefaultFingerprints(fingers);
            click(screen, R.id.switch_layout);
            PaymentPassWordActivity check = passwordChecked();
            waitFor(check::isFinishing);
            // Hands the finished check screen back to settings, where the switch continues to the
            // fingerprint step.
            giveBack(check, manage);
        }
        // with none enrolled the first time, the app says so; then it asks for the finger
        assertNotNull(findText(dialogWith(R.id.message), manage.getString(R.string.fingerprint_tips2)));
        assertEquals(manage.getString(R.string.fingerdialog_verify), text(dialogWith(R.id.message_tv), R.id.message_tv));
        // A successful read is what turns the switch on and writes the device record checked next.
        sensor.authenticationSucceeds();
        waitFor(fingerprint::isChecked);
        assertNotNull(find("fingerprint_devices", "user_id", 3));

        // turning it off needs the phone-state permission first
        click(screen, R.id.switch_layout);
        // Without READ_PHONE_STATE, the first tap only asks for the permission, and cancelling
        // leaves the switch on.
        assertEquals(manage.getString(R.string.permission_tips12), message());
        answer(R.id.cancel_btn);
        shadowOf(manage.getApplication()).grantPermissions("android.permission.READ_PHONE_STATE");
        click(screen, R.id.switch_layout);
        assertEquals(manage.getString(R.string.fingerprint_tips7), message());
        // Confirming the second prompt removes the device record and shows the tip-9 toast.
        answer(R.id.confirm_btn);
        waitFor(() -> !fingerprint.isChecked());
        assertNull(find("fingerprint_devices", "user_id", 3));
        assertEquals(manage.getString(R.string.fingerprint_tips9), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void addressesOpenAndAScannedCouponLandsOnTheCouponPage() {
        // Reaching settings from the payment screen's menu lets giveBack return to that screen at
        // the end.
        PaymentActivity pay = start(PaymentActivity.class);
        click(pay.getWindow().getDecorView(), R.id.img_menu);
        manage = follow(pay, PaymentManageActivity.class);
        screen = manage.getWindow().getDecorView();
        click(screen, R.id.address_layout);
        Intent addresses = shadowOf(manage).getNextStartedActivity();
        assertEquals(ShipSelectAddressActivity.class.getName(), addresses.getComponent().getClassName());
        // isManage is true, so the address list opens for managing the addresses rather than
        // picking one.
        assertTrue(addresses.getBooleanExtra("isManage", false));

        click(screen, R.id.couponqr_layout);
        Intent scan = shadowOf(manage).getNextStartedActivity();
        assertEquals(MipcaActivityCapture.class.getName(), scan.getComponent().getClassName());
        // the scanner reads the coupon's QR and hands back its code
        shadowOf(manage).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("couponCode", "WELCOME30"));
        waitFor(manage::isFinishing);
        // The coupon is stored with a source of "code:" followed by the scanned code.
        assertNotNull(find("user_coupons", "source", "code:WELCOME30"));
        giveBack(manage, pay);
        // Back on the payment screen, the pager shows page 1.
        assertEquals(1, pay.pager.getCurrentItem());
    }
}
