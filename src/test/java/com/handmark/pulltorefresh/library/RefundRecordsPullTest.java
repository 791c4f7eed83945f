/*
 * Opens the app's RufundRecordFragment in a bare FragmentActivity with no user stored, then drags
 * its PullToRefreshListView with synthetic touch events. A long pull up from near the bottom must
 * run the screen's pull-up handler, which shows the no_date toast and ends the refresh. A pull
 * down from the top must end with no toast. A short pull must trigger nothing at all.
 */
package com.handmark.pulltorefresh.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.gy.amobile.person.R;
import com.gy.amobile.person.refactor.customerservice.RufundRecordFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Pull-to-refresh on the app's refund records list (no user stored: nothing to load, one page). */
@RunWith(RobolectricTestRunner.class)
public class RefundRecordsPullTest {

    private PullToRefreshListView openRefundRecords() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout content = new FrameLayout(activity);
        // A generated id so the fragment can be added into this container.
        content.setId(View.generateViewId());
        activity.setContentView(content);
        RufundRecordFragment fragment = new RufundRecordFragment();
        // commitNow adds the fragment synchronously, and idling then runs the work it posted so
        // the list is laid out.
        activity.getSupportFragmentManager().beginTransaction().add(content.getId(), fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        // The test relies on lv_listview being a PullToRefreshListView.
        return (PullToRefreshListView) fragment.getView().findViewById(R.id.lv_listview);
    }

    /** A finger put down at fromY, moved to toY in steps, and lifted. */
    private static void drag(View view, float fromY, float toY) {
        // All events share one down time t, and each move event is stamped 16 ms after the one
        // before.
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten evenly spaced moves. From 500 to 200, for example, i = 1 gives 470 and i = 10
            // lands exactly on 200.
            float y = fromY + (toY - fromY) * i / 10;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, toY, 0));
        // Idling after the lift lets the list run the scroll-back and refresh work it posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pullUpPastTheFooterAsksForTheNextPageAndPullDownRestarts() {
        PullToRefreshListView list = openRefundRecords();
        // 10 px above the bottom edge, so the down event lands inside the list.
        float bottom = list.getHeight() - 10;

        // Past the footer's height: the screen's pull-up handler runs; with no further page it says so.
        drag(list, bottom, bottom - 300);
        assertEquals(list.getContext().getString(R.string.no_date), ShadowToast.getTextOfLatestToast());
        assertFalse("the handler ended the refresh", list.isFooterShown() || list.isRefreshing());

        // Pull down from the top: page 1 again, which gives no tip.
        ShadowToast.reset();
        drag(list, 10, 310);
        assertNull(ShadowToast.getTextOfLatestToast());
        assertFalse(list.isHeaderShown() || list.isRefreshing());
    }

    @Test
    public void pullLetGoBeforeTheThresholdRefreshesNothing() {
        PullToRefreshListView list = openRefundRecords();
        float bottom = list.getHeight() - 10;

        // A 60 px pull is expected to stay under the release threshold, unlike the 300 px pull in
        // the other test.
        drag(list, bottom, bottom - 60);
        assertNull(ShadowToast.getTextOfLatestToast());
        assertFalse(list.isFooterShown());
    }
}
