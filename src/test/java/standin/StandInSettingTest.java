/*
 * Runs the app's splash and login screens against the StandIn HTTP server. It checks both the
 * requests the server logs and what the app does with the answers. The server starts once per
 * class, before Robolectric builds the app, and each test first resets the server's store, so
 * saved users and sessions do not carry over between tests. Checks that depend on replies poll
 * with AppDriver.until instead of asserting once. nextStarted polls the same way for the next
 * activity started.
 */
package standin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.person.AppDriver;
import com.gy.amobile.person.R;
import com.gy.amobile.person.SplashActivity;
import com.gy.amobile.person.UrlRequestUtils;
import com.gy.amobile.person.config.ApiUrlV3;
import com.gy.amobile.person.config.PersonHsxtConfig;
import com.gy.amobile.person.guide.GuidePageActivity;
import com.gy.amobile.person.refactor.hsxt.model.User;
import com.gy.amobile.person.refactor.login.view.HsxtLoginAndRegisterActivity;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.amobile.person.service.impl.ServiceCallback;
import com.gy.mobile.gyaf.BaseApplication;
import com.gy.mobile.gyaf.ui.activity.BaseSplash;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

/** The setting points the app's start and login at the stand-in; its refusals are the codes the app handles. */
@RunWith(RobolectricTestRunner.class)
public class StandInSettingTest {

    private static StandIn server;

    @BeforeClass
    public static void startStandIns() {
        server = StandIns.start();
    }

    @Before
    public void seed() {
        StandIns.reset();
    }

    @Test
    public void appStartAsksTheStandInAndGoesOnWithoutUpdate() {
        // The app's hs URL must be the server URL plus /hs, which shows that the setting was read.
        assertEquals(server.url() + "/hs", PersonHsxtConfig.getHsUrl());
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Waiting a full SPLASH_TIME lets the delayed redirect fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(BaseSplash.SPLASH_TIME));
        Intent next = nextStarted();
        assertEquals(GuidePageActivity.class.getName(), next.getComponent().getClassName());
        // The area file request is polled because it may still be in flight after the redirect.
        assertTrue(AppDriver.until(() -> server.calls().contains("GET /ec/areaAndLocation/getMobileAreaFile")));
        assertTrue(server.calls().contains("GET /filter/android/update/queryCurrentPatches"));
        assertTrue(server.calls().contains("GET /upgrade/app/checkUpgrade"));
    }

    @Test
    public void cardHolderLogsInWithATokenTheStandInKnows() {
        Activity login = openLogin();
        // These credentials are expected to match a seeded user. The refusal test changes only the
        // password's last digit, from 0 to 1.
        submit(login, "06002110001", "135790");
        assertTrue(AppDriver.until(() -> {
            User u = (User) Utils.getObjectFromPreferences();
            // A saved user counts only once its hs URL points at the server, which rules out any
            // earlier value.
            return u != null && (server.url() + "/hs").equals(u.getHsUrl());
        }));
        User user = (User) Utils.getObjectFromPreferences();
        // The saved token must resolve on the server to the same card number, and the IM address
        // must also come from the server.
        assertEquals("06002110001", server.store().userByToken(user.getToken()).getString("resNo"));
        assertEquals(server.imAddress(), user.getTtMsgServer());
        assertTrue(AppDriver.until(() -> server.calls().contains("POST /ec/cartController/mergeCart")));
    }

    @Test
    public void wrongPasswordIsRefusedWithTheNameOrPasswordToast() {
        Activity login = openLogin();
        submit(login, "06002110001", "135791");
        String refused = login.getString(R.string.longin_fail_name_or_pwd_fail);
        assertTrue(AppDriver.until(() -> ShadowToast.showedToast(refused)));
        // A refused login must leave no user saved.
        assertNull(Utils.getObjectFromPreferences());
    }

    @Test
    public void requestWithoutLoginSendsTheUserToTheLoginScreen() {
        // selectFlag is static, so this test sets it itself rather than rely on earlier tests.
        BaseApplication.selectFlag = BaseApplication.SB_FLAG; // the default tab: noLogin opens the login screen
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        JSONObject body = new JSONObject();
        body.put("perCustId", "0600211000120160101");
        // After the reset no user is stored, so this post goes out without a login. The callback
        // overrides nothing, and only the started activity is checked.
        UrlRequestUtils.post(host, PersonHsxtConfig.getHSHttpUrlV3(ApiUrlV3.RECUSTOMER_ISFRLOGINTRANSOPEN), body,
                new ServiceCallback() {
                });
        assertEquals(HsxtLoginAndRegisterActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** The login screen as Utils.noLogin opens it. */
    private static Activity openLogin() {
        // The same color extra that noLogin passes when it opens the screen.
        Intent intent = new Intent(app(), HsxtLoginAndRegisterActivity.class).putExtra("color", "orange");
        Activity a = Robolectric.buildActivity(HsxtLoginAndRegisterActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    private static void submit(Activity login, String number, String password) {
        ((EditText) login.findViewById(R.id.etcardnum)).setText(number);
        ((EditText) login.findViewById(R.id.etPwd)).setText(password);
        login.findViewById(R.id.tvSubmit).performClick();
    }

    private static Intent nextStarted() {
        AtomicReference<Intent> next = new AtomicReference<Intent>();
        // getNextStartedActivity removes the intent it returns, so the result is kept in next
        // rather than read a second time.
        assertTrue("an activity was started", AppDriver.until(() -> {
            next.set(shadowOf(app()).getNextStartedActivity());
            return next.get() != null;
        }));
        return next.get();
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }
}
