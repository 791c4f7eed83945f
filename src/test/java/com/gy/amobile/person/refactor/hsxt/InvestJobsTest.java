/*
 * Drives the investment account screens under Robolectric. Each test logs in, taps an entry on the
 * main screen, then waits for the fragment it shows or the activity it opens. It polls with until
 * until text that comes from a server answer appears. The expected strings are the figures the
 * server answers for the card holder: a 2,000.00 balance at a 5.00% rate, three yearly bars from
 * 2021, a 2023 share bonus of 1,500.00 and 8 deductible coupons. Changing those figures changes
 * the assertions.
 */
package com.gy.amobile.person.refactor.hsxt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.gy.amobile.person.R;
import com.gy.amobile.person.refactor.hsxt.view.HsxtDeductibleCouponsRecFragment;
import com.gy.amobile.person.refactor.hsxt.view.HsxtInvestAccountRecFragment;
import com.gy.amobile.person.refactor.hsxt.view.HsxtMyUsedcouponsActivity;
import com.gy.amobile.person.refactor.hsxt.view.IntegralInvestBonusFragment;
import com.gy.amobile.person.refactor.hsxt.view.InvestShareBonusDetailActivity;
import com.gy.amobile.person.refactor.hsxt.view.OverTheYearShareOutActivity;
import com.gy.amobile.person.refactor.hsxt.view.ShareBonusDetailActivity;
import com.gy.amobile.person.refactor.hsxt.view.ShareBonusDetailFragment;
import com.gy.amobile.person.refactor.hsxt.view.ShareBonusFragment;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Investment returns, the hosted-project share bonus and the deductible coupons of the account queries. */
@RunWith(RobolectricTestRunner.class)
public class InvestJobsTest extends HsxtApp {

    @Test
    public void investmentReturnsAndTheYearlyRates() {
        loggedIn();
        tap(main, R.id.ll_investment_account);
        View bonus = shown(main, IntegralInvestBonusFragment.class).getView();
        // The balance arrives asynchronously, so it is polled for. The share and ratio are then
        // asserted without waiting, so they must be on screen by the time the balance is.
        assertTrue(until(() -> "2,000.00".equals(text(bonus.findViewById(R.id.tvAccBal)))));
        assertEquals("100.00", text(bonus.findViewById(R.id.tv_invest_share)));
        assertEquals("5.00%", text(bonus.findViewById(R.id.tv_ratio)));

        tap(bonus.findViewById(R.id.tv_year_investment_details));
        OverTheYearShareOutActivity years = opened(OverTheYearShareOutActivity.class);
        // The chart is read as a ViewGroup because each bar is one child view holding its year,
        // rate and rectangle.
        ViewGroup chart = (ViewGroup) years.findViewById(R.id.hlv_chart);
        // one bar a year, oldest first, each with its rate
        assertTrue(until(() -> chart.getChildCount() == 3));
        // Child 0 is the oldest year. Child 2 is the newest, and its rate matches the 5.00% on the
        // account page.
        assertEquals("2021", text(chart.getChildAt(0).findViewById(R.id.tv_year)));
        assertEquals("5.00%", text(chart.getChildAt(2).findViewById(R.id.tv_rate)));
        // Bar heights are read from the layout params, so the newest year's bar must be drawn
        // taller than the 2021 bar.
        assertTrue(chart.getChildAt(2).findViewById(R.id.tv_rect).getLayoutParams().height
                > chart.getChildAt(0).findViewById(R.id.tv_rect).getLayoutParams().height);
    }

    @Test
    public void grantDetailsListedOnOpening() {
        loggedIn();
        tap(main, R.id.ll_investment_account);
        tap(shown(main, IntegralInvestBonusFragment.class).getView().findViewById(R.id.tv_grant_detail));
        // The grants are found by their date text anywhere in the activity, not by list position.
        InvestShareBonusDetailActivity grants = opened(InvestShareBonusDetailActivity.class);
        // the year's grants come without a pull
        assertTrue(until(() -> shows(grants, "2024-03-01")));
    }

    @Test
    public void hostedProjectShareBonus() {
        loggedIn();
        tap(main, R.id.ll_investment_account);
        // The account screen switches its pages with radio buttons inside this fragment. Tapping
        // rb_project_share_bonus replaces the page with ShareBonusFragment within main.
        HsxtInvestAccountRecFragment invest = shown(main, HsxtInvestAccountRecFragment.class);
        tap(invest.getView().findViewById(R.id.rb_project_share_bonus));
        View bonus = shown(main, ShareBonusFragment.class).getView();
        // Waiting for the total makes sure the bonus answer has arrived before the year and the
        // list are read.
        assertTrue(until(() -> "1,500.00".equals(text(bonus.findViewById(R.id.tv_invest_share_bonus_total_money)))));
        assertEquals("2023", text(bonus.findViewById(R.id.tv_dividendYear)));

        // The list sits inside a pull-to-refresh wrapper, so rows are taken from its inner
        // ListView.
        ListView rows = ((PullToRefreshListView) bonus.findViewById(R.id.lv_share_bonus_list)).getRefreshableView();
        // Header views come before the data rows in the adapter, so the first data row's position
        // equals the header count; with one header, first is 1.
        int first = rows.getHeaderViewsCount();
        // The same index is passed as the view's position and as its id.
        rows.performItemClick(row(rows, first), first, first);
        // idle runs 300 ms of pending main-looper work, so the detail fragment is in place before
        // it is looked up.
        idle(300);
        View detail = shown(main, ShareBonusDetailFragment.class).getView();
        assertEquals("0.10%", text(detail.findViewById(R.id.tv_share_ratio)));
    }

    @Test
    public void shareBonusDetailsListedOnOpening() {
        loggedIn();
        tap(main, R.id.ll_investment_account);
        tap(shown(main, HsxtInvestAccountRecFragment.class).getView().findViewById(R.id.rb_project_share_bonus));
        View bonus = shown(main, ShareBonusFragment.class).getView();
        // Waiting for the year ensures the bonus data has loaded before the detail link is tapped.
        assertTrue(until(() -> "2023".equals(text(bonus.findViewById(R.id.tv_dividendYear)))));
        tap(bonus.findViewById(R.id.tv_share_amount_detail));
        ShareBonusDetailActivity details = opened(ShareBonusDetailActivity.class);
        ListView rows = rows(details.findViewById(R.id.lv_hsxt_business_query));
        // the year's row comes without picking the year
        assertTrue(until(() -> rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount() == 1));
        // The only data row sits right after the headers.
        View row = row(rows, rows.getHeaderViewsCount());
        assertEquals("0.10%", text(row.findViewById(R.id.tv_share_ratio)));
        assertEquals("购买系统", text(row.findViewById(R.id.tv_obtain_method)));
    }

    @Test
    public void deductibleCouponsAndTheirUse() {
        // the usage record is kept from users whose real name is authenticated: this card holder's is not
        store().user(HOLDER).put("isRealnameAuth", "0");
        // The flag is changed in the store before loggedIn, so the session starts with the
        // unauthenticated holder.
        loggedIn();
        tap(main, R.id.ll_hsxt_rec_deduction_certificate_account);
        View coupons = shown(main, HsxtDeductibleCouponsRecFragment.class).getView();
        // Eight coupons are available. The validity is compared through the long_term resource
        // rather than a literal, so it holds in any locale.
        assertTrue(until(() -> "8".equals(text(coupons.findViewById(R.id.tv_available_used_coupons)))));
        assertEquals(main.getString(R.string.long_term), text(coupons.findViewById(R.id.tv_long_term)));

        tap(coupons.findViewById(R.id.tv_used_coupons));
        HsxtMyUsedcouponsActivity uses = opened(HsxtMyUsedcouponsActivity.class);
        ListView list = ((PullToRefreshListView) uses.findViewById(R.id.lv_listview)).getRefreshableView();
        // The adapter may still be null before the first answer, hence the null check. Two data
        // rows must remain once headers and footers are left out.
        assertTrue(until(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 2));
        // The return label, looked up from resources, must appear among the activity's texts.
        assertTrue(until(() -> texts(uses).contains(uses.getString(R.string.return_str))));
    }
}
