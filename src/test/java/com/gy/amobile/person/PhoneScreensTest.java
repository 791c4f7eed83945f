package com.gy.amobile.person;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.graphics.Rect;
import android.os.SystemClock;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.gy.amobile.person.guide.GuidePageActivity;
import com.gy.amobile.person.refactor.hsxt.model.User;
import com.gy.amobile.person.refactor.login.view.HsxtFindPwdAndRegisterActivity;
import com.gy.amobile.person.refactor.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;

/**
 * The app on a phone of 360 x 740 dp, walked by touch from its start: on each screen every control and text
 * that shows has a size, lies on the screen (or in a list or scroll that brings it there), and a touch at a
 * control's middle reaches it. A picture of each screen goes to target/phone/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class PhoneScreensTest extends AppDriver {

    private static final File SHOTS = new File("target/phone");

    @Test
    public void theScreensWithinThreeTouchesOfTheStartAreUsable() {
        launch();
        GuidePageActivity guide = waitFor(GuidePageActivity.class, 20000);
        usable(guide, "welcome guide");
        touch(guide.findViewById(R.id.img_skip));
        main = waitFor(MainActivity.class, 20000);
        settle(1500);
        until(AppDriver::answered);
        usable(main, "周边");
        touch(main.findViewById(R.id.hsxt_bottombar_welfare));
        usable(main, "优惠福利");
        touch(main.findViewById(R.id.hsxt_bottombar_profile));
        usable(main, "互生账户, logged out");
        touch(main.findViewById(R.id.hsxt_bottombar_myaccount));
        usable(main, "我的: the login panel");
        touch(main.findViewById(R.id.tvForgotPwd));
        usable(opened(HsxtFindPwdAndRegisterActivity.class), "forgotten password");

        type(main.findViewById(R.id.etcardnum), HOLDER);
        type(main.findViewById(R.id.etPwd), HOLDER_PWD);
        touch(main.findViewById(R.id.tvSubmit));
        until(() -> Utils.getObjectFromPreferences() instanceof User
                && ShadowToast.showedToast(str(R.string.login_complete)), "logged in");
        settle(500);
        until(AppDriver::answered);
        usable(main, "我的, logged in");
        touch(main.findViewById(R.id.iv_head));
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        until(() -> drawn(main.getWindow().getDecorView(), "the drawer opening") && drawer.isDrawerOpen(Gravity.LEFT), "the drawer open");
        usable(main.findViewById(R.id.left_drawer), "the drawer"); // the main screen slides aside behind it
        touch(main.findViewById(R.id.im_left_menu_login_out));
        View sheet = dialog();
        usable(sheet, "the logout sheet");
        touch(withText(sheet, str(R.string.actionsheet_cancel)));
        assertTrue("still logged in", Utils.getObjectFromPreferences() instanceof User);
        touchAt(drawer, 330, 370, true); // beside the drawer
        idle(500);
        until(() -> drawn(main.getWindow().getDecorView(), "the drawer closing") && !drawer.isDrawerVisible(Gravity.LEFT), "the drawer closed");
        drawn(main.getWindow().getDecorView(), "the drawer closed"); // the frame after the slide ends it
        touch(main.findViewById(R.id.im_address_list));
        usable(main, "the address list");
        touch(view(main, R.id.im_ll_back));
        touch(main.findViewById(R.id.hsxt_bottombar_profile));
        usable(main, "互生账户, logged in");
    }

    /** Touches the middle of a control that the screen shows, as a finger does, and lets the app answer. */
    private static void touch(View control) {
        assertNotNull("control to touch", control);
        View target = touchedBy(control, true);
        assertTrue(name(control) + " is reached by a touch, not " + name(target), within(target, control));
        idle(1000);
    }

    /** Fails on a control or text of the screen that is 0 px, off the screen, or out of a touch's reach. */
    private static void usable(Activity activity, String screen) {
        usable(activity.getWindow().getDecorView(), screen);
    }

    private static void usable(View root, String screen) {
        drawn(root, screen);
        check(root, screen);
    }

    /**
     * Draws the window as the display does each frame (the drawer's slide goes on in its drawing), and keeps
     * the picture of the screen for a look: target/phone/&lt;screen&gt;.png.
     */
    private static boolean drawn(View root, String screen) {
        try {
            screenshot(root, new File(SHOTS, screen.replaceAll("[\\s,:]+", "_") + ".png"));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return true;
    }

    private static void check(View view, String screen) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        boolean text = view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0;
        if (view.isClickable() || text) {
            String what = screen + ": " + name(view);
            if (view.getWidth() == 0 || view.getHeight() == 0) {
                fail(what + " is 0 px");
            }
            Rect box = box(view), seen = new Rect(box);
            for (Object p = view.getParent(); p instanceof View && !seen.isEmpty(); p = ((View) p).getParent()) {
                if (!seen.intersect(box((View) p))) {
                    seen.setEmpty();
                }
            }
            if (seen.isEmpty() && !scrolledAway(view)) {
                fail(what + " is off the screen or hidden by " + name((View) view.getParent()));
            }
            if (view.isClickable() && seen.equals(box)) {
                View target = touchedBy(view, false);
                assertTrue(what + " is covered: a touch on it reaches " + name(target), within(target, view));
            }
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            check(((ViewGroup) view).getChildAt(i), screen);
        }
    }

    /** Where the view lies in its window. */
    private static Rect box(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    /** Whether a list or scroll of a size holds the view out of sight (where the user scrolls it to). */
    private static boolean scrolledAway(View view) {
        for (Object p = view.getParent(); p instanceof View; p = ((View) p).getParent()) {
            View v = (View) p;
            if (v instanceof AbsListView || v instanceof ScrollView || v instanceof HorizontalScrollView
                    || v.getClass().getSimpleName().contains("ViewPager")) {
                return v.getWidth() > 0 && v.getHeight() > 0;
            }
        }
        return false;
    }

    /**
     * Puts a finger down on the middle of the view and reads which view the window gave the touch to; then
     * lifts it (a tap) or cancels it.
     */
    private static View touchedBy(View view, boolean lift) {
        Rect box = box(view);
        return touchAt(view, box.exactCenterX(), box.exactCenterY(), lift);
    }

    /** Touches the window of the view at x, y; returns the view that the touch went to. */
    private static View touchAt(View view, float x, float y, boolean lift) {
        View root = view.getRootView();
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        root.dispatchTouchEvent(down);
        View target = root;
        for (View next = root; next != null; next = touched(next)) {
            target = next;
        }
        MotionEvent up = MotionEvent.obtain(now, now + 50, lift ? MotionEvent.ACTION_UP : MotionEvent.ACTION_CANCEL, x, y, 0);
        root.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
        return target;
    }

    private static boolean within(View target, View view) {
        for (View v = target; ; v = (View) v.getParent()) {
            if (v == view) {
                return true;
            }
            if (!(v.getParent() instanceof View)) {
                return false;
            }
        }
    }

    /** The child that a view group gave the touch now going on to, or null. */
    private static View touched(View group) {
        if (!(group instanceof ViewGroup)) {
            return null;
        }
        try {
            Field first = ViewGroup.class.getDeclaredField("mFirstTouchTarget");
            first.setAccessible(true);
            Object target = first.get(group);
            if (target == null) {
                return null;
            }
            Field child = target.getClass().getDeclaredField("child");
            child.setAccessible(true);
            return (View) child.get(target);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String name(View view) {
        if (view.getId() <= 0 && view.getParent() instanceof View) {
            return view.getClass().getSimpleName() + " in " + name((View) view.getParent());
        }
        String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
        String text = view instanceof TextView ? " '" + ((TextView) view).getText() + "'" : "";
        return view.getClass().getSimpleName() + " " + id + text;
    }
}
