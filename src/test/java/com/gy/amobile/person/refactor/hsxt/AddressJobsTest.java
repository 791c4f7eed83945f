package com.gy.amobile.person.refactor.hsxt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.gy.amobile.person.FragmentUtils;
import com.gy.amobile.person.R;
import com.gy.amobile.person.refactor.hsxt.view.AddReseriveCantactFragment;
import com.gy.amobile.person.refactor.hsxt.view.AddressDetailFragment;
import com.gy.amobile.person.refactor.hsxt.view.AddressManageFragment;
import com.gy.mobile.gyaf.ui.widget.HSTableView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Shipping addresses from the profile tab, and the reservation contacts of service orders. */
@RunWith(RobolectricTestRunner.class)
public class AddressJobsTest extends HsxtApp {

    @Test
    public void shippingAddressesListAddAndEdit() {
        loggedIn();
        tap(main, R.id.ll_address_management);
        View manage = shown(main, AddressManageFragment.class).getView();
        ListView list = (ListView) manage.findViewById(R.id.lv_hsxt_address_manage);
        assertTrue(until(() -> list.getAdapter().getCount() == 1));
        assertEquals("张三", text(row(list, 0).findViewById(R.id.tv_name)));

        tap(manage.findViewById(R.id.btn_right));
        View add = shown(main, AddressDetailFragment.class).getView();
        tap(add.findViewById(R.id.bt_save));
        assertTrue(toastShown(main.getString(R.string.consignee)));
        tap(add.findViewById(R.id.rlBack));

        tap(row(list, 0).findViewById(R.id.tvEdit));
        AddressDetailFragment edit = shown(main, AddressDetailFragment.class);
        HSTableView table = (HSTableView) edit.getView().findViewById(R.id.hs_tableview);
        assertEquals("13800000001", table.getText(R.id.et_right, 1));
        type(table.getEditObject(0), "张三丰");
        tap(edit.getView().findViewById(R.id.bt_save));
        // the address is located on the map first, then saved; the server's answer comes in a dialog
        assertTrue(until(() -> "张三丰".equals(store().find("addresses", "id", "7001").getString("receiverName"))));
        assertTrue(until(() -> dialogText().contains("成功")));
        tap(dialog().findViewById(R.id.btn_pos2));
        assertTrue(until(() -> list.getAdapter().getCount() == 1 && "张三丰".equals(text(row(list, 0).findViewById(R.id.tv_name)))));
    }

    @Test
    public void reservationContactsOfAServiceOrder() {
        loggedIn();
        // a service order's reservation opens the contacts to pick from, as hsec's ServiceOrderReserveFragment does
        Bundle pick = new Bundle();
        pick.putBoolean("is_select", true);
        pick.putBoolean("isReserveOrder", true);
        FragmentUtils.addNoDrawingFragment(main, new AddressManageFragment(), home(), pick, R.id.content);
        View manage = shown(main, AddressManageFragment.class).getView();
        tap(manage.findViewById(R.id.btn_right));
        View add = shown(main, AddReseriveCantactFragment.class).getView();
        tap(add.findViewById(R.id.bt_reserive_save));
        assertTrue(toastShown(main.getString(R.string.please_input_cantact_name)));
        type(add.findViewById(R.id.tv_add_cantact_person_name), "赵");
        tap(add.findViewById(R.id.bt_reserive_save));
        assertTrue(toastShown(main.getString(R.string.input_cantact_length)));

        type(add.findViewById(R.id.tv_add_cantact_person_name), "赵六");
        type(add.findViewById(R.id.tv_add_cantact_person_phone), "13900000006");
        tap(add.findViewById(R.id.bt_reserive_save));
        assertTrue(until(() -> dialogText().contains(main.getString(R.string.add_reserive_cantact_success))));
        assertEquals("2", String.valueOf(store().find("addresses", "receiverName", "赵六").get("type")));
        tap(dialog().findViewById(R.id.btn_pos2));
        ListView list = (ListView) manage.findViewById(R.id.lv_hsxt_address_manage);
        assertTrue(until(() -> texts(main).contains("赵六")));
    }
}
