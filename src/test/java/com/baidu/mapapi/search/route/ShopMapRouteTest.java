/*
 * Robolectric test that starts BaiduMapActivity for a store whose landmark is a "lat,lng" string,
 * with the device position taken from ApplicationHelper's static latitude and longitude. Tapping
 * the transit button shows the route popup with one row, whose distance and time are checked.
 * Tapping the walking button then hides the popup and empties the list.
 */
package com.baidu.mapapi.search.route;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.gy.amobile.person.ApplicationHelper;
import com.gy.amobile.person.R;
import com.gy.amobile.person.refactor.hsec.model.StoreInf;
import com.gy.amobile.person.refactor.hsec.model.SundryPicSize;
import com.gy.amobile.person.refactor.hsec.view.BaiduMapActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The shop map's route buttons: from the device's point to the shop's landmark. */
@RunWith(RobolectricTestRunner.class)
public class ShopMapRouteTest {

    @Test
    public void transitListsTheRouteWithItsLengthAndTimeAndWalkingHidesTheList() {
        // The starting point is set in these static fields before the activity is built, so the
        // route begins here.
        ApplicationHelper.latitude = 22.5431;
        ApplicationHelper.longitude = 114.0579;
        StoreInf store = new StoreInf();
        store.setLandMark("22.5531,114.0679");
        store.setLogo(new SundryPicSize());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaiduMapActivity.class)
                .putExtra("storeInf", store).putExtra("ShopId", "1").putExtra("City", "深圳市").putExtra("Addr", "深南大道");
        BaiduMapActivity activity = Robolectric.buildActivity(BaiduMapActivity.class, intent).setup().get();

        activity.findViewById(R.id.mapbus).performClick();
        // Idling the main looper runs posted work, so the route results reach the views before the
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.map_popwin).getVisibility());
        ListView routes = (ListView) activity.findViewById(R.id.map_listview);
        assertEquals(1, routes.getAdapter().getCount());
        View row = routes.getAdapter().getView(0, null, routes);
        int meters = (int) Math.round(DistanceUtil.getDistance(new LatLng(22.5431, 114.0579), new LatLng(22.5531, 114.0679)));
        assertEquals(meters + activity.getString(R.string.metre),
                ((TextView) row.findViewById(R.id.map_distance)).getText().toString());
        // Time assumes 15 km/h, i.e. 15/3.6 m/s: e.g. 1500m gives 360s, and integer division by 60
        // gives 6 whole minutes.
        assertEquals(Math.round(meters / (15 / 3.6)) / 60 + activity.getString(R.string.minute),
                ((TextView) row.findViewById(R.id.map_time)).getText().toString());

        activity.findViewById(R.id.mapwalk).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Walking clears the same adapter, so routes now has no rows.
        assertEquals(View.GONE, activity.findViewById(R.id.map_popwin).getVisibility());
        assertEquals(0, routes.getAdapter().getCount());
    }
}
