/*
 * Each test logs in, opens the profile tab and walks the app's own screens. These are the
 * after-sales list with its detail, cancel, confirm and ship actions, then refund records, reports
 * and shopping orders with cancel, confirm and after-sales. Results are checked both on screen and
 * in the records that store() holds afterwards, looked up by id. Lists are read by building each
 * adapter row afresh, so rows outside the visible area are found too.
 */
package com.gy.amobile.person.refactor.customerservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.person.AppDriver;
import com.gy.amobile.person.R;
import com.gy.amobile.person.config.PersonHsxtConfig;
import com.gy.amobile.person.refactor.im.model.SamplePicture;
import com.gy.amobile.person.refactor.utils.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** After-sales, refund records and reports, reached from the profile tab as the app reaches them. */
@RunWith(RobolectricTestRunner.class)
public class CustomerServiceJobsTest extends AppDriver {

    @Before
    public void loggedIn() {
        login();
        tap(main, R.id.hsxt_bottombar_profile);
    }

    /**
     * Reads the status field of the refund record with this refId, as the app's calls have left
     * it.
     */
    private int status(String refId) {
        return store().find("refunds", "refId", refId).getIntValue("status");
    }

    /** The after-sales list, once its rows have come from the server. */
    private ListView afterSales(int rows) {
        main.findViewById(R.id.ll_my_sale_shopping).performClick();
        View page = shown(main, SalesRecordFragment.class).getView();
        ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView) page.findViewById(R.id.lv_listview)).getRefreshableView();
        // The pull-to-refresh list counts its header and footer views in the adapter, so they are
        // subtracted. For example, with one of each and 4 rows the adapter reports 6, and the wait
        // ends when 6 - 1 - 1 == 4.
        assertTrue(until(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == rows));
        return list;
    }

    /** The row of the list that shows this refund, laid out as the list shows it. */
    private static View row(ListView list, String refId) {
        // getView with no view to reuse binds a fresh row for every position, including header and
        // footer positions. Those lack tv_apply_number and are passed over by the null check.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View v = list.getAdapter().getView(i, null, list);
            TextView number = (TextView) v.findViewById(R.id.tv_apply_number);
            // The number text is matched by its end, so a label before the id does not stop the
            // match; the first row that ends with refId wins.
            if (number != null && number.getText().toString().endsWith(refId)) {
                return v;
            }
        }
        throw new AssertionError("no row " + refId);
    }

    @Test
    public void afterSalesListShowsTheRequestsAndFiltersThem() {
        ListView list = afterSales(4);
        // the screen keeps the document samples' list (docCode, name, picture) that the server gives
        assertTrue(until(() -> Utils.getObjectFromPreferences(PersonHsxtConfig.PICTURE) != null));
        List<?> docs = (List<?>) Utils.getObjectFromPreferences(PersonHsxtConfig.PICTURE);
        assertEquals(3, docs.size());
        assertEquals("hsec/doc1001.png", ((SamplePicture) docs.get(0)).getFileId());
        assertEquals("待确认", ((TextView) row(list, "RF1001").findViewById(R.id.tv_order_status)).getText().toString());

        main.findViewById(R.id.iv_search_list).performClick();
        // The filter opens as a popup window, so its grid is reached through the latest popup that
        // Robolectric recorded, not through main's views.
        GridView filter = (GridView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.gv_query);
        // Position 2 is passed as both position and id. It must narrow the same list to one row,
        // and row() throwing is the check that the row is RF1002.
        filter.performItemClick(filter.getAdapter().getView(2, null, filter), 2, 2);
        assertTrue(until(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 1));
        row(list, "RF1002");
    }

    @Test
    public void detailShowsTheSellersRefusal() {
        row(afterSales(4), "RF1004").findViewById(R.id.btn_see).performClick();
        View detail = shown(main, CustomerServiceDetailFragment.class).getView();
        // The refusal block only shows once the detail has loaded, so the test waits on its
        // isShown before reading the texts.
        assertTrue(until(() -> detail.findViewById(R.id.ll_company_refuse_reason).isShown()));
        List<String> shown = texts(detail);
        assertTrue(shown.toString(), shown.contains("生鲜商品签收后不支持退款") && shown.contains("RF1004") && shown.contains("不想要了"));
    }

    @Test
    public void aPendingRequestIsCancelled() {
        // On RF1001 this button cancels the request behind a confirmation dialog. The stored
        // status becomes -1 only after the cancel-apply text in that dialog is tapped.
        row(afterSales(4), "RF1001").findViewById(R.id.btn_cancel_customer_service).performClick();
        until(() -> dialogShows(str(R.string.hsxt_cancel_apply)), "dialog");
        tap(withText(dialog(), str(R.string.cancel_apply)));
        until(() -> dialogShows(str(R.string.cancel_sales_record_success)), "dialog");
        assertEquals(-1, status("RF1001"));
    }

    @Test
    public void exchangedGoodsAreConfirmedReceived() {
        // On RF1003 the same button id confirms receipt, as the success dialog and the stored
        // status 6 show.
        row(afterSales(4), "RF1003").findViewById(R.id.btn_cancel_customer_service).performClick();
        until(() -> dialogShows(str(R.string.hsec_confirm_goods_success)), "dialog");
        assertEquals(6, status("RF1003"));
    }

    @Test
    public void returnedGoodsAreShippedWithACourierAndWaybill() {
        row(afterSales(4), "RF1002").findViewById(R.id.btn_cancel_customer_service).performClick();
        View ship = shown(main, AfterSalesDeliverGoodsFragment.class).getView();
        assertTrue(texts(ship).contains("深圳市福田区互生路1号"));
        // Shipping without a courier is refused with the logisticName toast, and later, without a
        // waybill, with the logisticCode toast. Only with both set does it go through, leaving
        // status 4 and the typed waybill in the record.
        ship.findViewById(R.id.bt_deliver_goods).performClick();
        toastIs(str(R.string.logisticName));

        ship.findViewById(R.id.rl_logistics).performClick();
        View couriers = shown(main, SelectLogisticsCompanyFragment.class).getView();
        GridView grid = (GridView) couriers.findViewById(R.id.gridview);
        // The courier grid fills from the server, so the test waits for six entries before picking
        // the first and confirming. The ship form must then show that courier's name.
        assertTrue(until(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 6));
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        couriers.findViewById(R.id.btn_confirm).performClick();
        settle(300);
        assertEquals("顺丰速运", ((TextView) ship.findViewById(R.id.tv_logistics)).getText().toString());

        ship.findViewById(R.id.bt_deliver_goods).performClick();
        toastIs(str(R.string.logisticCode));
        type(ship.findViewById(R.id.et_waybill_number), "SF1234567890");
        ship.findViewById(R.id.bt_deliver_goods).performClick();
        until(() -> dialogShows("发货成功"), "dialog");
        assertEquals(4, status("RF1002"));
        assertEquals("SF1234567890", store().find("refunds", "refId", "RF1002").getString("logisticCode"));
    }

    @Test
    public void refundRecordsAreListed() {
        main.findViewById(R.id.ll_my_sale_shopping).performClick();
        // Refund records are reached from the customer service page's tv_application_security
        // entry; the list must hold two records, one of them PR2001.
        shown(main, CustomerServiceFragment.class).getView().findViewById(R.id.tv_application_security).performClick();
        View page = shown(main, RufundRecordFragment.class).getView();
        ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView) page.findViewById(R.id.lv_listview)).getRefreshableView();
        assertTrue(until(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 2));
        assertTrue(texts(page).contains("PR2001"));
    }

    @Test
    public void myReportsAreListed() {
        main.findViewById(R.id.ll_my_report).performClick();
        View page = shown(main, HsxtListReportFragment.class).getView();
        assertTrue(until(() -> texts(page).contains("蓝牙耳机") && texts(page).contains("已处理")));
    }

    @Test
    public void aReportWithoutPicturesShowsNoneOfAnothers() {
        // The added complaint starts from G-OLD's fields and then sets its own item, content and a
        // picture. The old report, found by its content text, must still show an empty picture
        // grid when listed next to one that has a picture.
        JSONObject withPicture = (JSONObject) store().find("complains", "itemId", "G-OLD").clone();
        withPicture.put("itemId", "G-NEW");
        withPicture.put("content", "盒子破损");
        withPicture.put("picUrls", "evidence.jpg");
        store().add("complains", withPicture);
        main.findViewById(R.id.ll_my_report).performClick();
        ListView list = rows(shown(main, HsxtListReportFragment.class).getView().findViewById(R.id.lv_report_listview));
        // rowShowing gives the position of the row with the text, so a larger position for the old
        // report means the new one is listed first.
        until(() -> rowShowing(list, "续航与描述不符") > rowShowing(list, "盒子破损"), "both reports, the new one first");
        GridView pictures = (GridView) row(list, rowShowing(list, "续航与描述不符")).findViewById(R.id.report_gridView);
        assertEquals(0, pictures.getAdapter().getCount());
    }

    /** The shopping orders list, once its rows have come from the server; returns the order's row. */
    private View orderRow(String orderId) {
        main.findViewById(R.id.ll_shopping_order).performClick();
        View page = shown(main, com.gy.amobile.person.refactor.hsxt.view.OrderListOfShoppingFragment.class).getView();
        ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView) page.findViewById(R.id.lv_listview)).getRefreshableView();
        // Three order rows are expected; each row is built fresh from the adapter and matched by
        // the end of its tv_number text.
        assertTrue(until(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 3));
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View v = list.getAdapter().getView(i, null, list);
            TextView number = (TextView) v.findViewById(R.id.tv_number);
            if (number != null && number.getText().toString().endsWith(orderId)) {
                return v;
            }
        }
        throw new AssertionError("no order " + orderId);
    }

    /**
     * Checks bt_buy first, then btn_cancel, and taps the first that is visible and carries exactly
     * this text. A row's buttons are thus told apart by text, not by id. If neither matches, the
     * test fails and names the text.
     */
    private static void tap(View row, String text) {
        for (int id : new int[]{R.id.bt_buy, R.id.btn_cancel}) {
            TextView b = (TextView) row.findViewById(id);
            if (b.getVisibility() == View.VISIBLE && text.equals(b.getText().toString())) {
                b.performClick();
                settle(200);
                return;
            }
        }
        throw new AssertionError("no button " + text);
    }

    private int orderStatus(String orderId) {
        return store().find("hsecOrders", "orderId", orderId).getIntValue("statusCode");
    }

    @Test
    public void aPaidOrderIsCancelledWithAReason() {
        // Confirming with no reason is refused by the input_cancel_reason toast. The reason list
        // opens as a popup from the llPwd row of the same dialog.
        tap(orderRow("O9101"), "取消订单");
        View dialog = dialog();
        dialog.findViewById(R.id.btnConfirm).performClick();
        toastIs(str(R.string.input_cancel_reason));

        dialog.findViewById(R.id.llPwd).performClick();
        ListView reasons = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.popuw_listview);
        assertTrue(until(() -> reasons.getAdapter().getCount() == 3));
        // The first of three reasons is clicked through its row view. The store is then polled
        // until statusCode reads 1300 and cancelReason holds that reason.
        reasons.getAdapter().getView(0, null, reasons).performClick();
        dialog.findViewById(R.id.btnConfirm).performClick();
        assertTrue(until(() -> orderStatus("O9101") == 1300));
        assertEquals("不想买了", store().find("hsecOrders", "orderId", "O9101").getString("cancelReason"));
    }

    @Test
    public void aDeliveredOrderIsConfirmedReceived() {
        tap(orderRow("O9102"), "确认收货");
        until(() -> dialogShows(str(R.string.hsec_confirm_arrival_of_goods)), "dialog");
        View ok = dialog().findViewById(R.id.btn_pos);
        ok.performClick();
        assertTrue(until(() -> orderStatus("O9102") == 1200));
    }

    @Test
    public void afterSalesIsAppliedForOnACompletedOrder() {
        tap(orderRow("O9103"), "申请售后");
        View form = shown(main, ApplyAfterSalesFragment.class).getView();
        ListView goods = (ListView) form.findViewById(R.id.lv_listview);
        assertTrue(until(() -> goods.getAdapter() != null && goods.getAdapter().getCount() == 1));
        // Submitting before a good is chosen gives the requirement toast. After the single good,
        // refund only and the words are set, exactly one refund for O9103 is stored, with detail
        // O9103-1 and refundType 2.
        form.findViewById(R.id.bt_submit).performClick();
        toastIs(str(R.string.customer_srvice_requirement));

        goods.getAdapter().getView(0, null, goods).performClick();
        form.findViewById(R.id.btn_only_refund).performClick();
        type(form.findViewById(R.id.et_words), "盘子有缺口");
        form.findViewById(R.id.bt_submit).performClick();
        until(() -> dialogShows(str(R.string.ApplyAfterSuccess)), "dialog");
        standin.Store st = store();
        assertEquals(1, st.where("refunds", "orderId", "O9103").size());
        assertEquals("O9103-1", st.where("refunds", "orderId", "O9103").get(0).getString("orderDetailIds"));
        assertEquals(2, st.where("refunds", "orderId", "O9103").get(0).getIntValue("refundType"));
    }
}
