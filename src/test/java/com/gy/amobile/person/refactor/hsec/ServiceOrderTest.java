package com.gy.amobile.person.refactor.hsec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.ListView;

import com.gy.amobile.person.AppDriver;
import com.gy.amobile.person.MainActivity;
import com.gy.amobile.person.R;
import com.gy.amobile.person.refactor.hsxt.view.AddressManageFragment;
import com.gy.amobile.person.refactor.hsec.view.CalendarListViewFragment;
import com.gy.amobile.person.refactor.hsec.view.ChooseDropInFragment;
import com.gy.amobile.person.refactor.hsec.view.SBRetailOrderPaymentFragment;
import com.gy.amobile.person.refactor.hsec.view.SBServerGoodDetailFragment;
import com.gy.amobile.person.refactor.hsec.view.SBServiceOrderSubmitFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandIns;

/** Job 17: ordering a service with a deposit: the form needs a date and a time, then the order goes to payment. */
@RunWith(RobolectricTestRunner.class)
public class ServiceOrderTest {

    @BeforeClass
    public static void standIns() {
        StandIns.start();
    }

    @Test
    public void serviceOrderNeedsADateThenGoesToPayment() {
        StandIns.reset();
        final MainActivity main = HsecApp.itemFromFavourites("g1004", "上门美甲", SBServerGoodDetailFragment.class);
        HsecApp.tap(main, R.id.iv_free_reserve);
        HsecApp.until(() -> HsecApp.top(main) instanceof SBServiceOrderSubmitFragment, "order form");

        HsecApp.tap(main, R.id.tv_order_submit);
        assertEquals(main.getString(R.string.choose_service_order_reserve_time), HsecApp.lastToast());

        HsecApp.tap(main, R.id.rlSubscribe);
        HsecApp.until(() -> HsecApp.top(main) instanceof CalendarListViewFragment, "calendar");
        HsecApp.tap(main, R.id.iv_back);
        HsecApp.until(() -> HsecApp.top(main) instanceof SBServiceOrderSubmitFragment, "order form again");

        HsecApp.tap(main, R.id.rlDropIn);
        HsecApp.until(() -> HsecApp.top(main) instanceof ChooseDropInFragment, "service time");
        GridView times = HsecApp.view(main, R.id.gv_time);
        HsecApp.until(() -> times.getAdapter() != null, "time grid");
        if (times.getAdapter().getCount() == 0) { // today's hours are over: take tomorrow
            ViewPager days = HsecApp.view(main, R.id.vgDate);
            days.setCurrentItem(1);
        }
        HsecApp.until(() -> times.getAdapter().getCount() > 0, "time slots");
        times.performItemClick(times.getAdapter().getView(0, null, times), 0, 0);
        HsecApp.tap(main, R.id.btnConfirm);
        HsecApp.until(() -> HsecApp.top(main) instanceof SBServiceOrderSubmitFragment, "order form with time");

        HsecApp.tap(main, R.id.tv_order_submit);
        assertEquals(main.getString(R.string.add_cantact_info), HsecApp.lastToast());

        HsecApp.tap(main, R.id.ll_show_address);
        HsecApp.until(() -> HsecApp.top(main) instanceof AddressManageFragment, "contacts");
        ListView contacts = HsecApp.list(main, R.id.lv_hsxt_address_manage);
        HsecApp.until(() -> contacts.getAdapter() != null && contacts.getAdapter().getCount() > 0, "contact row");
        HsecApp.tap(contacts.getAdapter().getView(0, null, contacts)); // the row itself takes the tap
        HsecApp.until(() -> HsecApp.top(main) instanceof SBServiceOrderSubmitFragment, "order form with contact");
        assertEquals("13800000001", HsecApp.text(main, R.id.tv_contact_tel));

        HsecApp.tap(main, R.id.tv_order_submit);
        HsecApp.until(() -> HsecApp.top(main) instanceof SBRetailOrderPaymentFragment, "payment");
        assertNotNull(StandIns.start().store().find("hsecOrders", "vshopId", "v1002"));
        AppDriver.settle(500);
    }
}
