package com.gy.amobile.person.refactor.login.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.gy.amobile.person.AppDriver;
import com.gy.amobile.person.MainActivity;
import com.gy.amobile.person.R;
import com.gy.amobile.person.refactor.db.AccountDBManager;
import com.gy.amobile.person.refactor.hsxt.model.User;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.mobile.gyaf.helper.PreferenceHelper;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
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

    private static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private static void toastIs(int id) {
        assertTrue("toast " + str(id), StandIns.idleUntil(() -> str(id).equals(ShadowToast.getTextOfLatestToast()), 5000));
    }

    private static boolean dialogShows(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && texts(d.getWindow().getDecorView()).contains(text);
    }

    static List<String> texts(View view) {
        List<String> out = new ArrayList<String>();
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    @SuppressWarnings("unchecked")
    static <T extends Fragment> T fragment(FragmentManager fm, Class<T> cls) {
        for (Fragment f : fm.getFragments()) {
            if (cls.isInstance(f)) {
                return (T) f;
            }
            T inner = fragment(f.getChildFragmentManager(), cls);
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    private static <T extends Fragment> View screen(FragmentActivity activity, Class<T> cls) {
        assertTrue(cls.getSimpleName(), StandIns.idleUntil(() -> {
            T f = fragment(activity.getSupportFragmentManager(), cls);
            return f != null && f.getView() != null;
        }, 5000));
        return fragment(activity.getSupportFragmentManager(), cls).getView();
    }

    private static void type(View screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** The activity the app started last, opened as the system would. */
    private static Activity next() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("an activity was started", intent);
        return new AppDriver().open(intent);
    }

    private String smsCode(String mobile) {
        return server.store().find("smsCodes", "mobile", mobile).getString("code");
    }

    @Test
    public void cardHolderLogsInFromTheMyAccountTab() {
        PreferenceHelper.write(RuntimeEnvironment.getApplication(), "app_info", "is_first_run", false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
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
        User user = (User) Utils.getObjectFromPreferences();
        assertEquals("0600211000120160101", user.getCustId());
        assertTrue("the user is shown", StandIns.idleUntil(() -> AppDriver.texts(main).contains("张三"), 5000));
        assertEquals("06002110001", new AccountDBManager(main).getAccountByLast().get("account"));
    }

    @Test
    public void cardHolderResetsTheLoginPasswordWithAnSmsCode() {
        HsxtLoginAndRegisterActivity login = Robolectric.buildActivity(HsxtLoginAndRegisterActivity.class).setup().get();
        login.findViewById(R.id.tvForgotPwd).performClick();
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
        assertTrue(StandIns.idleUntil(() -> dialogShows(str(R.string.reseting_pwd_success)), 5000));
        assertEquals("258147", server.store().user("06002110001").getString("loginPwd"));
    }

    @Test
    public void cardHolderResetsTheLoginPasswordWithTheSecurityQuestion() {
        HsxtLoginAndRegisterActivity login = Robolectric.buildActivity(HsxtLoginAndRegisterActivity.class).setup().get();
        login.findViewById(R.id.tvForgotPwd).performClick();
        FragmentActivity find = (FragmentActivity) next();
        View question = screen(find, HsxtEncryptedBackProblemFragment.class);
        StandIns.idleUntil(() -> server.calls().contains("GET /hs/findPwdController/listPwdQuestion"), 5000);

        type(question, R.id.etPointsCardNumber, "06002110001");
        question.findViewById(R.id.tvQuestion).performClick();
        View third = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tvLuckyNum);
        third.performClick();
        type(question, R.id.etAnswer, "6");
        question.findViewById(R.id.btnNext).performClick();
        assertTrue(StandIns.idleUntil(() -> dialogShows("密保问题或答案不正确"), 5000));

        type(question, R.id.etAnswer, "7");
        question.findViewById(R.id.btnNext).performClick();
        View reset = screen(find, HsxtRetrievePasswordFragment.class);
        type(reset, R.id.etPwd, "370419");
        type(reset, R.id.etSurePwd, "370419");
        reset.findViewById(R.id.btnConfirm).performClick();
        assertTrue(StandIns.idleUntil(() -> dialogShows(str(R.string.reseting_pwd_success)), 5000));
        assertEquals("370419", server.store().user("06002110001").getString("loginPwd"));
    }

    @Test
    public void cardHolderAsksForTheRecoveryMail() {
        PreferenceHelper.write(RuntimeEnvironment.getApplication(), "app_info", "is_first_run", false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.hsxt_bottombar_myaccount).performClick();
        screen(main, HsxtCardholderLoginFragment.class).findViewById(R.id.tvForgotPwd).performClick();
        FragmentActivity find = (FragmentActivity) next();
        find.findViewById(R.id.rbEmailBack).performClick();
        View mail = screen(find, HsxtEmailBackFragment.class);

        type(mail, R.id.etPointsCardNumber, "06002110002");
        type(mail, R.id.etEmail, "wang@example.com");
        mail.findViewById(R.id.btnNext).performClick();
        assertTrue(StandIns.idleUntil(() -> dialogShows(str(R.string.unknow_email)), 5000));

        type(mail, R.id.etEmail, "lisi@example.com");
        mail.findViewById(R.id.btnNext).performClick();
        assertTrue(StandIns.idleUntil(() -> mail.findViewById(R.id.llResult).isShown(), 5000));
        assertEquals(str(R.string.verification_email_has_been_sent_to) + "lisi@example.com",
                ((TextView) mail.findViewById(R.id.tvEmail)).getText().toString());
        mail.findViewById(R.id.tvLoginEmail).performClick();
        assertEquals("http://email.example.com", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
    }

    @Test
    public void userWithoutCardResetsTheLoginPassword() {
        HsxtLoginAndRegisterActivity login = Robolectric.buildActivity(HsxtLoginAndRegisterActivity.class).setup().get();
        login.findViewById(R.id.tv_no_hushengcard_reigster).performClick();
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
        HsxtLoginAndRegisterActivity login = Robolectric.buildActivity(HsxtLoginAndRegisterActivity.class).setup().get();
        login.findViewById(R.id.tv_no_hushengcard_reigster).performClick();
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
        List<String> shown = AppDriver.texts(dialog);
        String resNo = server.store().user("13900000009").getString("resNo");
        String pwd = server.store().user("13900000009").getString("loginPwd");
        assertTrue(shown.toString(), shown.contains(pwd) && shown.contains("王五") && shown.contains("13900000009"));

        dialog.findViewById(R.id.btnNext).performClick();
        toastIs(R.string.login_complete);
        assertEquals(resNo, ((User) Utils.getObjectFromPreferences()).getResNo());
    }
}
