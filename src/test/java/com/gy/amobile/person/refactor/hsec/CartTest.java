/*
 * The first test opens the cart and toggles the checkbox to show that settling needs chosen goods
 * and that the total follows the choice. The second puts two goods of one shop in the holder's
 * cart first and checks that one tap sums both lines.
 */
package com.gy.amobile.person.refactor.hsec;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gy.amobile.person.MainActivity;
import com.gy.amobile.person.R;
import com.gy.amobile.person.refactor.hsec.view.ShoppingConfirmOrderFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The cart lists the user's goods by shop; settling needs chosen goods, then opens the order. */
@RunWith(RobolectricTestRunner.class)
public class CartTest extends HsecApp {

    @Test
    public void cartSettlesOnlyChosenGoods() {
        final MainActivity main = cart();
        until(() -> shows(main, "深圳美食坊"), "cart by shop");

        // Two taps leave nothing chosen, as the choose_goods toast on settling shows. A third tap
        // chooses again, and the total then reads 58.00.
        tap(main, R.id.ll_checkbox);
        tap(main, R.id.ll_checkbox);
        tap(main, R.id.bt_settle);
        assertEquals(main.getString(R.string.choose_goods), lastToast());

        tap(main, R.id.ll_checkbox);
        TextView total = view(main, R.id.rl_footer).findViewById(R.id.tv_sum);
        assertEquals("58.00", total.getText().toString());
        tap(main, R.id.bt_settle);
        until(() -> top(main) instanceof ShoppingConfirmOrderFragment, "order confirm");
    }

    @Test
    @Config(qualifiers = "w360dp-h800dp") // a tall phone: the cart shows both goods
    public void shopWithTwoGoodsSumsBoth() {
        // Both entries carry shop v1001, so they list under one shop. g1002 is stored with num 2,
        // so the 70.50 total after one tap covers three units.
        store().add("hsecCart", JSON.parseObject("{\"custId\":\"" + HOLDER_CUST_ID
                + "\",\"itemId\":\"g1001\",\"skuId\":\"s1001\",\"vshopId\":\"v1001\",\"num\":1}"));
        store().add("hsecCart", JSON.parseObject("{\"custId\":\"" + HOLDER_CUST_ID
                + "\",\"itemId\":\"g1002\",\"skuId\":\"s1002r\",\"vshopId\":\"v1001\",\"num\":2}"));
        final MainActivity main = loggedIn();
        tap(main, R.id.iv_shopcart);
        until(() -> shows(main, "冰镇柠檬茶") && shows(main, "手机壳"), "cart");

        tap(main, R.id.ll_checkbox);
        TextView total = view(main, R.id.rl_footer).findViewById(R.id.tv_sum);
        assertEquals("70.50", total.getText().toString());
    }
}
