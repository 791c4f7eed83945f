/*
 * Walks login, fingerprint login, password recovery by SMS, security question and mail, and
 * registration without a card through the screens a user opens. Each test checks toasts and
 * dialogs on screen and the user records in store(). Screens are reached from start() or
 * LoginScreenTest.openLogin(); recovery() opens HsxtFindPwdAndRegisterActivity from a login-screen
 * link. shown() returns one of its fragments and newPassword fills the final password step. A
 * session counts as open when Utils.getObjectFromPreferences returns a User, and SMS codes are
 * read back from the store with smsCode after the screen has asked for one.
 */
package com.gy.amobile.person.refactor.login.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.gy.amobile.person.MainActivity;
import com.gy.amobile.person.AppDriver;
import com.gy.amobile.person.R;
import com.gy.amobile.person.refactor.db.AccountDBManager;
import com.gy.amobile.person.refactor.hsxt.model.User;
import com.gy.amobile.person.refactor.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Login, password recovery and registration against the stand-in server, each reached as the app reaches it. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest extends AppDriver {

    private static String smsCode(String mobile) {
        // Reads the code the server recorded for this mobile; callers request a code first, since
        // the lookup expects a row.
        return store().find("smsCodes", "mobile", mobile).getString("code");
    }

    /** The password recovery and registration screen, opened from this link of the login screen. */
    private FragmentActivity recovery(int link) {
        // The click starts the activity, and opened returns that started instance.
        LoginScreenTest.openLogin().findViewById(link).performClick();
        return opened(HsxtFindPwdAndRegisterActivity.class);
    }

    /** Types the new password twice on the screen that asks for it, and confirms. */
    private static void newPassword(FragmentActivity find, Class<? extends Fragment> screen, String pwd) {
        // shown checks that the fragment is the one displayed before its fields are used.
        View reset = shown(find, screen).getView();
        type(reset.findViewById(R.id.etPwd), pwd);
        type(reset.findViewById(R.id.etSurePwd), pwd);
        reset.findViewById(R.id.btnConfirm).performClick();
    }

    @Test
    public void cardHolderLogsInFromTheMyAccountTab() {
        MainActivity main = start();
        main.findViewById(R.id.hsxt_bottombar_myaccount).performClick();
        View login = shown(main, HsxtCardholderLoginFragment.class).getView();

        type(login.findViewById(R.id.etcardnum), "06 002 11 0001");
        type(login.findViewById(R.id.etPwd), "111111");
        login.findViewById(R.id.tvSubmit).performClick();
        // A wrong password is refused and no User is stored.
        toastIs(str(R.string.longin_fail_name_or_pwd_fail));
        assertNull(Utils.getObjectFromPreferences());

        type(login.findViewById(R.id.etPwd), "135790");
        login.findViewById(R.id.tvSubmit).performClick();
        toastIs(str(R.string.login_complete));
        assertEquals(HOLDER_CUST_ID, ((User) Utils.getObjectFromPreferences()).getCustId());
        // the login panel gives way to the user's page, and the drawer's header names the user
        assertTrue(until(() -> !main.findViewById(R.id.llLogin).isShown()));
        assertEquals("持卡人甲", ((TextView) main.findViewById(R.id.im_menu_name_tv)).getText().toString());
        assertEquals("06002110001", new AccountDBManager(main).getAccountByLast().get("account"));
    }

    @Test
    public void fingerprintLogsInWhereItWasTurnedOn() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // Feature, permission, hardware, enrolled fingers and a secure keyguard are all set, so
        // the login screen offers fingerprint login.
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

        HsxtLoginAndRegisterActivity login = LoginScreenTest.openLogin();
        assertTrue(until(() -> login.findViewById(R.id.ll_finger_login).isShown()));
        login.findViewById(R.id.tv_click_login).performClick();
        // The shadow reports a matching finger, and the app then asks the server to log in.
        finger.authenticationSucceeds();
        // the server knows no fingerprint login for this phone yet: refused, back to the password
        assertTrue(until(() -> login.findViewById(R.id.ll_password_login).isShown()));
        assertNull(Utils.getObjectFromPreferences());

        // Adding this phone's UUID to the card's fingerLogin array is what lets the server accept
        // the second attempt.
        store().user("06002110001").getJSONArray("fingerLogin").add(Utils.getPhoneUUID(login));
        // The local flag is written again so the reopened screen does not depend on what the
        // refused attempt left in it.
        app.getSharedPreferences("06002110001", android.content.Context.MODE_PRIVATE).edit().putBoolean("fingerLogin", true).commit();
        HsxtLoginAndRegisterActivity again = LoginScreenTest.openLogin();
        assertTrue(until(() -> again.findViewById(R.id.ll_finger_login).isShown()));
        again.findViewById(R.id.tv_click_login).performClick();
        finger.authenticationSucceeds();
        toastIs(str(R.string.login_complete));
        // A fingerprint login yields a User whose resNo is the card number.
        assertEquals("06002110001", ((User) Utils.getObjectFromPreferences()).getResNo());
    }

    @Test
    public void cardHolderResetsTheLoginPasswordWithAnSmsCode() {
        FragmentActivity find = recovery(R.id.tvForgotPwd);
        View phone = shown(find, HsxtPhoneNumberBackFragment.class).getView();

        type(phone.findViewById(R.id.etPointsCardNumber), "06002110001");
        type(phone.findViewById(R.id.etPhoneNumber), "13800000001");
        type(phone.findViewById(R.id.etSecurityCode), "123456");
        phone.findViewById(R.id.btnNext).performClick();
        // Next is refused before any code has been requested, even with a code typed in.
        toastIs(str(R.string.please_get_a_verification_code));

        phone.findViewById(R.id.tvClickOnGet).performClick();
        toastIs(str(R.string.hsxt_message_authentication_code_send));
        // The code the server recorded for the mobile is typed, so the step goes through.
        type(phone.findViewById(R.id.etSecurityCode), smsCode("13800000001"));
        phone.findViewById(R.id.btnNext).performClick();

        newPassword(find, HsxtRetrievePasswordFragment.class, "258147");
        until(() -> dialogShows(str(R.string.reseting_pwd_success)), "dialog");
        // The store keeps the new login password as plain text.
        assertEquals("258147", store().user("06002110001").getString("loginPwd"));
    }

    @Test
    public void cardHolderResetsTheLoginPasswordWithTheSecurityQuestion() {
        FragmentActivity find = recovery(R.id.tvForgotPwd);
        // This radio button switches to the security-question way of recovery.
        find.findViewById(R.id.rbProblemFind).performClick();
        View question = shown(find, HsxtEncryptedBackProblemFragment.class).getView();
        // the questions have come back and the first is shown (arriving later, they would replace the one picked)
        until(() -> "您的宠物叫什么名字？".equals(text(question.findViewById(R.id.tvQuestion))), "the questions");

        type(question.findViewById(R.id.etPointsCardNumber), "06002110001");
        question.findViewById(R.id.tvQuestion).performClick();
        // The question is picked from the popup that tapping tvQuestion opens, through its
        // tvLuckyNum row.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tvLuckyNum).performClick();
        type(question.findViewById(R.id.etAnswer), "6");
        question.findViewById(R.id.btnNext).performClick();
        // The first answer is refused with this dialog text; the second one below passes.
        until(() -> dialogShows("密保问题或答案不正确"), "dialog");

        type(question.findViewById(R.id.etAnswer), "7");
        question.findViewById(R.id.btnNext).performClick();
        newPassword(find, HsxtRetrievePasswordFragment.class, "370419");
        until(() -> dialogShows(str(R.string.reseting_pwd_success)), "dialog");
        assertEquals("370419", store().user("06002110001").getString("loginPwd"));
    }

    @Test
    public void cardHolderAsksForTheRecoveryMail() {
        MainActivity main = start();
        main.findViewById(R.id.hsxt_bottombar_myaccount).performClick();
        // This reaches the same recovery activity from the my-account tab's forgot link instead of
        // the login screen.
        shown(main, HsxtCardholderLoginFragment.class).getView().findViewById(R.id.tvForgotPwd).performClick();
        FragmentActivity find = opened(HsxtFindPwdAndRegisterActivity.class);
        find.findViewById(R.id.rbEmailBack).performClick();
        View mail = shown(find, HsxtEmailBackFragment.class).getView();

        type(mail.findViewById(R.id.etPointsCardNumber), "06002110002");
        type(mail.findViewById(R.id.etEmail), "wang@example.com");
        mail.findViewById(R.id.btnNext).performClick();
        // An address that does not match the card's record is refused with the unknow_email
        // dialog.
        until(() -> dialogShows(str(R.string.unknow_email)), "dialog");

        type(mail.findViewById(R.id.etEmail), "lisi@example.com");
        mail.findViewById(R.id.btnNext).performClick();
        assertTrue(until(() -> mail.findViewById(R.id.llResult).isShown()));
        // The result line is the resource prefix followed directly by the address.
        assertEquals(str(R.string.verification_email_has_been_sent_to) + "lisi@example.com",
                ((TextView) mail.findViewById(R.id.tvEmail)).getText().toString());
    }

    @Test
    public void userWithoutCardResetsTheLoginPassword() {
        FragmentActivity find = recovery(R.id.tv_no_hushengcard_reigster);
        // The no-card link opens the registration screen; this row switches to password recovery.
        find.findViewById(R.id.rlRetrievePwd).performClick();
        View phone = shown(find, HsxtNoCardPhoneNumberBackFragment.class).getView();

        type(phone.findViewById(R.id.etPhoneNumber), "13800000002");
        phone.findViewById(R.id.tvClickOnGet).performClick();
        // The no-card path answers with send_success, not the card path's toast.
        toastIs(str(R.string.send_success));
        type(phone.findViewById(R.id.etSecurityCode), "000000");
        phone.findViewById(R.id.btnNext).performClick();
        // A made-up code is refused with wrong_code.
        toastIs(str(R.string.wrong_code));

        type(phone.findViewById(R.id.etSecurityCode), smsCode("13800000002"));
        phone.findViewById(R.id.btnNext).performClick();
        newPassword(find, HsxtNoCardRetrievePasswordFragment.class, "592604");
        toastIs(str(R.string.change_pwd_success));
        // Users without a card are kept in the store under their mobile number.
        assertEquals("592604", store().user("13800000002").getString("loginPwd"));
    }

    @Test
    public void registrationWithoutCardGivesANumberThatLogsIn() {
        FragmentActivity find = recovery(R.id.tv_no_hushengcard_reigster);
        View reg = shown(find, HsxtNoCardholderUserRegistrationFragment.class).getView();

        reg.findViewById(R.id.btnNext).performClick();
        // An empty form is refused first for the missing real name.
        toastIs(str(R.string.input_real_username));

        type(reg.findViewById(R.id.name), "王五");
        type(reg.findViewById(R.id.idCard), "11010519491231002X");
        type(reg.findViewById(R.id.etPhoneNum), "13900000009");
        reg.findViewById(R.id.tvGetCode).performClick();
        toastIs(str(R.string.hsxt_message_authentication_code_send));
        type(reg.findViewById(R.id.etVeriCoder), smsCode("13900000009"));
        reg.findViewById(R.id.btnNext).performClick();
        // With every field valid, Next still fails until the agreement has been opened.
        toastIs(str(R.string.tv_read_husheng_agreement));

        // Tapping this view satisfies the agreement check, so the next Next goes through.
        reg.findViewById(R.id.platfrom_contact_address).performClick();
        reg.findViewById(R.id.btnNext).performClick();
        // Registration ends by starting an activity; this waits for it before opened takes
        // LoginDialogActivity.
        assertTrue(until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
        Activity dialog = opened(LoginDialogActivity.class);
        // texts gathers every text in the dialog's window; the generated password, name and mobile
        // must all be among them, and the list is the failure message.
        List<String> shown = texts(dialog.getWindow().getDecorView());
        // The card number and password are generated by the server, so the expected values are
        // read from the record keyed by the mobile.
        String resNo = store().user("13900000009").getString("resNo");
        String pwd = store().user("13900000009").getString("loginPwd");
        assertTrue(shown.toString(), shown.contains(pwd) && shown.contains("王五") && shown.contains("13900000009"));

        // The dialog's button logs in with the new credentials, giving a User with that resNo.
        dialog.findViewById(R.id.btnNext).performClick();
        toastIs(str(R.string.login_complete));
        assertEquals(resNo, ((User) Utils.getObjectFromPreferences()).getResNo());
    }
}
