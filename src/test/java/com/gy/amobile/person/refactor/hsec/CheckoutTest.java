package com.gy.amobile.person.refactor.hsec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.person.MainActivity;
import com.gy.amobile.person.R;
import com.gy.amobile.person.refactor.hsec.view.SBRetailOrderPaymentFragment;
import com.gy.amobile.person.refactor.hsec.view.ShoppingCartFragment;
import com.gy.amobile.person.refactor.hsec.view.ShoppingConfirmOrderFragment;
import com.gy.amobile.person.refactor.hsxt.view.AddressManageFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandIn;
import standin.StandIns;

/** Job 15: checking out the cart's goods: without a delivery address the order is refused; with one it is created and goes to payment. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutTest {

    @BeforeClass
    public static void standIns() {
        StandIns.start();
    }

    @Test
    public void checkoutNeedsAnAddressThenCreatesTheOrder() {
        StandIns.reset();
        StandIn s = StandIns.start();
        s.store().add("hsecCart", JSON.parseObject("{\"custId\":\"0600211000120160101\",\"itemId\":\"g1002\",\"skuId\":\"s1002r\",\"vshopId\":\"v1001\",\"num\":2}"));
        s.store().find("addresses", "id", "7001").put("isDefault", 0); // no default address to start with
        final MainActivity main = HsecApp.loggedIn(R.id.hsxt_bottombar_business);

        HsecApp.tap(main, R.id.iv_shopcart);
        HsecApp.until(() -> HsecApp.top(main) instanceof ShoppingCartFragment && HsecApp.shows(main, "手机壳"), "cart");
        HsecApp.tap(main, R.id.ll_checkbox); // all goods
        assertEquals("结算(2)", HsecApp.text(main, R.id.bt_settle));
        HsecApp.tap(main, R.id.bt_settle);
        HsecApp.until(() -> HsecApp.top(main) instanceof ShoppingConfirmOrderFragment && HsecApp.shows(main, "共2件商品")
                && s.calls().contains("GET /ec/addressManagementController/getDefaultUserAddress"), "order confirm");

        HsecApp.tap(main, R.id.bt_sumbit);
        assertEquals(main.getString(R.string.chose_addr_tips), HsecApp.lastToast());

        HsecApp.tap(main, R.id.layout_address);
        HsecApp.until(() -> HsecApp.top(main) instanceof AddressManageFragment, "addresses");
        ListView addresses = HsecApp.list(main, R.id.lv_hsxt_address_manage);
        HsecApp.until(() -> addresses.getAdapter() != null && addresses.getAdapter().getCount() > 0, "address row");
        HsecApp.tap(addresses.getAdapter().getView(0, null, addresses)); // the row itself takes the tap
        HsecApp.until(() -> HsecApp.top(main) instanceof ShoppingConfirmOrderFragment && HsecApp.shows(main, "深南大道1001号"),
                "order confirm with the address");

        HsecApp.tap(main, R.id.bt_sumbit);
        HsecApp.until(() -> HsecApp.top(main) instanceof SBRetailOrderPaymentFragment, "payment");
        java.util.List<JSONObject> orders = s.store().where("hsecOrders", "custId", "0600211000120160101");
        JSONObject order = orders.get(orders.size() - 1); // the new one
        assertEquals(0, new java.math.BigDecimal("58").compareTo(order.getBigDecimal("totalAmount")));
        assertEquals("张三", order.getString("receiver"));
        assertEquals(2, order.getJSONArray("detailMaps").getJSONObject(0).getIntValue("quantity"));
        assertTrue(s.store().where("hsecCart", "custId", "0600211000120160101").isEmpty());
    }
}
