/*
 * Drives BaseActivity and BaseSplash subclasses under Robolectric, with BaseApplication as the
 * app. FormActivity records each lifecycle hook in calls, so one test can check the order:
 * setRootView first, then view binding, then initData, which already sees bound fields, then
 * initWidget. Its widgetClick stores the clicked view. StartSplash overrides the splash hooks and
 * routes to FormActivity, so that test only has to step the main looper's clock around
 * SPLASH_TIME. WrongTypeActivity binds a TextView id to a Button field to check that binding fails
 * and names the field. Another test opens the app's own TestChoseServiceAcitivity and resets the
 * global HSConfig.isTest afterwards.
 */
package com.gy.mobile.gyaf.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.gy.amobile.person.TestChoseServiceAcitivity;
import com.gy.mobile.gyaf.BaseApplication;
import com.gy.mobile.gyaf.HSConfig;
import com.gy.mobile.gyaf.R;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.activity.BaseSplash;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** A BaseActivity screen: layout, @BindView binding, initData/initWidget order, clicks to widgetClick, the activity stack. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class BaseActivityTest {

    /**
     * Each hook appends to calls in the order it runs. initData records whether title is already
     * bound, and the order test depends on that flag.
     */
    public static class FormActivity extends BaseActivity {
        final List<String> calls = new ArrayList<String>();
        View clicked;
        @BindView(id = R.id.tv_left)
        TextView title;
        /**
         * Only a field with click = true gets a listener that leads to widgetClick, so title and
         * input get none.
         */
        @BindView(id = R.id.ib_btn, click = true)
        Button submit;
        @BindView(id = R.id.et_right)
        EditText input;

        @Override
        public void setRootView() {
            calls.add("setRootView");
            // Every bound id is looked up in this layout after the call, so it must contain
            // tv_left, ib_btn and et_right.
            setContentView(R.layout.hstable_item_top);
        }

        @Override
        protected void initData() {
            calls.add("initData:" + (title != null));
        }

        @Override
        protected void initWidget() {
            calls.add("initWidget");
            // title must already be bound when initWidget runs; if it were still null, this line
            // would throw.
            title.setText("姓名");
        }

        @Override
        public void widgetClick(View v) {
            clicked = v;
        }
    }

    /**
     * tv_left is a TextView in this layout, so binding it into a Button field is expected to make
     * setup throw.
     */
    public static class WrongTypeActivity extends BaseActivity {
        @BindView(id = R.id.tv_left)
        Button notAButton;

        @Override
        public void setRootView() {
            setContentView(R.layout.hstable_item_top);
        }
    }

    public static class StartSplash extends BaseSplash {
        final List<String> calls = new ArrayList<String>();

        /**
         * Records whether the splash image already has a drawable when this hook runs. The test
         * expects true.
         */
        @Override
        protected void setRootBackground(ImageView rootView) {
            calls.add("background:" + (rootView.getDrawable() != null));
        }

        @Override
        protected void checkVersion() {
            // The base check runs first; then this override redirects at once, so the whole flow
            // ends inside the test's clock window.
            super.checkVersion();
            calls.add("checkVersion");
            redirectTo();
        }

        @Override
        protected void redirectTo() {
            calls.add("redirectTo");
            // firstsInstall always returns false here, so the target is FormActivity, which the
            // test asserts.
            skipActivity(this, firstsInstall() ? WrongTypeActivity.class : FormActivity.class);
        }

        @Override
        protected boolean firstsInstall() {
            return false;
        }
    }

    @Test
    public void splashShowsThenChecksVersionAndRedirects() {
        StartSplash splash = Robolectric.buildActivity(StartSplash.class).setup().get();
        // The clock stops 100 ms short of SPLASH_TIME. At that point only the background hook has
        // run and the delayed version check is still pending.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(BaseSplash.SPLASH_TIME - 100));
        assertEquals("[background:true]", splash.calls.toString());

        // Another 200 ms puts the clock 100 ms past SPLASH_TIME. The delayed check has now fired,
        // and so has the redirect it calls.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals("[background:true, checkVersion, redirectTo]", splash.calls.toString());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(FormActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void screenBindsViewsInOrderAndRoutesClicks() {
        ActivityController<FormActivity> controller = Robolectric.buildActivity(FormActivity.class).setup();
        FormActivity activity = controller.get();

        // initData:true in the middle shows that binding happened between setRootView and
        // initData.
        assertEquals("[setRootView, initData:true, initWidget]", activity.calls.toString());
        assertSame(activity.findViewById(R.id.ib_btn), activity.submit);
        assertSame(activity.findViewById(R.id.et_right), activity.input);
        assertEquals("姓名", activity.title.getText().toString());
        assertTrue(activity.width > 0 && activity.height > 0);

        activity.submit.performClick();
        assertSame(activity.submit, activity.clicked);
        // Cleared so the next assertion sees only a click that comes from tapping title.
        activity.clicked = null;
        activity.title.performClick();
        assertNull("a view bound without click = true gets no listener", activity.clicked);

        // While the activity is alive it must be in HSActivityManager's stack, and destroy must
        // remove it again.
        assertSame(activity, HSActivityManager.create().findActivity(FormActivity.class));
        controller.destroy();
        assertNull(HSActivityManager.create().findActivity(FormActivity.class));
    }

    @Test
    public void appScreenBindsItsViewsAndHandlesClicks() {
        TestChoseServiceAcitivity screen = Robolectric.setupActivity(TestChoseServiceAcitivity.class);
        try {
            TextView title = (TextView) screen.findViewById(R.id.title_bar).findViewById(
                    com.gy.amobile.person.R.id.tv_title);
            assertEquals(screen.getString(com.gy.amobile.person.R.string.hsxt_choose_environment),
                    title.getText().toString());
            screen.findViewById(com.gy.amobile.person.R.id.tv_demo).performClick();
            assertEquals(HSConfig.DEMO, HSConfig.isTest);
            assertTrue(screen.isFinishing());
        } finally {
            // isTest is static, so it is set back to PRODUCE in finally; otherwise later tests in
            // the same JVM would still see DEMO.
            HSConfig.isTest = HSConfig.PRODUCE;
        }
    }

    @Test
    public void bindingAViewToAFieldOfAnotherTypeFails() {
        try {
            Robolectric.buildActivity(WrongTypeActivity.class).setup();
            fail("bound a TextView to a Button field");
        } catch (RuntimeException e) {
            // The message must name the field, so an unrelated RuntimeException does not pass the
            // test.
            assertTrue(e.getMessage(), e.getMessage().contains("notAButton"));
        }
    }
}
