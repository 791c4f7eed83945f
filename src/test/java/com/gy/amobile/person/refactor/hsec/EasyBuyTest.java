package com.gy.amobile.person.refactor.hsec;

import com.gy.amobile.person.MainActivity;
import com.gy.amobile.person.R;
import com.gy.amobile.person.refactor.hsec.view.EcRecHomeFragment;
import com.gy.amobile.person.refactor.hsec.view.GoodsTopicListFragment;

import android.view.View;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandIns;

/** Job 5: the easy-buy tab lists the server's categories; a sub-category cell lists its goods. */
@RunWith(RobolectricTestRunner.class)
public class EasyBuyTest {

    @BeforeClass
    public static void standIns() {
        StandIns.start();
    }

    @Test
    public void subCategoryListsItsGoods() {
        StandIns.reset();
        final MainActivity main = HsecApp.start();
        HsecApp.tap(main.findViewById(R.id.hsxt_bottombar_welfare));
        HsecApp.until(() -> HsecApp.top(main) instanceof EcRecHomeFragment
                && HsecApp.shows(main, "数码") && HsecApp.shows(main, "手机配件"), "easy-buy categories");

        View cell = HsecApp.withText(HsecApp.top(main).getView(), "手机壳");
        HsecApp.tap((View) cell.getParent());
        HsecApp.until(() -> HsecApp.top(main) instanceof GoodsTopicListFragment && HsecApp.shows(main, "29.00"), "goods of the category");
        HsecApp.until(() -> HsecApp.shows(main, "深圳美食坊"), "the goods' shop");
    }
}
