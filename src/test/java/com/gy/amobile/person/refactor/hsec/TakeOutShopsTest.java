package com.gy.amobile.person.refactor.hsec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.gy.amobile.person.MainActivity;
import com.gy.amobile.person.R;
import com.gy.amobile.person.refactor.hsec.view.TakeOutFoodsTopicListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** "外卖点餐" on the home lists the shops that deliver; past the last page there is no more. */
@RunWith(RobolectricTestRunner.class)
public class TakeOutShopsTest extends HsecApp {

    @Test
    public void takeOutListsTheDeliveringShops() {
        final MainActivity main = start();
        until(() -> main.findViewById(R.id.tv_takeout_food).isShown(), "home data");
        tap(main, R.id.tv_takeout_food);
        until(() -> top(main) instanceof TakeOutFoodsTopicListFragment
                && shows(main, "深圳美食坊"), "take-out shops");
        assertFalse(shows(main, "福田丽人馆"));

        drag(view(main, R.id.lv_listview), 300, -150); // pulled up past the end
        assertEquals(main.getString(R.string.no_date), lastToast());
    }
}
