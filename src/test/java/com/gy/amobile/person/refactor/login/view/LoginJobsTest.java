package com.gy.amobile.person.refactor.login.view;

import static com.gy.amobile.person.refactor.login.LcApp.dialogShowsSoon;
import static com.gy.amobile.person.refactor.login.LcApp.main;
import static com.gy.amobile.person.refactor.login.LcApp.next;
import static com.gy.amobile.person.refactor.login.LcApp.screen;
import static com.gy.amobile.person.refactor.login.LcApp.str;
import static com.gy.amobile.person.refactor.login.LcApp.texts;
import static com.gy.amobile.person.refactor.login.LcApp.toastIs;
import static com.gy.amobile.person.refactor.login.LcApp.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.gy.amobile.person.MainActivity;
import com.gy.amobile.person.R;
import com.gy.amobile.person.refactor.db.AccountDBManager;
import com.gy.amobile.person.refactor.hsxt.model.User;
import com.gy.amobile.person.refactor.login.LcApp;
import com.gy.amobile.person.refactor.utils.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import standin.StandIn;
import standin.StandIns;

/** Login, password recovery and registration against the stand-in server, each reached as the app reaches it. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    private StandIn server;

    @BeforeClass
    public static void standIns() {
        StandIns.start();
    }

    @Before
    public void seed() {
        StandIns.reset();
        server = StandIns.start();
    }

    @After
    public void dropSubscribers() {
        LcApp.dropSubscribers();
    }

    private String smsCode(String mobile) {
        return server.store().find("smsCodes", "mobile", mobile).getString("code");
    }

    /** The login screen as Utils.noLogin opens it. */
    private static HsxtLoginAndRegisterActivity loginScreen() {
        return Robolectric.buildActivity(HsxtLoginAndRegisterActivity.class).setup().get();
    }

    @Test
    public void cardHolderLogsInFromTheMyAccountTab() {
        MainActivity main = main();
        main.findViewById(R.id.hsxt_bottombar_myaccount).performClick();
        View login = screen(main, HsxtCardholderLoginFragment.class);

        type(login, R.id.etcardnum, "06 002 11 0001");
        type(login, R.id.etPwd, "111111");
        login.findViewById(R.id.tvSubmit).performClick();
        toastIs(R.string.longin_fail_name_or_pwd_fail);
        assertNull(Utils.getObjectFromPreferences());

        type(login, R.id.etPwd, "135790");
        login.findViewById(R.id.tvSubmit).performClick();
        toastIs(R.string.login_complete);
        assertEquals("0600211000120160101", ((User) Utils.getObjectFromPreferences()).getCustId());
        // the login panel gives way to the user's page, and the drawer's header names the user
        assertTrue(standin.StandIns.idleUntil(() -> !main.findViewById(R.id.llLogin).isShown(), 5000));
        assertEquals("持卡人甲", ((TextView) main.findViewById(R.id.im_menu_name_tv)).getText().toString());
        assertEquals("06002110001", new AccountDBManager(main).getAccountByLast().get("account"));
    }

    @Test
    public void fingerprintLogsInWhereItWasTurnedOn() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(android.content.pm.PackageManager.FEATURE_FINGERPRINT, true);
        shadowOf(app).grantPermissions(android.Manifest.permission.USE_FINGERPRINT);
        android.hardware.fingerprint.FingerprintManager fm = app.getSystemService(android.hardware.fingerprint.FingerprintManager.class);
        org.robolectric.shadows.ShadowFingerprintManager finger = org.robolectric.shadow.api.Shadow.extract(fm);
        finger.setIsHardwareDetected(true);
        finger.setHasEnrolledFingerprints(true);
        shadowOf(app.getSystemService(android.app.KeyguardManager.class)).setIsKeyguardSecure(true);
        // fingerprint login was turned on for this card on this phone (the drawer's setting)
        new AccountDBManager(app).saveAccount("06002110001", "");
        app.getSharedPreferences("06002110001", android.content.Context.MODE_PRIVATE).edit().putBoolean("fingerLogin", true).commit();

        HsxtLoginAndRegisterActivity login = loginScreen();
        assertTrue(StandIns.idleUntil(() -> login.findViewById(R.id.ll_finger_login).isShown(), 5000));
        login.findViewById(R.id.tv_click_login).performClick();
        finger.authenticationSucceeds();
        // the server knows no fingerprint login for this phone yet: refused, back to the password
        assertTrue(StandIns.idleUntil(() -> login.findViewById(R.id.ll_password_login).isShown(), 5000));
        assertNull(Utils.getObjectFromPreferences());

        server.store().user("06002110001").getJSONArray("fingerLogin").add(Utils.getPhoneUUID(login));
        app.getSharedPreferences("06002110001", android.content.Context.MODE_PRIVATE).edit().putBoolean("fingerLogin", true).commit();
        HsxtLoginAndRegisterActivity again = loginScreen();
        assertTrue(StandIns.idleUntil(() -> again.findViewById(R.id.ll_finger_login).isShown(), 5000));
        again.findViewById(R.id.tv_click_login).performClick();
        finger.authenticationSucceeds();
        toastIs(R.string.login_complete);
        assertEquals("06002110001", ((User) Utils.getObjectFromPreferences()).getResNo());
    }

    @Test
    public void cardHolderResetsTheLoginPasswordWithAnSmsCode() {
        loginScreen().findViewById(R.id.tvForgotPwd).performClick();
        FragmentActivity find = (FragmentActivity) next();
        View phone = screen(find, HsxtPhoneNumberBackFragment.class);

        type(phone, R.id.etPointsCardNumber, "06002110001");
        type(phone, R.id.etPhoneNumber, "13800000001");
        type(phone, R.id.etSecurityCode, "123456");
        phone.findViewById(R.id.btnNext).performClick();
        toastIs(R.string.please_get_a_verification_code);

        phone.findViewById(R.id.tvClickOnGet).performClick();
        toastIs(R.string.hsxt_message_authentication_code_send);
        type(phone, R.id.etSecurityCode, smsCode("13800000001"));
        phone.findViewById(R.id.btnNext).performClick();

        View reset = screen(find, HsxtRetrievePasswordFragment.class);
        type(reset, R.id.etPwd, "258147");
        type(reset, R.id.etSurePwd, "258147");
        reset.findViewById(R.id.btnConfirm).performClick();
        dialogShowsSoon(str(R.string.reseting_pwd_success));
        assertEquals("258147", server.store().user("06002110001").getString("loginPwd"));
    }

    @Test
    public void cardHolderResetsTheLoginPasswordWithTheSecurityQuestion() {
        loginScreen().findViewById(R.id.tvForgotPwd).performClick();
        FragmentActivity find = (FragmentActivity) next();
        find.findViewById(R.id.rbProblemFind).performClick();
        View question = screen(find, HsxtEncryptedBackProblemFragment.class);
        StandIns.idleUntil(() -> server.calls().contains("GET /hs/findPwdController/listPwdQuestion"), 5000);

        type(question, R.id.etPointsCardNumber, "06002110001");
        question.findViewById(R.id.tvQuestion).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tvLuckyNum).performClick();
        type(question, R.id.etAnswer, "6");
        question.findViewById(R.id.btnNext).performClick();
        dialogShowsSoon("密保问题或答案不正确");

        type(question, R.id.etAnswer, "7");
        question.findViewById(R.id.btnNext).performClick();
        View reset = screen(find, HsxtRetrievePasswordFragment.class);
        type(reset, R.id.etPwd, "370419");
        type(reset, R.id.etSurePwd, "370419");
        reset.findViewById(R.id.btnConfirm).performClick();
        dialogShowsSoon(str(R.string.reseting_pwd_success));
        assertEquals("370419", server.store().user("06002110001").getString("loginPwd"));
    }

    @Test
    public void cardHolderAsksForTheRecoveryMail() {
        MainActivity main = main();
        main.findViewById(R.id.hsxt_bottombar_myaccount).performClick();
        screen(main, HsxtCardholderLoginFragment.class).findViewById(R.id.tvForgotPwd).performClick();
        FragmentActivity find = (FragmentActivity) next();
        find.findViewById(R.id.rbEmailBack).performClick();
        View mail = screen(find, HsxtEmailBackFragment.class);

        type(mail, R.id.etPointsCardNumber, "06002110002");
        type(mail, R.id.etEmail, "wang@example.com");
        mail.findViewById(R.id.btnNext).performClick();
        dialogShowsSoon(str(R.string.unknow_email));

        type(mail, R.id.etEmail, "lisi@example.com");
        mail.findViewById(R.id.btnNext).performClick();
        assertTrue(StandIns.idleUntil(() -> mail.findViewById(R.id.llResult).isShown(), 5000));
        assertEquals(str(R.string.verification_email_has_been_sent_to) + "lisi@example.com",
                ((TextView) mail.findViewById(R.id.tvEmail)).getText().toString());
    }

    @Test
    public void userWithoutCardResetsTheLoginPassword() {
        loginScreen().findViewById(R.id.tv_no_hushengcard_reigster).performClick();
        FragmentActivity find = (FragmentActivity) next();
        find.findViewById(R.id.rlRetrievePwd).performClick();
        View phone = screen(find, HsxtNoCardPhoneNumberBackFragment.class);

        type(phone, R.id.etPhoneNumber, "13800000002");
        phone.findViewById(R.id.tvClickOnGet).performClick();
        toastIs(R.string.send_success);
        type(phone, R.id.etSecurityCode, "000000");
        phone.findViewById(R.id.btnNext).performClick();
        toastIs(R.string.wrong_code);

        type(phone, R.id.etSecurityCode, smsCode("13800000002"));
        phone.findViewById(R.id.btnNext).performClick();
        View reset = screen(find, HsxtNoCardRetrievePasswordFragment.class);
        type(reset, R.id.etPwd, "592604");
        type(reset, R.id.etSurePwd, "592604");
        reset.findViewById(R.id.btnConfirm).performClick();
        toastIs(R.string.change_pwd_success);
        assertEquals("592604", server.store().user("13800000002").getString("loginPwd"));
    }

    @Test
    public void registrationWithoutCardGivesANumberThatLogsIn() {
        loginScreen().findViewById(R.id.tv_no_hushengcard_reigster).performClick();
        FragmentActivity find = (FragmentActivity) next();
        View reg = screen(find, HsxtNoCardholderUserRegistrationFragment.class);

        reg.findViewById(R.id.btnNext).performClick();
        toastIs(R.string.input_real_username);

        type(reg, R.id.name, "王五");
        type(reg, R.id.idCard, "11010519491231002X");
        type(reg, R.id.etPhoneNum, "13900000009");
        reg.findViewById(R.id.tvGetCode).performClick();
        toastIs(R.string.hsxt_message_authentication_code_send);
        type(reg, R.id.etVeriCoder, smsCode("13900000009"));
        reg.findViewById(R.id.btnNext).performClick();
        toastIs(R.string.tv_read_husheng_agreement);

        reg.findViewById(R.id.platfrom_contact_address).performClick();
        reg.findViewById(R.id.btnNext).performClick();
        assertTrue(StandIns.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 5000));
        Activity dialog = next();
        List<String> shown = texts(dialog.getWindow().getDecorView());
        String resNo = server.store().user("13900000009").getString("resNo");
        String pwd = server.store().user("13900000009").getString("loginPwd");
        assertTrue(shown.toString(), shown.contains(pwd) && shown.contains("王五") && shown.contains("13900000009"));

        dialog.findViewById(R.id.btnNext).performClick();
        toastIs(R.string.login_complete);
        assertEquals(resNo, ((User) Utils.getObjectFromPreferences()).getResNo());
    }
}
