/*
 * Tests the account screens reached from the profile tab, each after logging in as the card
 * holder. The balance and statement tests only read the screens. The invest, points-to-HSB and
 * HSB-to-cash tests each follow the same pattern. First an input the form refuses, shown by a
 * toast, then a valid amount. The trade password is typed on the submit screen's keypad, and the
 * success fragment appears. Last, the stored balances are compared with the expected arithmetic
 * result.
 */
package com.gy.amobile.person.refactor.hsxt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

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
import com.gy.amobile.person.refactor.hsxt.view.HsxtIntegralAccountRecFragment;
import com.gy.amobile.person.refactor.hsxt.view.IntegralConsumptionQueryActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The account jobs from the profile tab: balances and statements, and moving points, HSB and cash. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest extends HsxtApp {

    @Test
    public void balancesAndStatementOfTheHsbAccount() {
        loggedIn();
        tap(main, R.id.ll_hs_cash_account);
        HsxtHSBCashAccountRecFragment hsb = shown(main, HsxtHSBCashAccountRecFragment.class);
        View balance = hsb.getView().findViewById(R.id.tvAccBalAmt);
        // The screen shows the balance with thousands separators, so "5,000.00" is matched only
        // after the account request has answered.
        assertTrue(until(() -> "5,000.00".equals(text(balance))));
        assertEquals("800.00", text(hsb.getView().findViewById(R.id.tvConsumeBalAmt)));

        // Tapping the balance figure itself opens the statement activity.
        tap(balance);
        HSBCashAccountQueryActivity statement = opened(HSBCashAccountQueryActivity.class);
        PullToRefreshListView list = (PullToRefreshListView) statement.findViewById(R.id.lv_hsxt_business_query);
        // today's rows: the HSB bought today, with the balance after it
        assertTrue(until(() -> texts(statement).contains("兑换互生币")));
        // one page holds every row: pulling up for more says there is none
        float bottom = list.getHeight() - 10;
        // The drag starts 10 px above the list's bottom edge and moves 300 px up, which is the
        // pull-up-for-more gesture.
        drag(list, bottom, bottom - 300);
        assertTrue(toastShown(statement.getString(R.string.no_date)));
    }

    @Test
    public void consumptionPointsOfToday() {
        loggedIn();
        tap(main, R.id.ll_points_account);
        HsxtIntegralAccountRecFragment points = shown(main, HsxtIntegralAccountRecFragment.class);
        tap(points.getView().findViewById(R.id.iv_hsxt_ci_search_id));
        IntegralConsumptionQueryActivity query = opened(IntegralConsumptionQueryActivity.class);
        // rows unwraps the pull-to-refresh widget to the inner ListView, so row positions can be
        // used.
        ListView rows = rows(query.findViewById(R.id.lv_hsxt_business_query));
        // today's purchases, each with its business, its points and its kind; the one of 12 days ago is not shown
        assertTrue(until(() -> rowShowing(rows, "广州好运来") >= 0));
        // Rows are found by their business name rather than position, so the assertions do not
        // depend on row order.
        View shop = row(rows, rowShowing(rows, "互生体验店"));
        assertTrue(withText(shop, "消费") != null && withText(shop, "-5.00") != null);
        assertTrue(withText(row(rows, rowShowing(rows, "广州好运来")), "补单") != null);
        // Header and footer views count in the adapter, so they are subtracted to count data rows.
        // Two rows means the purchase from 12 days ago is filtered out.
        assertEquals(2, rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount());
    }

    @Test
    public void investPoints() {
        loggedIn();
        tap(main, R.id.ll_integral_investment);
        View page = shown(main, HsxtIntegral2InvestRecFragment.class).getView();
        // 12,500.00 is the holder's usable points, formatted with separators.
        assertTrue(until(() -> "12,500.00".equals(text(page.findViewById(R.id.tv_transfer_into_account_integral_account)))));
        tap(page.findViewById(R.id.btSubmit));
        assertTrue(toastShown(main.getString(R.string.pls_input_number_of_points_to_invest)));
        type(page.findViewById(R.id.input_integral), "150");
        tap(page.findViewById(R.id.btSubmit));
        // 150 passes the empty check but is refused with the input_times message before any submit
        // screen opens.
        assertTrue(toastShown(main.getString(R.string.input_times)));

        type(page.findViewById(R.id.input_integral), "200");
        tap(page.findViewById(R.id.btSubmit));
        // keypad enters the holder's trade password on the submit fragment's keypad, which sends
        // the request.
        keypad(shown(main, HsxtIntegral2InvestSubmitRecFragment.class).getView(), tradePwd());
        HsxtGenericPaySuccessFragment done = shown(main, HsxtGenericPaySuccessFragment.class);
        assertEquals(main.getString(R.string.point_account_point_invest_success),
                text(done.getView().findViewById(R.id.tv_success_info)));
        // 12,500 − 200 = 12,300 usable points are left, and 200 is added to the total invested.
        assertEquals("12300.00", balance("canUsePoints"));
        assertEquals("2200.00", balance("investTotal"));
    }

    @Test
    public void pointsToHsb() {
        loggedIn();
        tap(main, R.id.ll_points_to_hsb);
        View page = shown(main, HsxtIntegral2HSBRecFragment.class).getView();
        assertTrue(until(() -> "12,500.00".equals(text(page.findViewById(R.id.tv_hs_integral_account)))));
        type(page.findViewById(R.id.input_integral), "20000");
        tap(page.findViewById(R.id.btSubmit));
        // 20000 is more than the 12,500 points available, so it is refused with the too-big toast.
        assertTrue(toastShown(main.getString(R.string.the_number_is_too_big_point)));

        type(page.findViewById(R.id.input_integral), "1000");
        tap(page.findViewById(R.id.btSubmit));
        keypad(shown(main, HsxtIntegral2HSBSubmitRecFragment.class).getView(), tradePwd());
        HsxtGenericPaySuccessFragment done = shown(main, HsxtGenericPaySuccessFragment.class);
        assertEquals(main.getString(R.string.points2hsb_success), text(done.getView().findViewById(R.id.tv_success_info)));
        // 1000 points raise the HSB balance from 5,000.00, as shown in the first test, to 6000.00.
        assertEquals("6000.00", balance("ltbBalance"));
    }

    @Test
    public void hsbToCash() {
        loggedIn();
        tap(main, R.id.ll_hsb_to_cash);
        HsxtHSB2CurrencyRecFragment page = shown(main, HsxtHSB2CurrencyRecFragment.class);
        com.gy.mobile.gyaf.ui.widget.HSTableView table = (com.gy.mobile.gyaf.ui.widget.HSTableView) page.getView().findViewById(R.id.hs_tableview);
        EditText amount = table.getEditObject(1);
        // the amount is checked against the HSB balance once it has come back
        String hsb = String.format("%,.2f", Double.parseDouble(balance("ltbBalance")));
        assertTrue(until(() -> hsb.equals(table.getText(R.id.tv_middle, 0))));
        type(amount, "50");
        tap(page.getView().findViewById(R.id.bt_ubmit));
        // 50 is refused with the input_number_not_under_101 toast, so no submit screen opens.
        assertTrue(toastShown(main.getString(R.string.input_number_not_under_101)));

        type(amount, "1000");
        // the fee the screen labels (1%), and the rest in cash
        assertEquals("10.00", table.getText(R.id.tv_middle, 3));
        assertEquals("990.00", table.getText(R.id.tv_middle, 4));
        tap(page.getView().findViewById(R.id.bt_ubmit));
        keypad(shown(main, HsxtHSB2CurrencySubmitRecFragment.class).getView(), tradePwd());
        HsxtGenericPaySuccessFragment done = shown(main, HsxtGenericPaySuccessFragment.class);
        assertEquals(main.getString(R.string.hsb2crash_success), text(done.getView().findViewById(R.id.tv_success_info)));
        // The HSB balance drops by the full 1000, from 5000.00 to 4000.00. The cash balance is
        // checked at 3990.00.
        assertEquals("4000.00", balance("ltbBalance"));
        assertEquals("3990.00", balance("cashBalance"));
    }
}
