/*
 * Checks the message home after login. A message sent from the other user's ImPhone must appear as
 * a conversation row that names the sender and opens the chat with that message. The account panel
 * behind the handle must show the card status, the masked bound phone and the loss-report action.
 * Only the message test calls online, since only it needs the IM connection.
 */
package com.gy.amobile.person.refactor.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.gy.amobile.person.R;
import com.gy.amobile.person.refactor.im.view.ImChatMessageFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The message home (my-account tab): the conversation list and the account panel. */
@RunWith(RobolectricTestRunner.class)
public class ImHomeTest extends ImApp {
    @Test
    public void aFriendsMessageShowsInTheListAndOpensTheChat() throws Exception {
        login();
        online();
        try (ImPhone other = ImPhone.other()) {
            other.say("晚上一起吃饭");
            ListView list = (ListView) main.findViewById(R.id.im_new_msg_lv);
            // The row index is looked up again after the wait, because the row exists only once
            // the message has arrived.
            assertTrue(until(() -> rowShowing(list, "晚上一起吃饭") >= 0));
            int at = rowShowing(list, "晚上一起吃饭");
            View row = row(list, at);
            assertEquals("消费者乙", text(row.findViewById(R.id.im_msg_item_name)));
            list.performItemClick(row, at, at);
            topIs(ImChatMessageFragment.class);
            until(() -> {
                Fragment chat = top(main);
                return chat instanceof ImChatMessageFragment && withText(chat.getView(), "晚上一起吃饭") != null;
            }, "the chat on top shows the message");
        }
    }

    @Test
    public void thePanelShowsTheCardAndBindings() {
        login();
        tap(main.findViewById(R.id.handle));
        TextView status = (TextView) main.findViewById(R.id.tvLoss);
        TextView phone = (TextView) main.findViewById(R.id.tvPhone);
        // Both texts are filled after the panel opens, so they are awaited together.
        assertTrue(until(() -> "正常".equals(text(status)) && "138****0001".equals(text(phone))));
        assertEquals("挂失", text(main.findViewById(R.id.tvSolution)));
    }
}
