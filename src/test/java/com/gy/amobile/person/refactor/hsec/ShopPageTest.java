package com.gy.amobile.person.refactor.hsec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.gy.amobile.person.MainActivity;
import com.gy.amobile.person.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandIns;

/** Job 6: a shop's page, opened from the nearby list, shows the shop and its catalogue from the server. */
@RunWith(RobolectricTestRunner.class)
public class ShopPageTest {

    @BeforeClass
    public static void standIns() {
        StandIns.start();
    }

    @Test
    public void shopPageShowsTheShopAndItsGoods() {
        StandIns.reset();
        final MainActivity main = HsecApp.start();
        HsecApp.openShop(main, "美食", "深圳美食坊");
        assertEquals("互生号：06002110002", HsecApp.text(main, R.id.tv_hsnum).replace(" ", "")); // grouped by Utils.subsectionsHsReNo
        assertEquals("地址：广东省深圳市福田区深南大道2001号", HsecApp.text(main, R.id.tvAdd));
        HsecApp.scrollTo(HsecApp.view(main, R.id.vpContent));
        HsecApp.until(() -> HsecApp.shows(main, "冰镇柠檬茶"), "the shop's goods");
    }
}
