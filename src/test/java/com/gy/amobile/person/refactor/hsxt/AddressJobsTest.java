package com.gy.amobile.person.refactor.hsxt;

import static com.gy.amobile.person.refactor.hsxt.HsxtApp.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.gy.amobile.person.AppDriver;
import com.gy.amobile.person.FragmentUtils;
import com.gy.amobile.person.R;
import com.gy.amobile.person.refactor.hsxt.view.AddReseriveCantactFragment;
import com.gy.amobile.person.refactor.hsxt.view.AddressDetailFragment;
import com.gy.amobile.person.refactor.hsxt.view.AddressManageFragment;
import com.gy.mobile.gyaf.ui.widget.HSTableView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandIns;

/** Shipping addresses from the profile tab, and the reservation contacts of service orders. */
@RunWith(RobolectricTestRunner.class)
public class AddressJobsTest {

    @BeforeClass
    public static void startStandIns() {
        StandIns.start();
    }

    @Before
    public void seed() {
        HsxtApp.reset();
    }

    @Test
    public void shippingAddressesListAddAndEdit() {
        HsxtApp app = new HsxtApp().loggedIn();
        app.tap(R.id.ll_address_management);
        View manage = app.shown(AddressManageFragment.class).getView();
        ListView list = (ListView) manage.findViewById(R.id.lv_hsxt_address_manage);
        assertTrue(until(() -> list.getAdapter().getCount() == 1));
        assertEquals("张三", text(row(list, 0).findViewById(R.id.tv_name)));

        tap(manage.findViewById(R.id.btn_right));
        View add = app.shown(AddressDetailFragment.class).getView();
        tap(add.findViewById(R.id.bt_save));
        assertTrue(toastShown(app.main.getString(R.string.consignee)));
        tap(add.findViewById(R.id.rlBack));

        tap(row(list, 0).findViewById(R.id.tvEdit));
        AppDriver.idle(500);
        AddressDetailFragment edit = null;
        for (android.support.v4.app.Fragment f : app.main.getSupportFragmentManager().getFragments()) {
            if (f instanceof AddressDetailFragment && f.isVisible()) {
                edit = (AddressDetailFragment) f;
            }
        }
        HSTableView table = (HSTableView) edit.getView().findViewById(R.id.hs_tableview);
        assertEquals("13800000001", table.getText(R.id.et_right, 1));
        type(table.getEditObject(0), "张三丰");
        tap(edit.getView().findViewById(R.id.bt_save));
        // the address is located on the map first, then saved; the server's answer comes in a dialog
        assertTrue(until(() -> "张三丰".equals(StandIns.start().store().find("addresses", "id", "7001").getString("receiverName"))));
        assertTrue(until(() -> dialogText().contains("成功")));
        dialogButton(R.id.btn_pos2);
        assertTrue(until(() -> list.getAdapter().getCount() == 1 && "张三丰".equals(text(row(list, 0).findViewById(R.id.tv_name)))));
    }

    @Test
    public void reservationContactsOfAServiceOrder() {
        HsxtApp app = new HsxtApp().loggedIn();
        // a service order's reservation opens the contacts to pick from, as hsec's ServiceOrderReserveFragment does
        Bundle pick = new Bundle();
        pick.putBoolean("is_select", true);
        pick.putBoolean("isReserveOrder", true);
        FragmentUtils.addNoDrawingFragment(app.main, new AddressManageFragment(), app.home(), pick, R.id.content);
        View manage = app.shown(AddressManageFragment.class).getView();
        tap(manage.findViewById(R.id.btn_right));
        View add = app.shown(AddReseriveCantactFragment.class).getView();
        tap(add.findViewById(R.id.bt_reserive_save));
        assertTrue(toastShown(app.main.getString(R.string.please_input_cantact_name)));
        type(add.findViewById(R.id.tv_add_cantact_person_name), "赵");
        tap(add.findViewById(R.id.bt_reserive_save));
        assertTrue(toastShown(app.main.getString(R.string.input_cantact_length)));

        type(add.findViewById(R.id.tv_add_cantact_person_name), "赵六");
        type(add.findViewById(R.id.tv_add_cantact_person_phone), "13900000006");
        tap(add.findViewById(R.id.bt_reserive_save));
        assertTrue(until(() -> dialogText().contains(app.main.getString(R.string.add_reserive_cantact_success))));
        assertEquals("2", String.valueOf(StandIns.start().store().find("addresses", "receiverName", "赵六").get("type")));
        dialogButton(R.id.btn_pos2);
        ListView list = (ListView) manage.findViewById(R.id.lv_hsxt_address_manage);
        assertTrue(until(() -> AppDriver.texts(app.main).contains("赵六")));
    }
}
