/*
 * Drives the signed-in app's left drawer under Robolectric and checks each setting both on screen
 * and in the user record that store() keeps under HOLDER_CUST_ID. Each test calls login(), or
 * start() for the about page, then opens an entry with drawer(n) or a menu view on main. It then
 * works the fragment or dialog that appears through ImApp helpers such as tap, type, dialog and
 * topIs. Server work finishes asynchronously, so results are polled with until rather than read
 * once. Two private helpers cover a field that saves when focus leaves, and a trade-password check
 * that accepts either a plain or an MD5 record.
 */
package com.gy.amobile.person.refactor.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import com.gy.amobile.person.R;
import com.gy.encrypt.StringEncrypt;
import com.gy.amobile.person.refactor.im.view.ImAboutHsFragment;
import com.gy.amobile.person.refactor.im.view.ImNetInfoFragment;
import com.gy.amobile.person.refactor.im.view.ResetCardTradePwdFragment;
import com.alibaba.fastjson.JSONObject;
import standin.StandIns;
import standin.Store;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.mobile.gyaf.helper.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The left drawer's settings: network info, QR code, passwords, notices, fingerprint, cache, version, log out. */
@RunWith(RobolectricTestRunner.class)
public class ImSettingsTest extends ImApp {
    @Test
    public void theNicknameIsSavedAndMayNotBeEmpty() {
        login();
        drawer(0);
        ImNetInfoFragment info = topIs(ImNetInfoFragment.class);
        EditText nick = (EditText) info.getView().findViewById(R.id.im_net_info_nick_name);
        // A lone space must be refused like empty input, which the im_cant_null toast shows.
        edit(nick, " ");
        assertTrue(toastShown(str(R.string.im_cant_null)));
        edit(nick, "新昵称");
        assertTrue(toastShown(str(R.string.im_save_info_success)));
        // Reading the value back from the store's user record proves the save reached the server,
        // not just the field.
        assertEquals("新昵称", store().user(HOLDER_CUST_ID).getString("nickName"));
    }

    @Test
    public void aCropThatReturnsThePictureItselfUploadsItAsTheAvatar() {
        login();
        drawer(0);
        ImNetInfoFragment info = topIs(ImNetInfoFragment.class);
        // the crop app wrote no output file and handed back the picture instead
        Bitmap picture = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        // onActivityResult is called directly with request code 2, RESULT_OK and the bitmap under
        // the "data" extra, so no other activity has to run.
        info.onActivityResult(2, Activity.RESULT_OK, new Intent().putExtra("data", picture));
        // The upload is asynchronous, so this polls until headPic holds a file name.
        assertTrue(until(() -> !"".equals(store().user(HOLDER_CUST_ID).getString("headPic"))));
        byte[] jpeg = store().file(store().user(HOLDER_CUST_ID).getString("headPic"));
        // The stored bytes must begin with 0xFF 0xD8, the JPEG start-of-image marker, so the
        // bitmap was compressed to JPEG before upload; masking with 0xFF turns the signed bytes
        // into 0..255 before they are compared.
        assertTrue(jpeg != null && jpeg.length > 2 && (jpeg[0] & 0xFF) == 0xFF && (jpeg[1] & 0xFF) == 0xD8);
    }

    @Test
    public void aProfileWithoutANicknameOpens() {
        // The key is removed before login, so the profile arrives with no nickName field at all.
        store().user(HOLDER_CUST_ID).remove("nickName");
        login();
        drawer(0);
        ImNetInfoFragment info = topIs(ImNetInfoFragment.class);
        // The screen counts as opened once the area label is drawn; until waits for the profile to
        // load.
        assertTrue(until(() -> withText(info.getView(), str(R.string.area)) != null));
    }

    /** Types into a field of the profile the way the screen takes it: focus, text, focus leaves. */
    private static void edit(EditText field, String text) {
        // requestFocus only succeeds on a view that can take focus in touch mode, so both flags
        // are set first; without focus the focus-leaves step would not happen.
        field.setFocusable(true);
        field.setFocusableInTouchMode(true);
        field.requestFocus();
        field.setText(text);
        field.clearFocus();
        // Clearing focus is what triggers the save, so this waits until the field has really lost
        // it.
        until(() -> !field.hasFocus());
    }

    @Test
    public void myQrCodeShowsMyCard() {
        login();
        // The QR code is a menu view, not a drawer index, so it is tapped on main directly.
        tap(main.findViewById(R.id.im_menu_qr_code));
        View dialog = dialog();
        // The name comes from the holder's record in the store.
        assertEquals("持卡人甲", text(dialog.findViewById(R.id.tv_user_name)));
        ImageView code = (ImageView) dialog.findViewById(R.id.iv_two_code);
        // The code image is set asynchronously, so this polls until the ImageView has a drawable.
        assertTrue(until(() -> code.getDrawable() != null));
    }

    @Test
    public void noticePreferencesAreKept() {
        login();
        drawer(4);
        // drawer(4) opens a dialog of notice switches, and voice starts checked.
        CheckBox voice = (CheckBox) dialog().findViewById(R.id.im_setting_voice);
        assertTrue(voice.isChecked());
        tap(voice);
        // Passing true as the default means a missing key would read true and fail, so this passes
        // only if the tap wrote false to "voice" in the "setting" preferences.
        assertFalse(PreferenceHelper.readBoolean(RuntimeEnvironment.getApplication(), "setting", "voice", true));
    }

    @Test
    public void theVersionCheckFindsNoNewerVersion() {
        login();
        drawer(8);
        // The server reports no newer version, which the no_new_version toast shows.
        assertTrue(toastShown(str(R.string.no_new_version)));
    }

    @Test
    public void theAboutPageShows() throws Exception {
        // start() without login: the about page needs no session.
        start();
        drawer(7);
        android.webkit.WebView web = (android.webkit.WebView) topIs(ImAboutHsFragment.class).getView().findViewById(R.id.about_hs);
        // The URL last loaded into the WebView is fetched over HTTP, so the test passes only if
        // that page answers 200 and contains the heading.
        java.net.HttpURLConnection page = (java.net.HttpURLConnection) new java.net.URL(
                org.robolectric.Shadows.shadowOf(web).getLastLoadedUrl()).openConnection();
        assertEquals(200, page.getResponseCode());
        assertTrue(new String(page.getInputStream().readAllBytes(), "UTF-8").contains("<h3>关于互生</h3>"));
    }

    @Test
    public void loggingOutEndsTheSession() {
        login();
        tap(main.findViewById(R.id.im_left_menu_login_out));
        View confirm = withText(dialog(), str(R.string.confirm));
        // A missing confirm button fails here clearly rather than with a NullPointerException on
        // the tap.
        assertNotNull(confirm);
        tap(confirm);
        assertTrue(toastShown(str(R.string.hsxt_exit_success)));
        // Logging out must clear the User kept in preferences and mark the holder offline in the
        // store.
        assertTrue(until(() -> Utils.getObjectFromPreferences() == null));
        assertFalse(store().online(HOLDER_CUST_ID));
    }

    @Test
    public void theLoginPasswordIsChangedButNotToTheSameOne() {
        login();
        drawer(1);
        View d = dialog();
        // All three fields hold the current password, so the new password equals the old one and
        // is refused with two_input_is_same2.
        type(d.findViewById(R.id.etOldPwd), HOLDER_PWD);
        type(d.findViewById(R.id.etPwd), HOLDER_PWD);
        type(d.findViewById(R.id.etSurePwd), HOLDER_PWD);
        tap(d.findViewById(R.id.btnConfirm));
        assertTrue(toastShown(str(R.string.two_input_is_same2)));
        // Only the new fields are retyped; the old-password field still holds HOLDER_PWD.
        type(d.findViewById(R.id.etPwd), "258036");
        type(d.findViewById(R.id.etSurePwd), "258036");
        tap(d.findViewById(R.id.btnConfirm));
        // Confirming opens a second dialog, and its positive button must be tapped before the
        // change goes through.
        tap(dialog().findViewById(R.id.btn_pos));
        // The store keeps the login password as plain text, so it is compared directly.
        assertTrue(until(() -> "258036".equals(store().user(HOLDER_CUST_ID).getString("loginPwd"))));
        assertTrue(until(() -> withText(dialog(), str(R.string.hsxt_change_password_success_islogin)) != null));
    }

    @Test
    public void aFirstTradePasswordIsSet() {
        JSONObject u = store().user(HOLDER_CUST_ID);
        // The record is changed before login so the session starts without a trade password;
        // drawer(2) then shows the dialog with a login-password field.
        u.put("isSetTradePwd", false);
        u.remove("tradePwd");
        login();
        drawer(2);
        assertTrue(until(() -> dialog().findViewById(R.id.etloginPwd) != null));
        // The dialog fetches a token; this waits for the request to be logged and then answered,
        // so confirming does not race it.
        until(() -> StandIns.start().calls().contains("GET /ec/orderController/getRedomToken"), "the dialog's token asked for");
        until(() -> answered(), "the dialog's token come back");
        View d = dialog();
        type(d.findViewById(R.id.etloginPwd), HOLDER_PWD);
        type(d.findViewById(R.id.etPwd), "31415926");
        // The confirmation differs from the new password in its last digit and must be refused
        // with no_new_confirm_pwd.
        type(d.findViewById(R.id.etSurePwd), "31415927");
        tap(d.findViewById(R.id.btnConfirm));
        assertTrue(toastShown(str(R.string.no_new_confirm_pwd)));
        type(d.findViewById(R.id.etSurePwd), "31415926");
        tap(d.findViewById(R.id.btnConfirm));
        assertTrue(until(() -> tradePwdIs(u, "31415926")));
    }

    /** Whether the stand-in keeps pwd as the user's trade password now (only its MD5 after a change). */
    private static boolean tradePwdIs(JSONObject user, String pwd) {
        // An MD5 record wins when present and is compared case-insensitively with the MD5 of pwd;
        // otherwise the plain tradePwd field is compared exactly.
        String md5 = user.getString("tradePwdMd5");
        return md5 != null ? md5.equalsIgnoreCase(StringEncrypt.string2MD5(pwd)) : pwd.equals(user.getString("tradePwd"));
    }

    @Test
    public void anApprovedResetSetsANewTradePassword() {
        Store st = store();
        // With this apply record for the holder, drawer(2) opens ResetCardTradePwdFragment, as
        // topIs checks.
        st.add("imTradePwdApplies", JSONObject.parseObject("{\"custId\":\"" + HOLDER_CUST_ID + "\",\"status\":1,\"resetState\":0,\"isExpired\":0}"));
        login();
        drawer(2);
        ResetCardTradePwdFragment reset = topIs(ResetCardTradePwdFragment.class);
        View v = reset.getView();
        tap(v.findViewById(R.id.tv_send_auth_code));
        // The code is sent to the apply record, so the test reads it from there once the server
        // has written it.
        JSONObject apply = st.find("imTradePwdApplies", "custId", HOLDER_CUST_ID);
        assertTrue(until(() -> apply.getString("authCode") != null));
        type(v.findViewById(R.id.et_reset_paw_auth_code), apply.getString("authCode"));
        type(v.findViewById(R.id.et_loginpassword), HOLDER_PWD);
        // A four-digit password is refused with hsxt_input_new_trancation_password_8; the
        // eight-digit one below is accepted.
        type(v.findViewById(R.id.et_new_transaction_paw), "1357");
        type(v.findViewById(R.id.et_confim_transaction_paw), "1357");
        tap(v.findViewById(R.id.bt_commit));
        assertTrue(toastShown(str(R.string.hsxt_input_new_trancation_password_8)));
        type(v.findViewById(R.id.et_new_transaction_paw), "97531864");
        type(v.findViewById(R.id.et_confim_transaction_paw), "97531864");
        tap(v.findViewById(R.id.bt_commit));
        assertTrue(until(() -> tradePwdIs(st.user(HOLDER_CUST_ID), "97531864")));
    }

    @Test
    public void theSecurityQuestionIsSaved() {
        login();
        drawer(3);
        View d = dialog();
        // The question text loads asynchronously; typing before it arrives would test an empty
        // form.
        assertTrue(until(() -> text(d.findViewById(R.id.tvProblem)).length() > 0));
        type(d.findViewById(R.id.etLoginPwd), HOLDER_PWD);
        // Confirming with no answer is refused with setting_question_answer.
        tap(d.findViewById(R.id.btnConfirm));
        assertTrue(toastShown(str(R.string.setting_question_answer)));
        type(d.findViewById(R.id.etAnswer), "小白");
        tap(d.findViewById(R.id.btnConfirm));
        assertTrue(until(() -> {
            // The store keeps only the MD5 of the answer; the row may still be null until the save
            // lands.
            JSONObject set = store().find("pwdQuestions", "custId", HOLDER_CUST_ID);
            return set != null && StringEncrypt.string2MD5("小白").equals(set.getString("answerMd5"));
        }));
    }

    @Test
    public void fingerprintLoginIsOpenedWithTheLoginPassword() {
        android.app.Application a = RuntimeEnvironment.getApplication();
        // These shadow settings report fingerprint hardware, one enrolled finger, the fingerprint
        // feature and a secure keyguard, so the app treats fingerprint login as available.
        ShadowFingerprintManager fingers = Shadow.extract(a.getSystemService(android.hardware.fingerprint.FingerprintManager.class));
        fingers.setIsHardwareDetected(true);
        fingers.setDefaultFingerprints(1);
        org.robolectric.Shadows.shadowOf(a.getPackageManager()).setSystemFeature(android.content.pm.PackageManager.FEATURE_FINGERPRINT, true);
        org.robolectric.Shadows.shadowOf(a.getSystemService(android.app.KeyguardManager.class)).setIsKeyguardSecure(true);
        login();
        drawer(5);
        View d = dialog();
        // Switching on before the agreement box is ticked is refused with
        // use_finger_print_agree_agreement.
        tap(d.findViewById(R.id.iv_open_or_close_login));
        assertTrue(toastShown(str(R.string.use_finger_print_agree_agreement)));
        tap(d.findViewById(R.id.cb_agree_agreement));
        tap(d.findViewById(R.id.iv_open_or_close_login));
        type(d.findViewById(R.id.etLoginPwd), HOLDER_PWD);
        tap(d.findViewById(R.id.btnConfirm));
        // Confirming with the login password adds exactly one entry to the holder's fingerLogin
        // array.
        assertTrue(until(() -> store().user(HOLDER_CUST_ID).getJSONArray("fingerLogin").size() == 1));
    }
}
