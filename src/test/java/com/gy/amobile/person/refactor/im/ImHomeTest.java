package com.gy.amobile.person.refactor.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.gy.amobile.person.R;
import com.gy.amobile.person.refactor.im.view.ImChatMessageFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandIns;

/** The message home (my-account tab): the conversation list and the account panel. */
@RunWith(RobolectricTestRunner.class)
public class ImHomeTest {
    @BeforeClass
    public static void standIns() {
        StandIns.start();
    }

    @Before
    public void seed() {
        ImApp.fresh();
    }

    @After
    public void leave() {
        ImApp.leave();
    }

    @Test
    public void aFriendsMessageShowsInTheListAndOpensTheChat() throws Exception {
        ImApp app = new ImApp().loggedIn().online();
        try (ImPhone other = ImPhone.other()) {
            other.say("晚上一起吃饭");
            ListView list = (ListView) app.main.findViewById(R.id.im_new_msg_lv);
            int[] at = {-1};
            assertTrue(ImApp.until(() -> {
                for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                    if (ImApp.withText(list.getAdapter().getView(i, null, list), "晚上一起吃饭") != null) {
                        at[0] = i;
                        return true;
                    }
                }
                return false;
            }));
            View row = list.getAdapter().getView(at[0], null, list);
            assertEquals("消费者乙", ImApp.text(row.findViewById(R.id.im_msg_item_name)));
            list.performItemClick(row, at[0], at[0]);
            ImChatMessageFragment chat = app.topIs(ImChatMessageFragment.class);
            assertTrue(ImApp.until(() -> ImApp.withText(chat.getView(), "晚上一起吃饭") != null));
        }
    }

    @Test
    public void thePanelShowsTheCardAndBindings() {
        ImApp app = new ImApp().loggedIn();
        ImApp.tap(app.main.findViewById(R.id.handle));
        TextView status = (TextView) app.main.findViewById(R.id.tvLoss);
        TextView phone = (TextView) app.main.findViewById(R.id.tvPhone);
        assertTrue(ImApp.until(() -> "正常".equals(ImApp.text(status)) && "138****0001".equals(ImApp.text(phone))));
        assertEquals("挂失", ImApp.text(app.main.findViewById(R.id.tvSolution)));
    }
}
