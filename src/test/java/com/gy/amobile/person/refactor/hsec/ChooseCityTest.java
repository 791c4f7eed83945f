/*
 * Covers the city picker reached by tapping the home's location label. With a network, the picker
 * finishes with a result that MainActivity receives and shows; without one, it toasts and finishes
 * cancelled. The first test hands the picker's result code and intent back to the main activity
 * through its shadow. The location system property set during a test is cleared after each test so
 * it cannot leak into the next one.
 */
package com.gy.amobile.person.refactor.hsec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.ListView;

import com.gy.amobile.person.MainActivity;
import com.gy.amobile.person.R;
import com.gy.amobile.person.refactor.hsec.view.ChooseAreaActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The city picker opened from the nearby-business home; the choice comes back to the home's label. */
@RunWith(RobolectricTestRunner.class)
public class ChooseCityTest extends HsecApp {

    @After
    public void clear() {
        System.clearProperty("standin.location");
    }

    @Test
    public void pickedCityIsShownOnTheHome() {
        MainActivity main = start();
        assertEquals("深圳", text(view(main, R.id.tv_location_rec)));

        tap(main, R.id.tv_location_rec);
        ChooseAreaActivity area = opened(ChooseAreaActivity.class);
        // the map search stand-in knows the city of the place setting: the user is now in Guangzhou
        System.setProperty("standin.location", "23.1291,113.2644,广东省,广州市,天河区,天河路");
        tapRow((ListView) area.findViewById(R.id.lv_choose_province), "广东省");
        tapRow((ListView) area.findViewById(R.id.lv_choose_city), "广州市");
        // Choosing the city row finishes the picker straight away.
        assertTrue(area.isFinishing());

        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        shadowOf(main).receiveResult(started.intent, shadowOf(area).getResultCode(), shadowOf(area).getResultIntent());
        // The label shows the chosen 广州市 without its 市 suffix.
        assertTrue(until(() -> "广州".equals(text(view(main, R.id.tv_location_rec)))));
    }

    @Test
    public void offlineCityTapClosesWithoutAResult() {
        MainActivity main = start();
        tap(main, R.id.tv_location_rec);
        ChooseAreaActivity area = opened(ChooseAreaActivity.class);
        ConnectivityManager cm = (ConnectivityManager) area.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the picker find no connection before the rows are tapped.
        shadowOf(cm).setActiveNetworkInfo(null);
        tapRow((ListView) area.findViewById(R.id.lv_choose_province), "广东省");
        tapRow((ListView) area.findViewById(R.id.lv_choose_city), "广州市");

        assertEquals(area.getString(R.string.not_net), lastToast());
        assertTrue(area.isFinishing());
        // With no result intent and RESULT_CANCELED, nothing is handed back to the home.
        assertNull(shadowOf(area).getResultIntent());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(area).getResultCode());
    }
}
