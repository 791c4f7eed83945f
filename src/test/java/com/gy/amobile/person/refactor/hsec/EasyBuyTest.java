package com.gy.amobile.person.refactor.hsec;

import com.gy.amobile.person.MainActivity;
import com.gy.amobile.person.R;
import com.gy.amobile.person.refactor.hsec.view.EcRecHomeFragment;
import com.gy.amobile.person.refactor.hsec.view.GoodsTopicListFragment;

import android.view.View;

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
        tap((View) cell.getParent());
        until(() -> top(main) instanceof GoodsTopicListFragment && shows(main, "29.00"), "goods of the category");
        until(() -> shows(main, "深圳美食坊"), "the goods' shop");
    }
}
