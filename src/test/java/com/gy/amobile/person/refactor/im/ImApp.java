package com.gy.amobile.person.refactor.im;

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
import com.gy.amobile.person.refactor.im.service.GyIMService;
import com.gy.amobile.person.refactor.im.view.ImNewMsgFragment;
import com.gy.amobile.person.refactor.utils.Utils;

import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import standin.StandIns;

/**
 * Test helper for the im part: starts the app from its launcher icon, opens the "my account" tab
 * (the message home, ImNewMsgFragment), logs in there as a user does, and taps through views.
 */
final class ImApp {
    static final String HOLDER = "06002110001";
    static final String HOLDER_PWD = "135790";
    static final String HOLDER_TRADE_PWD = "24680135";
    static final String HOLDER_CUST_ID = "0600211000120160101";

    final AppDriver driver = new AppDriver();
    MainActivity main;
    /** The IM service this app runs (after online()). */
    org.robolectric.android.controller.ServiceController<GyIMService> im;
    /** The app of the running test. */
    static ImApp current;

    /**
     * Before each test: the stand-ins' seed, and nothing left of the earlier tests' apps (the
     * sandbox keeps statics between tests: the event bus and the IM library's connection).
     */
    static void fresh() {
        StandIns.start();
        leave();
        StandIns.reset();
    }

    /** After each test: the app logs out of the IM stand-in and its screens leave the event bus. */
    static void leave() {
        if (current != null && current.im != null) {
            android.content.Intent out = new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), GyIMService.class);
            out.putExtra("protobuf_action", "protobuf_action_login_out");
            try {
                current.im.withIntent(out).startCommand(0, 2);
                AppDriver.idle(500);
            } catch (RuntimeException e) {
                // the app's state may be gone already: the disconnect below still ends it
            }
        }
        current = null;
        com.cyderel.hsim.socket.mina.SocketMinaThreadManager.getInstance().logoutDisConnect();
        try {
            java.lang.reflect.Field bus = de.greenrobot.event.EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Launches the app, skips the guide and opens the message home tab. */
    ImApp start() {
        current = this;
        driver.launch();
        Activity guide = driver.waitFor(GuidePageActivity.class, 20000);
        guide.findViewById(R.id.img_skip).performClick();
        // the home screen may go on to open the area chooser: the main screen stays below it
        driver.waitFor(MainActivity.class, 5000);
        main = MainActivity.main;
        assertNotNull("main screen", main);
        AppDriver.settle(300);
        tap(main.findViewById(R.id.hsxt_bottombar_myaccount));
        return this;
    }

    /** Starts the app and logs in as the card holder on the message home's login screen. */
    ImApp loggedIn() {
        return loggedIn(HOLDER, HOLDER_PWD);
    }

    ImApp loggedIn(String number, String password) {
        start();
        type(main.findViewById(R.id.etcardnum), number);
        type(main.findViewById(R.id.etPwd), password);
        tap(main.findViewById(R.id.tvSubmit));
        assertTrue("logged in", until(() -> {
            User u = (User) Utils.getObjectFromPreferences();
            View login = main.findViewById(R.id.etcardnum);
            return u != null && u.getHsUrl() != null && (login == null || !login.isShown());
        }));
        AppDriver.settle(300);
        return this;
    }

    /**
     * Runs the IM service the login started (the system would), so that the app connects to the IM
     * stand-in; waits until the IM login is done.
     */
    ImApp online() {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        android.content.Intent[] started = new android.content.Intent[1];
        assertTrue("IM service started", until(() -> {
            android.content.Intent i = org.robolectric.Shadows.shadowOf(app).getNextStartedService();
            if (i != null && GyIMService.class.getName().equals(i.getComponent().getClassName())) {
                started[0] = i;
            }
            return started[0] != null;
        }));
        im = org.robolectric.Robolectric.buildService(GyIMService.class, started[0]).create().startCommand(0, 1);
        assertTrue("IM login", until(() -> com.cyderel.hsim.protobufCenterManager.getInstance().isConnect()
                && com.gy.amobile.person.ApplicationHelper.proto_userid != null
                && !com.gy.amobile.person.ApplicationHelper.proto_userid.isEmpty()));
        AppDriver.settle(300);
        return this;
    }

    /** Taps a row of the left drawer's settings list (positions as MainActivity adds them). */
    void drawer(int position) {
        View item = main.findViewById(R.id.item_view).findViewWithTag(position);
        assertNotNull("drawer item " + position, item);
        tap(item);
    }

    /** The content view of the dialog the app showed last. */
    static View dialog() {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertNotNull("dialog", d);
        return d.getWindow().getDecorView();
    }

    ImNewMsgFragment home() {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ImNewMsgFragment) {
                return (ImNewMsgFragment) f;
            }
        }
        return null;
    }

    /** The fragment on top of the app's content frame. */
    Fragment top() {
        AppDriver.idle(300);
        return main.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    /** Waits until the top fragment is of the class. */
    @SuppressWarnings("unchecked")
    <T extends Fragment> T topIs(Class<T> cls) {
        assertTrue(cls.getSimpleName() + " on top", until(() -> cls.isInstance(top())));
        return (T) top();
    }

    /** Taps a view; a second later (the app drops taps closer than a second to the last one). */
    static void tap(View view) {
        assertNotNull("view to tap", view);
        view.performClick();
        AppDriver.idle(1000);
    }

    void tap(int id) {
        tap(main.findViewById(id));
    }

    static void type(View field, String text) {
        ((EditText) field).setText(text);
        AppDriver.idle(100);
    }

    /** Waits (up to 10 s) until the condition holds while the app's requests come back. */
    static boolean until(BooleanSupplier condition) {
        return StandIns.idleUntil(condition, 10000);
    }

    static boolean toastShown(String text) {
        return until(() -> ShadowToast.showedToast(text));
    }

    static boolean toastShown(int stringId) {
        return toastShown(str(stringId));
    }

    static String str(int id) {
        return org.robolectric.RuntimeEnvironment.getApplication().getString(id);
    }

    static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /** The view under root that shows exactly this text. */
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

    /** Presses the digits on a screen's trade-password keypad, then its commit key. */
    static void keypad(View root, String digits) {
        int[] keys = {R.id.keypad_btn_zero, R.id.keypad_btn_one, R.id.keypad_btn_two, R.id.keypad_btn_three, R.id.keypad_btn_fore,
                R.id.keypad_btn_five, R.id.keypad_btn_six, R.id.keypad_btn_seven, R.id.keypad_btn_eight, R.id.keypad_btn_nine};
        for (int i = 0; i < 10; i++) {
            root.findViewById(R.id.keypad_btn_del).performClick();
        }
        for (char c : digits.toCharArray()) {
            root.findViewById(keys[c - '0']).performClick();
        }
        AppDriver.idle(100);
        root.findViewById(R.id.keypad_btn_commit).performClick();
        AppDriver.idle(1000);
    }

    /** A small PNG picture in the app's files, as a gallery would hand it over. */
    static java.io.File picture(String name) {
        try {
            java.io.File f = new java.io.File(org.robolectric.RuntimeEnvironment.getApplication().getFilesDir(), name + ".png");
            java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(60, 40, java.awt.image.BufferedImage.TYPE_INT_RGB);
            javax.imageio.ImageIO.write(img, "png", f);
            return f;
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Taps a picture slot, chooses the album in the app's camera/album sheet when it asks, and
     * returns the picture as the gallery would.
     */
    void pick(View slot, java.io.File picture) {
        // the slot shows the picture once it is uploaded
        android.graphics.drawable.Drawable shown = slot instanceof android.widget.ImageView
                ? ((android.widget.ImageView) slot).getDrawable() : null;
        android.app.Dialog before = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        tap(slot);
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (d != null && d != before && d.isShowing()) {
            View album = withText(d.getWindow().getDecorView(), str(R.string.from_the_image_library_rec));
            if (album == null) {
                album = withText(d.getWindow().getDecorView(), "从相册选取");
            }
            assertNotNull("album choice", album);
            tap(album);
        }
        org.robolectric.shadows.ShadowActivity sa = org.robolectric.Shadows.shadowOf(main);
        org.robolectric.shadows.ShadowActivity.IntentForResult asked = sa.getNextStartedActivityForResult();
        assertNotNull("picture asked for", asked);
        sa.receiveResult(asked.intent, Activity.RESULT_OK,
                new android.content.Intent().setData(android.net.Uri.fromFile(picture)));
        if (slot instanceof android.widget.ImageView) {
            assertTrue("picture uploaded", until(() -> ((android.widget.ImageView) slot).getDrawable() != shown));
        } else {
            AppDriver.idle(1000);
        }
    }
}
