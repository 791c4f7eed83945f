package com.gy.amobile.person;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Test helper that plays the user and the system: it starts the manifest's launcher activity, lets the
 * main looper and the app's background requests run, and opens each activity the app starts, as the
 * system would.
 */
public class AppDriver {

    private Activity current;
    private ActivityController<? extends Activity> controller;

    /**
     * The stand-in servers on 127.0.0.1 (one pair per test JVM), back to their seed, with the setting
     * that points the app at them; call it before the app is created (@BeforeClass).
     */
    public static standin.StandIn standIns() {
        if (System.getProperty("standin.location") == null) {
            // the device's place, for the location stand-in (lat,lng,province,city,district,street)
            System.setProperty("standin.location", "22.5431,114.0579,广东省,深圳市,福田区,深南大道");
        }
        standin.StandIns.reset();
        return standin.StandIns.start();
    }

    public Activity current() {
        return current;
    }

    /** Taps the launcher icon: the launcher activity of the manifest, with the launcher's intent. */
    public Activity launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        intent.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
        return open(intent);
    }

    /** Opens the activity an intent names, as the system does when the app starts one. */
    public Activity open(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            controller = Robolectric.buildActivity(cls, intent);
            current = controller.setup().get();
            return current;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Starts the app as a returning user has it: a first run (the welcome guide shows while the local
     * reference data is filled in), then the app started again, up to the given screen.
     */
    public <T extends Activity> T returning(Class<T> landing) {
        launch();
        if (waitFor(com.gy.amobile.person.guide.GuidePageActivity.class, 30000) == null) {
            throw new IllegalStateException("the first run did not reach the guide");
        }
        for (int i = 0; i < 200 && com.gy.amobile.person.dbutils.SqlUtils.selectErrorMsg("215") == null; i++) {
            settle(25);
        }
        launch();
        return waitFor(landing, 30000);
    }

    /** Delivers an intent to the activity on screen (a notification tapped while it runs). */
    public Activity newIntent(Intent intent) {
        controller.newIntent(intent);
        return current;
    }

    /**
     * Lets time pass (up to maxMillis) until an activity of the given class is on screen, opening each
     * activity the app starts on the way. Returns the activity, or null when it never came.
     */
    public <T extends Activity> T waitFor(Class<T> cls, long maxMillis) {
        long end = System.currentTimeMillis() + maxMillis;
        while (true) {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                open(next);
            }
            if (cls.isInstance(current) && next == null) {
                return cls.cast(current);
            }
            if (System.currentTimeMillis() > end) {
                return null;
            }
            idle(100);
            sleep(20);
        }
    }

    /** Runs the main looper for the given span of app time. */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Waits for the app's background work (a request to a stand-in) while the main looper runs. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            idle(50);
            sleep(20);
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The texts a user sees on the activity's screen, in view order (pictures by their description, in brackets). */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<String>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof ImageView && view.getContentDescription() != null) {
            out.add("[" + view.getContentDescription() + "]");
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                out.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** Draws the activity's window into a PNG file. */
    public static File screenshot(Activity activity, File file) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
        return file;
    }
}
