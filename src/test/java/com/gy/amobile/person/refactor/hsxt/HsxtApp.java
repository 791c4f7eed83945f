package com.gy.amobile.person.refactor.hsxt;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.gy.amobile.person.AppDriver;
import com.gy.amobile.person.MainActivity;
import com.gy.amobile.person.R;
import com.gy.amobile.person.guide.GuidePageActivity;
import com.gy.amobile.person.refactor.hsxt.model.User;
import com.gy.amobile.person.refactor.hsxt.view.HsxtHomeRecFragment;
import com.gy.amobile.person.refactor.utils.Utils;

import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.StandIns;

/**
 * Test helper for the account part: starts the app from its launcher icon, opens the profile tab
 * (HsxtHomeRecFragment), logs in there as a user does, and taps through views.
 */
final class HsxtApp {

    static final String HOLDER = "06002110001";
    static final String HOLDER_PWD = "135790";
    static final String HOLDER_CUST_ID = "0600211000120160101";

    final AppDriver driver = new AppDriver();
    MainActivity main;

    /** Launches the app, skips the guide and opens the profile tab. */
    HsxtApp start() {
        // where the phone is: the nearby-business home (the first tab) asks for a city without it
        System.setProperty("standin.location", "22.5431,114.0579,广东省,深圳市,福田区,深南大道");
        driver.launch();
        Activity guide = driver.waitFor(GuidePageActivity.class, 20000);
        guide.findViewById(R.id.img_skip).performClick();
        main = driver.waitFor(MainActivity.class, 20000);
        assertNotNull("main screen, not " + driver.current(), main);
        AppDriver.settle(500);
        tap(main.findViewById(R.id.hsxt_bottombar_profile));
        return this;
    }

    /** Starts the app and logs in on the profile tab's login screen as the card holder. */
    HsxtApp loggedIn() {
        return loggedIn(HOLDER, HOLDER_PWD);
    }

    HsxtApp loggedIn(String number, String password) {
        start();
        // with no stored user, the home screen's buttons open its login screen
        tap(R.id.ll_address_management);
        assertTrue("login screen", until(() -> main.findViewById(R.id.etcardnum) != null));
        ((EditText) main.findViewById(R.id.etcardnum)).setText(number);
        ((EditText) main.findViewById(R.id.etPwd)).setText(password);
        tap(main.findViewById(R.id.tvSubmit));
        assertTrue("logged in", StandIns.idleUntil(() -> {
            User u = (User) Utils.getObjectFromPreferences();
            return u != null && u.getHsUrl() != null && home() != null && home().isAdded()
                    && main.findViewById(R.id.etcardnum) == null;
        }, 20000));
        AppDriver.settle(500);
        return this;
    }

    HsxtHomeRecFragment home() {
        Fragment f = main.getSupportFragmentManager().findFragmentById(R.id.content);
        return f instanceof HsxtHomeRecFragment ? (HsxtHomeRecFragment) f : null;
    }

    static void tap(View view) {
        assertNotNull("view to tap", view);
        view.performClick();
        AppDriver.idle(300);
    }

    void tap(int id) {
        tap(main.findViewById(id));
    }

    static void type(View field, String text) {
        ((EditText) field).setText(text);
        AppDriver.idle(100);
    }

    /** Waits (up to 10 s) until the condition holds while the app's requests come back. */
    static boolean until(java.util.function.BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            // app time passes too (delayed posts, animations) while the requests come back
            AppDriver.idle(50);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return true;
    }

    static boolean toastShown(String text) {
        return until(() -> ShadowToast.showedToast(text));
    }

    static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /** Whether a view under root shows exactly this text. */
    static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The fragment of this class among the home screen's pages (its ViewPagers' children). */
    <T extends Fragment> T page(Class<T> cls) {
        for (Fragment f : home().getChildFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
        }
        throw new AssertionError("no page " + cls.getSimpleName());
    }

    /** The fragment of this class now on the app's content frame (added over the home screen). */
    <T extends Fragment> T shown(Class<T> cls) {
        boolean ok = until(() -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (cls.isInstance(f) && f.isAdded() && f.getView() != null) {
                    return true;
                }
            }
            return false;
        });
        if (!ok) {
            System.out.println(cls.getSimpleName() + " not shown; fragments=" + main.getSupportFragmentManager().getFragments() + " calls=" + StandIns.start().calls()
                    + " toasts=" + org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + " dialog=" + dialogText());
        }
        assertTrue(cls.getSimpleName() + " shown", ok);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f) && f.isAdded()) {
                return cls.cast(f);
            }
        }
        return null;
    }

    /** Opens the activity that the main screen started last, as the system does. */
    <T extends Activity> T opened(Class<T> cls) {
        return opened(main, cls);
    }

    <T extends Activity> T opened(Activity from, Class<T> cls) {
        android.content.Intent next = org.robolectric.Shadows.shadowOf(from).getNextStartedActivity();
        assertNotNull(cls.getSimpleName() + " started", next);
        assertTrue(next.getComponent().getClassName(), cls.getName().equals(next.getComponent().getClassName()));
        T opened = cls.cast(driver.open(next));
        AppDriver.idle(300);
        return opened;
    }

    /** Taps a button of the dialog on screen (btn_pos / btn_neg / btn_pos2 of the app's dialogs). */
    static void dialogButton(int id) {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertNotNull("dialog", d);
        tap(d.findViewById(id));
    }

    /** The texts of the dialog on screen. */
    static String dialogText() {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        return d == null ? "" : String.valueOf(collect(d.getWindow().getDecorView(), new java.util.ArrayList<String>()));
    }

    private static List<String> collect(View v, List<String> out) {
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
        return out;
    }

    /** The view of row i of a list, as its adapter makes it (with the row's listeners). */
    static View row(android.widget.AdapterView<?> list, int i) {
        return list.getAdapter().getView(i, null, list);
    }

    /** Presses the digits of the trade password on a screen's keypad, then its commit key. */
    static void keypad(View root, String digits) {
        int[] keys = {R.id.keypad_btn_zero, R.id.keypad_btn_one, R.id.keypad_btn_two, R.id.keypad_btn_three, R.id.keypad_btn_fore,
                R.id.keypad_btn_five, R.id.keypad_btn_six, R.id.keypad_btn_seven, R.id.keypad_btn_eight, R.id.keypad_btn_nine};
        for (char c : digits.toCharArray()) {
            root.findViewById(keys[c - '0']).performClick();
        }
        root.findViewById(R.id.keypad_btn_commit).performClick();
        AppDriver.idle(300);
    }

    /** Back to the stand-ins' seed, with no screen of an earlier test still listening. */
    static void reset() {
        // an earlier test's app logs out of the IM stand-in first, or the next login of the same
        // user kicks it out and that app's kick-out event logs the new one out too
        com.cyderel.hsim.socket.mina.SocketMinaThreadManager.getInstance().logoutDisConnect();
        StandIns.reset();
        // the sandbox keeps statics between tests: drop the earlier tests' screens from the event bus
        try {
            java.lang.reflect.Field bus = de.greenrobot.event.EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The card holder's trade password, as the stand-in keeps it. */
    static String tradePwd() {
        return StandIns.start().store().user(HOLDER).getString("tradePwd");
    }

    /** A balance as the stand-in keeps it now. */
    static String balance(String field) {
        return StandIns.start().store().find("hsxtAccounts", "custId", HOLDER_CUST_ID).getString(field);
    }

}
