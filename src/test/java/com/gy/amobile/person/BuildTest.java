/*
 * Checks that the app's string resources resolve and that a support-library fragment is placed
 * through FragmentUtils.replaceFragment. The config replaces the app's own application class with
 * a plain Application, so only resource loading and the fragment code run.
 */
package com.gy.amobile.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The build: aapt's resource package loads, and the support library's classes run the app's code. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BuildTest {

    @Test
    public void resourcesAndSupportFragmentsWork() {
        assertEquals("互生", RuntimeEnvironment.getApplication().getString(R.string.app_name));

        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        FrameLayout content = new FrameLayout(activity);
        // The same id, 0x1234, names both the container given to replaceFragment and the one
        // looked up in findFragmentById.
        content.setId(0x1234);
        activity.setContentView(content);
        Fragment fragment = new Fragment();
        FragmentUtils.replaceFragment(activity, fragment, null, 0x1234);
        // Runs queued main-thread work so that a transaction committed asynchronously has taken
        // effect before the lookup.
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(fragment, activity.getSupportFragmentManager().findFragmentById(0x1234));
    }
}
