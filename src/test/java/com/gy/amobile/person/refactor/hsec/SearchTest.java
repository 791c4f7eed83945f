/*
 * Drives the shop search from the home's search bar. The first test checks the empty-search toast,
 * a suggestion while typing, and the result list. The second searches 茶, 奶茶 and 茶 again, then
 * checks that the history still holds both words.
 */
package com.gy.amobile.person.refactor.hsec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.gy.amobile.person.MainActivity;
import com.gy.amobile.person.R;
import com.gy.amobile.person.refactor.hsec.view.SearchFragment;
import com.gy.amobile.person.refactor.hsec.view.ShopsTopicListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Searching shops from the nearby-business home: suggestions while typing, then the results. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest extends HsecApp {

    @Test
    public void typedWordIsSuggestedAndFindsTheShop() {
        final MainActivity main = start();
        tap(main, R.id.ll_search);
        until(() -> top(main) instanceof SearchFragment, "search screen");

        tap(main, R.id.btn_search);
        // With the box empty, the search only toasts.
        assertEquals(main.getString(R.string.please_input_search_content), lastToast());

        ((EditText) view(main, R.id.et_search)).setText("美食");
        // Setting the text alone, without submitting, brings up 深圳美食坊 as a suggestion.
        until(() -> shows(main, "深圳美食坊"), "suggestion");
        tap(main, R.id.btn_search);
        until(() -> top(main) instanceof ShopsTopicListFragment
                && rows(view(main, R.id.lv_listview)).getAdapter().getCount() > 0
                && shows(main, "广东省深圳市福田区深南大道2001号"), "search result");
    }

    @Test
    public void searchingAWordAgainKeepsTheWordThatEndsWithIt() {
        final MainActivity main = start();
        tap(main, R.id.ll_search);
        // 茶 is searched twice with 奶茶, which ends in 茶, in between; each round goes back to the
        // search screen.
        for (String word : new String[] {"茶", "奶茶", "茶"}) {
            until(() -> top(main) instanceof SearchFragment, "search screen");
            ((EditText) view(main, R.id.et_search)).setText(word);
            tap(main, R.id.btn_search);
            until(() -> top(main) instanceof ShopsTopicListFragment, "search result");
            main.onBackPressed();
        }
        until(() -> top(main) instanceof SearchFragment, "search screen again");
        ((EditText) view(main, R.id.et_search)).setText("");
        until(() -> texts(main).contains("茶"), "history");
        // The message lists every text shown, so a failure tells what the history held.
        assertTrue(texts(main).toString(), texts(main).contains("奶茶"));
    }
}
