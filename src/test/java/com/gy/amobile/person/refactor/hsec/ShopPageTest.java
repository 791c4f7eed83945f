package com.gy.amobile.person.refactor.hsec;

import static org.junit.Assert.assertEquals;

import android.widget.ImageView;

import com.gy.amobile.person.MainActivity;
import com.gy.amobile.person.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A shop's page, opened from the nearby list, shows the shop and its catalogue from the server; sharing it shares its address. */
@RunWith(RobolectricTestRunner.class)
public class ShopPageTest extends HsecApp {

    @Test
    public void shopPageShowsTheShopAndItsGoods() {
        final MainActivity main = start();
        openShop("美食", "深圳美食坊");
        assertEquals("互生号：06002110002", text(view(main, R.id.tv_hsnum)).replace(" ", "")); // grouped by Utils.subsectionsHsReNo
        assertEquals("地址：广东省深圳市福田区深南大道2001号", text(view(main, R.id.tvAdd)));
        scrollTo(view(main, R.id.vpContent));
        until(() -> shows(main, "冰镇柠檬茶"), "the shop's goods");
        ImageView picture = view(main, R.id.lvShop).findViewById(R.id.ivIcon);
        until(() -> showsPlainPicture(picture), "the goods' picture");
        tap(main, R.id.btnShare);
        until(() -> dialogShows("http://m.hs.local/vshop/v1001   深圳美食坊"), "share text with the shop's address");
    }
}
