package com.gy.amobile.person.refactor.hsec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;

import com.gy.amobile.person.MainActivity;
import com.gy.amobile.person.R;
import com.gy.amobile.person.refactor.hsec.view.ShopsTopicListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandIns;

/** Jobs 1 and 23: the nearby-business home shows the server's categories; a category lists its shops near the user. */
@RunWith(RobolectricTestRunner.class)
public class NearbyShopsTest extends HsecApp {

    @Test
    public void categoryListsItsShopsByDistance() {
        final MainActivity main = start();
        final GridView up = (GridView) main.findViewById(R.id.gridview_csup);
        until(() -> up.isShown() && up.getAdapter().getCount() == 3, "home categories");
        assertTrue(shows(main, "外卖点餐"));
        // job 23 (unfinished in the app): the home asks the partner-business service, and only logs the answer
        assertTrue(StandIns.start().calls().contains("GET /hsop-tps-access-bs/tps/app/listOauthClientDetails"));

        tapRow(up, "美食");
        until(() -> top(main) instanceof ShopsTopicListFragment && shows(main, "深圳美食坊"), "shop list");
        assertTrue(shows(main, "美食"));
        assertTrue(shows(main, "270.0m"));
        assertTrue(!shows(main, "福田丽人馆"));
    }

    @Test
    public void mapSearchNeedsACity() {
        final MainActivity main = start();
        final GridView up = (GridView) main.findViewById(R.id.gridview_csup);
        until(() -> up.getAdapter().getCount() == 3, "home categories");
        tapRow(up, "丽人");
        until(() -> shows(main, "福田丽人馆"), "shop list");
        ((android.widget.TextView) view(main, R.id.tv_location_rec)).setText("");
        tap(main, R.id.tv_title);
        assertEquals("请选择地址！！", lastToast());
    }
}
