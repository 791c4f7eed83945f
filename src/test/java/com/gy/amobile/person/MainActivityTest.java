package com.gy.amobile.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.person.config.ApiUrlV3;
import com.gy.amobile.person.config.PersonHsxtConfig;
import com.gy.amobile.person.event.GyPersonEvent;
import com.gy.amobile.person.refactor.hsec.view.EcRecHomeFragment;
import com.gy.amobile.person.refactor.hsec.view.SurroundBusinessHomeRecFragment;
import com.gy.amobile.person.refactor.hsxt.model.User;
import com.gy.amobile.person.refactor.hsxt.view.HsxtHomeRecFragment;
import com.gy.amobile.person.refactor.im.view.ImMyNewFriendFragment;
import com.gy.amobile.person.refactor.login.view.HsxtLoginAndRegisterActivity;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.amobile.person.service.impl.ServiceCallback;
import com.gy.mobile.gyaf.BaseApplication;
import com.gy.mobile.gyaf.HSConfig;
import com.gy.mobile.gyaf.http.StringParams;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import de.greenrobot.event.EventBus;
import standin.StandIn;

/** The main screen after the first run: tabs, notification targets, tips, drawer actions, session loss, language. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static StandIn standIn;
    private AppDriver driver;

    @BeforeClass
    public static void standIns() throws Exception {
        standIn = AppDriver.standIns();
    }

    @Before
    public void seed() throws Exception {
        standIn.store().reset();
        driver = new AppDriver();
    }

    private MainActivity start() {
        MainActivity main = driver.returning(MainActivity.class);
        assertNotNull(main);
        AppDriver.settle(300);
        return main;
    }

    /** A user logged in at the stand-in, stored as the app stores it after login. */
    private User loggedIn(String resNo) {
        JSONObject record = standIn.store().user(resNo);
        User user = new User();
        user.setCustId(record.getString("custId"));
        user.setResNo(resNo);
        user.setCardHolder(true);
        user.setNickName(record.getString("nickName"));
        user.setIsRealnameAuth(record.getString("isRealnameAuth"));
        user.setToken(standIn.store().login(record));
        Utils.saveObjectToPreferences(user);
        return user;
    }

    private Fragment content(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    @Test
    public void tabsSwitchTheHomePages() {
        MainActivity main = start();
        assertTrue(content(main) instanceof SurroundBusinessHomeRecFragment);
        assertEquals(2, BaseApplication.selectFlag);

        ((RadioButton) main.findViewById(R.id.hsxt_bottombar_welfare)).performClick();
        AppDriver.idle(100);
        assertTrue(content(main) instanceof EcRecHomeFragment);
        assertEquals(3, BaseApplication.selectFlag);

        EventBus.getDefault().post(new GyPersonEvent.GyRadioButtonChangeEvent(R.id.hsxt_bottombar_profile));
        AppDriver.idle(100);
        assertTrue(((RadioButton) main.findViewById(R.id.hsxt_bottombar_profile)).isChecked());
        assertTrue(content(main) instanceof HsxtHomeRecFragment);
        // logged out: the drawer stays locked
        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(main.findViewById(R.id.left_drawer)));
    }

    @Test
    public void notificationOpensItsTarget() {
        loggedIn("06002110001");
        start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        intent.putExtra("msgType", "4000");
        MainActivity main = (MainActivity) driver.newIntent(intent);
        AppDriver.idle(100);
        assertTrue(content(main) instanceof ImMyNewFriendFragment);
    }

    @Test
    public void tipOverlayClosesOnTapAndShowsMyAccount() {
        loggedIn("06002110001");
        MainActivity main = start();
        main.showGuideView();
        ShowGuideViewActivity tip = driver.waitFor(ShowGuideViewActivity.class, 5000);
        assertNotNull(tip);
        tip.findViewById(R.id.iv_smiple_pic).performClick();
        assertTrue(tip.isFinishing());
        assertEquals(ShowGuideViewActivity.REQUESTCODE, shadowOf(tip).getResultCode());
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, ShowGuideViewActivity.REQUESTCODE, null);
        assertTrue(((RadioButton) main.findViewById(R.id.hsxt_bottombar_myaccount)).isChecked());
    }

    @Test
    public void versionItemChecksForUpdate() {
        MainActivity main = start();
        clickText(main.findViewById(R.id.left_drawer), "版本号");
        AppDriver.settle(1500);
        assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logOutClearsTheUser() {
        User user = loggedIn("06002110001");
        MainActivity main = start();
        assertTrue(standIn.store().online(user.getCustId()));
        main.findViewById(R.id.im_left_menu_login_out).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        clickText(sheet.getWindow().getDecorView(), "确认");
        for (int i = 0; i < 100 && Utils.getObjectFromPreferences() != null; i++) {
            AppDriver.settle(50);
        }
        assertNull(Utils.getObjectFromPreferences());
        assertEquals("已退出登录", ShadowToast.getTextOfLatestToast());
        assertFalse(standIn.store().online(user.getCustId()));
    }

    @Test
    public void lostSessionAsksToLogInAgain() {
        User user = loggedIn("06002110001");
        MainActivity main = start();
        standIn.store().logout(user.getCustId());
        StringParams params = new StringParams();
        params.put("custId", user.getCustId());
        UrlRequestUtils.getNoDialog(main, PersonHsxtConfig.getHSHttpUrlV3(ApiUrlV3.RECUSTOMER_ISFRLOGINTRANSOPEN), params, new ServiceCallback() {
        });
        Intent login = null;
        for (int i = 0; i < 100 && login == null; i++) {
            AppDriver.settle(50);
            login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull(login);
        assertEquals(HsxtLoginAndRegisterActivity.class.getName(), login.getComponent().getClassName());
        assertNull(Utils.getObjectFromPreferences());
    }

    @Test
    public void languageFollowsTheSystem() {
        start();
        RuntimeEnvironment.setQualifiers("zh-rTW");
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_CONFIGURATION_CHANGED));
        AppDriver.idle(100);
        assertEquals("tw", RuntimeEnvironment.getApplication()
                .getSharedPreferences(HSConfig.SETTING_FILE, Context.MODE_PRIVATE).getString("language", null));
    }

    private static void clickText(View root, String text) {
        View target = find(root, text);
        assertNotNull("no view shows " + text, target);
        while (!target.isClickable() && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        target.performClick();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
