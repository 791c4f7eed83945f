/*
 * Drives the easy-buy tab, reached from the welfare bottom-bar button. The first test opens a
 * sub-category cell and waits for its goods' price and shop. The second checks that a reply for
 * one category that arrives after the user has switched back to another does not replace the
 * sub-categories shown.
 */
package com.gy.amobile.person.refactor.hsec;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.gy.amobile.person.AppDriver;
import com.gy.amobile.person.MainActivity;
import com.gy.amobile.person.R;
import com.gy.amobile.person.refactor.hsec.view.EcRecHomeFragment;
import com.gy.amobile.person.refactor.hsec.view.GoodsTopicListFragment;

import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The easy-buy tab lists the server's categories; a sub-category cell lists its goods. */
@RunWith(RobolectricTestRunner.class)
public class EasyBuyTest extends HsecApp {

    @Test
    public void subCategoryListsItsGoods() {
        final MainActivity main = start();
        tap(main.findViewById(R.id.hsxt_bottombar_welfare));
        until(() -> top(main) instanceof EcRecHomeFragment
                && shows(main, "数码") && shows(main, "手机配件"), "easy-buy categories");

        View cell = withText(top(main).getView(), "手机壳");
        // The view is found by its label, and the tap goes to its parent, the cell.
        tap((View) cell.getParent());
        until(() -> top(main) instanceof GoodsTopicListFragment && shows(main, "29.00"), "goods of the category");
        until(() -> shows(main, "深圳美食坊"), "the goods' shop");
    }

    @Test
    public void lateCategoryReplyStaysWithItsOwnCategory() {
        MainActivity first = start();
        tap(first.findViewById(R.id.hsxt_bottombar_welfare));
        until(() -> shows(first, "手机配件"), "the first category's sub-categories");

        // the next start shows the saved categories; 食品饮料's are asked for, and 数码 is tapped again before they come
        launch();
        final MainActivity main = waitFor(MainActivity.class, 20000);
        tap(main.findViewById(R.id.hsxt_bottombar_welfare));
        until(() -> top(main) instanceof EcRecHomeFragment && shows(main, "手机配件"), "saved sub-categories");
        ListView categories = view(main, R.id.lv_good_type);
        // Row 1 is clicked and row 0 straight after it, so row 1's request is still pending when
        // row 0 is selected again.
        categories.performItemClick(row(categories, 1), 1, 1);
        categories.performItemClick(row(categories, 0), 0, 0);
        // First every pending request must be answered; the 500 idle then gives a late reply time
        // to reach the list.
        until(AppDriver::answered);
        idle(500);
        assertTrue(shows(main, "手机配件"));
        // 茶饮 belongs to 食品饮料, as the last step shows, so it must not appear under the reselected
        // first category.
        assertFalse(shows(main, "茶饮"));
        tapRow(categories, "食品饮料");
        until(() -> shows(main, "茶饮"), "食品饮料's sub-categories");
    }
}
