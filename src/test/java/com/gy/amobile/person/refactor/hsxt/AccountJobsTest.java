package com.gy.amobile.person.refactor.hsxt;

import static com.gy.amobile.person.refactor.hsxt.HsxtApp.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.gy.amobile.person.AppDriver;
import com.gy.amobile.person.R;
import com.gy.amobile.person.refactor.hsxt.view.HSBCashAccountQueryActivity;
import com.gy.amobile.person.refactor.hsxt.view.HsxtGenericPaySuccessFragment;
import com.gy.amobile.person.refactor.hsxt.view.HsxtHSB2CurrencyRecFragment;
import com.gy.amobile.person.refactor.hsxt.view.HsxtHSB2CurrencySubmitRecFragment;
import com.gy.amobile.person.refactor.hsxt.view.HsxtHSBCashAccountRecFragment;
import com.gy.amobile.person.refactor.hsxt.view.HsxtIntegral2HSBRecFragment;
import com.gy.amobile.person.refactor.hsxt.view.HsxtIntegral2HSBSubmitRecFragment;
import com.gy.amobile.person.refactor.hsxt.view.HsxtIntegral2InvestRecFragment;
import com.gy.amobile.person.refactor.hsxt.view.HsxtIntegral2InvestSubmitRecFragment;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandIns;

/** The account jobs from the profile tab: balances and statements, and moving points, HSB and cash. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    @BeforeClass
    public static void startStandIns() {
        StandIns.start();
    }

    @Before
    public void seed() {
        HsxtApp.reset();
    }

    @Test
    public void balancesAndStatementOfTheHsbAccount() {
        HsxtApp app = new HsxtApp().loggedIn();
        app.tap(R.id.ll_hs_cash_account);
        HsxtHSBCashAccountRecFragment hsb = app.page(HsxtHSBCashAccountRecFragment.class);
        View balance = hsb.getView().findViewById(R.id.tvAccBalAmt);
        assertTrue(until(() -> "5,000.00".equals(text(balance))));
        assertEquals("800.00", text(hsb.getView().findViewById(R.id.tvConsumeBalAmt)));

        tap(balance);
        HSBCashAccountQueryActivity statement = app.opened(HSBCashAccountQueryActivity.class);
        PullToRefreshListView list = (PullToRefreshListView) statement.findViewById(R.id.lv_hsxt_business_query);
        // today's rows: the HSB bought today, with the balance after it
        assertTrue(until(() -> AppDriver.texts(statement).contains("兑换互生币")));
        // one page holds every row: pulling up for more says there is none
        float bottom = list.getHeight() - 10;
        drag(list, bottom, bottom - 300);
        assertTrue(toastShown(statement.getString(R.string.no_date)));
    }

    @Test
    public void investPoints() {
        HsxtApp app = new HsxtApp().loggedIn();
        app.tap(R.id.ll_integral_investment);
        View page = app.page(HsxtIntegral2InvestRecFragment.class).getView();
        assertTrue(until(() -> "12,500.00".equals(text(page.findViewById(R.id.tv_transfer_into_account_integral_account)))));
        tap(page.findViewById(R.id.btSubmit));
        assertTrue(toastShown(app.main.getString(R.string.pls_input_number_of_points_to_invest)));
        type(page.findViewById(R.id.input_integral), "150");
        tap(page.findViewById(R.id.btSubmit));
        assertTrue(toastShown(app.main.getString(R.string.input_times)));

        type(page.findViewById(R.id.input_integral), "200");
        tap(page.findViewById(R.id.btSubmit));
        keypad(app.shown(HsxtIntegral2InvestSubmitRecFragment.class).getView(), tradePwd());
        HsxtGenericPaySuccessFragment done = app.shown(HsxtGenericPaySuccessFragment.class);
        assertEquals(app.main.getString(R.string.point_account_point_invest_success),
                text(done.getView().findViewById(R.id.tv_success_info)));
        assertEquals("12300.00", balance("canUsePoints"));
        assertEquals("2200.00", balance("investTotal"));
    }

    @Test
    public void pointsToHsb() {
        HsxtApp app = new HsxtApp().loggedIn();
        app.tap(R.id.ll_points_to_hsb);
        View page = app.page(HsxtIntegral2HSBRecFragment.class).getView();
        assertTrue(until(() -> "12,500.00".equals(text(page.findViewById(R.id.tv_hs_integral_account)))));
        type(page.findViewById(R.id.input_integral), "20000");
        tap(page.findViewById(R.id.btSubmit));
        assertTrue(toastShown(app.main.getString(R.string.the_number_is_too_big_point)));

        type(page.findViewById(R.id.input_integral), "1000");
        tap(page.findViewById(R.id.btSubmit));
        keypad(app.shown(HsxtIntegral2HSBSubmitRecFragment.class).getView(), tradePwd());
        HsxtGenericPaySuccessFragment done = app.shown(HsxtGenericPaySuccessFragment.class);
        assertEquals(app.main.getString(R.string.points2hsb_success), text(done.getView().findViewById(R.id.tv_success_info)));
        assertEquals("6000.00", balance("ltbBalance"));
    }

    @Test
    public void hsbToCash() {
        HsxtApp app = new HsxtApp().loggedIn();
        app.tap(R.id.ll_hsb_to_cash);
        HsxtHSB2CurrencyRecFragment page = app.page(HsxtHSB2CurrencyRecFragment.class);
        EditText amount = ((com.gy.mobile.gyaf.ui.widget.HSTableView) page.getView().findViewById(R.id.hs_tableview)).getEditObject(1);
        AppDriver.settle(1000);
        type(amount, "50");
        tap(page.getView().findViewById(R.id.bt_ubmit));
        assertTrue(toastShown(app.main.getString(R.string.input_number_not_under_101)));

        type(amount, "1000");
        tap(page.getView().findViewById(R.id.bt_ubmit));
        keypad(app.shown(HsxtHSB2CurrencySubmitRecFragment.class).getView(), tradePwd());
        HsxtGenericPaySuccessFragment done = app.shown(HsxtGenericPaySuccessFragment.class);
        assertEquals(app.main.getString(R.string.hsb2crash_success), text(done.getView().findViewById(R.id.tv_success_info)));
        assertEquals("4000.00", balance("ltbBalance"));
        assertNotNull(balance("cashBalance"));
    }

    /** A finger put down at fromY, moved to toY in steps, and lifted. */
    static void drag(View view, float fromY, float toY) {
        long t = android.os.SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            float y = fromY + (toY - fromY) * i / 10;
            view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 16, android.view.MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 200, android.view.MotionEvent.ACTION_UP, x, toY, 0));
        AppDriver.idle(300);
    }
}
