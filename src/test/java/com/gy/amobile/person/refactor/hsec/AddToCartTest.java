package com.gy.amobile.person.refactor.hsec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.person.MainActivity;
import com.gy.amobile.person.R;
import com.gy.amobile.person.refactor.hsec.view.SBGoodDetailFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import standin.StandIns;

/** Job 13: adding goods with two colours to the cart: a colour must be chosen first; then the goods are in the user's cart. */
@RunWith(RobolectricTestRunner.class)
public class AddToCartTest {

    @BeforeClass
    public static void standIns() {
        StandIns.start();
    }

    @Test
    public void addToCartAsksForTheColourThenAdds() {
        StandIns.reset();
        final MainActivity main = HsecApp.itemFromFavourites("g1002", "手机壳", SBGoodDetailFragment.class);
        HsecApp.tap(main, R.id.bt_add_shopping_cart);
        HsecApp.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), "colour choice");
        Dialog choice = ShadowDialog.getLatestDialog();
        View sheet = choice.getWindow().getDecorView();

        HsecApp.tap(sheet.findViewById(R.id.bt_ec_shop_comfirm));
        assertEquals(main.getString(R.string.choose) + "颜色", HsecApp.lastToast());

        HsecApp.tap(HsecApp.withText(sheet, "红色"));
        HsecApp.tap(sheet.findViewById(R.id.bt_ec_shop_comfirm));
        HsecApp.until(() -> main.getString(R.string.addshopcart_success).equals(HsecApp.lastToast()), "added");
        List<JSONObject> cart = StandIns.start().store().where("hsecCart", "custId", "0600211000120160101");
        assertEquals(1, cart.size());
        assertEquals("s1002r", cart.get(0).getString("skuId"));
        assertTrue(cart.get(0).getIntValue("num") >= 1);
    }
}
