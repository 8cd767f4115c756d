package com.calberio.portal.Paymen;

import static com.calberio.portal.Paymen.PaymenScreens.PAY_PASSWORD;
import static com.calberio.portal.Paymen.PaymenScreens.answer;
import static com.calberio.portal.Paymen.PaymenScreens.dialogWith;
import static com.calberio.portal.Paymen.PaymenScreens.follow;
import static com.calberio.portal.Paymen.PaymenScreens.giveBack;
import static com.calberio.portal.Paymen.PaymenScreens.message;
import static com.calberio.portal.Paymen.PaymenScreens.record;
import static com.calberio.portal.Paymen.PaymenScreens.start;
import static com.calberio.portal.Paymen.PaymenScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.widget.EditText;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;

/** Payment settings: change and reset the pay password, fingerprint payment, addresses, a coupon by scan. */
@RunWith(RobolectricTestRunner.class)
public class PaymentSettingsTest {

    @Before
    public void setUp() {
        PortalTestHelper.startServer();
        PortalTestHelper.loginAs(PortalTestHelper.PARENT);
    }

    private static String payPassword() {
        return record("pay_passwords", 3).optString("pay_pwd");
    }

    private static void newPassword(ParentRegisterActivity screen, String password) {
        ((EditText) screen.findViewById(R.id.bind_pwd)).setText(password);
        ((EditText) screen.findViewById(R.id.bind_pwd_confirm)).setText(password);
        screen.findViewById(R.id.btn_register).performClick();
    }

    @Test
    public void payPasswordIsChangedWithTheOldOneAndResetWithASentCode() {
        PaymentManageActivity manage = start(PaymentManageActivity.class);
        manage.findViewById(R.id.update_pay_pasd).performClick();
        PaymentPassWordActivity old = follow(manage, PaymentPassWordActivity.class);
        ((GridPasswordView) old.findViewById(R.id.pswView)).setPassword(PAY_PASSWORD);
        ParentRegisterActivity change = follow(old, ParentRegisterActivity.class);
        newPassword(change, "246810");
        assertEquals(change.getString(R.string.payment_password_tips4), message());
        assertEquals("246810", payPassword());

        manage.findViewById(R.id.forget_pay_pasd).performClick();
        ForgetPwdActivity forget = follow(manage, ForgetPwdActivity.class);
        ((EditText) forget.findViewById(R.id.phone_num)).setText("98765432");
        forget.findViewById(R.id.send_msg).performClick();
        waitFor(() -> PortalTestHelper.server().store().find("vcodes", "key", "3") != null);
        String code = PortalTestHelper.server().store().find("vcodes", "key", "3").optString("code");
        ((EditText) forget.findViewById(R.id.phone_text)).setText(code);
        forget.findViewById(R.id.forget_next_btn).performClick();
        ParentRegisterActivity reset = follow(forget, ParentRegisterActivity.class);
        newPassword(reset, "975310");
        assertEquals(reset.getString(R.string.payment_password_tips5), message());
        assertEquals("975310", payPassword());
    }

    @Test
    public void fingerprintPaymentNeedsAnEnrolledFingerAndTurnsOff() {
        PaymentManageActivity manage = start(PaymentManageActivity.class);
        SwitchButton fingerprint = manage.findViewById(R.id.switchview);
        assertFalse(fingerprint.isChecked());
        shadowOf(manage.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        ShadowFingerprintManager sensor = org.robolectric.shadow.api.Shadow.extract(manage.getSystemService(FingerprintManager.class));
        sensor.setIsHardwareDetected(true);

        manage.findViewById(R.id.switch_layout).performClick();
        PaymentPassWordActivity check = follow(manage, PaymentPassWordActivity.class);
        ((GridPasswordView) check.findViewById(R.id.pswView)).setPassword(PAY_PASSWORD);
        waitFor(check::isFinishing);
        giveBack(check, manage);
        // no finger is enrolled on this device
        assertEquals(manage.getString(R.string.fingerprint_tips2), message());
        answer(R.id.confirm_btn);

        sensor.setDefaultFingerprints(1);
        manage.findViewById(R.id.switch_layout).performClick();
        check = follow(manage, PaymentPassWordActivity.class);
        ((GridPasswordView) check.findViewById(R.id.pswView)).setPassword(PAY_PASSWORD);
        waitFor(check::isFinishing);
        giveBack(check, manage);
        assertEquals(manage.getString(R.string.fingerdialog_verify),
                ((TextView) dialogWith(R.id.message_tv).findViewById(R.id.message_tv)).getText().toString());
        sensor.authenticationSucceeds();
        waitFor(fingerprint::isChecked);
        assertNotNull(PortalTestHelper.server().store().find("fingerprint_devices", "user_id", 3));

        // turning it off needs the phone-state permission first
        manage.findViewById(R.id.switch_layout).performClick();
        assertEquals(manage.getString(R.string.permission_tips12), message());
        answer(R.id.cancel_btn);
        shadowOf(manage.getApplication()).grantPermissions("android.permission.READ_PHONE_STATE");
        manage.findViewById(R.id.switch_layout).performClick();
        assertEquals(manage.getString(R.string.fingerprint_tips7), message());
        answer(R.id.confirm_btn);
        waitFor(() -> !fingerprint.isChecked());
        assertNull(PortalTestHelper.server().store().find("fingerprint_devices", "user_id", 3));
        assertEquals(manage.getString(R.string.fingerprint_tips9), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void addressesOpenAndAScannedCouponLandsOnTheCouponPage() {
        PaymentActivity pay = start(PaymentActivity.class);
        pay.findViewById(R.id.img_menu).performClick();
        PaymentManageActivity manage = follow(pay, PaymentManageActivity.class);
        manage.findViewById(R.id.address_layout).performClick();
        Intent addresses = shadowOf(manage).getNextStartedActivity();
        assertEquals(ShipSelectAddressActivity.class.getName(), addresses.getComponent().getClassName());
        assertTrue(addresses.getBooleanExtra("isManage", false));

        manage.findViewById(R.id.couponqr_layout).performClick();
        Intent scan = shadowOf(manage).getNextStartedActivity();
        assertEquals(MipcaActivityCapture.class.getName(), scan.getComponent().getClassName());
        // the scanner reads the coupon's QR and hands back its code
        shadowOf(manage).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("couponCode", "WELCOME30"));
        waitFor(manage::isFinishing);
        assertNotNull(PortalTestHelper.server().store().find("user_coupons", "source", "code:WELCOME30"));
        giveBack(manage, pay);
        assertEquals(1, pay.pager.getCurrentItem());
    }
}
