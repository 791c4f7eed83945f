/*
 * Each test opens item g1001 through itemFromFavourites, which seeds the item as a favourite, logs
 * in and waits until SBGoodDetailFragment shows its name. The tests then check the price and shop
 * from the server, the arguments handed to the chat fragment, and the text in the share dialog.
 */
package com.gy.amobile.person.refactor.hsec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.gy.amobile.person.MainActivity;
import com.gy.amobile.person.R;
import com.gy.amobile.person.refactor.hsec.view.SBGoodDetailFragment;
import com.gy.amobile.person.refactor.im.view.ImChatMessageFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** On an item's page (opened from the favourite goods): details, contact the seller, share. */
@RunWith(RobolectricTestRunner.class)
public class ItemJobsTest extends HsecApp {

    @Test
    public void itemPageShowsTheServersDetails() {
        MainActivity main = itemFromFavourites("g1001", "冰镇柠檬茶", SBGoodDetailFragment.class);
        assertEquals("12.50", text(view(main, R.id.tv_price)));
        assertEquals("深圳美食坊", text(view(main, R.id.shop_tv_title)));
    }

    @Test
    public void contactOpensTheChatWithTheShop() {
        final MainActivity main = itemFromFavourites("g1001", "冰镇柠檬茶", SBGoodDetailFragment.class);
        tap(main, R.id.iv_hssb_good_detail_talk_bg);
        until(() -> top(main) instanceof ImChatMessageFragment, "chat");
        // The chat receives the shop's name, its id v1001 and the item's title as fragment
        // arguments.
        assertEquals("深圳美食坊", top(main).getArguments().getString("nick_name"));
        assertEquals("v1001", top(main).getArguments().getString("merchantId"));
        assertEquals("冰镇柠檬茶", top(main).getArguments().getString("goodsTitle"));
    }

    @Test
    public void shareOffersTheItemsLink() {
        MainActivity main = itemFromFavourites("g1001", "冰镇柠檬茶", SBGoodDetailFragment.class);
        tap(main, R.id.ll_ec_share);
        // The wait needs the dialog to be showing and some text to be laid out before the dialog
        // is searched.
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && texts(main).size() > 0, "share sheet");
        // The share text is the item's page URL, then three spaces, then its title.
        assertTrue(withText(dialog(), "http://img.hs.local/hsec/g1001.html   冰镇柠檬茶") != null);
    }
}
