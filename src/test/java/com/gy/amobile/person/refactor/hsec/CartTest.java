package com.gy.amobile.person.refactor.hsec;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gy.amobile.person.MainActivity;
import com.gy.amobile.person.R;
import com.gy.amobile.person.refactor.hsec.view.ShoppingCartFragment;
import com.gy.amobile.person.refactor.hsec.view.ShoppingConfirmOrderFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandIn;
import standin.StandIns;

/** Job 14: the cart lists the user's goods by shop; settling needs chosen goods, then opens the order. */
@RunWith(RobolectricTestRunner.class)
public class CartTest {

    @BeforeClass
    public static void standIns() {
        StandIns.start();
    }

    @Test
    public void cartSettlesOnlyChosenGoods() {
        StandIns.reset();
        StandIn s = StandIns.start();
        s.store().add("hsecCart", JSON.parseObject("{\"custId\":\"0600211000120160101\",\"itemId\":\"g1002\",\"skuId\":\"s1002r\",\"vshopId\":\"v1001\",\"num\":2}"));
        final MainActivity main = HsecApp.loggedIn(R.id.hsxt_bottombar_business);

        HsecApp.tap(main, R.id.iv_shopcart);
        HsecApp.until(() -> HsecApp.top(main) instanceof ShoppingCartFragment && HsecApp.shows(main, "手机壳")
                && HsecApp.shows(main, "深圳美食坊"), "cart");

        HsecApp.tap(main, R.id.ll_checkbox);
        HsecApp.tap(main, R.id.ll_checkbox);
        HsecApp.tap(main, R.id.bt_settle);
        assertEquals(main.getString(R.string.choose_goods), HsecApp.lastToast());

        HsecApp.tap(main, R.id.ll_checkbox);
        TextView total = HsecApp.<View>view(main, R.id.rl_footer).findViewById(R.id.tv_sum);
        assertEquals("58.00", total.getText().toString());
        HsecApp.tap(main, R.id.bt_settle);
        HsecApp.until(() -> HsecApp.top(main) instanceof ShoppingConfirmOrderFragment, "order confirm");
    }
}
