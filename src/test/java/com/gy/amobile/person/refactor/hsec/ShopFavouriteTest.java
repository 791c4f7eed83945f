/*
 * Tests following a shop from its page while logged in, and that following needs a login. The
 * first test confirms the dialog, checks the success toast and the favourite record for shop v1002
 * in the store, then goes back and opens the favourite-shop list from the more menu. The second
 * test starts logged out and only checks the refusal toast.
 */
package com.gy.amobile.person.refactor.hsec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.gy.amobile.person.MainActivity;
import com.gy.amobile.person.R;
import com.gy.amobile.person.refactor.hsec.view.FavoriteShopFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Following a shop from its page, after a confirmation; the favourite-shop list then shows it. */
@RunWith(RobolectricTestRunner.class)
public class ShopFavouriteTest extends HsecApp {

    @Test
    public void followedShopIsListed() {
        final MainActivity main = loggedIn();
        openShop("丽人", "福田丽人馆");
        tap(main, R.id.btnAttention);
        tap(dialog().findViewById(R.id.btnConfirm));
        toastIs(main.getString(R.string.focus_shop_success));
        // The record is looked up right after the toast, so the follow has already been written by
        // the time the toast shows.
        assertNotNull(store().find("hsecFavShops", "vshopId", "v1002"));

        tap(main, R.id.rlBack);
        tap(main, R.id.iv_more_menu);
        // The second entry of the more menu, index 1, opens the favourite-shop list.
        tapMoreMenu(1);
        until(() -> top(main) instanceof FavoriteShopFragment && shows(main, "福田丽人馆"), "favourite shops");
    }

    @Test
    public void followingNeedsALogin() {
        final MainActivity main = start();
        openShop("丽人", "福田丽人馆");
        tap(main, R.id.btnAttention);
        assertEquals(main.getString(R.string.not_login), lastToast());
    }
}
