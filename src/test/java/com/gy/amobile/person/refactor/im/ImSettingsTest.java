package com.gy.amobile.person.refactor.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import com.gy.amobile.person.R;
import com.gy.amobile.person.refactor.im.view.ImNetInfoFragment;
import com.gy.amobile.person.refactor.im.view.ResetCardTradePwdFragment;
import com.alibaba.fastjson.JSONObject;
import standin.Store;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.mobile.gyaf.helper.PreferenceHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandIns;

/** The left drawer's settings: network info, QR code, passwords, notices, fingerprint, cache, version, log out. */
@RunWith(RobolectricTestRunner.class)
public class ImSettingsTest {
    @BeforeClass
    public static void standIns() {
        StandIns.start();
    }

    @Before
    public void seed() {
        ImApp.fresh();
    }

    @After
    public void leave() {
        ImApp.leave();
    }

    @Test
    public void theNicknameIsSavedAndMayNotBeEmpty() {
        ImApp app = new ImApp().loggedIn();
        app.drawer(0);
        ImNetInfoFragment info = app.topIs(ImNetInfoFragment.class);
        EditText nick = (EditText) info.getView().findViewById(R.id.im_net_info_nick_name);
        edit(nick, " ");
        assertTrue(ImApp.toastShown(R.string.im_cant_null));
        edit(nick, "新昵称");
        assertTrue(ImApp.toastShown(R.string.im_save_info_success));
        assertEquals("新昵称", StandIns.start().store().user(ImApp.HOLDER_CUST_ID).getString("nickName"));
    }

    /** Types into a field of the profile the way the screen takes it: focus, text, focus leaves. */
    private static void edit(EditText field, String text) {
        field.setFocusable(true);
        field.setFocusableInTouchMode(true);
        field.requestFocus();
        field.setText(text);
        field.clearFocus();
        ImApp.until(() -> !field.hasFocus());
    }

    @Test
    public void myQrCodeShowsMyCard() {
        ImApp app = new ImApp().loggedIn();
        ImApp.tap(app.main.findViewById(R.id.im_menu_qr_code));
        View dialog = ImApp.dialog();
        assertEquals("持卡人甲", ImApp.text(dialog.findViewById(R.id.tv_user_name)));
        ImageView code = (ImageView) dialog.findViewById(R.id.iv_two_code);
        assertTrue(ImApp.until(() -> code.getDrawable() != null));
    }

    @Test
    public void noticePreferencesAreKept() {
        ImApp app = new ImApp().loggedIn();
        app.drawer(4);
        CheckBox voice = (CheckBox) ImApp.dialog().findViewById(R.id.im_setting_voice);
        assertTrue(voice.isChecked());
        ImApp.tap(voice);
        assertFalse(PreferenceHelper.readBoolean(RuntimeEnvironment.getApplication(), "setting", "voice", true));
    }

    @Test
    public void theVersionCheckFindsNoNewerVersion() {
        ImApp app = new ImApp().loggedIn();
        app.drawer(8);
        assertTrue(ImApp.toastShown(R.string.no_new_version));
    }

    @Test
    public void loggingOutEndsTheSession() {
        ImApp app = new ImApp().loggedIn();
        ImApp.tap(app.main.findViewById(R.id.im_left_menu_login_out));
        View confirm = ImApp.withText(ImApp.dialog(), ImApp.str(R.string.confirm));
        assertNotNull(confirm);
        ImApp.tap(confirm);
        assertTrue(ImApp.toastShown(R.string.hsxt_exit_success));
        assertTrue(ImApp.until(() -> Utils.getObjectFromPreferences() == null));
        assertFalse(StandIns.start().store().online(ImApp.HOLDER_CUST_ID));
    }

    @Test
    public void theLoginPasswordIsChangedButNotToTheSameOne() {
        ImApp app = new ImApp().loggedIn();
        app.drawer(1);
        View d = ImApp.dialog();
        ImApp.type(d.findViewById(R.id.etOldPwd), ImApp.HOLDER_PWD);
        ImApp.type(d.findViewById(R.id.etPwd), ImApp.HOLDER_PWD);
        ImApp.type(d.findViewById(R.id.etSurePwd), ImApp.HOLDER_PWD);
        ImApp.tap(d.findViewById(R.id.btnConfirm));
        assertTrue(ImApp.toastShown(R.string.two_input_is_same2));
        ImApp.type(d.findViewById(R.id.etPwd), "258036");
        ImApp.type(d.findViewById(R.id.etSurePwd), "258036");
        ImApp.tap(d.findViewById(R.id.btnConfirm));
        ImApp.tap(ImApp.dialog().findViewById(R.id.btn_pos));
        assertTrue(ImApp.until(() -> "258036".equals(StandIns.start().store().user(ImApp.HOLDER_CUST_ID).getString("loginPwd"))));
        assertTrue(ImApp.until(() -> ImApp.withText(ImApp.dialog(), ImApp.str(R.string.hsxt_change_password_success_islogin)) != null));
    }

    @Test
    public void aFirstTradePasswordIsSet() {
        JSONObject u = StandIns.start().store().user(ImApp.HOLDER_CUST_ID);
        u.put("isSetTradePwd", false);
        u.remove("tradePwd");
        ImApp app = new ImApp().loggedIn();
        app.drawer(2);
        assertTrue(ImApp.until(() -> ImApp.dialog().findViewById(R.id.etloginPwd) != null));
        View d = ImApp.dialog();
        ImApp.type(d.findViewById(R.id.etloginPwd), ImApp.HOLDER_PWD);
        ImApp.type(d.findViewById(R.id.etPwd), "31415926");
        ImApp.type(d.findViewById(R.id.etSurePwd), "31415927");
        ImApp.tap(d.findViewById(R.id.btnConfirm));
        assertTrue(ImApp.toastShown(R.string.no_new_confirm_pwd));
        ImApp.type(d.findViewById(R.id.etSurePwd), "31415926");
        ImApp.tap(d.findViewById(R.id.btnConfirm));
        assertTrue(ImApp.until(() -> ImRoutesView.tradePwdIs(u, "31415926")));
    }

    @Test
    public void anApprovedResetSetsANewTradePassword() {
        Store st = StandIns.start().store();
        st.add("imTradePwdApplies", JSONObject.parseObject("{\"custId\":\"" + ImApp.HOLDER_CUST_ID + "\",\"status\":1,\"resetState\":0,\"isExpired\":0}"));
        ImApp app = new ImApp().loggedIn();
        app.drawer(2);
        ResetCardTradePwdFragment reset = app.topIs(ResetCardTradePwdFragment.class);
        View v = reset.getView();
        ImApp.tap(v.findViewById(R.id.tv_send_auth_code));
        JSONObject apply = st.find("imTradePwdApplies", "custId", ImApp.HOLDER_CUST_ID);
        assertTrue(ImApp.until(() -> apply.getString("authCode") != null));
        ImApp.type(v.findViewById(R.id.et_reset_paw_auth_code), apply.getString("authCode"));
        ImApp.type(v.findViewById(R.id.et_loginpassword), ImApp.HOLDER_PWD);
        ImApp.type(v.findViewById(R.id.et_new_transaction_paw), "1357");
        ImApp.type(v.findViewById(R.id.et_confim_transaction_paw), "1357");
        ImApp.tap(v.findViewById(R.id.bt_commit));
        assertTrue(ImApp.toastShown(ImApp.str(R.string.hsxt_input_new_trancation_password_8)));
        ImApp.type(v.findViewById(R.id.et_new_transaction_paw), "97531864");
        ImApp.type(v.findViewById(R.id.et_confim_transaction_paw), "97531864");
        ImApp.tap(v.findViewById(R.id.bt_commit));
        assertTrue(ImApp.until(() -> ImRoutesView.tradePwdIs(st.user(ImApp.HOLDER_CUST_ID), "97531864")));
    }

    @Test
    public void theSecurityQuestionIsSaved() {
        ImApp app = new ImApp().loggedIn();
        app.drawer(3);
        View d = ImApp.dialog();
        assertTrue(ImApp.until(() -> ImApp.text(d.findViewById(R.id.tvProblem)).length() > 0));
        ImApp.type(d.findViewById(R.id.etLoginPwd), ImApp.HOLDER_PWD);
        ImApp.tap(d.findViewById(R.id.btnConfirm));
        assertTrue(ImApp.toastShown(R.string.setting_question_answer));
        ImApp.type(d.findViewById(R.id.etAnswer), "小白");
        ImApp.tap(d.findViewById(R.id.btnConfirm));
        assertTrue(ImApp.until(() -> {
            JSONObject set = StandIns.start().store().find("pwdQuestions", "custId", ImApp.HOLDER_CUST_ID);
            return set != null && ImRoutesView.md5("小白").equals(set.getString("answerMd5"));
        }));
    }

    @Test
    public void fingerprintLoginIsOpenedWithTheLoginPassword() {
        android.app.Application a = RuntimeEnvironment.getApplication();
        ShadowFingerprintManager fingers = Shadow.extract(a.getSystemService(android.hardware.fingerprint.FingerprintManager.class));
        fingers.setIsHardwareDetected(true);
        fingers.setDefaultFingerprints(1);
        org.robolectric.Shadows.shadowOf(a.getPackageManager()).setSystemFeature(android.content.pm.PackageManager.FEATURE_FINGERPRINT, true);
        org.robolectric.Shadows.shadowOf(a.getSystemService(android.app.KeyguardManager.class)).setIsKeyguardSecure(true);
        ImApp app = new ImApp().loggedIn();
        app.drawer(5);
        View d = ImApp.dialog();
        ImApp.tap(d.findViewById(R.id.iv_open_or_close_login));
        assertTrue(ImApp.toastShown(R.string.use_finger_print_agree_agreement));
        ImApp.tap(d.findViewById(R.id.cb_agree_agreement));
        ImApp.tap(d.findViewById(R.id.iv_open_or_close_login));
        ImApp.type(d.findViewById(R.id.etLoginPwd), ImApp.HOLDER_PWD);
        ImApp.tap(d.findViewById(R.id.btnConfirm));
        assertTrue(ImApp.until(() -> StandIns.start().store().user(ImApp.HOLDER_CUST_ID).getJSONArray("fingerLogin").size() == 1));
    }
}
