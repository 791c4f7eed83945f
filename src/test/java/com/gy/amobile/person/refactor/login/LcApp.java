package com.gy.amobile.person.refactor.login;

import static org.junit.Assert.assertNotNull;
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

import com.gy.amobile.person.MainActivity;
import com.gy.amobile.person.R;
import com.gy.amobile.person.refactor.login.view.HsxtCardholderLoginFragment;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.mobile.gyaf.helper.PreferenceHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import standin.StandIns;

/** Test helper of the login-cs part: plays the user on the app's screens (against the stand-ins). */
public final class LcApp {

    private LcApp() {
    }

    /** The app's main screen, as the launcher reaches it after the first run. */
    public static MainActivity main() {
        PreferenceHelper.write(RuntimeEnvironment.getApplication(), "app_info", "is_first_run", false);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Logs in on the my-account tab's login panel and waits until the user is stored. */
    public static void login(MainActivity main, String resNo, String pwd) {
        main.findViewById(R.id.hsxt_bottombar_myaccount).performClick();
        View login = screen(main, HsxtCardholderLoginFragment.class);
        type(login, R.id.etcardnum, resNo);
        type(login, R.id.etPwd, pwd);
        login.findViewById(R.id.tvSubmit).performClick();
        assertTrue("logged in", StandIns.idleUntil(() -> Utils.getObjectFromPreferences() != null
                && str(R.string.login_complete).equals(ShadowToast.getTextOfLatestToast()), 8000));
    }

    /** EventBus is a JVM-wide singleton: the screens of one test must not receive the next test's events. */
    public static void dropSubscribers() {
        try {
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    public static void toastIs(String text) {
        assertTrue("toast " + text, StandIns.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()), 5000));
    }

    public static void toastIs(int id) {
        toastIs(str(id));
    }

    /** Whether the latest dialog is on screen and shows the text. */
    public static boolean dialogShows(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && texts(d.getWindow().getDecorView()).contains(text);
    }

    public static void dialogShowsSoon(String text) {
        assertTrue("dialog " + text, StandIns.idleUntil(() -> dialogShows(text), 5000));
    }

    /** Taps the latest dialog's button with this text. */
    public static void tapDialog(String text) {
        View button = withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        assertNotNull(text, button);
        button.performClick();
        StandIns.idleUntil(() -> false, 100);
    }

    /** The texts on screen under a view (shown views only). */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<String>();
        if (!view.isShown()) {
            return out;
        }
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

    /** The first shown view under root whose text is exactly text. */
    public static View withText(View root, String text) {
        if (!root.isShown()) {
            return null;
        }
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

    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T fragment(FragmentManager fm, Class<T> cls) {
        for (Fragment f : fm.getFragments()) {
            if (f == null) {
                continue;
            }
            if (cls.isInstance(f) && f.isAdded()) {
                return (T) f;
            }
            T inner = fragment(f.getChildFragmentManager(), cls);
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /** Waits until a screen (fragment) of the class is shown, and returns its view. */
    public static <T extends Fragment> View screen(FragmentActivity activity, Class<T> cls) {
        assertTrue(cls.getSimpleName(), StandIns.idleUntil(() -> {
            T f = fragment(activity.getSupportFragmentManager(), cls);
            return f != null && f.getView() != null && f.getView().isShown();
        }, 5000));
        return fragment(activity.getSupportFragmentManager(), cls).getView();
    }

    public static void type(View screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Opens the activity the app started last, as the system would. */
    public static Activity next() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("an activity was started", intent);
        try {
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                    .setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
