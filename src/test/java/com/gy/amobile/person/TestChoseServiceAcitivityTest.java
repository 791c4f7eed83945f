/*
 * Opens the server chooser, checks its title, taps the develop entry and expects HSConfig.isTest
 * to become 1 and the chooser to be finishing.
 */
package com.gy.amobile.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.gy.mobile.gyaf.HSConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The developers' server chooser: a tap picks the environment and closes it. */
@RunWith(RobolectricTestRunner.class)
public class TestChoseServiceAcitivityTest extends AppDriver {

    /**
     * HSConfig.isTest is static, so the 1 set by the tap would outlast this test; putting 4 back
     * keeps later tests in the run on that value.
     */
    @After
    public void production() {
        HSConfig.isTest = 4;
    }

    @Test
    public void tapPicksTheEnvironment() {
        TestChoseServiceAcitivity chooser = Robolectric.setupActivity(TestChoseServiceAcitivity.class);
        assertEquals("选择服务器环境", ((TextView) chooser.findViewById(R.id.tv_title)).getText().toString());
        chooser.findViewById(R.id.tv_develop).performClick();
        assertEquals(1, HSConfig.isTest);
        assertTrue(chooser.isFinishing());
    }
}
