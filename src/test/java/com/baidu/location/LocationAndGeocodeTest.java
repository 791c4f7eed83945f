/*
 * Robolectric tests for BDLocationClass and GeoCoderUtils, driven by the system property named by
 * StandIn.LOCATION_PROPERTY. With it set to SHENZHEN, the locator delivers a fix with that city's
 * values and geocoding answers an address in that city; without it, the fix reports a server
 * error. Tests set the property first and clearSetting removes it afterwards, so no setting leaks
 * into the next test.
 */
package com.baidu.location;

import static com.gy.amobile.person.AppDriver.SHENZHEN;
import static com.gy.amobile.person.AppDriver.idle;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.baidu.mapapi.StandIn;
import com.gy.amobile.person.refactor.hsec.view.BDLocationClass;
import com.gy.amobile.person.refactor.utils.GeoCoderUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The app's location fix (BDLocationClass) and address lookup (GeoCoderUtils) on the location setting. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocationAndGeocodeTest {

    @After
    public void clearSetting() {
        System.clearProperty(StandIn.LOCATION_PROPERTY);
    }

    /** The app's locator, started, with a listener that keeps the fixes it is told. */
    private static BDLocationClass started(List<BDLocation> fixes) {
        // The listener only collects fixes; the assertions read the list afterwards.
        BDLocationClass locator = new BDLocationClass(RuntimeEnvironment.getApplication());
        locator.seListenerInterface(new BDLocationClass.BDLocationListenerInterface() {
            @Override
            public void dealwith(BDLocation location) {
                fixes.add(location);
            }
        });
        locator.start();
        return locator;
    }

    @Test
    public void onlyTheFirstFixReachesTheListenerUntilReArmed() {
        System.setProperty(StandIn.LOCATION_PROPERTY, SHENZHEN);
        List<BDLocation> fixes = new ArrayList<BDLocation>();
        BDLocationClass locator = started(fixes);
        idle(3500);
        // Exactly one fix after 3500ms: the listener is not told again until setFirstLoc(true)
        // re-arms it.
        assertEquals(1, fixes.size());
        assertEquals("深圳市", fixes.get(0).getCity());
        assertEquals(22.5431, fixes.get(0).getLatitude(), 1e-9);
        assertEquals("广东省深圳市福田区深南大道", fixes.get(0).getAddrStr());

        // Re-arming before stop() lets one more fix arrive, so the count is 2 after the later
        // idle.
        locator.setFirstLoc(true);
        idle(1000);
        locator.stop();
        idle(3000);
        assertEquals(2, fixes.size());
    }

    @Test
    public void withoutTheSettingTheFixFails() {
        List<BDLocation> fixes = new ArrayList<BDLocation>();
        BDLocationClass locator = started(fixes);
        idle(100);
        locator.stop();
        // No property is set, so the first fix delivered carries TypeServerError.
        assertEquals(BDLocation.TypeServerError, fixes.get(0).getLocType());
    }

    @Test
    public void anAddressInTheSetCityGetsNearbyCoordinatesAndOtherCitiesNone() {
        System.setProperty(StandIn.LOCATION_PROPERTY, SHENZHEN);
        final List<String> answers = new ArrayList<String>();
        GeoCoderUtils.LocationResultAddress collect = new GeoCoderUtils.LocationResultAddress() {
            @Override
            public void getResultAddress(String location) {
                answers.add(location);
            }
        };
        new GeoCoderUtils(RuntimeEnvironment.getApplication(), "深圳市", "深南大道6008号").setLocationResultAddress(collect);
        new GeoCoderUtils(RuntimeEnvironment.getApplication(), "北京市", "长安街1号").setLocationResultAddress(collect);
        idle(100);

        // Both lookups answer, in the order they were made. The set city's answer is a "lat,lng"
        // string within 0.05 of the city's coordinates, and the other city gets an empty string.
        assertEquals(2, answers.size());
        String[] latLng = answers.get(0).split(",");
        assertEquals(22.5431, Double.parseDouble(latLng[0]), 0.05);
        assertEquals(114.0579, Double.parseDouble(latLng[1]), 0.05);
        assertEquals("", answers.get(1));
    }
}
