/*
 * Checks the shopping orders list reached from the profile entry. It waits for the list, tries to
 * cancel one order without giving a reason, then opens another order's detail. Rows are found by
 * the name of their goods through rowShowing, so the test does not rely on the list's order.
 */
package com.gy.amobile.person.refactor.hsxt;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.gy.amobile.person.R;
import com.gy.amobile.person.refactor.hsxt.view.OrderDetailOfShoppingFragment;
import com.gy.amobile.person.refactor.hsxt.view.OrderListOfShoppingFragment;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** My orders from the profile tab. */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest extends HsxtApp {

    @Test
    public void shoppingOrdersCancelAndDetail() {
        loggedIn();
        tap(main, R.id.ll_shopping_order);
        View orders = shown(main, OrderListOfShoppingFragment.class).getView();
        ListView list = ((PullToRefreshListView) orders.findViewById(R.id.lv_listview)).getRefreshableView();
        // rowShowing gives a negative index until a row with that name is bound, so this one wait
        // covers both the adapter and its data.
        assertTrue(until(() -> list.getAdapter() != null && rowShowing(list, "电热水壶") >= 0));

        // cancelling a paid order asks for a reason first
        tap(row(list, rowShowing(list, "电热水壶")).findViewById(R.id.btn_cancel));
        // Confirming with the reason left empty must be refused with the toast below.
        tap(dialog().findViewById(R.id.btnConfirm));
        assertTrue(toastShown(main.getString(R.string.input_cancel_reason)));

        tap(row(list, rowShowing(list, "纯棉毛巾")).findViewById(R.id.ll_click));
        View detail = shown(main, OrderDetailOfShoppingFragment.class).getView();
        // The goods list in the detail is a plain ListView, not a pull-to-refresh one.
        ListView goods = (ListView) detail.findViewById(R.id.lv_listview);
        // the order's goods and its receiver, as the server keeps them
        assertTrue(until(() -> goods.getAdapter() != null && goods.getAdapter().getCount() == 1));
        // The detail lists exactly one item, the towel. The receiver name is matched with
        // contains, so other text in the same field is allowed.
        assertTrue(withText(row(goods, 0), "纯棉毛巾") != null);
        assertTrue(text(detail.findViewById(R.id.tv_receiver_name)).contains("张三"));
    }
}
