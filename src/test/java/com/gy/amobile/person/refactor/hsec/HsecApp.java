package com.gy.amobile.person.refactor.hsec;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.gy.amobile.person.AppDriver;
import com.gy.amobile.person.MainActivity;
import com.gy.amobile.person.R;
import com.gy.amobile.person.guide.GuidePageActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * Test helper for the hsec screens: starts the app as a user does (splash, guide, skip) at a set place, and
 * taps through views the way a user would.
 */
final class HsecApp {

    static final String SHENZHEN = "22.5431,114.0579,广东省,深圳市,福田区,深南大道";

    /** The main screen of the running test, for failure messages. */
    private static Activity current;

    private HsecApp() {
    }

    /** Starts the app from its launcher icon and skips the guide; the nearby-business tab is the first screen. */
    static MainActivity start() {
        System.setProperty("standin.location", SHENZHEN);
        AppDriver driver = new AppDriver();
        driver.launch();
        Activity guide = driver.waitFor(GuidePageActivity.class, 20000);
        guide.findViewById(R.id.img_skip).performClick();
        MainActivity main = driver.waitFor(MainActivity.class, 20000);
        current = main;
        AppDriver.settle(1500);
        return main;
    }

    /** Waits (running the main looper) until the condition holds; fails when it never does. */
    static void until(java.util.function.BooleanSupplier condition, String what) {
        if (!standin.StandIns.idleUntil(condition, 15000)) {
            throw new AssertionError("never happened: " + what + "; on screen: " + (current == null ? "" : AppDriver.texts(current))
                    + "; server calls: " + standin.StandIns.start().calls());
        }
    }

    /** Whether the activity shows the text (in a view on screen). */
    static boolean shows(Activity activity, String text) {
        for (String t : AppDriver.texts(activity)) {
            if (t.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** Starts the app and logs in as the card holder on the profile tab's login screen, then opens the given tab. */
    static MainActivity loggedIn(int tab) {
        final MainActivity main = start();
        tap(main.findViewById(R.id.hsxt_bottombar_profile));
        tap(main, R.id.ll_address_management);
        until(() -> main.findViewById(R.id.etcardnum) != null, "login screen");
        ((android.widget.EditText) main.findViewById(R.id.etcardnum)).setText("06002110001");
        ((android.widget.EditText) main.findViewById(R.id.etPwd)).setText("135790");
        tap(main.findViewById(R.id.tvSubmit));
        until(() -> com.gy.amobile.person.refactor.utils.Utils.getObjectFromPreferences() != null
                && main.findViewById(R.id.etcardnum) == null, "login");
        AppDriver.settle(500);
        tap(main.findViewById(tab));
        AppDriver.settle(500);
        return main;
    }

    /** The list inside a pull-to-refresh list of the screen on top. */
    static android.widget.ListView list(Activity activity, int id) {
        View v = view(activity, id);
        if (v instanceof com.handmark.pulltorefresh.library.PullToRefreshListView) {
            return ((com.handmark.pulltorefresh.library.PullToRefreshListView) v).getRefreshableView();
        }
        return (android.widget.ListView) v;
    }

    /** Taps the n-th entry of the "more" menu that the screen's more button opened. */
    static void tapMoreMenu(int position) {
        android.widget.PopupWindow popup = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        android.widget.ListView menu = (android.widget.ListView) popup.getContentView();
        View row = menu.getAdapter().getView(position, null, menu);
        menu.performItemClick(row, position, position);
        AppDriver.idle(500);
    }

    /** Logged in, with the given goods already in the favourites: opens the favourite goods, then that item's page. */
    static MainActivity itemFromFavourites(String itemId, final String name, final Class<?> page) {
        standin.StandIns.start().store().add("hsecFavGoods", com.alibaba.fastjson.JSON.parseObject(
                "{\"custId\":\"0600211000120160101\",\"itemId\":\"" + itemId + "\"}"));
        final MainActivity main = loggedIn(R.id.hsxt_bottombar_business);
        tap(main, R.id.iv_more_menu);
        tapMoreMenu(2);
        until(() -> shows(main, name), "favourite goods");
        tapRow(list(main, R.id.lv_shop_record), name);
        until(() -> page.isInstance(top(main)) && view(main, R.id.rl_content).isShown()
                && name.equals(text(main, R.id.tv_shop_name_id)), "item page");
        return main;
    }

    /** A view of the dialog shown last. */
    @SuppressWarnings("unchecked")
    static <V extends View> V dialogView(int id) {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        View v = dialog == null ? null : dialog.findViewById(id);
        if (v == null) {
            throw new AssertionError("no dialog view " + id);
        }
        return (V) v;
    }

    /** Pulls a pull-to-refresh list up past its end, as a finger does. */
    static void pullUp(View ptr) {
        long t = android.os.SystemClock.uptimeMillis();
        float x = ptr.getWidth() / 2f;
        float[] ys = {300, 280, 150, 0, -150};
        ptr.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, ys[0], 0));
        for (int i = 1; i < ys.length; i++) {
            ptr.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 20, android.view.MotionEvent.ACTION_MOVE, x, ys[i], 0));
        }
        ptr.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 200, android.view.MotionEvent.ACTION_UP, x, ys[ys.length - 1], 0));
        AppDriver.idle(1000);
    }

    /** From the nearby-business home: opens a category, then the shop page of the named shop. */
    static com.gy.amobile.person.refactor.hsec.view.ShopMainFragment openShop(final MainActivity main, String category, final String shop) {
        final android.widget.GridView up = (android.widget.GridView) main.findViewById(R.id.gridview_csup);
        until(() -> up.getAdapter().getCount() > 0, "home categories");
        tapRow(up, category);
        until(() -> shows(main, shop), "shop in the list");
        tapRow(list(main, R.id.lv_listview), shop);
        until(() -> top(main) instanceof com.gy.amobile.person.refactor.hsec.view.ShopMainFragment
                && shop.equals(text(main, R.id.tv_name)), "shop page");
        return (com.gy.amobile.person.refactor.hsec.view.ShopMainFragment) top(main);
    }

    /** The fragment on top of the app's content frame. */
    static Fragment top(FragmentActivity activity) {
        AppDriver.idle(500);
        return activity.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    /** A view of the screen on top (the top fragment's view, else the activity's). */
    @SuppressWarnings("unchecked")
    static <V extends View> V view(Activity activity, int id) {
        View root = activity.getWindow().getDecorView();
        if (activity instanceof FragmentActivity) {
            Fragment top = ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.content);
            if (top != null && top.getView() != null) {
                root = top.getView();
            }
        }
        View v = root.findViewById(id);
        if (v == null) {
            throw new AssertionError("no view " + activity.getResources().getResourceEntryName(id));
        }
        return (V) v;
    }

    static void tap(Activity activity, int id) {
        view(activity, id).performClick();
        AppDriver.idle(300);
    }

    static void tap(View view) {
        view.performClick();
        AppDriver.idle(300);
    }

    /** Lets the given app time pass frame by frame, drawing the screen each frame so scroll animations (a pager's slide) run. */
    static void frames(Activity activity, long millis) {
        View root = activity.getWindow().getDecorView();
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                android.graphics.Bitmap.Config.ARGB_8888);
        android.graphics.Canvas canvas = new android.graphics.Canvas(bitmap);
        for (long t = 0; t < millis; t += 16) {
            AppDriver.idle(16);
            root.draw(canvas);
        }
    }

    /** Scrolls the screen (as a swipe would) until the view's top part is on screen. */
    static void scrollTo(View view) {
        view.requestRectangleOnScreen(new android.graphics.Rect(0, 0, view.getWidth(), view.getHeight()), true);
        AppDriver.idle(300);
    }

    /** Taps the row of a list or grid that shows the given text. */
    static void tapRow(AdapterView<?> list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (contains(row, text)) {
                list.performItemClick(row, i, i);
                AppDriver.idle(300);
                return;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    private static boolean contains(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (contains(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The view on screen that shows exactly this text. */
    static View withText(View root, String text) {
        if (root.isShown() && root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = withText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static String text(Activity activity, int id) {
        return ((TextView) view(activity, id)).getText().toString();
    }

    static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Opens the activity the host started for a result, as the system does. */
    static <T extends Activity> T openForResult(Activity host, Class<T> cls) {
        ShadowActivity.IntentForResult started = shadowOf(host).peekNextStartedActivityForResult();
        if (started == null || !started.intent.getComponent().getClassName().equals(cls.getName())) {
            throw new AssertionError("not started: " + cls.getSimpleName());
        }
        return Robolectric.buildActivity(cls, started.intent).setup().get();
    }

    /** Hands the result of a finished activity back to the host that started it. */
    static void returnResult(Activity host, Activity finished) {
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        ShadowActivity shadow = shadowOf(finished);
        Intent data = shadow.getResultIntent();
        shadowOf(host).receiveResult(started.intent, shadow.getResultCode(), data);
        AppDriver.settle(1000);
    }
}
