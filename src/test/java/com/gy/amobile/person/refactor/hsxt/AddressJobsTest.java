/*
 * Tests the address screens: the shipping address list, adding and editing an address, deleting
 * the last one, and the reservation contacts used by service orders. Each test logs in and opens
 * AddressManageFragment. Edits go through AddressDetailFragment, or AddReseriveCantactFragment
 * when the manage screen is opened in reservation-pick mode. Results are checked both on screen
 * and in the store's addresses collection. Saves answer with a dialog, and confirming it returns
 * to the refreshed list.
 */
package com.gy.amobile.person.refactor.hsxt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.person.FragmentUtils;
import com.gy.amobile.person.R;
import com.gy.amobile.person.refactor.hsxt.view.AddReseriveCantactFragment;
import com.gy.amobile.person.refactor.hsxt.view.AddressDetailFragment;
import com.gy.amobile.person.refactor.hsxt.view.AddressManageFragment;
import com.gy.mobile.gyaf.ui.widget.HSTableView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Shipping addresses from the profile tab, and the reservation contacts of service orders. */
@RunWith(RobolectricTestRunner.class)
public class AddressJobsTest extends HsxtApp {

    @Test
    public void shippingAddressesListAddAndEdit() {
        loggedIn();
        tap(main, R.id.ll_address_management);
        View manage = shown(main, AddressManageFragment.class).getView();
        ListView list = (ListView) manage.findViewById(R.id.lv_hsxt_address_manage);
        // The holder starts with exactly one address, so the list having one row is the sign that
        // loading is done.
        assertTrue(until(() -> list.getAdapter().getCount() == 1));
        assertEquals("张三", text(row(list, 0).findViewById(R.id.tv_name)));
        assertFalse(manage.findViewById(R.id.no_Layout).isShown());

        tap(manage.findViewById(R.id.btn_right));
        View add = shown(main, AddressDetailFragment.class).getView();
        tap(add.findViewById(R.id.bt_save));
        // Saving an empty form stops at the first missing field, the consignee, shown in a toast.
        assertTrue(toastShown(main.getString(R.string.consignee)));
        tap(add.findViewById(R.id.rlBack));

        // row(list, 0) is read again after going back, so the tap goes to the row view currently
        // in the list.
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

        // a new address in the region that the picker shows first, accepted as it is
        tap(manage.findViewById(R.id.btn_right));
        View added = shown(main, AddressDetailFragment.class).getView();
        HSTableView form = (HSTableView) added.findViewById(R.id.hs_tableview);
        type(form.getEditObject(0), "李四");
        type(form.getEditObject(1), "13900000004");
        long t = SystemClock.uptimeMillis();
        // A bare ACTION_UP at (0, 0) is sent straight to form row 3; the row reacts to it by
        // opening the region picker popup.
        form.getView(3).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 0, 0));
        // 500 ms lets the popup be shown before it is looked up as the latest popup window.
        idle(500);
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btnOK));
        // The region is read after OK, so it is the picker's first choice as the form now shows
        // it.
        String region = form.getText(R.id.tv_middle, 3);
        type(added.findViewById(R.id.detail_add), "人民路8号");
        tap(added.findViewById(R.id.bt_save));
        until(() -> store().find("addresses", "receiverName", "李四") != null, "the new address saved");
        JSONObject saved = store().find("addresses", "receiverName", "李四");
        assertTrue(saved.getString("province").length() > 0);
        // The form shows province, city and area joined with no separator. The saved record must
        // concatenate to the same text, and a non-empty province rules out an all-empty match.
        assertEquals(region, saved.getString("province") + saved.getString("city") + saved.getString("area"));
    }

    @Test
    public void deletingTheLastAddressShowsTheNoDataHint() {
        loggedIn();
        tap(main, R.id.ll_address_management);
        View manage = shown(main, AddressManageFragment.class).getView();
        ListView list = (ListView) manage.findViewById(R.id.lv_hsxt_address_manage);
        assertTrue(until(() -> list.getAdapter().getCount() == 1));
        tap(row(list, 0).findViewById(R.id.tvDel));
        // btn_pos is the confirm button of the delete dialog.
        tap(dialog().findViewById(R.id.btn_pos));
        // With the only address gone, the no-data layout replaces the list.
        assertTrue(until(() -> manage.findViewById(R.id.no_Layout).isShown()));
    }

    @Test
    public void reservationContactsOfAServiceOrder() {
        loggedIn();
        // a service order's reservation opens the contacts to pick from, as hsec's ServiceOrderReserveFragment does
        Bundle pick = new Bundle();
        // These two flags make the manage screen's add button open the contact form instead of the
        // address form.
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
        // A one-character name such as "赵" is refused with the length toast.
        assertTrue(toastShown(main.getString(R.string.input_cantact_length)));

        type(add.findViewById(R.id.tv_add_cantact_person_name), "赵六");
        type(add.findViewById(R.id.tv_add_cantact_person_phone), "13900000006");
        tap(add.findViewById(R.id.bt_reserive_save));
        assertTrue(until(() -> dialogText().contains(main.getString(R.string.add_reserive_cantact_success))));
        // The saved contact has type 2. String.valueOf gives "2" whether the store keeps the type
        // as a number or as a string.
        assertEquals("2", String.valueOf(store().find("addresses", "receiverName", "赵六").get("type")));
        tap(dialog().findViewById(R.id.btn_pos2));
        ListView list = (ListView) manage.findViewById(R.id.lv_hsxt_address_manage);
        // The new contact is found anywhere in the activity's texts once the list reloads after
        // the dialog closes.
        assertTrue(until(() -> texts(main).contains("赵六")));
        assertFalse(manage.findViewById(R.id.no_Layout).isShown());
    }
}
