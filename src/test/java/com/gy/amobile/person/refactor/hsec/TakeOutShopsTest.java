package com.gy.amobile.person.refactor.hsec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.gy.amobile.person.MainActivity;
import com.gy.amobile.person.R;
import com.gy.amobile.person.refactor.hsec.view.TakeOutFoodsTopicListFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandIns;

/** Job 2: "外卖点餐" on the home lists the shops that deliver; past the last page there is no more. */
@RunWith(RobolectricTestRunner.class)
public class TakeOutShopsTest {

    @BeforeClass
    public static void standIns() {
        StandIns.start();
    }

    @Test
    public void takeOutListsTheDeliveringShops() {
        StandIns.reset();
        final MainActivity main = HsecApp.start();
        HsecApp.until(() -> main.findViewById(R.id.tv_takeout_food).isShown(), "home data");
        HsecApp.tap(main, R.id.tv_takeout_food);
        HsecApp.until(() -> HsecApp.top(main) instanceof TakeOutFoodsTopicListFragment
                && HsecApp.shows(main, "深圳美食坊"), "take-out shops");
        assertFalse(HsecApp.shows(main, "福田丽人馆"));

        HsecApp.pullUp(HsecApp.view(main, R.id.lv_listview));
        assertEquals(main.getString(R.string.no_date), HsecApp.lastToast());
    }
}
