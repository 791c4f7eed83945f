/*
 * Starts the app, waits for the guide and swipes its page view left until Go appears, checking
 * that Go is hidden before each swipe. Three swipes and an enabled fourth dot tie Go to the last
 * of four pages. Tapping Go must bring up MainActivity and finish the guide.
 */
package com.gy.amobile.person.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.gy.amobile.person.AppDriver;
import com.gy.amobile.person.MainActivity;
import com.gy.amobile.person.R;
import com.gy.mobile.gyaf.helper.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The welcome guide of the first run: pages are swiped, Go shows on the last one and opens the main screen. */
@RunWith(RobolectricTestRunner.class)
public class GuidePageActivityTest extends AppDriver {

    @Test
    public void swipeToLastPageThenGoOpensMainScreen() {
        launch();
        GuidePageActivity guide = waitFor(GuidePageActivity.class, 30000);
        assertNotNull(guide);
        // The first-run flag already reads false while the guide is on screen; the true default
        // would show the flag had not been written.
        assertFalse(PreferenceHelper.readBoolean(guide, "app_info", "is_first_run", true));
        View pages = guide.findViewById(R.id.ScrollLayout);
        View go = guide.findViewById(R.id.img_go);
        for (int page = 1; page < 4; page++) {
            assertEquals(View.GONE, go.getVisibility());
            swipeLeft(pages);
        }
        assertEquals(View.VISIBLE, go.getVisibility());
        assertTrue(((android.view.ViewGroup) guide.findViewById(R.id.ll_dots)).getChildAt(3).isEnabled());

        go.performClick();
        assertNotNull(waitFor(MainActivity.class, 30000));
        assertTrue(guide.isFinishing());
    }

    /**
     * Fakes a drag at mid height from 90% of the width to a sixth of it. For a 600 px wide view it
     * goes down at 540, moves to 450, 360, 270, 180 and 90 ten ms apart, and lifts at 90 after 60
     * ms. idle(500) then lets the page scroll settle.
     */
    private static void swipeLeft(View view) {
        long t = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        float right = view.getWidth() * 0.9f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, right, y, 0));
        for (int i = 1; i <= 5; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, right - i * right / 6, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, right / 6, y, 0));
        idle(500);
    }
}
