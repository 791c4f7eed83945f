package com.gy.amobile.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.person.guide.GuidePageActivity;
import com.gy.amobile.person.refactor.hsxt.model.User;
import com.gy.amobile.person.refactor.im.service.GyIMService;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.code.http.HttpManagerImpl;
import com.gy.mobile.gyaf.http.HSHttp;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.StandIns;

/**
 * Test helper that plays the user and the system: it starts the manifest's launcher activity, lets the
 * main looper and the app's background requests run, opens each activity the app starts, as the
 * system would, and taps and types on the screens. The screen tests extend it: the stand-in servers
 * start once per test JVM, each test begins from their seed with nothing left of an earlier test's app,
 * and a test's app leaves the IM stand-in after it.
 */
public class AppDriver {

    /** The seeded card holder: HS number, login and trade passwords, custId. */
    public static final String HOLDER = "06002110001", HOLDER_PWD = "135790", HOLDER_TRADE_PWD = "24680135",
            HOLDER_CUST_ID = "0600211000120160101";
    /** Where the phone is, for the location stand-in (lat,lng,province,city,district,street). */
    public static final String SHENZHEN = "22.5431,114.0579,广东省,深圳市,福田区,深南大道";

    private Activity current;
    private ActivityController<? extends Activity> controller;
    /** The screens the test opened. */
    private final List<Activity> opened = new ArrayList<Activity>();
    /** The app's main screen, once start() reached it. */
    protected MainActivity main;
    /** The IM service the app runs, once the test ran it. */
    protected ServiceController<GyIMService> im;

    /** The stand-ins on 127.0.0.1, with the setting that points the app at them (before the app is created). */
    @BeforeClass
    public static void startStandIns() {
        StandIns.start();
    }

    /** The stand-ins' seed and the phone's place, with nothing left of an earlier test's screens. */
    @Before
    public void fresh() {
        System.setProperty("standin.location", SHENZHEN);
        leave();
        StandIns.reset();
    }

    /**
     * The app logs out of the IM stand-in (else the next login of the same user kicks it out, and its
     * kick-out logs the new one out too), and its screens leave the event bus and its IM databases
     * (the sandbox keeps statics).
     */
    @After
    public void leave() {
        // a screen's java.util.Timer (the payment code's 60 s refresh, a code countdown) or its own thread (the
        // banner's page turner) outlives the test, as its activity is never destroyed (closing the main screen ends
        // the process): a tick would save this test's user into a later test's app, or reach the main looper while
        // Robolectric sets up the next test, which runs it before there is an application (a countdown's setText
        // then crashes in its text layout)
        for (Activity screen : opened) {
            stopTimers(screen, Activity.class);
            if (screen instanceof FragmentActivity) {
                stopTimers(((FragmentActivity) screen).getSupportFragmentManager());
            }
        }
        opened.clear();
        if (main != null) {
            until(AppDriver::answered);
            main = null;
        }
        if (im != null) {
            Intent out = new Intent(RuntimeEnvironment.getApplication(), GyIMService.class);
            out.putExtra("protobuf_action", "protobuf_action_login_out");
            try {
                im.withIntent(out).startCommand(0, 2);
                idle(500);
            } catch (RuntimeException e) {
                // the app's state may be gone already: the disconnect below still ends it
            }
            im = null;
        }
        com.cyderel.hsim.socket.mina.SocketMinaThreadManager.getInstance().logoutDisConnect();
        try {
            java.lang.reflect.Field bus = de.greenrobot.event.EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
            // Picasso's singleton keeps the app of the test that made it, and its dispatcher threads go on with that
            // test's late downloads into the next test's start, where a crash on them fails that test's first image
            // load: they end here, and the next test's app makes its own
            java.lang.reflect.Field picasso = com.squareup.picasso.Picasso.class.getDeclaredField("singleton");
            picasso.setAccessible(true);
            Object images = picasso.get(null);
            if (images != null) {
                picasso.set(null, null);
                Object dispatcher = field(images, "dispatcher");
                ((java.util.concurrent.ExecutorService) field(dispatcher, "service")).shutdownNow();
                ((android.os.HandlerThread) field(dispatcher, "dispatcherThread")).quit();
                ((android.os.HandlerThread) field(field(images, "stats"), "statsThread")).quit();
            }
            // the IM databases are kept open per user for the process: the next test's app has its own files
            java.lang.reflect.Field databases = com.gy.amobile.person.refactor.im.db.DBManager.class.getDeclaredField("managers");
            databases.setAccessible(true);
            ((java.util.Map<?, ?>) databases.get(null)).clear();
            com.gy.amobile.person.refactor.im.util.MessageManager.clearMessageManager();
            com.gy.amobile.person.refactor.im.util.NoticeManager.clearNoticeManager();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object field(Object owner, String name) throws ReflectiveOperationException {
        java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    private static void stopTimers(FragmentManager fm) {
        for (Fragment f : fm.getFragments()) {
            if (f == null) {
                continue;
            }
            stopTimers(f, Fragment.class);
            if (f.getHost() != null) {
                stopTimers(f.getChildFragmentManager());
            }
        }
    }

    private static void stopTimers(Object screen, Class<?> base) {
        for (Class<?> c = screen.getClass(); c != base; c = c.getSuperclass()) {
            for (java.lang.reflect.Field field : c.getDeclaredFields()) {
                if (!java.lang.reflect.Modifier.isStatic(field.getModifiers())) {
                    try {
                        field.setAccessible(true);
                        Object value = field.get(screen);
                        if (value instanceof java.util.Timer) {
                            ((java.util.Timer) value).cancel();
                        } else if (value instanceof Thread) {
                            ((Thread) value).interrupt();
                        }
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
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
            controller = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
            current = controller.setup().get();
            opened.add(current);
            return current;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Opens the activity that the app started last, which must be of this class, as the system does. */
    public <T extends Activity> T opened(Class<T> cls) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(cls.getSimpleName() + " started", next);
        assertEquals(cls.getName(), next.getComponent().getClassName());
        T opened = cls.cast(open(next));
        idle(300);
        return opened;
    }

    /** Starts the app from its launcher icon and skips the welcome guide: the main screen. */
    public MainActivity start() {
        launch();
        waitFor(GuidePageActivity.class, 20000).findViewById(R.id.img_skip).performClick();
        main = waitFor(MainActivity.class, 20000);
        assertNotNull("main screen, not " + current, main);
        settle(1500);
        until(AppDriver::answered); // what the main screen asked for, however busy the machine
        return main;
    }

    /** Starts the app and logs in as the card holder on the my-account tab's login panel. */
    public MainActivity login() {
        return login(R.id.hsxt_bottombar_myaccount);
    }

    /** Starts the app and logs in as the card holder on the login panel that these taps on the main screen open. */
    public MainActivity login(int... taps) {
        start();
        for (int id : taps) {
            tap(main, id);
        }
        until(() -> main.findViewById(R.id.etcardnum) != null && main.findViewById(R.id.etcardnum).isShown(), "login panel");
        type(main.findViewById(R.id.etcardnum), HOLDER);
        type(main.findViewById(R.id.etPwd), HOLDER_PWD);
        tap(main.findViewById(R.id.tvSubmit));
        until(() -> {
            User u = (User) Utils.getObjectFromPreferences();
            View panel = main.findViewById(R.id.etcardnum);
            return u != null && u.getHsUrl() != null && (panel == null || !panel.isShown())
                    && ShadowToast.showedToast(str(R.string.login_complete));
        }, "logged in");
        settle(500);
        until(AppDriver::answered); // what the app asks for once logged in
        return main;
    }

    /** The stand-ins' store, for seeding and inspection. */
    public static standin.Store store() {
        return StandIns.start().store();
    }

    /** A user logged in at the stand-in, stored as the app stores it after its login. */
    public static User storedLogin(String resNo) {
        JSONObject record = store().user(resNo);
        User user = new User();
        user.setCustId(record.getString("custId"));
        user.setResNo(resNo);
        user.setCardHolder(true);
        user.setNickName(record.getString("nickName"));
        user.setIsRealnameAuth(record.getString("isRealnameAuth"));
        user.setToken(store().login(record));
        Utils.saveObjectToPreferences(user);
        return user;
    }

    /**
     * Starts the app as a returning user has it: a first run (the welcome guide shows while the local
     * reference data is filled in), then the app started again, up to the given screen.
     */
    public <T extends Activity> T returning(Class<T> landing) {
        launch();
        if (waitFor(GuidePageActivity.class, 30000) == null) {
            throw new IllegalStateException("the first run did not reach the guide");
        }
        until(() -> com.gy.amobile.person.dbutils.SqlUtils.selectErrorMsg("215") != null);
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

    /**
     * Whether every request that the app has sent through its HTTP clients (HSHttp, HttpManagerImpl)
     * has come back and its answer has been handled on the main thread: for a wait on the app's own
     * state when the screen shows nothing of it, e.g. {@code until(AppDriver::answered, "...")}.
     */
    public static boolean answered() {
        if (!done(HSHttp.class, null, "EXECUTOR") || !done(HttpManagerImpl.class, HttpManagerImpl.getInstance(), "executor")) {
            return false;
        }
        sleep(10); // a request handed to a pool's thread a moment ago counts once that thread took it
        idle(0);
        return done(HSHttp.class, null, "EXECUTOR") && done(HttpManagerImpl.class, HttpManagerImpl.getInstance(), "executor");
    }

    /** Whether the app's request pool (a static or an instance field) has finished every request given to it. */
    private static boolean done(Class<?> owner, Object instance, String field) {
        try {
            java.lang.reflect.Field f = owner.getDeclaredField(field);
            f.setAccessible(true);
            java.util.concurrent.ThreadPoolExecutor pool = (java.util.concurrent.ThreadPoolExecutor) f.get(instance);
            return pool.getTaskCount() == pool.getCompletedTaskCount();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Waits (up to 15 s) until the condition holds, while the app's requests come back on their threads
     * and the main looper runs, its clock going on as the real one does; returns whether it held.
     */
    public static boolean until(BooleanSupplier condition) {
        long start = System.currentTimeMillis();
        long last = start;
        while (true) {
            long now = System.currentTimeMillis();
            idle(now - last);
            last = now;
            if (condition.getAsBoolean()) {
                return true;
            }
            if (now - start > 15000) {
                return false;
            }
            sleep(10);
        }
    }

    /** Waits until the condition holds; fails, with what is on screen and the server calls, when it never does. */
    public void until(BooleanSupplier condition, String what) {
        if (!until(condition)) {
            throw new AssertionError("never happened: " + what + "; on screen: " + (current == null ? "" : texts(current))
                    + "; dialog: " + dialogText() + "; toast: " + lastToast() + "; last server calls: " + last(StandIns.start().calls(), 20));
        }
    }

    private static List<String> last(List<String> list, int n) {
        return list.subList(Math.max(0, list.size() - n), list.size());
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    // ---- the screen ----

    /** The fragment on top of the app's content frame. */
    public static Fragment top(FragmentActivity activity) {
        idle(500);
        return activity.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    /** Waits until the main screen's top fragment is of the class, and returns it. */
    public <T extends Fragment> T topIs(Class<T> cls) {
        until(() -> cls.isInstance(top(main)), cls.getSimpleName() + " on top");
        return cls.cast(top(main));
    }

    /** Waits until a fragment of the class is on screen (in the activity, or nested in one of its fragments), and returns it. */
    public static <T extends Fragment> T shown(FragmentActivity activity, Class<T> cls) {
        List<T> found = new ArrayList<T>();
        assertTrue(cls.getSimpleName() + " shown", until(() -> fragment(activity.getSupportFragmentManager(), cls, found)));
        return found.get(0);
    }

    private static <T extends Fragment> boolean fragment(FragmentManager fm, Class<T> cls, List<T> found) {
        for (Fragment f : fm.getFragments()) {
            if (cls.isInstance(f) && f.isAdded() && f.getView() != null && f.getView().isShown()) {
                return found.add(cls.cast(f));
            }
        }
        for (Fragment f : fm.getFragments()) {
            if (f != null && f.isAdded() && fragment(f.getChildFragmentManager(), cls, found)) {
                return true;
            }
        }
        return false;
    }

    /** A view of the screen on top: of the top fragment's view when it holds one, else of the window. */
    @SuppressWarnings("unchecked")
    public static <V extends View> V view(Activity activity, int id) {
        View v = null;
        if (activity instanceof FragmentActivity) {
            Fragment top = ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.content);
            v = top == null || top.getView() == null ? null : top.getView().findViewById(id);
        }
        v = v != null ? v : activity.findViewById(id);
        assertNotNull("no view " + activity.getResources().getResourceEntryName(id), v);
        return (V) v;
    }

    /** Taps a view; a second passes (the app drops taps that come too close to the last one). */
    public static void tap(View view) {
        assertNotNull("view to tap", view);
        view.performClick();
        idle(1000);
    }

    public static void tap(Activity activity, int id) {
        tap(view(activity, id));
    }

    public static void type(View field, String text) {
        ((EditText) field).setText(text);
        idle(100);
    }

    public static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    public static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** The first view under root (the root itself, or one visible within it) whose text is exactly text, or null. */
    public static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View child = ((ViewGroup) root).getChildAt(i);
            View found = child.getVisibility() == View.VISIBLE ? withText(child, text) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The texts a user sees on the activity's screen, in view order (pictures by their description, in brackets). */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<String>();
        collect(activity.getWindow().getDecorView(), out, true);
        return out;
    }

    /** The texts of the shown views under root (those scrolled out of the screen too). */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<String>();
        collect(root, out, false);
        return out;
    }

    private static void collect(View view, List<String> out, boolean onScreen) {
        if (!view.isShown() || onScreen && !view.getGlobalVisibleRect(new Rect())) {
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
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), out, onScreen);
        }
    }

    /** Whether the activity shows a text that holds this one. */
    public static boolean shows(Activity activity, String text) {
        return texts(activity).stream().anyMatch(t -> t.contains(text));
    }

    /** The list of a list view, or of a pull-to-refresh list. */
    public static ListView rows(View list) {
        return list instanceof PullToRefreshListView ? ((PullToRefreshListView) list).getRefreshableView() : (ListView) list;
    }

    /** The view of row i of a list, as its adapter makes it (with the row's listeners). */
    public static View row(AdapterView<?> list, int i) {
        return list.getAdapter().getView(i, null, list);
    }

    /** The position of the first row of the list or grid that shows the text, or -1. */
    public static int rowShowing(AdapterView<?> list, String text) {
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            if (withText(row(list, i), text) != null) {
                return i;
            }
        }
        return -1;
    }

    /** Waits until a row of the list or grid shows the text, and taps it. */
    public void tapRow(AdapterView<?> list, String text) {
        until(() -> rowShowing(list, text) >= 0, "a row shows " + text);
        int at = rowShowing(list, text);
        list.performItemClick(row(list, at), at, at);
        idle(1000);
    }

    /** A finger put down at fromY, moved to toY in steps, and lifted. */
    public static void drag(View view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x, fromY + (toY - fromY) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, toY, 0));
        idle(1000);
    }

    /** Presses the digits on a screen's trade-password keypad (cleared first), then its commit key. */
    public static void keypad(View root, String digits) {
        int[] keys = {R.id.keypad_btn_zero, R.id.keypad_btn_one, R.id.keypad_btn_two, R.id.keypad_btn_three, R.id.keypad_btn_fore,
                R.id.keypad_btn_five, R.id.keypad_btn_six, R.id.keypad_btn_seven, R.id.keypad_btn_eight, R.id.keypad_btn_nine};
        for (int i = 0; i < 10; i++) {
            root.findViewById(R.id.keypad_btn_del).performClick();
        }
        for (char c : digits.toCharArray()) {
            root.findViewById(keys[c - '0']).performClick();
        }
        idle(100);
        tap(root.findViewById(R.id.keypad_btn_commit));
    }

    // ---- toasts and dialogs ----

    public static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits until the app has shown this toast. */
    public static boolean toastShown(String text) {
        return until(() -> ShadowToast.showedToast(text));
    }

    /** Waits until the toast shown last is this one; fails when it never is. */
    public static void toastIs(String text) {
        assertTrue("toast " + text + ", not " + lastToast(), until(() -> text.equals(lastToast())));
    }

    /** The view of the dialog that the app showed last. */
    public static View dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull("dialog", d);
        return d.getWindow().getDecorView();
    }

    /** Waits until the dialog shown last is on screen and shows the view (a dialog that an answer opens), and returns the view. */
    public View inDialog(int id) {
        until(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(id) != null && d.findViewById(id).isShown();
        }, "a dialog with " + RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id));
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    /** Whether the dialog shown last is on screen with this text. */
    public static boolean dialogShows(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && withText(d.getWindow().getDecorView(), text) != null;
    }

    /** The texts of the dialog shown last, while it is on screen. */
    public static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null || !d.isShowing() ? "" : String.valueOf(texts(d.getWindow().getDecorView()));
    }

    // ---- pictures ----

    /** A small picture in the app's files, as a gallery hands it over. */
    public static File picture(String name) {
        try {
            File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
            javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(60, 40, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", f);
            return f;
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Taps a picture slot and hands the picture over from the album; waits until the slot shows it. */
    public void upload(View slot, File picture) {
        Drawable before = slot instanceof ImageView ? ((ImageView) slot).getDrawable() : null;
        tap(slot);
        pick(main, picture);
        if (slot instanceof ImageView) {
            until(() -> ((ImageView) slot).getDrawable() != before, "picture uploaded");
        } else {
            until(AppDriver::answered, "picture uploaded");
        }
    }

    /**
     * Chooses the album in the camera/album sheet that the app shows (when it shows one), and hands the
     * picture back to the screen as the gallery would; returns the request the app made for it.
     */
    public static Intent pick(Activity host, File picture) {
        Dialog d = ShadowDialog.getLatestDialog();
        View album = d == null || !d.isShowing() ? null : withText(d.getWindow().getDecorView(), str(R.string.from_the_image_library_rec));
        album = album != null || d == null || !d.isShowing() ? album : withText(d.getWindow().getDecorView(), "从相册选取");
        if (album != null) {
            tap(album);
        }
        ShadowActivity.IntentForResult asked = shadowOf(host).getNextStartedActivityForResult();
        assertNotNull("picture asked for", asked);
        shadowOf(host).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        return asked.intent;
    }

    /** Draws the activity's window into a PNG file. */
    public static File screenshot(Activity activity, File file) throws IOException {
        return screenshot(activity.getWindow().getDecorView(), file);
    }

    /** Draws a view (a window's root, or a part of it) into a PNG file. */
    public static File screenshot(View root, File file) throws IOException {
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
