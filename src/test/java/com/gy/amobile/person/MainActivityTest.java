/*
 * Drives MainActivity through the shared helpers of AppDriver, starting it again for each test
 * through startAgain. Some tests first store a logged-in user with storedLogin(HOLDER) so the
 * screen opens logged in. They then act as a user would, through clicks, EventBus posts, a posted
 * notification, a result handed back and a configuration broadcast. They check the shown fragment,
 * the radio buttons, preferences, toasts and the session state kept by store().
 */
package com.gy.amobile.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.RadioButton;

import com.gy.amobile.person.config.ApiUrlV3;
import com.gy.amobile.person.config.PersonHsxtConfig;
import com.gy.amobile.person.event.GyPersonEvent;
import com.gy.amobile.person.refactor.hsec.view.EcRecHomeFragment;
import com.gy.amobile.person.refactor.hsec.view.SurroundBusinessHomeRecFragment;
import com.gy.amobile.person.refactor.hsxt.model.User;
import com.gy.amobile.person.refactor.hsxt.view.HsxtHomeRecFragment;
import com.gy.amobile.person.refactor.im.model.MsgContent;
import com.gy.amobile.person.refactor.im.model.Notice;
import com.gy.amobile.person.refactor.im.presenter.NotificationCenter;
import com.gy.amobile.person.refactor.im.view.ImMyNewFriendFragment;
import com.gy.amobile.person.refactor.login.view.HsxtLoginAndRegisterActivity;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.amobile.person.service.impl.ServiceCallback;
import com.gy.mobile.gyaf.BaseApplication;
import com.gy.mobile.gyaf.HSConfig;
import com.gy.mobile.gyaf.http.StringParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import de.greenrobot.event.EventBus;

/** The main screen after the first run: tabs, notification targets, tips, drawer actions, session loss, language. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppDriver {

    /**
     * Fails at once if returning yields no MainActivity, and lets the screen settle so its first
     * home page is in place before a test inspects it.
     */
    private MainActivity startAgain() {
        MainActivity main = returning(MainActivity.class);
        assertNotNull(main);
        settle(300);
        return main;
    }

    @Test
    public void tabsSwitchTheHomePages() {
        MainActivity main = startAgain();
        assertTrue(top(main) instanceof SurroundBusinessHomeRecFragment);
        // selectFlag goes with the home page shown: 2 for the surroundings page at start, 3 after
        // the welfare tab.
        assertEquals(2, BaseApplication.selectFlag);

        ((RadioButton) main.findViewById(R.id.hsxt_bottombar_welfare)).performClick();
        idle(100);
        assertTrue(top(main) instanceof EcRecHomeFragment);
        assertEquals(3, BaseApplication.selectFlag);

        // A tab can also be changed by posting GyRadioButtonChangeEvent with the button's id, so
        // both the checked state and the fragment are asserted.
        EventBus.getDefault().post(new GyPersonEvent.GyRadioButtonChangeEvent(R.id.hsxt_bottombar_profile));
        idle(100);
        assertTrue(((RadioButton) main.findViewById(R.id.hsxt_bottombar_profile)).isChecked());
        assertTrue(top(main) instanceof HsxtHomeRecFragment);
        // logged out: the drawer stays locked
        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(main.findViewById(R.id.left_drawer)));
    }

    @Test
    public void notificationOpensItsTarget() throws Exception {
        // Stored before the screen starts, so the main screen opens as this user.
        storedLogin(HOLDER);
        startAgain();
        // a friend request comes in: the app puts up its notification
        MsgContent request = new MsgContent();
        request.setMsg_type("1");
        request.setMsg_code("4000");
        Notice notice = new Notice();
        notice.setMsgContent(request);
        Application app = RuntimeEnvironment.getApplication();
        // setNotiType posts the notification that tapNotification then takes as the last one
        // shown.
        NotificationCenter.getInstance(app).setNotiType(app, R.drawable.ic_launcher, "新消息", "持卡人丙请求添加您为好友", notice);
        // The cast holds in both cases tapNotification handles: the running MainActivity given the
        // intent, or a new one opened from it.
        MainActivity main = (MainActivity) tapNotification();
        idle(100);
        assertTrue(top(main) instanceof ImMyNewFriendFragment);
    }

    /**
     * Taps the notification put up last, as the system does: its intent goes to the running screen
     * (onNewIntent) when the manifest gives that screen a launch mode that keeps it, else to a new one.
     */
    private Activity tapNotification() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // The last entry is the most recently posted notification, and sending its content intent
        // records an activity start on the application shadow.
        shown.get(shown.size() - 1).contentIntent.send();
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Any launch mode other than LAUNCH_MULTIPLE is treated as keeping the instance. For
        // example, singleTask on MainActivity while MainActivity is current sends the intent to
        // newIntent; otherwise a new activity is opened.
        boolean keeps = app.getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode != ActivityInfo.LAUNCH_MULTIPLE;
        return keeps && intent.getComponent().getClassName().equals(current().getClass().getName()) ? newIntent(intent) : open(intent);
    }

    @Test
    public void tipOverlayClosesOnTapAndShowsMyAccount() {
        storedLogin(HOLDER);
        MainActivity main = startAgain();
        main.showGuideView();
        // showGuideView starts the tip screen for a result, and waitFor gives it up to 5000 to
        // appear.
        ShowGuideViewActivity tip = waitFor(ShowGuideViewActivity.class, 5000);
        assertNotNull(tip);
        tip.findViewById(R.id.iv_smiple_pic).performClick();
        assertTrue(tip.isFinishing());
        // Tapping the picture finishes the tip with ShowGuideViewActivity.REQUESTCODE as its
        // result code.
        assertEquals(ShowGuideViewActivity.REQUESTCODE, shadowOf(tip).getResultCode());
        // Results are not delivered on their own here, so the started intent is handed back to
        // main with REQUESTCODE as the result code, the value the tip set, and no data. Main
        // reacts by checking the my-account tab.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, ShowGuideViewActivity.REQUESTCODE, null);
        assertTrue(((RadioButton) main.findViewById(R.id.hsxt_bottombar_myaccount)).isChecked());
    }

    @Test
    public void versionItemChecksForUpdate() {
        MainActivity main = startAgain();
        clickText(main.findViewById(R.id.left_drawer), "版本号");
        // No release is added in this class, so the version check is expected to end in the
        // up-to-date toast.
        toastIs("当前已是最新版本");
    }

    @Test
    public void logOutClearsTheUser() {
        User user = storedLogin(HOLDER);
        MainActivity main = startAgain();
        // store() tracks sessions on the server side, so the logout below must also end the
        // session there, as the last assertion checks.
        assertTrue(store().online(user.getCustId()));
        main.findViewById(R.id.im_left_menu_login_out).performClick();
        clickText(dialog(), "确认");
        // Polls because the stored user is cleared only once the logout has gone through, not at
        // the click.
        until(() -> Utils.getObjectFromPreferences() == null);
        assertNull(Utils.getObjectFromPreferences());
        assertEquals("已退出登录", lastToast());
        assertFalse(store().online(user.getCustId()));
    }

    @Test
    public void lostSessionAsksToLogInAgain() {
        User user = storedLogin(HOLDER);
        MainActivity main = startAgain();
        // Ends the session on the server only, while the app still holds its user, so the next
        // request meets a lost session.
        store().logout(user.getCustId());
        StringParams params = new StringParams();
        params.put("custId", user.getCustId());
        // The callback is empty, so the move to the login screen and the clearing of the user
        // checked below come from the request path itself.
        UrlRequestUtils.getNoDialog(main, PersonHsxtConfig.getHSHttpUrlV3(ApiUrlV3.RECUSTOMER_ISFRLOGINTRANSOPEN), params, new ServiceCallback() {
        });
        // peek leaves the intent in place so that the next line can take it and read its class.
        assertTrue(until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
        assertEquals(HsxtLoginAndRegisterActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertNull(Utils.getObjectFromPreferences());
    }

    @Test
    public void languageFollowsTheSystem() {
        startAgain();
        // Switching the qualifiers to zh-rTW and broadcasting ACTION_CONFIGURATION_CHANGED lets
        // the app pick up the system language, which it stores as "tw".
        RuntimeEnvironment.setQualifiers("zh-rTW");
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_CONFIGURATION_CHANGED));
        idle(100);
        assertEquals("tw", RuntimeEnvironment.getApplication()
                .getSharedPreferences(HSConfig.SETTING_FILE, Context.MODE_PRIVATE).getString("language", null));
    }

    /**
     * Finds the view showing the text, then climbs to its nearest clickable ancestor, stopping at
     * the root. For example, a TextView "确认" inside a clickable row has the row clicked, since
     * labels are often not clickable themselves.
     */
    private static void clickText(View root, String text) {
        View target = withText(root, text);
        assertNotNull("no view shows " + text, target);
        while (!target.isClickable() && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        target.performClick();
    }
}
