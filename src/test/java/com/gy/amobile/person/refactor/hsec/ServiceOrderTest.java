/*
 * Orders service g1004 from the favourites. Submitting the form is refused until a time and then a
 * contact are picked. Opening the calendar and going back leaves the form on top, and the final
 * submit reaches payment with an order stored for shop v1002.
 */
package com.gy.amobile.person.refactor.hsec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.gy.amobile.person.MainActivity;
import com.gy.amobile.person.R;
import com.gy.amobile.person.refactor.hsec.view.CalendarListViewFragment;
import com.gy.amobile.person.refactor.hsec.view.SBRetailOrderPaymentFragment;
import com.gy.amobile.person.refactor.hsec.view.SBServerGoodDetailFragment;
import com.gy.amobile.person.refactor.hsec.view.SBServiceOrderSubmitFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Ordering a service with a deposit: the form needs a date and a time, then the order goes to payment. */
@RunWith(RobolectricTestRunner.class)
public class ServiceOrderTest extends HsecApp {

    @Test
    public void serviceOrderNeedsADateThenGoesToPayment() {
        final MainActivity main = itemFromFavourites("g1004", "上门美甲", SBServerGoodDetailFragment.class);
        tap(main, R.id.iv_free_reserve);
        until(() -> top(main) instanceof SBServiceOrderSubmitFragment, "order form");

        tap(main, R.id.tv_order_submit);
        // With no time picked, the submit toasts the choose-time message.
        assertEquals(main.getString(R.string.choose_service_order_reserve_time), lastToast());

        // The calendar is opened and left with its back button, and the form must still be the top
        // afterwards.
        tap(main, R.id.rlSubscribe);
        until(() -> top(main) instanceof CalendarListViewFragment, "calendar");
        tap(main, R.id.iv_back);
        until(() -> top(main) instanceof SBServiceOrderSubmitFragment, "order form again");

        // pickTime takes the first free slot, moving to tomorrow's page when today has none left.
        pickTime(R.id.rlDropIn, SBServiceOrderSubmitFragment.class);

        tap(main, R.id.tv_order_submit);
        // A time alone is not enough, because the contact is still missing.
        assertEquals(main.getString(R.string.add_cantact_info), lastToast());

        pickFirstAddress(R.id.ll_show_address, SBServiceOrderSubmitFragment.class, "13800000001");
        // The first address's phone number becomes the contact telephone.
        assertEquals("13800000001", text(view(main, R.id.tv_contact_tel)));

        tap(main, R.id.tv_order_submit);
        until(() -> top(main) instanceof SBRetailOrderPaymentFragment, "payment");
        // The order is looked up by the shop id v1002 rather than by the holder.
        assertNotNull(store().find("hsecOrders", "vshopId", "v1002"));
        settle(500);
    }
}
