/*
 * Exercises the nearby-business home and its searches from a fresh start. The first test checks
 * the three home categories, the partner grid and its full list, then a category's shop list with
 * its distance and picture. The second test needs a non-empty location label before the map search
 * opens, then checks the typed place and the popup of found places. The third opens
 * SBSearchAddress directly with a city argument and checks its result list.
 */
package com.gy.amobile.person.refactor.hsec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.gy.amobile.person.FragmentUtils;
import com.gy.amobile.person.MainActivity;
import com.gy.amobile.person.R;
import com.gy.amobile.person.refactor.hsec.view.MapPoiSearchFragment;
import com.gy.amobile.person.refactor.hsec.view.MoreThirdEntryBusinessFragment;
import com.gy.amobile.person.refactor.hsec.view.SBSearchAddress;
import com.gy.amobile.person.refactor.hsec.view.ShopsTopicListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The nearby-business home shows the server's categories and partner businesses; a category lists
 * its shops near the user; the map finds a typed place; the address search lists the places found.
 */
@RunWith(RobolectricTestRunner.class)
public class NearbyShopsTest extends HsecApp {

    @Test
    public void categoryListsItsShopsByDistance() {
        final MainActivity main = start();
        final GridView up = (GridView) main.findViewById(R.id.gridview_csup);
        // The server gives exactly three categories; the later lookups by label need them to be
        // shown.
        until(() -> up.isShown() && up.getAdapter().getCount() == 3, "home categories");
        assertTrue(shows(main, "外卖点餐"));
        // the home shows the first three partner businesses, "more" lists them all
        GridView partners = (GridView) main.findViewById(R.id.gv_third_business);
        // rowShowing gives the position of the row with the label, so 互生酒店 must be the third
        // partner, at position 2.
        until(() -> partners.getAdapter() != null && rowShowing(partners, "互生酒店") == 2, "partner businesses");
        tap(main, R.id.tv_more_third_business);
        until(() -> top(main) instanceof MoreThirdEntryBusinessFragment, "all partner businesses");
        GridView all = view(main, R.id.gv_enrty_business);
        // The full list holds four partners, with 互生加油 last at position 3.
        until(() -> all.getAdapter() != null && all.getAdapter().getCount() == 4 && rowShowing(all, "互生加油") == 3, "four partners");
        tap(main, R.id.iv_back);

        tapRow(up, "美食");
        until(() -> top(main) instanceof ShopsTopicListFragment && shows(main, "深圳美食坊"), "shop list");
        assertTrue(shows(main, "美食"));
        // The distance is printed in metres with one decimal, as in 270.0m.
        assertTrue(shows(main, "270.0m"));
        // 福田丽人馆 is a 丽人 shop (the next test finds it there), so it must not show under 美食.
        assertTrue(!shows(main, "福田丽人馆"));
        ImageView logo = view(main, R.id.lv_listview).findViewById(R.id.iv);
        // The logo counts as loaded once it is the 48-pixel-wide bitmap the image request
        // returned.
        until(() -> showsPlainPicture(logo), "the shop's picture");
    }

    @Test
    public void mapSearchNeedsACityAndFindsTheTypedPlace() {
        final MainActivity main = start();
        final GridView up = (GridView) main.findViewById(R.id.gridview_csup);
        until(() -> up.getAdapter().getCount() == 3, "home categories");
        tapRow(up, "丽人");
        until(() -> shows(main, "福田丽人馆"), "shop list");
        TextView location = view(main, R.id.tv_location_rec);
        String city = text(location);
        // With the label emptied, the title tap has no city and fails with the choose-address
        // toast.
        location.setText("");
        tap(main, R.id.tv_title);
        assertEquals("请选择地址！！", lastToast());

        // Putting the city back lets the same tap open the map search.
        location.setText(city);
        tap(main, R.id.tv_title);
        until(() -> top(main) instanceof MapPoiSearchFragment, "map search");
        assertTrue(withText(view(main, R.id.llSearch_ok), "确定") != null);
        type(view(main, R.id.searchKey), "华强北");
        tap(main, R.id.llSearch);
        // tvShopName shows the typed place once the search has found it.
        until(() -> "华强北".equals(text(view(main, R.id.tvShopName))), "the typed place on the map");

        // the first place found, picked from the list under the search box, is taken into the box
        type(view(main, R.id.searchKey), "华强北 ");
        tap(main, R.id.llSearch);
        // The found places are in a popup window, so the list is taken from the latest popup's
        // content rather than from the fragment's views.
        ListView found = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listView);
        tapRow(found, "华强北");
        assertEquals("华强北", text(view(main, R.id.searchKey)));
    }

    @Test
    public void addressSearchListsThePlacesFoundNearby() {
        final MainActivity main = start();
        System.clearProperty("standin.location"); // no fix now, so the typed words suggest nothing
        Bundle args = new Bundle();
        args.putString("city", "深圳市");
        // The fragment is added straight onto the current top with 深圳市 as its city argument,
        // instead of being reached by taps.
        FragmentUtils.addNoDrawingFragment(main, new SBSearchAddress(), top(main), args, R.id.content);
        until(() -> top(main) instanceof SBSearchAddress, "address search");
        type(view(main, R.id.searchkey), "华强北");
        tap(main, R.id.tv_to_search);
        ListView found = view(main, R.id.lv_ret_data);
        // The place must be the first row, at position 0.
        until(() -> rowShowing(found, "华强北") == 0, "the place found nearby");
    }
}
