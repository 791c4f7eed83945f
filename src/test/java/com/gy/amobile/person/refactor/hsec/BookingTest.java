/*
 * Both tests log in, open the 深圳美食坊 shop under 美食 and then its booking form. The first submits
 * step by step: a missing people count and a missing contact are each refused with their own
 * toast. Once people, time and address are set, the booking is stored and the shop's answer shown;
 * its button leads to the service order list. The second only checks the time page that the form
 * opens.
 */
package com.gy.amobile.person.refactor.hsec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.person.MainActivity;
import com.gy.amobile.person.R;
import com.gy.amobile.person.refactor.hsec.view.ChooseDropInFragment;
import com.gy.amobile.person.refactor.hsec.view.ServiceOrderReserveFragment;
import com.gy.amobile.person.refactor.hsxt.view.OrderListOfServiceFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Booking a table at a restaurant: the number of people comes first; a full form is sent and the shop's answer shown. */
@RunWith(RobolectricTestRunner.class)
public class BookingTest extends HsecApp {

    @Test
    public void bookingNeedsThePeopleThenIsSent() {
        final MainActivity main = loggedIn();
        openShop("美食", "深圳美食坊");
        tap(main, R.id.ll_booking_reservation);
        until(() -> top(main) instanceof ServiceOrderReserveFragment, "booking form");

        tap(main, R.id.bt_reserive_order_submit);
        assertEquals(main.getString(R.string.please_choose_person_count), lastToast());

        tap(main, R.id.rl_choose_person_count);
        tap(dialog().findViewById(R.id.btn_pos2));
        assertEquals("2", text(view(main, R.id.tv_recerve_person_count))); // the wheel starts at its second entry

        pickTime(R.id.rlDeliveryTime, ServiceOrderReserveFragment.class);

        tap(main, R.id.bt_reserive_order_submit);
        assertEquals(main.getString(R.string.please_add_cantact_name), lastToast());

        pickFirstAddress(R.id.rl_choois_address, ServiceOrderReserveFragment.class, "张三");

        tap(main, R.id.bt_reserive_order_submit);
        until(() -> dialogShows("预订成功，请等待商家确认"), "shop's answer");
        // The booking is found by the holder's customer id. Its count "2" is the wheel default
        // accepted above, and the contact number comes from the first address picked.
        JSONObject booking = store().find("hsecReserves", "custId", HOLDER_CUST_ID);
        assertNotNull(booking);
        assertEquals("2", booking.getString("reservationNum"));
        assertEquals("13800000001", booking.getString("receiverContact"));

        // The answer dialog's btn_pos2 leads on to the service order list.
        tap(dialog().findViewById(R.id.btn_pos2));
        until(() -> top(main) instanceof OrderListOfServiceFragment, "service orders");
    }

    @Test
    public void bookingTimeIsADateAndTime() {
        final MainActivity main = loggedIn();
        openShop("美食", "深圳美食坊");
        tap(main, R.id.ll_booking_reservation);
        until(() -> top(main) instanceof ServiceOrderReserveFragment, "booking form");
        tap(main, R.id.rlDeliveryTime);
        until(() -> top(main) instanceof ChooseDropInFragment, "times");
        assertFalse(view(main, R.id.rbSendNow).isShown()); // a booking is for a date and time, not sent at once
    }
}
