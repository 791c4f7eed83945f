/*
 * Opens goods g1002 from favourites, taps add to cart and waits for the colour sheet dialog.
 * Confirming with no colour gives the choose-colour toast; choosing 红色 and confirming adds the
 * goods. The store must then hold one cart entry for the holder, with SKU s1002r and a quantity of
 * at least one.
 */
package com.gy.amobile.person.refactor.hsec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.person.MainActivity;
import com.gy.amobile.person.R;
import com.gy.amobile.person.refactor.hsec.view.SBGoodDetailFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Adding goods with two colours to the cart: a colour must be chosen first; then the goods are in the user's cart. */
@RunWith(RobolectricTestRunner.class)
public class AddToCartTest extends HsecApp {

    @Test
    public void addToCartAsksForTheColourThenAdds() {
        final MainActivity main = itemFromFavourites("g1002", "手机壳", SBGoodDetailFragment.class);
        tap(main, R.id.bt_add_shopping_cart);
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), "colour choice");
        View sheet = dialog();

        tap(sheet.findViewById(R.id.bt_ec_shop_comfirm));
        // The expected toast is the choose string with the attribute name 颜色 appended.
        assertEquals(main.getString(R.string.choose) + "颜色", lastToast());

        tap(withText(sheet, "红色"));
        tap(sheet.findViewById(R.id.bt_ec_shop_comfirm));
        toastIs(main.getString(R.string.addshopcart_success));
        List<JSONObject> cart = store().where("hsecCart", "custId", HOLDER_CUST_ID);
        assertEquals(1, cart.size());
        assertEquals("s1002r", cart.get(0).getString("skuId"));
        assertTrue(cart.get(0).getIntValue("num") >= 1);
    }
}
