/*
 * Each test fixes concrete accepted and rejected inputs, so any change to a rule shows up as a
 * failing example. The click test uses the main looper's paused clock to step exactly past the
 * click delay.
 */
package com.gy.mobile.gyaf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.gy.mobile.gyaf.util.IdcardUtils;
import com.gy.mobile.gyaf.util.OnClickDoubleEvent;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The checks that the app's forms rest on: empty text, phone, e-mail, ID card number, and double clicks. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RulesTest {

    @Test
    public void textChecks() {
        assertTrue(StringUtils.isEmpty(null));
        assertTrue(StringUtils.isEmpty("  "));
        // The literal text "null" counts as empty, but "0" does not.
        assertTrue(StringUtils.isEmpty("null"));
        assertFalse(StringUtils.isEmpty("0"));

        assertTrue(StringUtils.isPhone("13812345678"));
        // A number starting with 12 is rejected, and so is a 10-digit number.
        assertFalse(StringUtils.isPhone("12812345678"));
        assertFalse(StringUtils.isPhone("1381234567"));
        // Masking keeps the first three and last four digits and puts four stars in between.
        assertEquals("138****5678", StringUtils.getCryptionPhone("13812345678"));

        assertTrue(StringUtils.isEmail("a.b@mail.example.cn"));
        // A domain without a dot is rejected.
        assertFalse(StringUtils.isEmail("a.b@cn"));
        // One Chinese character is enough, even when other characters are mixed in.
        assertTrue(StringUtils.isChinese("张a"));
    }

    @Test
    public void idCardNumbers() {
        assertTrue(IdcardUtils.validateCard("11010519491231002X"));
        // A lowercase x is accepted as the check character.
        assertTrue(IdcardUtils.validateCard("11010519491231002x"));
        // Only the last character differs from the valid number above, so the check digit alone
        // makes it fail.
        assertFalse("wrong check digit", IdcardUtils.validateCard("110105194912310021"));
        // The date part is February 30.
        assertFalse("no such date", IdcardUtils.validateCard("110105194902301234"));
        assertFalse("no such province", IdcardUtils.validateCard("991105194912310020"));
        // The 15-digit form is accepted, while 16 digits are rejected.
        assertTrue(IdcardUtils.validateCard("110105491231002"));
        assertFalse(IdcardUtils.validateCard("1101051949123100"));
    }

    @Test
    public void secondClickWithinOneSecondIsDropped() {
        final int[] clicks = {0};
        View view = new View(RuntimeEnvironment.getApplication());
        view.setOnClickListener(new OnClickDoubleEvent() {
            @Override
            public void singleClick(View v) {
                clicks[0]++;
            }
        });
        view.performClick();
        // This second click comes at the same clock time, so it is dropped.
        view.performClick();
        assertEquals(1, clicks[0]);
        // Advancing the clock by exactly MIN_CLICK_DELAY_TIME is enough for the next click to
        // count again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(OnClickDoubleEvent.MIN_CLICK_DELAY_TIME));
        view.performClick();
        assertEquals(2, clicks[0]);
    }
}
