package com.gy.amobile.person.refactor.hsec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.person.MainActivity;
import com.gy.amobile.person.R;
import com.gy.amobile.person.refactor.hsec.view.ChooseDropInFragment;
import com.gy.amobile.person.refactor.hsec.view.ServiceOrderReserveFragment;
import com.gy.amobile.person.refactor.hsxt.view.AddressManageFragment;
import com.gy.amobile.person.refactor.hsxt.view.OrderListOfServiceFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.StandIns;

/** Job 18: booking a table at a restaurant: the number of people comes first; a full form is sent and the shop's answer shown. */
@RunWith(RobolectricTestRunner.class)
public class BookingTest {

    @BeforeClass
    public static void standIns() {
        StandIns.start();
    }

    @Test
    public void bookingNeedsThePeopleThenIsSent() {
        StandIns.reset();
        final MainActivity main = HsecApp.loggedIn(R.id.hsxt_bottombar_business);
        HsecApp.openShop(main, "美食", "深圳美食坊");
        HsecApp.tap(main, R.id.ll_booking_reservation);
        HsecApp.until(() -> HsecApp.top(main) instanceof ServiceOrderReserveFragment, "booking form");

        HsecApp.tap(main, R.id.bt_reserive_order_submit);
        assertEquals(main.getString(R.string.please_choose_person_count), HsecApp.lastToast());

        HsecApp.tap(main, R.id.rl_choose_person_count);
        Dialog people = ShadowDialog.getLatestDialog();
        HsecApp.tap(people.findViewById(R.id.btn_pos2));
        assertEquals("2", HsecApp.text(main, R.id.tv_recerve_person_count)); // the wheel starts at its second entry

        HsecApp.tap(main, R.id.rlDeliveryTime);
        HsecApp.until(() -> HsecApp.top(main) instanceof ChooseDropInFragment, "time");
        GridView times = HsecApp.view(main, R.id.gv_time);
        HsecApp.until(() -> times.getAdapter() != null, "time grid");
        if (times.getAdapter().getCount() == 0) { // today's hours are over: take tomorrow
            ViewPager days = HsecApp.view(main, R.id.vgDate);
            days.setCurrentItem(1);
        }
        HsecApp.until(() -> times.getAdapter().getCount() > 0, "time slots");
        times.performItemClick(times.getAdapter().getView(0, null, times), 0, 0);
        HsecApp.tap(main, R.id.btnConfirm);
        HsecApp.until(() -> HsecApp.top(main) instanceof ServiceOrderReserveFragment, "booking form with time");

        HsecApp.tap(main, R.id.bt_reserive_order_submit);
        assertEquals(main.getString(R.string.please_add_cantact_name), HsecApp.lastToast());

        HsecApp.tap(main, R.id.rl_choois_address);
        HsecApp.until(() -> HsecApp.top(main) instanceof AddressManageFragment, "contacts");
        ListView contacts = HsecApp.list(main, R.id.lv_hsxt_address_manage);
        HsecApp.until(() -> contacts.getAdapter() != null && contacts.getAdapter().getCount() > 0, "contact row");
        HsecApp.tap(contacts.getAdapter().getView(0, null, contacts)); // the row itself takes the tap
        HsecApp.until(() -> HsecApp.top(main) instanceof ServiceOrderReserveFragment && HsecApp.shows(main, "张三"), "form with contact");

        HsecApp.tap(main, R.id.bt_reserive_order_submit);
        HsecApp.until(() -> ShadowDialog.getLatestDialog() != people && ShadowDialog.getLatestDialog().isShowing()
                && HsecApp.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "预订成功，请等待商家确认") != null, "shop's answer");
        JSONObject booking = StandIns.start().store().find("hsecReserves", "custId", "0600211000120160101");
        assertNotNull(booking);
        assertEquals("2", booking.getString("reservationNum"));
        assertEquals("13800000001", booking.getString("receiverContact"));

        HsecApp.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos2));
        HsecApp.until(() -> HsecApp.top(main) instanceof OrderListOfServiceFragment, "service orders");
    }
}
