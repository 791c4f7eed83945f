package com.gy.amobile.person.refactor.hsec;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.gy.amobile.person.MainActivity;
import com.gy.amobile.person.R;
import com.gy.amobile.person.refactor.hsec.view.SearchFragment;
import com.gy.amobile.person.refactor.hsec.view.ShopsTopicListFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandIns;

/** Job 4: searching shops from the nearby-business home: suggestions while typing, then the results. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @BeforeClass
    public static void standIns() {
        StandIns.start();
    }

    @Test
    public void typedWordIsSuggestedAndFindsTheShop() {
        StandIns.reset();
        final MainActivity main = HsecApp.start();
        HsecApp.tap(main, R.id.ll_search);
        HsecApp.until(() -> HsecApp.top(main) instanceof SearchFragment, "search screen");

        HsecApp.tap(main, R.id.btn_search);
        assertEquals(main.getString(R.string.please_input_search_content), HsecApp.lastToast());

        ((EditText) HsecApp.view(main, R.id.et_search)).setText("美食");
        HsecApp.until(() -> HsecApp.shows(main, "深圳美食坊"), "suggestion");
        HsecApp.tap(main, R.id.btn_search);
        HsecApp.until(() -> HsecApp.top(main) instanceof ShopsTopicListFragment
                && HsecApp.list(main, R.id.lv_listview).getAdapter().getCount() > 0
                && HsecApp.shows(main, "广东省深圳市福田区深南大道2001号"), "search result");
    }
}
